/*
 * Runs as a short-lived activity that turns the extras packed by SharingManager.SendEmail into an
 * ACTION_SEND request and opens a mail app for a result. It reports the outcome to the Unity
 * object named by the callbackName extra. A cache-directory attachment is exposed as a content URI
 * through SharingCachedFileProvider. Any other existing file is passed as a file URI.
 */
package com.bramerix.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.Core.ConfigUtility;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class EmailSharingManager extends Activity {
    /**
     * Configuration key whose value becomes the provider authority used in content URIs.
     */
    public final String SHARING_AUTHORITY_KEY = "AUTHORITIES";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ShowEmail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        //Callback for the Operation finished in email app.
        UnityPlayer.UnitySendMessage(getIntent().getExtras().getString("callbackName"), "SharingSuccess", ""); //TODO - This callback should not be a guarantee that the email was actually sent. Check if there is an android API we could use to check if the email was sent.
        finish();
    }

    void ShowEmail()
    {
        Bundle bundle = getIntent().getExtras();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        boolean isHTML = bundle.getBoolean("isHTML");
        sendIntent.setType(isHTML ? "text/html" : "text/plain");
        String text = bundle.getString("receivers");
        // Receivers arrive as one semicolon-separated string, so "a;b" becomes two entries; a null
        // string would throw here.
        sendIntent.putExtra(Intent.EXTRA_EMAIL, text.split(";"));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("subject"));
        String bodyText = bundle.getString("body");
        // For HTML mail the body is converted with Html.fromHtml, so the receiving app gets styled
        // text rather than raw tags.
        sendIntent.putExtra(Intent.EXTRA_TEXT, isHTML ? (CharSequence) Html.fromHtml(bodyText) : (CharSequence) bodyText);

        boolean invalidAttachment = false;
        if(bundle.getBoolean("hasAttachment"))
        {
            // Attach the file, through the cached file provider when it lives in the cache directory
            String attachmentPath = bundle.getString("attachmentPath");
            File videoFile = new File(attachmentPath);
            Uri videoUri = null;
            if (videoFile.exists())
            {
                String cacheDirectory = UnityPlayer.currentActivity.getCacheDir().getAbsolutePath();
                if (videoFile.getAbsolutePath().contains(cacheDirectory))
                {
                    // The authority must be set before the URI is built, because both the
                    // provider's matcher and this URI use it.
                    SharingCachedFileProvider.SetAuthority(ConfigUtility.GetStringForKey(SHARING_AUTHORITY_KEY));
                    String relativeVideoPath = videoFile.getAbsolutePath().replace(cacheDirectory + File.separator,
                            "");
                    String cachedFileProviderRegisteredPath = "content://" +
                            SharingCachedFileProvider.m_Authority + File.separator + relativeVideoPath;
                    videoUri = Uri.parse(cachedFileProviderRegisteredPath);
                }
                else
                {
                    videoUri = Uri.parse("file://" + videoFile.getAbsolutePath());
                }

                if (videoUri != null)
                {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                }
                else
                {
                    invalidAttachment = true;
                }
            }
            else
            {
                invalidAttachment = true;
            }
        }

        if(invalidAttachment)
        {
            // A missing file is reported to Unity as SharingFailed with INVALID_ATTACHMENT, and no
            // mail app is opened.
            UnityPlayer.UnitySendMessage(bundle.getString("callbackName"), "SharingFailed", "INVALID_ATTACHMENT");
            finish();
            return;
        }

        if (sendIntent.resolveActivity(getPackageManager()) != null)
        {
            // Started for a result so that onActivityResult can send the callback and close this
            // activity.
            startActivityForResult(sendIntent, 0);
        }
        else
        {
            Log.d("EmailSharingManager", "No app to handle email intent!");
            finish();
        }
    }
}
