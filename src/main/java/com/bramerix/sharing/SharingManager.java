/*
 * Static entry points called from Unity that start EmailSharingManager with the email details
 * packed as extras, or check whether any app can handle an HTML send request.
 */
package com.bramerix.sharing;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.Html;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class SharingManager
{
    /**
     * Sent to EmailSharingManager with every email request; InitCallback should run first, or the
     * callback target stays empty.
     */
    public static String m_CallbackName = "";
    public static MediaScannerConnection m_Scanner;
    public static File m_File;
    public static String m_ImagePath;

    public static void InitCallback(String callbackName)
    {
        m_CallbackName = callbackName;
    }

    public static void SendEmail(String recepients, String subject, String body, boolean hasAttachment, String attachmentPath, String mimeType, String attachmentFileName, boolean isHTML)
    {
        Intent intent = new Intent(UnityPlayer.currentActivity, EmailSharingManager.class);
        Bundle bundle = new Bundle();
        bundle.putString("receivers", recepients);
        bundle.putString("subject", subject);
        bundle.putString("body", body);
        bundle.putBoolean("hasAttachment", hasAttachment);
        bundle.putString("attachmentPath", attachmentPath);
        bundle.putString("callbackName", m_CallbackName);
        bundle.putBoolean("isHTML", isHTML);
        // The bundle keys here must match those that EmailSharingManager reads.
        intent.putExtras(bundle);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static boolean CanSendEmail()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("body"));
        // A placeholder HTML request is used instead of a real message; true means at least one
        // activity resolves it.
        return intent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null;
    }

}
