/*
 * Wraps the Play install referrer client for one proxy: connect starts an asynchronous connection
 * whose outcome reaches the proxy through GooglePlayInstallReferrerStateListener. Once the proxy
 * hears OnServiceConnected, getReferrerDetailsJSON can read the referrer, and disconnect ends the
 * connection only when it is ready.
 */
package com.bramerix.telemetry;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

final class GooglePlayInstallReferrerClient
{
    private final InstallReferrerClient mClient;
    private final GooglePlayInstallReferrerStateListener mStateListener;

    public GooglePlayInstallReferrerClient(GooglePlayInstallReferrerClientProxy proxy)
    {
        if(proxy == null)
        {
            // Checked here so a null proxy fails before the library client is built.
            throw new NullPointerException("proxy");
        }

        mClient = InstallReferrerClient.newBuilder(UnityPlayer.currentActivity).build();
        mStateListener = new GooglePlayInstallReferrerStateListener(proxy);
    }

    void connect()
    {
        mClient.startConnection(mStateListener);
    }

    void disconnect()
    {
        if(mClient.isReady())
        {
            mClient.endConnection();
        }
    }

    String getReferrerDetailsJSON()
    {
        if(mClient.isReady())
        {
            try
            {
                JSONObject obj = new JSONObject();
                ReferrerDetails d = mClient.getInstallReferrer();
                // Builds a JSON object with four keys: GooglePlayInstant, both timestamps in
                // seconds, and the referrer string.
                if(d != null)
                {
                    obj.put("GooglePlayInstant", d.getGooglePlayInstantParam());
                    obj.put("InstallBeginTimestampSeconds", d.getInstallBeginTimestampSeconds());
                    obj.put("InstallReferrer", d.getInstallReferrer());
                    obj.put("ReferrerClickTimestampSeconds", d.getReferrerClickTimestampSeconds());
                    return obj.toString();
                }
            }
            catch(RemoteException | JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Null covers three cases: not connected, no details returned, or a remote or JSON error.
        return null;
    }

    boolean isConnected()
    {
        return mClient.isReady();
    }

}
