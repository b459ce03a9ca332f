/*
 * Shows a full-screen dialog with a WebView for a URL when the Unity side calls ShowWebView.
 * ShowWebView creates a controller, gives it the activity and URL through Init, and posts it to
 * the UI thread. There, run inflates a layout looked up by name, wires the close button and loads
 * the page. The static m_WebViewOpened flag is shared by all instances, so only one dialog is open
 * at a time. Closing the dialog clears the flag and sends CloseCurrentWebView to the
 * NativeWebViewManager object.
 */
package com.DalveLix.NativeWebView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.unity3d.player.UnityPlayer;

public class NativeWebViewController implements Runnable {
	
	/**
	 * Immersive sticky flags hide the status and navigation bars and lay content beneath them, so
	 * the dialog covers the whole screen.
	 */
	private static final int SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN;

	private static Boolean m_WebViewOpened = false;
	private Context m_Context;
	private String m_URL;

	public NativeWebViewController() {

	}
	
	public static void ShowWebView(String _URL) {
		// The flag is set before the posted run executes, so a call made while a dialog is pending
		// or open is ignored.
		if (m_WebViewOpened){
			return;
		}
		
		m_WebViewOpened = true;
		NativeWebViewController nativeWebViewController = new NativeWebViewController();
		nativeWebViewController.Init(UnityPlayer.currentActivity, _URL);
		UnityPlayer.currentActivity.runOnUiThread(nativeWebViewController);
	}
	
	/**
	 * Must be called before run, which reads both fields.
	 */
	public void Init(Context context, String URL) {
		m_Context = context;
		m_URL = URL;	
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		final Dialog dialog = new Dialog(m_Context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		// Resources are found by name at runtime, so the webviewtheme layout must contain views
		// with the ids webview_btnClose and webview.
		dialog.setContentView(m_Context.getResources().getIdentifier("webviewtheme", "layout", m_Context.getPackageName()));

		ImageButton btnClose = (ImageButton) dialog.findViewById(m_Context.getResources().getIdentifier("webview_btnClose", "id", m_Context.getPackageName()));

		// The close button image is the resource named webview_image_button_selector, looked up
		// under the layout type.
		int imageButton = m_Context.getResources().getIdentifier("webview_image_button_selector", "layout", m_Context.getPackageName());

		btnClose.setImageDrawable(m_Context.getResources().getDrawable(imageButton));
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing also fires the dismiss listener below, which clears the flag again
				// and notifies Unity.
				m_WebViewOpened = false;
				dialog.dismiss();
			}
		});

		final WebView wv = (WebView) dialog.findViewById(m_Context.getResources().getIdentifier("webview", "id", m_Context.getPackageName()));
		wv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				//Disable text selecting
				return true;
			}

		});
		//The game's own pages need scripts; no JavaScript interface is added, so they can't reach Java
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setUseWideViewPort(true);
		
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false makes the WebView load every link itself rather than handing
					// it to another app.
					return false;
			}
		});
		wv.loadUrl(m_URL);
		
		// The MATCH_PARENT width and height prepared above take effect here, so the dialog fills
		// the screen.
		dialog.getWindow().setAttributes(lp);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			dialog.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAGS);
		}

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for the close button and for any other dismissal, such as the back key, so
				// Unity learns of every close.
				m_WebViewOpened = false;
				UnityPlayer.UnitySendMessage("NativeWebViewManager", "CloseCurrentWebView", "");
			}
		});
		
		dialog.show();	
	}
}
