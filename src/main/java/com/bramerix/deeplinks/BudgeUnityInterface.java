/*
 * Forwards the data URI of an incoming intent to the Unity game object named through
 * RegisterCallback. OpenURL sends nothing when the URI is null or empty or no name is registered.
 */
package com.bramerix.deeplinks;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class BudgeUnityInterface extends Activity
{
    static String m_CallbackGameObjectName = "";

    public static void RegisterCallback(String gameObjectName)
    {
        m_CallbackGameObjectName = gameObjectName;
    }

    public static void OpenURL(Intent intent)
    {
        String url = intent.getDataString();
        if (null != url && !url.isEmpty())
        {
            if (null != m_CallbackGameObjectName && !m_CallbackGameObjectName.isEmpty())
            {
                UnityPlayer.UnitySendMessage(m_CallbackGameObjectName, "OnOpenUrl", url);
            }
        }
    }
}
