/*
 * Gives Unity the canonical paths of the current activity's app-specific external and internal
 * files directories. On failure it logs an error and returns an empty string.
 */
package com.PeldaRen;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class AndroidFileStorage
{
    public static String getExternalFilesDir()
    {
        String path = "";
        try
        {
            File tempFile = UnityPlayer.currentActivity.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable. The resulting
            // exception is caught below, so callers must treat "" as failure.
            path = tempFile.getCanonicalPath();
        }
        catch (Exception ex)
        {
            Log.e("AndroidFileStorage", "Failed to find activity (Unity) and get external files directory: " + ex.getMessage());
        }
        return path;
    }

    public static String getFilesDir()
    {
        String path = "";
        try
        {
            File tempFile = UnityPlayer.currentActivity.getFilesDir();
            path = tempFile.getCanonicalPath();
        }
        catch (Exception ex)
        {
            Log.e("AndroidFileStorage", "Failed to find activity (Unity) and get external files directory: " + ex.getMessage());
        }
        return path;
    }
}
