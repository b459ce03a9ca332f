package com.bramerix.email;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import com.bramerix.sharing.SharingCachedFileProvider;
import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Short-lived activity that builds an ACTION_SEND e-mail intent from its launch extras, starts it,
 * and reports the outcome to the Unity object named by the callbackName extra.
 */
public class EmailSharingManager extends Activity {
    /**
     * Config key whose value becomes the file provider authority for attachments in the cache
     * directory.
     */
    public final String SHARING_AUTHORITY_KEY = "AUTHORITIES";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShowEmail();
    }


    /**
     * Reports SharingSuccess whatever the result code, including a cancelled compose screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Send Success message and kill activity
        UnityPlayer.UnitySendMessage(getIntent().getExtras().getString("callbackName"), "SharingSuccess", "");
        finish();
    }


    /**
     * Create and show the email intent
     */
    void ShowEmail()
    {
        // Extras read here: isHTML, receivers, subject, body, hasAttachment, attachmentPath and
        // callbackName. receivers must not be null.
        Bundle extras = getIntent().getExtras();
        Intent i = new Intent(android.content.Intent.ACTION_SEND);

        // Check if the email is supposed to be HTML format
        boolean isHTML = extras.getBoolean("isHTML");
        i.setType(isHTML ? "text/html" : "text/plain");

        // Add receivers
        String mailTos = extras.getString("receivers");
        // Example: "a;b" gives the two addresses "a" and "b".
        String[] to = mailTos.split(";");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, to);


        // Add subject string
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, extras.getString("subject"));

        // Add body string, formatted correctly for html if necessary
        String text = extras.getString("body");
        // Html.fromHtml turns the markup into styled text, so "<b>1:02.3</b>" is sent as "1:02.3".
        i.putExtra(android.content.Intent.EXTRA_TEXT, isHTML ? Html.fromHtml(text) : text);

        // Check if we have an attachment
        boolean hasAttachment = extras.getBoolean("hasAttachment");
        if (hasAttachment)
        {
            // If so, check if it exists
            boolean fail = false;
            String attachmentPath = extras.getString("attachmentPath");
            File f = new File(attachmentPath);

            // If we couldn't find the attachment file, fail and send message to unity
            if (!f.exists()) {
                fail = true;
            }
            else
            {
                // See if the file is in cache path
                String cachePath = UnityPlayer.currentActivity.getCacheDir().getAbsolutePath();
                Uri uri = null;

                if (f.getAbsolutePath().contains(cachePath))
                {
                    // Set up file provider for the cache dir using the configured authority
                    SharingCachedFileProvider.SetAuthority(ConfigUtility.GetStringForKey(SHARING_AUTHORITY_KEY));
                    String relativePath = f.getAbsolutePath().replace(cachePath + File.separator, "");
                    uri = Uri.parse("content://" + SharingCachedFileProvider.m_Authority + File.separator + relativePath);
                }
                else
                {
                    // Outside the cache dir, share the file path directly
                    uri = Uri.parse("file://" + f.getAbsolutePath());
                }

                // If there's a problem with the URI, fail and send message to unity
                if (uri == null) {
                    fail = true;
                }
                else {
                    // Add the attachment from the URI
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }

            if (fail)
            {
                // Finishing here means the mail app is never started, so onActivityResult and its
                // success message never run.
                UnityPlayer.UnitySendMessage(extras.getString("callbackName"), "SharingFailed", "INVALID_ATTACHMENT");
                finish();
                return;
            }
        }

        // Launch the intent, and have user select
        if(i.resolveActivity(getPackageManager()) != null)
        {
            startActivityForResult(i, 0);
        }
        else
        {
            Log.d("EmailSharingManager", "No app to handle email intent!");
            // Only logged. Unity gets no callback in this case.
            finish();
        }
    }
}
