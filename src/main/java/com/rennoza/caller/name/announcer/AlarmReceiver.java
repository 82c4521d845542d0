/*
 * Restarts the TTS_call service once per broadcast, as long as a repeat counter shared with
 * MyCallReceiver stays within the stored limit, and counts each restart. Silent and vibrate modes
 * act only when their announce preference (default true) is on. Normal mode always checks the
 * counter, and any other ringer mode does nothing.
 */
package com.rennoza.caller.name.announcer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class AlarmReceiver extends BroadcastReceiver{

	private SharedPreferences sharedPref;
	Intent service_intent;
	AudioManager am;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		sharedPref = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		service_intent = new Intent(context, TTS_call.class);
		am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		// restart the announcement service until the configured repeat count is reached
		switch(am.getRingerMode()){
		case AudioManager.RINGER_MODE_SILENT:
			if(sharedPref.getBoolean("AnnouncewhileSilentMode", true)){
				// The test is <=, so with the default limit of 100 a counter of 100 still passes
				// and becomes 101, and the next broadcast then fails the test.
				if(MyCallReceiver.countRepeatSpeakingName <= sharedPref.getInt("RepeatSpeakCount", 100)){
					MyCallReceiver.countRepeatSpeakingName++;
					// Stopping first tears down a running instance, so the start creates the
					// service afresh.
					context.stopService(service_intent);
					context.startService(service_intent);
				}
			}
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			if(sharedPref.getBoolean("AnnouncewhileVibrationMode", true)){
				if(MyCallReceiver.countRepeatSpeakingName <= sharedPref.getInt("RepeatSpeakCount", 100)){
					MyCallReceiver.countRepeatSpeakingName++;
					context.stopService(service_intent);
					context.startService(service_intent);
				}
			}	
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			if(MyCallReceiver.countRepeatSpeakingName <= sharedPref.getInt("RepeatSpeakCount", 100)){
				MyCallReceiver.countRepeatSpeakingName++;
				context.stopService(service_intent);
				context.startService(service_intent);
			}
			break;
		}
	}
}
