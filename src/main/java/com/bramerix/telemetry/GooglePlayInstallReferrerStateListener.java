/*
 * Translates install referrer connection callbacks into calls on the proxy, with one proxy method
 * for each handled library response code.
 */
package com.bramerix.telemetry;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

final class GooglePlayInstallReferrerStateListener implements InstallReferrerStateListener
{
    /**
     * Must not be null; every callback forwards to it.
     */
    private final GooglePlayInstallReferrerClientProxy mProxy;

    GooglePlayInstallReferrerStateListener(GooglePlayInstallReferrerClientProxy proxy)
    {
        if (proxy == null)
        {
            throw new NullPointerException("proxy");
        }

        mProxy = proxy;
    }

    @Override
    public void onInstallReferrerServiceDisconnected()
    {
        // A connection dropped after setup reaches the same proxy method as a SERVICE_DISCONNECTED
        // setup result.
        mProxy.OnServiceDisconnected();
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode)
    {
        // Any response code not listed below is ignored, so the proxy receives no call for it.
        switch (responseCode)
        {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                mProxy.OnServiceConnected();
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                mProxy.OnServiceUnavailable();
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                mProxy.OnServiceDisconnected();
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                mProxy.OnFeatureUnsupported();
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                mProxy.OnDeveloperError();
                break;
        }
    }
}
