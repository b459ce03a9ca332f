/*
 * Callback contract for reporting whether adding an image succeeded or failed.
 */
package com.SolnoVo;

interface MediaProviderProxy {

    void OnAddImageSucceeded();

    void OnAddImageFailed();
}
