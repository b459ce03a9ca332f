/*
 * Resolves a device name for the Unity game, first from a "device_name" key in a JSON file under
 * the app's external files directory, then from the system's global device name setting, and
 * otherwise "UNKNOWN". RetrieveLocalFile reads the file, GetInternalDeviceAttribute parses it, and
 * GetDeviceName chains the fallbacks. HasInternalFile separately checks for a file under the
 * external storage root.
 */
package com.bramerix.authentication.legacy;

import android.os.Environment;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidDevice
{
    public static String GetDeviceName()
    {
        // An empty result means the file was missing or unreadable, was not JSON, or lacked the
        // key, so the system setting is tried next.
        String deviceName = GetInternalDeviceAttribute("device_name");

        if (deviceName != null && !deviceName.isEmpty())
        {
            return deviceName;
        }
        else
        {
            if (UnityPlayer.currentActivity != null)
            {
                deviceName = Settings.Global.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(), Settings.Global.DEVICE_NAME);

                if (deviceName != null)
                {
                    return deviceName;
                }
            }

            return "UNKNOWN";
        }
    }

    public static boolean HasInternalFile(String internalFolder, String file)
    {
        File externalDir = Environment.getExternalStorageDirectory();
        if (externalDir != null)
        {
            // The two candidates are root/folder/file and root/folder/packageName/file; either one
            // existing returns true.
            String dirPath = externalDir.getAbsolutePath() + File.separator + internalFolder + File.separator;
            File theFile = new File(dirPath, file);
            File theFile2 = new File(dirPath + UnityPlayer.currentActivity.getPackageName(), file);
            if (theFile.exists() || theFile2.exists())
            {
                return true;
            }
        }

        return false;
    }


    public static String RetrieveLocalFile(String internalFolderName, String fileName)
    {
        File dir = UnityPlayer.currentActivity.getExternalFilesDir(null);
        dir = new File(dir.getAbsolutePath() + "/" + internalFolderName + "/" + UnityPlayer.currentActivity.getPackageName());
        // Creates any missing folders and ignores the result; a missing file still makes the
        // reader throw and yields an empty string.
        dir.mkdirs();
        File file = new File(dir, fileName);

        StringBuilder text = new StringBuilder();

        try
        {
            BufferedReader br = new BufferedReader(new FileReader(file));

            String line;
            while ((line = br.readLine()) != null)
            {
                // readLine drops line breaks, so the lines are joined with no separator, which
                // JSON parsing tolerates.
                text.append(line);
            }

            br.close();
            return text.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static String GetInternalDeviceAttribute(String key)
    {
        String json = RetrieveLocalFile(".BudgeGameFiles", "internaldevice.json");

        if (json != null && !json.isEmpty())
        {
            JSONObject obj = null;
            try
            {
                obj = new JSONObject(json);
                // getString throws JSONException when the key is absent, and the empty string
                // below is returned.
                String value = obj.getString(key);

                if (value != null)
                {
                    return value;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return "";
    }
}
