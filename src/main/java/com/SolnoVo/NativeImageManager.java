/*
 * Saves or registers images for the device gallery and reports the outcome to a Unity object. Each
 * report is a UnitySendMessage call to method "SaveResult" with "SUCCESS" or "FAILURE".
 * InitCallback has to run first, because every report is addressed to m_CallbackName. ScanImage
 * keeps the path and file in static fields that the asynchronous scanner callbacks read, so a
 * second call before the first completes replaces them.
 */
package com.SolnoVo;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;

public class NativeImageManager
{
    public static MediaScannerConnection m_Scanner;
    public static File m_File;
    public static String m_ImagePath;
    /**
     * Stays empty until InitCallback sets the receiving object's name.
     */
    public static String m_CallbackName = "";

    public static void InitCallback(String callbackName)
    {
        m_CallbackName = callbackName;
    }

    public static String GetPhotoGalleryPath()
    {
        String photoPath;
        // From Android 10 (Q) the app-specific Pictures directory is returned with no trailing
        // slash. Earlier versions return DCIM/Camera ending in "/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            photoPath = UnityPlayer.currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        else
        {
            photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
        }

        return photoPath;
    }

    public static void ScanImage(final String imagePath)
    {
        m_File = new File(imagePath);
        m_ImagePath = imagePath;

        // The client's callbacks run after connect succeeds, so they read the path and file from
        // the static fields set just above.
        m_Scanner = new MediaScannerConnection(UnityPlayer.currentActivity, new MediaScannerConnection.MediaScannerConnectionClient()
        {
            @Override
            public void onMediaScannerConnected()
            {
                m_Scanner.scanFile(m_ImagePath, null);
            }

            @Override
            public void onScanCompleted(String path, Uri uri)
            {
                // Success is judged only by whether the file exists, not by the Uri the scanner
                // returns.
                if(m_File.exists())
                {
                    UnityPlayer.UnitySendMessage(m_CallbackName, "SaveResult", "SUCCESS");

                    Log.i("ExternalStorage", " Scanned " + m_ImagePath + ":");
                    Log.i("ExternalStorage", " -> uri=" + uri);

                    m_Scanner.disconnect();
                }
                else
                {
                    UnityPlayer.UnitySendMessage(m_CallbackName, "SaveResult", "FAILURE");
                }
            }
        });

        m_Scanner.connect();
    }

    public static void SavePhotoToLibrary(String imagePath)
    {

        try
        {
            // The file is inserted into MediaStore with an empty title and description. The return
            // value is not checked, so only a FileNotFoundException leads to FAILURE.
            MediaStore.Images.Media.insertImage(UnityPlayer.currentActivity.getContentResolver(),
                                                imagePath,
                                                "",
                                                "");
    	
			UnityPlayer.UnitySendMessage(m_CallbackName,"SaveResult","SUCCESS");
        }
        catch (FileNotFoundException e)
        {
            UnityPlayer.UnitySendMessage(m_CallbackName,"SaveResult","FAILURE");
            e.printStackTrace();
        }
    }


};
