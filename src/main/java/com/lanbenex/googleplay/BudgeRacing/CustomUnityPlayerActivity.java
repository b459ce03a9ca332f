/*
 * Hosts the Unity player and adds platform glue around its lifecycle. At creation it hands the
 * device's locale to BudgeHardwareManager, then makes US the process default, so later
 * default-locale formatting follows US rules. On API 19 and up it applies the same immersive
 * full-screen flags at creation, on resume and on every focus change. The static HasFocus flag and
 * MoviePlayer follow pause and resume, new intents go to two OpenURL handlers, and orientation
 * changes are reported to the Unity object FlowManager.
 */
package com.lanbenex.googleplay.BudgeRacing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.CalraTra.BudgeHardwareManager;
import com.CaltaTec.MoviePlayer;
import com.DalveLix.BudgeUnityInterface;
import com.Calsato.Permissions;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {

	/**
	 * Last orientation reported to Unity; it starts as landscape, so a first landscape
	 * configuration sends no message.
	 */
	private int m_PreviousOrientation = Configuration.ORIENTATION_LANDSCAPE;
	
	/**
	 * Public and static so other code can read it; it is false between onPause and onResume.
	 */
	public static boolean HasFocus = true;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Must run before setDefault below, or the recorded locale would already be US.
		BudgeHardwareManager.SetHardwareLocale(Locale.getDefault());
		Locale.setDefault(Locale.US);		
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
    }
    
	
	@Override
    protected void onPause()
    {
        super.onPause();
        HasFocus = false;
        MoviePlayer.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
        HasFocus = true;
        MoviePlayer.onResume();
    }
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// The same intent goes to both handlers in turn: first this one, then the one in the
		// deeplinks package.
		BudgeUnityInterface.OpenURL(intent);
		com.bramerix.deeplinks.BudgeUnityInterface.OpenURL(intent);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (android.os.Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	    
    }
	
	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	    // Sends only on an actual change: landscape to portrait sends "PORTRAIT", and a later
	    // portrait event sends nothing.
	    if(m_PreviousOrientation != newConfig.orientation)
	    {
	    	String orientation = "";
			// Any value other than landscape, including square or undefined, is reported as
			// "PORTRAIT".
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
				orientation = "LANDSCAPE";
			else
				orientation = "PORTRAIT";
			UnityPlayer.UnitySendMessage("FlowManager", "OnOrientationChange", orientation);
			m_PreviousOrientation = newConfig.orientation;
	    }
		
		// Runs on every configuration change, whether or not the orientation changed.
		mUnityPlayer.configurationChanged(newConfig);
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionTypes, int[] permissionResults)
    {
        // Results are passed only to Permissions.
        Permissions.onRequestPermissionsResult(requestCode, permissionTypes, permissionResults);
    }
}
