/*
 * Speaks an incoming-SMS announcement built from the static Incomingmsgs.senderNum and
 * Incomingmsgs.message. onCreate starts the TextToSpeech engine. onInit sets the 'key1' language,
 * attaches a progress listener and calls announceSender. announceSender looks up the sender in
 * contacts and, depending on the 'smsContent', 'sms' and 'ContactName' preferences, speaks the
 * name with or without the message text, an unknown-number phrase, or nothing. Speech goes to the
 * alarm stream. When it finishes, the listener cancels notification 0, stops the service and may
 * restore the ring volume, and onDestroy then stops and shuts down the engine.
 */
package com.rennoza.caller.name.announcer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TTS_sms extends Service implements TextToSpeech.OnInitListener{
	
	
	private TextToSpeech textToSpeech;
    private SharedPreferences sharedPref;
    /**
     * Assigned only inside onDone, where it is used to set the ring volume.
     */
    AudioManager am;
    /**
     * Speak parameters rebuilt by each announceSender call: the alarm stream and a fixed utterance
     * id, which is what makes onDone fire.
     */
    HashMap<String, String> myHashAlarm;
boolean onTime =true;
    
    @Override
	public void onCreate() {
		
    	
    	textToSpeech = new TextToSpeech(this, this);
		
		sharedPref = getSharedPreferences("SpeakCallerName",Context.MODE_PRIVATE);
		
	}

	@Override
    public void onInit(int status){
		
		try{
	        if (status == TextToSpeech.SUCCESS) {
	        	
	        	// The language code comes from 'key1', with "eng" as the fallback, as in TTS_call.
	        	Locale locale = new Locale(sharedPref.getString("key1","eng"));
	        	
	        	

	        	// A result other than LANG_AVAILABLE opens the installer for the configured
	        	// language, and setup then continues.
	        	if(textToSpeech.isLanguageAvailable(locale)!=TextToSpeech.LANG_AVAILABLE){
	                Intent installIntent = new Intent();
	                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	                ArrayList<String> arrayList = new ArrayList<String>();
	                arrayList.add(sharedPref.getString("key1","eng"));		                    
	                installIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR,arrayList);  
	                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(installIntent);
	            }
	        	

	        	
	  	      // The listener is attached before announceSender issues any speak call, so the first
	  	      // utterance's completion is reported.
	  	      textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				
				@Override
				public void onStart(String utteranceId) {
					
				}
				@Override
				public void onError(String utteranceId) {
					
					
				}
				@Override
				public void onDone(String utteranceId) {

				      		// Runs for each completed utterance. It cancels notification 0 and
				      		// stops this service, which leads to onDestroy shutting the engine
				      		// down.
				      		cancelNotification(0);
					      	stopService(new Intent(TTS_sms.this,TTS_sms.class));

				        // 'CurrentSilentState' defaults to true, so the ring volume is set back to
				        // index 7 only when that preference was stored as false.
				        if(!sharedPref.getBoolean("CurrentSilentState", true)){
				    		am = (AudioManager) getSystemService(AUDIO_SERVICE);

							   am.setStreamVolume(AudioManager.STREAM_RING ,7 ,AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND); 
				        }
					
				}
			});
	        	 
	
	        	
	        	
	            int result = textToSpeech.setLanguage(locale);
	           
	              
	            if (result != TextToSpeech.LANG_MISSING_DATA
	                && result != TextToSpeech.LANG_NOT_SUPPORTED) {        
	           
	              // The announcement runs if either SMS preference is on; both default to true.
	              // With both off, nothing is spoken and nothing here stops the service.
	              if(sharedPref.getBoolean("sms", true)||sharedPref.getBoolean("smsContent", true)){
		                       announceSender(Incomingmsgs.senderNum);  
		              }
	        
	            } else {
	              // Missing data or an unsupported language opens the installer without a language
	              // list, and nothing is spoken.
	              Intent installIntent = new Intent();
	            
	              installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	              installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	              TTS_sms.this.startActivity(installIntent);
	            }
	             
	        }
	      }catch(Exception ex){
	    	// Exceptions from setup, including from announceSender, are printed here.
	    	ex.printStackTrace();
	    }
	}


    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	
	public void announceSender(String phoneNumber) {
		myHashAlarm = new HashMap<String, String>();
	    // KEY_PARAM_STREAM routes the speech to the alarm stream, so its loudness follows the
	    // alarm volume rather than the media volume.
	    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
	    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");
	    String contactName = "";
	    // Unlike in TTS_call, this lookup has no try of its own; an exception here propagates to
	    // onInit's catch and is printed.
	    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor=this.getContentResolver().query(uri,new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

       
        // For each matching contact: with 'smsContent' on, the name and the message body are
        // spoken; otherwise, with 'sms' on, only the name is spoken. QUEUE_FLUSH makes a later row
        // replace an earlier one.
        while (cursor.moveToNext()) {

            contactName= cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
 
            if(sharedPref.getBoolean("smsContent", true)){
	        textToSpeech.setSpeechRate(sharedPref.getFloat("rate", 1));

            textToSpeech.speak((getResources().getString(R.string.you_have_a_message_from) +" "+ cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))+" " +getResources().getString(R.string.and_the_message_is)+" "+Incomingmsgs.message), TextToSpeech.QUEUE_FLUSH, myHashAlarm);	
            }
            else if(sharedPref.getBoolean("sms", true)){
    	        textToSpeech.setSpeechRate(sharedPref.getFloat("rate", 1));

                textToSpeech.speak(getResources().getString(R.string.you_have_a_message_from) +" "+ cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)), TextToSpeech.QUEUE_FLUSH, myHashAlarm);	
                }
        }
        cursor.close();
        // Unknown-sender handling needs both no contact row and a non-empty message. An unknown
        // sender with an empty body produces no speech and no stop.
        if(contactName == "" && !(Incomingmsgs.message.equalsIgnoreCase(""))){
        	if(sharedPref.getBoolean("smsContent", true)){
        	        textToSpeech.setSpeechRate(sharedPref.getFloat("rate", 1));
        	        // With 'ContactName' true, unknown senders are not announced. Notification 0
        	        // is cancelled and the service stops itself directly, since no utterance will
        	        // reach onDone.
        	        if(!sharedPref.getBoolean("ContactName", false)){
        	        textToSpeech.speak(getResources().getString(R.string.you_have_a_message_from) +" " +getResources().getString(R.string.unknown_number)+" "+getResources().getString(R.string.and_the_message_is)+" "+Incomingmsgs.message, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        	        }
        	        else{
                		cancelNotification(0);
                		stopService(new Intent(TTS_sms.this,TTS_sms.class));

        	        }
        	}
        	else{
    	        // Without 'smsContent', the unknown-sender phrase leaves out the message body.
    	        textToSpeech.setSpeechRate(sharedPref.getFloat("rate", 1));
    	        if(!sharedPref.getBoolean("ContactName", false)){
            		textToSpeech.speak(getResources().getString(R.string.you_have_a_message_from) +" " + getResources().getString(R.string.unknown_number), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
    	        }
    	        else{
            		cancelNotification(0);
            		stopService(new Intent(TTS_sms.this,TTS_sms.class));

    	        }
    	            
        	}
        		
        }
        
   
   
	}
	
	
	   /**
	    * Cancels this app's notification with the given id; every caller here passes 0.
	    */
	   public void cancelNotification(int notificationId) {

		    if (Context.NOTIFICATION_SERVICE != null) {

		        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		        nMgr.cancel(notificationId);
		    }
		}

}
