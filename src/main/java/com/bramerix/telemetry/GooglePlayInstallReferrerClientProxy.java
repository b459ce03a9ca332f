package com.bramerix.telemetry;

/**
 * Receives the outcome of an install referrer connection, one method per result.
 */
public interface GooglePlayInstallReferrerClientProxy
{
    void OnServiceConnected();
    void OnServiceUnavailable();
    void OnDeveloperError();
    void OnServiceDisconnected();
    void OnFeatureUnsupported();
}
