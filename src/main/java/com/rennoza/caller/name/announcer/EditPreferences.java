/*
 * Shows a settings screen built from R.xml.preferences and copies the ringtone, notification and
 * alarm sounds saved there into the system's default sounds. The same copy runs in onResume and
 * onPause, so a pick made on the screen reaches the system as the user leaves it. Each sound is
 * written only when its key exists.
 */
package com.rennoza.caller.name.announcer;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class EditPreferences extends PreferenceActivity {
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // A PreferenceActivity saves into the default shared preferences, which are a different
        // store from the "SpeakCallerName" file the receivers read. That is why the hooks below
        // read getDefaultSharedPreferences.
        addPreferencesFromResource(R.xml.preferences);
    }
    
    protected void onResume() {
        super.onResume();
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Every resume copies the stored ringtone, notification and alarm choices into the system
        // defaults. A sound never chosen here leaves the system's own default as it is.
        Uri path = Uri.parse(prefs.getString("ringtone", "<unset>"));
        // The "<unset>" fallback only keeps the parse from getting null; the contains test keeps
        // it from ever being applied.
        if (prefs.contains("ringtone"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, path);
         
        path = Uri.parse(prefs.getString("notification", "<unset>"));
        if (prefs.contains("notification"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, path); 
        
        path = Uri.parse(prefs.getString("alarm", "<unset>"));
        if (prefs.contains("alarm"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, path);   
    }
     
    protected void onPause() {
        super.onPause();
        
        // Writes the same three keys in the same order as onResume.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
         
        Uri path = Uri.parse(prefs.getString("ringtone", "<unset>"));
        if (prefs.contains("ringtone"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, path);
         
        path = Uri.parse(prefs.getString("notification", "<unset>"));
        if (prefs.contains("notification"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, path); 
        
        path = Uri.parse(prefs.getString("alarm", "<unset>"));
        if (prefs.contains("alarm"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, path);   
    } 
}
