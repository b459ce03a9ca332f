/*
 * Static helpers, called from Unity, that consume an owned Google Play in-app purchase by product
 * id, and check for or delete a file under a hidden folder on external storage named after the
 * app's package. Consuming first queries owned in-app purchases for a matching token, then
 * consumes it asynchronously and reports only to the log. Both file helpers build their path
 * through GetPackageFile, and all helpers need UnityPlayer.currentActivity to be set.
 */
package com.PrinoLin;

import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class UnityPurchasingGooglePlayExtensions
{

    private static final String TAG = "PrinoLin";
    private static final String BUDGE_GAME_FILES_DIRECTORY_NAME = ".BudgeGameFiles";

    /**
     * When several purchases match, the loop keeps overwriting the token, so the last match is
     * used; a null productId matches nothing.
     */
    private static void ConsumePurchase(String productId)
    {
        BillingClient client = BillingClient.newBuilder(UnityPlayer.currentActivity.getApplicationContext()).build();

        String purchaseToken = "";
        Purchase.PurchasesResult queryResult = client.queryPurchases("inapp");
        if (queryResult != null)
        {
            for (Purchase purchase : queryResult.getPurchasesList())
            {
                if (productId != null && productId.equals(purchase.getSku()))
                {
                    purchaseToken = purchase.getPurchaseToken();
                }
            }
        }

        // An empty token means nothing matched or the query returned null, so no consume call is
        // made.
        if (!purchaseToken.isEmpty())
        {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // This returns before consumption finishes, and the outcome goes only to the log,
            // never back to the caller.
            client.consumeAsync(consumeParams, new ConsumeResponseListener()
            {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s)
                {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        Log.d(TAG, "Consumed purchase.");
                    }
                    else
                    {
                        Log.e(TAG, "Failed to consume purchase. ("+billingResult.getDebugMessage()+")");
                    }
                }
            });
        }
    }

    private static void DeletePackageFile(String fileName)
    {
        // The boolean from delete is ignored, so a missing file goes unnoticed.
        GetPackageFile(fileName).delete();
    }

    private static boolean PackageFileExists(String fileName)
    {
        return GetPackageFile(fileName).exists();
    }

    /**
     * For package p and file f this gives the external storage root, then .BudgeGameFiles/p/f; no
     * directories are created.
     */
    private static File GetPackageFile(String fileName)
    {
        String packageName = UnityPlayer.currentActivity.getPackageName();

        File externalStorageRoot = Environment.getExternalStorageDirectory();
        File gameFilesDirectory = new File(externalStorageRoot, BUDGE_GAME_FILES_DIRECTORY_NAME);
        File packageDirectory = new File(gameFilesDirectory, packageName);
        return new File(packageDirectory, fileName);
    }

}
