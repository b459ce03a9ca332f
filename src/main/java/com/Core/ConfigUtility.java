/*
 * Reads typed values from the application's manifest meta-data. Each getter fetches the meta-data
 * Bundle anew through GetBundle. When that Bundle is null, the getter catches the resulting
 * NullPointerException and returns a sentinel: "", Integer.MAX_VALUE, Float.MAX_VALUE or false.
 */
package com.Core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class ConfigUtility
{
    public static String GetStringForKey(String key)
    {
        String value = "";
        try
        {
            // A key missing from a readable Bundle returns null here, not ""; only a null Bundle
            // reaches the catch and keeps the empty default.
            value = GetBundle().getString(key);
        }
        catch(NullPointerException e)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + e.getMessage());
        }
        return value;
    }

    public static int GetIntForKey(String key)
    {
        // MAX_VALUE survives only when meta-data cannot be read; an absent key in a readable
        // Bundle makes getInt return 0.
        int value = Integer.MAX_VALUE;
        try
        {
            value = GetBundle().getInt(key);
        }
        catch(NullPointerException e)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + e.getMessage());
            return value;
        }
        return value;
    }

    public static float GetFloatForKey(String key)
    {
        // Same split as GetIntForKey: Float.MAX_VALUE when meta-data is unreadable, 0 from
        // getFloat when only the key is absent.
        float value = Float.MAX_VALUE;
        try
        {
            value = GetBundle().getFloat(key);
        }
        catch(NullPointerException e)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + e.getMessage());
            return value;
        }
        return value;
    }

    public static boolean GetBoolForKey(String key)
    {
        // false is both the failure value and what getBoolean returns for an absent key, so the
        // two cases look the same to callers.
        boolean value = false;
        try
        {
            value = GetBundle().getBoolean(key);
        }
        catch(NullPointerException e)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data for key: " + key + ", NullPointer: " + e.getMessage());
            return value;
        }
        return value;
    }

    private static Bundle GetBundle()
    {
        try
        {
            Activity currentActivity = UnityPlayer.currentActivity;
            // GET_META_DATA is needed for metaData to be filled in; without it every getter would
            // fall back to its default.
            ApplicationInfo ai = currentActivity.getPackageManager().getApplicationInfo(currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        }
        catch(PackageManager.NameNotFoundException nameNotFound)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data, NameNotFound: " + nameNotFound.getMessage());
        }
        catch(NullPointerException nullPointer)
        {
            Log.e("CORE - Config for key", "Failed to load meta-data, NullPointer: " + nullPointer.getMessage());
        }
        // The getters rely on this null throwing a NullPointerException when they call into it,
        // which is how they turn it into their defaults.
        return null;
    }
}
