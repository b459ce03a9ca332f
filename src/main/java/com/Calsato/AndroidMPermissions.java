/*
 * Maps small integer codes from the Unity side to Android permission names, then checks or
 * requests them on UnityPlayer.currentActivity. CheckPermission, ShouldShowAnExplination and
 * RequestPermission all translate the code through returnPermissionString. RequestPermission
 * stores the caller's object and function names under the code in maps the caller supplies, so a
 * result handler can find them later. Below API 23 checks report granted and requests do nothing.
 */
package com.Calsato;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

@TargetApi(23)
public class AndroidMPermissions {

	private static final String TAG = "Permissions";

	/**
	 * Example: code 0 maps to CAMERA and returns whether it is granted. An unmapped code such as 9
	 * yields an empty name and returns false without asking the system.
	 */
	public static boolean CheckPermission(int code) {
		if (Build.VERSION.SDK_INT >= 23) {
			String permission = "";
			permission = returnPermissionString(code);
			if (permission.isEmpty()) return false;

			if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) != PackageManager.PERMISSION_GRANTED)
				return false;
			else
				return true;
		} else {
			return true;
		}
	    
	}
	
	public static boolean ShouldShowAnExplination(int code) {
		return UnityPlayer.currentActivity.shouldShowRequestPermissionRationale(returnPermissionString(code));
	}

	public static void RequestPermission(int code, String objectName,
			String functionName, Map<Integer, String> callbackObjects,
			Map<Integer, String> callbackFunctions) {
		if (Build.VERSION.SDK_INT >= 23) {
			// A code already present in callbackObjects is skipped, so no second dialog is shown
			// and the first callback names stay. The code also serves as the request code.
			if (!callbackObjects.containsKey(code)) {
				UnityPlayer.currentActivity.requestPermissions(new String[] { returnPermissionString(code) }, code);
				callbackObjects.put(code, objectName);
				callbackFunctions.put(code, functionName);
			}
		}
	}

	public static boolean AreRequiredPermissionsGranted(Activity activity)
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			// Starts true so any denied required permission flips it; if the package lookup
			// throws, the error is logged and the result stays true.
			boolean result = true;
			try
			{
				String packageName = activity.getPackageName();
				PackageInfo packageInfo = activity.getPackageManager()
						.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
				String[] permissions = packageInfo.requestedPermissions;

				// Only permissions the manifest declares are checked, and only the four
				// isRequiredPermission names count; the loop keeps going after a denial.
				for (String permission : permissions)
				{
                    if (isRequiredPermission(permission) &&
                            ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                    {
                        result = false;
                    }
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				Log.e(TAG, "Could not find package "+e);
			}
			return result;
		}
		else
		{
			return true;
		}
	}

    public static boolean isRequiredPermission(String permission)
    {
        return permission.equals("android.permission.READ_PHONE_STATE")
                || permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")
                || permission.equals("android.permission.READ_EXTERNAL_STORAGE")
                || permission.equals("android.permission.CAMERA");
    }

	/**
	 * Codes 0 to 7 map to fixed permissions; any other code gives the empty string.
	 */
	private static String returnPermissionString(int code) {
		String permission = "";
		switch (code) {
		case 0:
			permission = Manifest.permission.CAMERA;
			break;
		case 1:
			permission = Manifest.permission.RECORD_AUDIO;
			break;
		case 2:
			permission = Manifest.permission.READ_CONTACTS;
			break;
		case 3:
			permission = Manifest.permission.ACCESS_FINE_LOCATION;
			break;
		case 4:
			permission = Manifest.permission.READ_PHONE_STATE;
			break;
		case 5:
			permission = Manifest.permission.BODY_SENSORS;
			break;
		case 6:
			permission = Manifest.permission.SEND_SMS;
			break;
		case 7:
			permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			break;
		default:
		}
		return permission;
	}
	
}
