/*
 * Bridges runtime permission checks and requests between Unity and Android. On API 23 and above
 * each call goes to AndroidMPermissions. Older versions report every permission as granted and
 * never needing an explanation. A request passes the request code and both callback maps along.
 * onRequestPermissionsResult, when called with a code found in those maps, replies to the stored
 * Unity object and method with GRANTED or DENIED.
 */
package com.Calsato;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
@TargetApi(23)
public class Permissions {

	private static final String TAG = "Permissions";

	/**
	 * Both maps are keyed by request code. Once a code is answered it is removed from both, so a
	 * repeated result for it is ignored.
	 */
	private static Map<Integer, String> CallbackObjects = new HashMap<Integer, String>();
	private static Map<Integer, String> CallbackFunctions = new HashMap<Integer, String>();
	
	public static boolean CheckPermission(int code){
		if (Build.VERSION.SDK_INT >= 23) {
			return AndroidMPermissions.CheckPermission(code);
		}
		
		return true;
	}
	
	public static boolean ShouldShowAnExplination(int code){
		if (Build.VERSION.SDK_INT >= 23) {
			return AndroidMPermissions.ShouldShowAnExplination(code);
		}
		
		return false;
	}

	public static void RequestPermission(int requestCode, String callbackObject, String callbackFunction)
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			AndroidMPermissions.RequestPermission(requestCode, callbackObject, callbackFunction, CallbackObjects, CallbackFunctions);
		}
		else
		{
			// Before API 23, permissions are granted at install. The reply is therefore sent at
			// once and no callback is stored.
			UnityPlayer.UnitySendMessage(callbackObject, callbackFunction, "GRANTED");
		}
	}

	public static void onRequestPermissionsResult(int code, String permissions[], int[] grantResults)
	{
		if (CallbackObjects.containsKey(code))
		{
			// An empty grantResults, as for an interrupted request, counts as DENIED. Only the
			// first permission's result is read.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				UnityPlayer.UnitySendMessage(CallbackObjects.get(code), CallbackFunctions.get(code), "GRANTED");
			else
				UnityPlayer.UnitySendMessage(CallbackObjects.get(code), CallbackFunctions.get(code), "DENIED");

			CallbackObjects.remove(code);
			CallbackFunctions.remove(code);
		}
	}

	public static boolean AreRequiredPermissionsGranted()
	{
		if (Build.VERSION.SDK_INT >= 23) {
			return AndroidMPermissions.AreRequiredPermissionsGranted(UnityPlayer.currentActivity);
		}
		return true;
	}
}
