/*
 * Stand-in for Unity's player (the engine, which a real build links in). It is not Unity's code:
 * it only lets the plug-ins run. Each message for the game is written to android.util.Log under
 * the tag "Unity" as gameObject.method(message).
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public static Activity currentActivity;

    public UnityPlayer(Activity activity)
    {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void configurationChanged(Configuration newConfig)
    {
    }
}
