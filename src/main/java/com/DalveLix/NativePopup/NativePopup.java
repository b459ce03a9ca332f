/*
 * Shows a native alert dialog for Unity and reports the choice via UnitySendMessage to the object
 * named by callback_name. ShowPopup runs Init on the caller's thread to configure the builder,
 * then run creates and shows the dialog on the UI thread. m_Dialog is assigned only in run, and
 * the click handlers dismiss it, so they rely on run having happened first. Button titles arrive
 * as one delimited string: one or two titles become dialog buttons, three or more become a list.
 */
package com.DalveLix.NativePopup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class NativePopup implements Runnable {

	
	private String m_CallbackName;
	private AlertDialog.Builder m_Builder;
	private AlertDialog m_Dialog;
	private String[] m_Buttons;
	
	public static void ShowPopup(String title,
			                     String message,
			                     String cancel_text,
			                     String button_titles,
			                     String delimiter,
			                     String callback_name,
			                     boolean cancellable)
	{
		NativePopup myself = new NativePopup();
		myself.Init(UnityPlayer.currentActivity, title, message, cancel_text, button_titles, delimiter, callback_name, cancellable);
		UnityPlayer.currentActivity.runOnUiThread(myself);
	}
	
	
	public void Init(Context context,
			String title,
			String message,
			String cancel_text,
			String button_titles,
			String delimiter,
            String callback_name,
            boolean cancellable) {
	

		m_CallbackName = callback_name;
		
		// Uses the device-default light dialog theme on API 11 and above; older devices get the
		// activity's default styling.
		if(android.os.Build.VERSION.SDK_INT >= 11)
			m_Builder = new AlertDialog.Builder (new ContextThemeWrapper(UnityPlayer.currentActivity, android.R.style.Theme_DeviceDefault_Light_Dialog));
		else
			m_Builder = new AlertDialog.Builder (UnityPlayer.currentActivity);
		
		m_Builder.setTitle(title);
		m_Builder.setMessage(message);
		
		// The cancel button is always added and reports "0" to OnNativePopupCancel.
		m_Builder.setNegativeButton(cancel_text, new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					OnCancelClick();
				}});
		  
		// When cancellable, the back key or an outside touch reports the same as the cancel
		// button. Otherwise the dialog cannot be cancelled that way.
		if(cancellable)
		{
			m_Builder.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						OnCancelClick();
					}
				});
		}
		else
			m_Builder.setCancelable(false);
		
		
		if(!button_titles.isEmpty())
		{
			// String.split treats delimiter as a regular expression, so characters such as "." or
			// "|" must be escaped by the caller.
			m_Buttons = button_titles.split(delimiter);
			
			if(m_Buttons.length == 1)
			{
				m_Builder.setPositiveButton(m_Buttons[0], new DialogInterface.OnClickListener(){
					   public void onClick(DialogInterface dialog, int which) {
						      // The button is identified by its label text, which OnButtonClick
						      // maps back to an index.
						      OnButtonClick(m_Dialog.getButton(which).getText().toString());
						   }});
			}
			else if(m_Buttons.length == 2)
			{
				m_Builder.setPositiveButton(m_Buttons[0], new DialogInterface.OnClickListener(){
					   public void onClick(DialogInterface dialog, int which) {
						      OnButtonClick(m_Dialog.getButton(which).getText().toString());
						   }});
				
				m_Builder.setNeutralButton(m_Buttons[1], new DialogInterface.OnClickListener(){
					   public void onClick(DialogInterface dialog, int which) {
						      OnButtonClick(m_Dialog.getButton(which).getText().toString());
						   }});
			}
			else
			{
				// With three or more titles, each title becomes a tappable row and the item's text
				// is reported.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, m_Buttons);
			   	
		        ListView listView = new ListView(context);
		    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		    	    @Override
		    	    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
		    	    	OnButtonClick(((TextView) view).getText().toString());
		    	    }
		    	});
		    	listView.setAdapter(adapter);
		    	m_Builder.setView(listView);	
		    	
			}
		}
	}
	
    
    public void OnCancelClick()
    {
    	UnityPlayer.UnitySendMessage(m_CallbackName, "OnNativePopupCancel", "0");
    	m_Dialog.dismiss();
    }

    /**
     * Sends the index of the first title equal to str. For example, "Later" in ["OK","Later"]
     * sends "1". With duplicate titles the first index wins, and if nothing matches no message is
     * sent, but the dialog is still dismissed.
     */
    public void OnButtonClick(String str)
    {
   	
    	for(int i = 0; i < m_Buttons.length; i++)
    	{
    		if(m_Buttons[i].equals(str))
    		{
    	    	UnityPlayer.UnitySendMessage(m_CallbackName, "OnNativePopupOtherButton", Integer.toString(i));
    			break;
    		}
    	}
    	
    	m_Dialog.dismiss();
    }
    
	@Override
	public void run() {
    	// The dialog is created here rather than in Init because run executes on the UI thread.
    	m_Dialog = m_Builder.create();
    	m_Dialog.show();
	}


}
