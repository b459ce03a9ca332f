/*
 * Forwards an Intent's data URL to a Unity game object as an OnOpenUrl message, using the object
 * name stored by RegisterCallback.
 */
package com.DalveLix;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class BudgeUnityInterface extends Activity {
	
	
	static String m_CallbackGameObjectName = "";
	
	public static void RegisterCallback(String game_obj_name)
	{
		m_CallbackGameObjectName = game_obj_name;
	}
	
	
	public static void OpenURL(Intent intent)
	{
		String url = intent.getDataString();
		
		if(url != null && !url.isEmpty())
		{
			// Until RegisterCallback supplies a non-empty name, URLs are dropped, not queued.
			if(m_CallbackGameObjectName != null && !m_CallbackGameObjectName.isEmpty())
				UnityPlayer.UnitySendMessage(m_CallbackGameObjectName, "OnOpenUrl", url);
		}

	}

}
