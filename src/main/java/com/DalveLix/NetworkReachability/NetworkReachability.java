/*
 * Reports internet reachability to a named Unity object. The initializer stores the object name
 * and posts a Runnable to the UI thread, which registers a receiver for connectivity-change
 * broadcasts. Each broadcast sends "true" to InternetIsReachableCallback only when it does not
 * flag no connectivity and at least one network reports connected; otherwise it sends "false". The
 * name is static, so every registered receiver replies to the latest name.
 */
package com.DalveLix.NetworkReachability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

public class NetworkReachability implements Runnable {
 
    static String m_CallbackObjectName;

    public static void InitializeReachabilityWrapper(String unityObjectName) {
        m_CallbackObjectName = unityObjectName;
        NetworkReachability networkReachability = new NetworkReachability();
        UnityPlayer.currentActivity.runOnUiThread(networkReachability);
    }

    @Override
    public void run() {
        BroadcastReceiver networkBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
               
                int anyDataConnection = 0;
                if (!noConnectivity){
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo[] infoAvailableNetworks = cm.getAllNetworkInfo();
                    for (NetworkInfo network : infoAvailableNetworks) {
                        // ORing 1 or 0 keeps the value at 1 once any network is connected. For
                        // example, states disconnected, connected, disconnected give 0|1|0 = 1.
                        anyDataConnection |= network.isConnected() ? 1 : 0;
                    }
                }
                
                UnityPlayer.UnitySendMessage(m_CallbackObjectName, "InternetIsReachableCallback", (!noConnectivity && anyDataConnection == 1) ? "true" : "false");
            }
        };

        UnityPlayer.currentActivity.registerReceiver(networkBroadcast, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
