/* Part of the Google Play Billing stand-in (see BillingClient): an owned in-app product. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase
{
    private final String mSku;
    private final String mPurchaseToken;

    /**
     * Takes SKU and token directly; the library's constructor parses purchase JSON and a signature
     * instead.
     */
    public Purchase(String sku, String purchaseToken)
    {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku()
    {
        return mSku;
    }

    public String getPurchaseToken()
    {
        return mPurchaseToken;
    }

    public static class PurchasesResult
    {
        private final List<Purchase> mPurchases;

        PurchasesResult(List<Purchase> purchases)
        {
            mPurchases = purchases;
        }

        public List<Purchase> getPurchasesList()
        {
            return mPurchases;
        }
    }
}
