/*
 * As soon as the activity is created, it shows a non-cancelable alert asking whether to stop the
 * announcement. The OK button, the back key on the dialog and the activity's back press all do the
 * same thing: cancel notification 0, stop the TTS_sms service and finish.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class sweetDialog_activity extends Activity
{	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		showStopDialog();
		
	}
	
	/**
	 * super.onBackPressed already finishes the activity; the cleanup still runs after it, and any
	 * exception from it is swallowed.
	 */
	@Override
	  public void onBackPressed() {

		// Stop Announcement on Back Button Pressed Event
		 super.onBackPressed();
		 try{
		 
		 cancelNotification(0); 
		 
		 		
		stopService(new Intent(this, TTS_sms.class));
		 finish();
		 }
		 catch (Exception e) {}
		 
	    }
	
	protected void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so touching outside does not close it, and the back key is
        // left to the key listener below.
        builder.setTitle(getResources().getString(R.string.app_name))
        .setIcon(R.drawable.alert_ic_launcher)
                .setMessage(
                		getResources().getString(R.string.stop_announcement))
                .setCancelable(false)
                
                .setPositiveButton(getResources().getString(R.string.stop_ok),
                
                
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                           
                            		  cancelNotification(0); 	
                            		stopService(new Intent(sweetDialog_activity.this, TTS_sms.class));
                                    dialog.cancel();
                                    finish();
                            }
                        })
                        
                        // Back key on the dialog also stops the announcement
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
						        @Override
								 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
								 {
								    // Acts only on the key release, and not when the key event was
								    // canceled, so one back press stops the announcement once;
								    // returning true consumes the key.
								    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) 
								    {
								    	 cancelNotification(0); 
								     	stopService(new Intent(sweetDialog_activity.this, TTS_sms.class));
								         dialog.cancel();
								         finish();
								        return true;
								    }
								    return false;
								}
						  }
						  );
        AlertDialog alert = builder.create();
        alert.show();

    }
	 /**
	  * Cancels the notification with this id and no tag; every caller here passes 0.
	  */
	 public void cancelNotification(int notificationId){

	        if (Context.NOTIFICATION_SERVICE!=null) {
	            NotificationManager nMgr = (NotificationManager)
	                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	            nMgr.cancel(notificationId);
	        }

	    }
	
	
}
