/*
 * Reads typed values from the application's manifest meta-data for the current Unity activity.
 * Each getter fetches the bundle through GetBundle. It keeps its preset default when the bundle is
 * null, because dereferencing the bundle throws a NullPointerException that the getter catches.
 */
package com.bramerix.email;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class ConfigUtility {

    public static String GetStringForKey(String key) {
        String ret = "";
        try {
            Bundle bundle = GetBundle();
            // A present bundle without the key returns null here, not the empty default.
            ret = bundle.getString(key);
        } catch (NullPointerException ex) {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + ex.getMessage());
        }

        return ret;
    }

    public static int GetIntForKey(String key) {
        // Integer.MAX_VALUE only survives when no bundle is available; with a bundle, a missing or
        // non-int key gives 0 from getInt.
        int ret = Integer.MAX_VALUE;
        try {
            Bundle bundle = GetBundle();
            ret = bundle.getInt(key);
        } catch (NullPointerException ex) {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + ex.getMessage());
        }
        return ret;
    }


    public static float GetFloatForKey(String key)
    {
        float ret = Float.MAX_VALUE;
        try
        {
            Bundle bundle = GetBundle();
            // Same rule as for ints: Float.MAX_VALUE means no bundle, while a missing or non-float
            // key gives 0.0f.
            ret = bundle.getFloat(key);
        }
        catch (NullPointerException ex)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + ex.getMessage());
        }
        return ret;
    }

    public static boolean GetBoolForKey(String key)
    {
        boolean ret = false;
        try
        {
            Bundle bundle = GetBundle();
            ret = bundle.getBoolean(key);
        }
        catch (NullPointerException ex)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + ex.getMessage());
        }
        return ret;
    }

    private static Bundle GetBundle()
    {
        Bundle ret = null;
        try {
            Context context = UnityPlayer.currentActivity;
            // GET_META_DATA is needed for metaData to be filled; a null currentActivity throws
            // here and is caught, so null is returned.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            ret = ai.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CORE - Config for key", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("CORE - Config for key", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return ret;
    }
}
