/*
 * Bridges Unity calls to a native movie player. The constructor indexes the bundled assets under
 * one folder and, if an APK expansion zip is found, the zip entries under the matching folder. The
 * setters store playback options in fields, and PlayFromAsset copies them into a MoviePlayer that
 * is then run on the UI thread. Options therefore have to be set before PlayFromAsset, because
 * each play reads them once, at build time. Static helpers resolve an asset to a file descriptor,
 * trying the expansion zip first, and report skip or completion to the named Unity object.
 */
package com.CaltaTec;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoviePlayerController {
	
	private static final String TAG = "Unity";
	private MoviePlayer mMoviePlayer;
	/**
	 * Holds full paths such as "CaltaTec/intro.mp4" filled in by ListAssets. It starts empty so
	 * that AssetExists can loop over it before any listing succeeds.
	 */
	private static String [] mAssets = new String[0];
	private static String[] mExpansionAssets = new String[0];
	/**
	 * Static and shared with getAssetFileDescriptor. It stays null when no expansion zip is found
	 * or when loading it throws.
	 */
	private static ZipResourceFile mExpansionFile;
	/**
	 * Static so the static callbacks can reach it. While it is null, no message is sent to Unity.
	 */
	private static String mUnityObjectName;
	private Activity mContext;
	
	private boolean mUseSkipButton;
	private boolean mUseFullscreenTransparentSkipButton;
	private boolean mUseSeparateAudioFile;
	private boolean mLoadFromDocuments;
	private boolean mSkipEnabled;
	private boolean mSkipVisible;
	private boolean mSkipOnException;
	private boolean mActionEnabled;
	private boolean mActionVisible;
 	private boolean mSkipToggleEnabled;
 	private boolean mActionToggleEnabled;
	private String mActionKey;
	
	private int mScaleType;
	
	private boolean mNativeControlsEnabled;
	private boolean mNativeControlsToggleEnabled;
	private float mVolume;
	
	private int mSkipDelay = 0;
	
	
	public MoviePlayerController()
	{
		// UnityPlayer.currentActivity must already be set, because ListAssets reads assets through
		// mContext on the next line.
		mContext = UnityPlayer.currentActivity;
		ListAssets("CaltaTec");
		try {
			// Looks up the expansion zip for the app's version code. If getVersionCode failed, the
			// version passed is -1.
			mExpansionFile = APKExpansionSupport.getAPKExpansionZipFile(mContext, getVersionCode(), -1);
		} catch (IOException e) {
			e.printStackTrace();
		}	
		if(mExpansionFile != null)
			ListExpansionAssets("assets/CaltaTec");
			
	}
	
	public void SetUnityObjectName(String name)
	{
		mUnityObjectName = name;
	}
	
	public void PlayFromAsset(String path, String audio_path)
	{
		startMovieActivity(path, audio_path);
	}
	
	public void PlayURL(String url)
	{
		Log.d(TAG, "Not Implemented");
	}

	public void SetScale(int index)
	{
		mScaleType = index;
	}
	
	public void SetActionKey(String key)
	{
		mActionKey = key;
	}
	
	/**
	 * Maps Unity-side indexes to flags. Any index not listed, such as 10, leaves every flag
	 * unchanged.
	 */
	public void SetBooleanVariable(int index, boolean value)
	{
		switch(index)
		{
			case 0:
				mSkipEnabled = value;
				break;
			case 1:
				mSkipToggleEnabled = value;
				break;
			case 2:
				mSkipVisible = value;
				break;
			case 3:
				mSkipOnException = value;
				break;
			case 4:
				mUseFullscreenTransparentSkipButton = value;
				break;
			case 5:
				mActionEnabled = value;
				break;
			case 6:
				mActionToggleEnabled = value;
				break;
			case 7:
				mActionVisible = value;
				break;
			case 8:
				mNativeControlsEnabled = value;
				break;
			case 9:
				mNativeControlsToggleEnabled = value;
				break;
			case 11:
				mLoadFromDocuments = value;
				break;
			case 12:
				mUseSeparateAudioFile = value;
				break;
			case 13:
				mUseSkipButton = value;
				break;
		}
	}
	
	
	public void SetVolume(float vol)
	{
		mVolume = vol;
	}
	
	public void SetDelayValue(int value)
	{
		mSkipDelay = value;
	}
	
	/**
	 * Lists only the direct children of path and prefixes each one. For example, "CaltaTec" with
	 * child "intro.mp4" gives "CaltaTec/intro.mp4". On IOException, mAssets keeps its previous
	 * contents.
	 */
	private void ListAssets(String path)
	{
		try {
			if(path == null)
				path = "";
			
		    String [] list = mContext.getAssets().list(path);

		    mAssets = new String[list.length];
		    for(int i = 0; i < list.length; i++)
		    	mAssets[i] = path + File.separator + list[i];
		    
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
	
	private void ListExpansionAssets(String path)
	{
		List<String> expansion_assets = new ArrayList<String>();
		for (ZipResourceFile.ZipEntryRO entry : mExpansionFile.getAllEntries()) {
			// Keeps each matching entry's full zip path, nested entries included, because
			// AssetExists compares against the same "assets/..." form.
			if(entry.mFileName.startsWith(path))
				expansion_assets.add(entry.mFileName);
		}
		
		mExpansionAssets = expansion_assets.toArray(new String[0]);
	}
	
	/**
	 * Expansion entries carry the "assets/" prefix, so path is prefixed before checking the zip,
	 * while bundled assets are compared as given. For example, "CaltaTec/intro.mp4" matches either
	 * "assets/CaltaTec/intro.mp4" in the zip or the bundled entry.
	 */
	public boolean AssetExists(String path)
	{
		String expansion_path = "assets" + File.separator + path;
		for(int i = 0; i < mExpansionAssets.length; i++)
		{
			if(expansion_path.equals(mExpansionAssets[i]))
				return true;
		}
		
		for(int i = 0; i < mAssets.length; i++)
		{
			if(path.equals(mAssets[i]))
				return true;
		}

		return false;
	}
	
	public static AssetFileDescriptor getAssetFileDescriptor(String path)
	{
		AssetFileDescriptor d = null;
		
		try
		{
			// Falls back to the bundled assets when there is no zip or the zip has no such entry.
			// Any exception is printed and the method returns null.
			if(mExpansionFile != null)
				d = mExpansionFile.getAssetFileDescriptor("assets" + File.separator + path);
			if(d == null)
				d = UnityPlayer.currentActivity.getAssets().openFd(path);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return d;
	}
	
	private int getVersionCode()
	{
		int version = -1;
		
		try {
			PackageInfo info;
			info = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} 
		
		return version;
	}

	
	public static void UnitySendMovieSkipped()
	{
		if(mUnityObjectName != null)
			UnityPlayer.UnitySendMessage(mUnityObjectName, "OnMovieSkipped", "");
		// Clears MoviePlayer's static seek positions to 0 after the notification.
		MoviePlayer.LastAudioSeek = MoviePlayer.LastVideoSeek = 0;
	}	
	public static void UnitySendMovieCompleted()
	{
		if(mUnityObjectName != null)
			UnityPlayer.UnitySendMessage(mUnityObjectName, "OnMovieCompleted", "");
		MoviePlayer.LastAudioSeek = MoviePlayer.LastVideoSeek = 0;
	}	
	
	private void startMovieActivity(String videoPath, String audioPath) {
		// SkipVisible is forced true when skipping is enabled without toggling. For example,
		// enabled true, toggle false and visible false still give visible true.
		mMoviePlayer = new MoviePlayer.Builder(videoPath)
				   	.AudioPath(audioPath)
				   	.ScaleType(mScaleType)
				   	.SkipEnabled(mSkipEnabled)
				   	.SkipToggleEnabled(mSkipToggleEnabled).SkipVisible(mSkipVisible | (mSkipEnabled && !mSkipToggleEnabled))
				   	.UseSkipButton(mUseSkipButton)
				   	.UseFullscreenTransparentSkipButton(mUseFullscreenTransparentSkipButton)
				   	.ActionEnabled(mActionEnabled)
				   	.ActionToggleEnabled(mActionToggleEnabled)
				   	.ActionVisible(mActionVisible)
				   	.LoadFromDocuments(mLoadFromDocuments)
				   	.UseSeparateAudioFile(mUseSeparateAudioFile)
				   	.NativeControlsEnabled(mNativeControlsEnabled)
			   		.NativeControlsToggleEnabled(mNativeControlsToggleEnabled)
				   	.SkipDelay(mSkipDelay)
				   	.SetVolume(mVolume)
				   	.Build();
		
		// MoviePlayer is passed as a Runnable, so the player is built here but started on the UI
		// thread.
		UnityPlayer.currentActivity.runOnUiThread(mMoviePlayer);
	}

	/**
	 * true pauses and false resumes, both through MoviePlayer's static methods.
	 */
	public static void Pause(boolean value)
	{
		if(value)
			MoviePlayer.onPause();
		else
			MoviePlayer.onResume();
	}
}
