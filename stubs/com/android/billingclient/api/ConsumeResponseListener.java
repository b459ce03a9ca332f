/* Part of the Google Play Billing stand-in (see BillingClient): told how a consume ended. */
package com.android.billingclient.api;

public interface ConsumeResponseListener
{
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
