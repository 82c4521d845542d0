/*
 * Reacts to phone-state broadcasts by setting the ring volume, storing the caller's number in the
 * static incomingNumber, and starting or cancelling a repeating alarm that broadcasts to
 * AlarmReceiver. Ringing sets TTS_call.ringing and schedules the alarm. Idle and off-hook clear
 * ringing, stop the TTS_call service and cancel that same alarm. Any other state only clears the
 * number and stops the service. TTS_call reads incomingNumber when it speaks. Call_Is_Active is
 * written true only by an off-hook broadcast that carries a number; ringing, idle and number-less
 * off-hook write false, and other states leave it as it was.
 */
package com.rennoza.caller.name.announcer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class MyCallReceiver extends BroadcastReceiver {
	
	
	
	/**
	 * Rebuilt on every broadcast; it only names the TTS_call class, so stopService with it stops
	 * the running TTS_call service, if there is one.
	 */
	Intent service_intent;
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;
	Context ctx;
	/**
	 * Static so that TTS_call can read the last number stored here when it announces the caller.
	 */
	static String incomingNumber;
	static int countRepeatSpeakingName = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The same preference file name is used by TTS_call and TTS_sms, so all three share these
		// settings.
		this.sharedPref = context.getSharedPreferences("SpeakCallerName",Context.MODE_PRIVATE);

			service_intent = new Intent(context,TTS_call.class);
		
			
		countRepeatSpeakingName = 1;
		
		
		
		if 	 	(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
				TelephonyManager.EXTRA_STATE_RINGING)) {
			
			
			// With call announcements on ('call', read here with default false) the ring stream
			// drops to index 3, otherwise it is set to 7. FLAG_PLAY_SOUND plays a sample at the
			// new level.
			if(this.sharedPref.getBoolean("call", false)){
		         audioManager.setStreamVolume(AudioManager.STREAM_RING ,3 ,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);  
			}else{
			
				audioManager.setStreamVolume(AudioManager.STREAM_RING ,7 ,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
			}
         
       	
			
            // A missing extra yields null, which is not equal to "", so a null number takes the
            // announcing branch below.
            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if("".equals(incomingNumber)){
	            context.stopService(service_intent);
	           
            }
            else{
		    	// TTS_call stops itself when ringing is false, so ringing must be true before the first
		    	// alarm fires.
		    	TTS_call.ringing = true;
		    	// Repeatedly trigger the announcement until the call state changes
		    	Intent alarmIntent = new Intent(context, AlarmReceiver.class);
		        // Request code 0 and an AlarmReceiver intent with no extras. The idle and off-hook
		        // branches build an identical PendingIntent, and that match is what lets
		        // AlarmManager.cancel remove this schedule.
		        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, alarmIntent,0);
		        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		       
		        // The period is the stored delay plus 4000 ms: a stored DelayInMilliSeconds of
		        // 2000 gives 6000 ms, and with nothing stored it is 4000 ms. The first trigger is
		        // the current time, so the alarm fires at once, and setInexactRepeating lets the
		        // system shift the later firings.
		        int interval = (this.sharedPref.getInt("DelayInMilliSeconds", 0))+4000;
		        manager.setInexactRepeating(
		                AlarmManager.RTC_WAKEUP, 
		                System.currentTimeMillis(), 
		                interval, 
		                pendingIntent2);
		   
    	
    	        
			}
            // Written on every ringing broadcast, whether or not a number was present.
            prefEditor = this.sharedPref.edit();
            prefEditor.putBoolean("Call_Is_Active", false);
            prefEditor.commit();

		} else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
				TelephonyManager.EXTRA_STATE_IDLE)) {
			
			// Leaving the ringing state sets the ring volume back to index 7, whichever level the
			// ringing branch chose.
			audioManager.setStreamVolume(AudioManager.STREAM_RING ,7 ,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND); 
			
            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if("".equals(incomingNumber)){
            	 TTS_call.ringing = false;
                context.stopService(service_intent);
               
            }
            else{  
            	
                 // ringing is cleared before the alarm is cancelled, so a TTS_call that is already
                 // running stops itself.
                 TTS_call.ringing = false;
                 context.stopService(service_intent);
                
   		        
                AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                
                
    	        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
    	        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    	        // stopService is called both before and after the cancel; calling it when the
    	        // service is already stopped has no effect.
    	        manager.cancel(pendingIntent2);
    	        context.stopService(service_intent);

            }
            prefEditor = this.sharedPref.edit();
            prefEditor.putBoolean("Call_Is_Active", false);
            prefEditor.commit();

		}
		
		
		else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
				TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			
			audioManager.setStreamVolume(AudioManager.STREAM_RING ,7 ,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
			
       
            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if("".equals(incomingNumber)){
            	 TTS_call.ringing = false;
                context.stopService(service_intent);
                prefEditor = this.sharedPref.edit();
                prefEditor.putBoolean("Call_Is_Active", false);
                prefEditor.commit();
            }
            else{
            	// Off-hook with a number is the only path that marks the call as active.
            	prefEditor = this.sharedPref.edit();
                prefEditor.putBoolean("Call_Is_Active", true);
                prefEditor.commit();
                
                 TTS_call.ringing = false;
                 context.stopService(service_intent);
                
   		        
                AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                
                
    	        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
    	        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
    	        manager.cancel(pendingIntent2);
    	        context.stopService(service_intent);

            }
		}else{
			
            // Clears the shared number to "". announceCaller speaks no unknown-caller phrase for
            // an empty number.
            incomingNumber="";
            context.stopService(service_intent);
		}
	
		
	}
	
	
	
}
