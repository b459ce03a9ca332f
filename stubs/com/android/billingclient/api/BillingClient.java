/*
 * Stand-in for Google Play Billing's client (a billing service, which is not rebuilt here). It is
 * not Google's code and talks to no store: it answers unpaid, owning no purchase unless a test's own
 * call to addOwnedPurchase gives it one; consuming an owned purchase answers OK and removes it.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient
{
    public static final class BillingResponseCode
    {
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static final List<Purchase> sOwnedPurchases = new ArrayList<>();

    /** For tests only: the account now owns this purchase. */
    public static void addOwnedPurchase(Purchase purchase)
    {
        sOwnedPurchases.add(purchase);
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder();
    }

    public static final class Builder
    {
        public BillingClient build()
        {
            return new BillingClient();
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType)
    {
        return new Purchase.PurchasesResult(new ArrayList<>(sOwnedPurchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener)
    {
        for (Purchase purchase : sOwnedPurchases)
        {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken()))
            {
                sOwnedPurchases.remove(purchase);
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
                return;
            }
        }
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.getPurchaseToken());
    }
}
