package com.bramerix.email;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Html;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class SharingManager
{
    public static String m_CallbackName = "";
    public static MediaScannerConnection m_Scanner;
    public static String m_ImagePath;
    public static File m_File;

    public static void InitCallback(String callbackName)
    {
        m_CallbackName = callbackName;
    }


    /**
     * Transfer the sending of email details to the sharing manager activity
     *
     * @param to             receivers, separated by ';'
     * @param subject        email subject
     * @param body           email body
     * @param hasAttachment  whether an attachment is added
     * @param attachmentPath path of the attachment file
     * @param imageName      unused
     * @param appsDir        unused
     * @param isHTML         whether the body is HTML
     */
    public static void SendEmail(String to, String subject, String body, boolean hasAttachment, String attachmentPath, String imageName, String appsDir, boolean isHTML)
    {
        Intent i = new Intent(UnityPlayer.currentActivity, EmailSharingManager.class);

        // Transfer extras to email manager
        Bundle extras = new Bundle();
        extras.putString("receivers", to);
        extras.putString("subject", subject);
        extras.putString("body", body);
        extras.putBoolean("hasAttachment", hasAttachment);
        extras.putString("attachmentPath", attachmentPath);
        // The callback name is read at call time, so InitCallback must run first for results to
        // reach Unity.
        extras.putString("callbackName", m_CallbackName);
        extras.putBoolean("isHTML", isHTML);
        i.putExtras(extras);

        // Start an auxiliary activity to resolve result and send message on success/fail
        UnityPlayer.currentActivity.startActivity(i);
    }


    /**
     * Determine if there are any apps available to handle an email
     *
     * @return True if an app can handle the email intent
     */
    public static boolean CanSendEmail()
    {
        boolean ableToSend = true;

        // Resolution looks only at the action and MIME type, so the extras below are placeholders;
        // any app accepting a text/html SEND counts, not just email clients.
        Intent i = new Intent("android.intent.action.SEND");
        i.setType("text/html");
        i.putExtra(Intent.EXTRA_EMAIL  , "");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject");
        i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml("body"));

        // A null result means no installed activity matched, so a send would have nothing to open.
        if (i.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) == null)
        {
            ableToSend = false;
        }

        return ableToSend;
    }
}
