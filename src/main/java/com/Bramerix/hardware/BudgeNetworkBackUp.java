/*
 * Static bridge that lets Unity code read, write and remove string values in the "budge_telemetry"
 * shared preferences, the same file the backup agent registers. Each write or removal commits
 * synchronously and then calls dataChanged on a BackupManager, so the system schedules a backup.
 * Every method reaches the app context through UnityPlayer.currentActivity. Exceptions are caught
 * and logged rather than thrown.
 */
package com.Bramerix.hardware;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BudgeNetworkBackUp
{
    /**
     * Built lazily by BackupManagerInstance from the application context and reused on later saves
     * and removals.
     */
    static BackupManager mBackupManager;
    static final String BUDGE_TELEMETRY = "budge_telemetry";
    static final String TAG = "BudgeBackUpHelper";
    private static BackupManager BackupManagerInstance()
    {
        if(mBackupManager == null )
        {
            mBackupManager = new BackupManager (UnityPlayer.currentActivity.getApplicationContext());
        }

        return mBackupManager;
    }

    public static String LoadFromKeyValuePair(String key )
    {
        // "{}" comes back both when the key is absent and when loading throws, so callers always
        // get text that reads as an empty JSON object.
        String returnString = "{}";
        try
        {
            SharedPreferences appSharedPrefs = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences (BUDGE_TELEMETRY, Context.MODE_PRIVATE);
            returnString = appSharedPrefs.getString(key, "{}");
        }
        catch( Exception e )
        {
            Log.e(TAG, "Unable to load key: " + key + " " + e.toString());
        }

        return returnString;
    }

    public static void SaveToKeyValuePair(String key, String value )
    {
        try
        {
            SharedPreferences.Editor appSharedPrefs = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences (BUDGE_TELEMETRY, Context.MODE_PRIVATE).edit();
            appSharedPrefs.putString( key, value );
            // commit writes synchronously, so the new value is on disk before dataChanged asks for
            // a backup.
            appSharedPrefs.commit();

            BackupManagerInstance().dataChanged();
        }
        catch( Exception e )
        {
            Log.e(TAG, "Unable to save key: " + key + " " + e.toString());
        }
    }

    public static void RemoveKey(String key )
    {
        try
        {
            SharedPreferences.Editor appSharedPrefs = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences (BUDGE_TELEMETRY, Context.MODE_PRIVATE).edit();
            appSharedPrefs.remove(key);
            appSharedPrefs.commit();

            BackupManagerInstance().dataChanged();
        }
        catch( Exception e )
        {
            Log.e(TAG, "Unable to remove key: " + key + " " + e.toString());
        }
    }
}
