/*
 * Handles an incoming SMS broadcast by joining the message parts into the static senderNum and
 * message fields. Unless a call is flagged active, it then restarts the TTS_sms service and posts
 * a notification. The ringer mode picks the branch: silent and vibrate act only when their
 * announce preference (default true) is on, and normal mode checks the SMS preferences. Vibrate
 * and normal modes set ring volume to 3, and each mode that acts writes CurrentSilentState to the
 * "SpeakCallerName" preferences. The static fields are filled before any service start.
 */
package com.rennoza.caller.name.announcer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class Incomingmsgs extends BroadcastReceiver{   

	final SmsManager sms = SmsManager.getDefault();
	/**
	 * Static, so the last sender and text stay readable from other classes in the package after
	 * this receiver instance is gone.
	 */
	static String senderNum = null;
	static String message = "";
	AudioManager am;
	private boolean bolOnCall = false;
	private boolean bolOnSilent = false;
	private boolean bolOnVibration = false;

    private SharedPreferences.Editor prefEditor;
    private SharedPreferences sharedPref;

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras(); 
		sharedPref = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// These flags are re-read on every broadcast, so the instance fields carry no state from
		// one message to the next.
		bolOnCall = sharedPref.getBoolean("Call_Is_Active", false);
		bolOnSilent = sharedPref.getBoolean("AnnouncewhileSilentMode", true);
		bolOnVibration = sharedPref.getBoolean("AnnouncewhileVibrationMode", true);
		
		try { 
			// A broadcast without extras does nothing. One without "pdus" throws on the length
			// read below and ends in the catch.
			if (bundle != null) { 
				final Object[] pdusObj = (Object[]) bundle.get("pdus"); 

				// Each PDU sets senderNum and adds its part to message, so after the loop message
				// holds the whole text of a message that came in several parts.
				message = "";
				for (int i = 0; i < pdusObj.length; i++) { 
					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]); 
					senderNum = currentMessage.getDisplayOriginatingAddress();
					message += currentMessage.getDisplayMessageBody(); 
				}

				// While Call_Is_Active is true nothing is spoken, shown or written, so
				// CurrentSilentState keeps its earlier value.
				if(!bolOnCall){
					switch(am.getRingerMode()){
					case AudioManager.RINGER_MODE_SILENT:
						// silent mode
						if(bolOnSilent) {
							prefEditor = sharedPref.edit();
							// Silent mode records true before starting the service, while vibrate
							// writes false only after starting it.
							prefEditor.putBoolean("CurrentSilentState", true);
							prefEditor.commit();
							
				     	  	context.stopService(new Intent(context, TTS_sms.class));
						  	context.startService(new Intent(context, TTS_sms.class));
						  	showNotification(context);
						}
						break;

					case AudioManager.RINGER_MODE_VIBRATE:
						//vibrate mode
						if(bolOnVibration){
							// FLAG_PLAY_SOUND plays a tone at the new ring volume.
							am.setStreamVolume(AudioManager.STREAM_RING, 3, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
							
				     	  	context.stopService(new Intent(context, TTS_sms.class));
						  	context.startService(new Intent(context, TTS_sms.class));
						  	showNotification(context);
						  	
							prefEditor = sharedPref.edit();
							prefEditor.putBoolean("CurrentSilentState", false);
							prefEditor.commit();
						}
						break;

					  case AudioManager.RINGER_MODE_NORMAL:
						  prefEditor = sharedPref.edit();
						  prefEditor.putBoolean("CurrentSilentState", false);
						  prefEditor.commit();
						  am.setStreamVolume(AudioManager.STREAM_RING, 3, AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
					  	  // Taken together, the three branches start the service when smsContent
					  	  // or sms is true. For example, smsContent false and sms true fails this
					  	  // test but passes the inner one whichever way ContactName is set.
					  	  if(sharedPref.getBoolean("smsContent", true)){
							  	context.stopService(new Intent(context, TTS_sms.class));
							  	context.startService(new Intent(context, TTS_sms.class));
							  	showNotification(context);
						  } else if (sharedPref.getBoolean("ContactName", false)) {
							  if(sharedPref.getBoolean("sms", true) || sharedPref.getBoolean("smsContent", true)){
								  	context.stopService(new Intent(context, TTS_sms.class));
								  	context.startService(new Intent(context, TTS_sms.class));
								  	showNotification(context);
							  }
						  } else if (!sharedPref.getBoolean("ContactName", false)) {
							  if(sharedPref.getBoolean("sms", true) || sharedPref.getBoolean("smsContent", true)){
								  	context.stopService(new Intent(context, TTS_sms.class));
								  	context.startService(new Intent(context, TTS_sms.class));
								  	showNotification(context);
							  }
						  }
						  break;
					}
				}
			}  
		} catch (Exception e) {
			// Any exception is only printed, and the rest of the handling is skipped.
			e.printStackTrace();
		}
	} 
	
	//show notification to stop announcing sms
	public void showNotification(Context context) {
        Intent intent = new Intent(context, sweetDialog_activity.class);
        // Tapping the notification opens sweetDialog_activity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        
        // The notification is posted under id 0, so each new message replaces the one before
        // rather than adding another.
        Notification mNotification = new Notification.Builder(context)

        .setContentTitle(context.getResources().getString(R.string.app_name))
        .setContentText(context.getResources().getString(R.string.stop_announcement))
        .setSmallIcon(R.drawable.alert_ic_launcher)
        .setContentIntent(pIntent)
        .build();
    
       // Get a reference to NotificationManager system service
        NotificationManager notificationManager =
             (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Build the notification and issues it
        notificationManager.notify(0, mNotification);

    }
}
