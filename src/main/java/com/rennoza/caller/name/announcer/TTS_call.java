/*
 * Runs as a started service that turns the shared caller number into speech. onCreate builds the
 * TextToSpeech engine with this service as its init listener. onInit sets the language from the
 * 'key1' preference and then calls announceCaller, which looks the number up in contacts and
 * speaks either the contact's name or an unknown-caller phrase. The static ringing flag, set and
 * cleared by MyCallReceiver, makes announceCaller request its own stop once the call has ended.
 * When the tagged utterance finishes, onUtteranceCompleted stops the service and onDestroy shuts
 * the engine down.
 */
package com.rennoza.caller.name.announcer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Speaks the contact name of MyCallReceiver.incomingNumber, or an unknown-caller phrase, once the
 * TTS engine reports its status in onInit, and stops itself when the phrase is done.
 */
public class TTS_call extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener{
	
	
	/**
	 * Shared with MyCallReceiver. It starts true; once it is false, announceCaller calls
	 * stopService on this class before speaking.
	 */
	static boolean ringing = true;
	private TextToSpeech mTts;
    private SharedPreferences sharedPref;

    
    
   
    
    
    @Override
	public void onCreate() {
		
    	
		mTts = new TextToSpeech(this, this);
		
		sharedPref = getSharedPreferences("SpeakCallerName",Context.MODE_PRIVATE);
		
	}

	@Override
    public void onInit(int status){
	    try{
	        if (status == TextToSpeech.SUCCESS) {
	        	mTts.setOnUtteranceCompletedListener(this);
	        	// The 'key1' preference is used as the language code, falling back to "eng" when
	        	// it is unset.
	        	Locale locale = new Locale(sharedPref.getString("key1","eng"));
	        	
	        	
	        	// Any result other than LANG_AVAILABLE, including country- or variant-level
	        	// matches, opens the voice-data installer for that language. Execution still
	        	// continues to setLanguage below.
	        	if(mTts.isLanguageAvailable(locale)!=TextToSpeech.LANG_AVAILABLE){
	                Intent installIntent = new Intent();
	                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	                ArrayList<String> arrayList = new ArrayList<String>();
	                arrayList.add(sharedPref.getString("key1","eng"));		                    
	                installIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR,arrayList);  
	                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
	                // context.
	                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(installIntent);
	            }
	        	
	 
	        	
	        	
	            int result = mTts.setLanguage(locale);
	           
	              
	            // Only a usable language leads to speech, and the 'call' preference is read here
	            // with default true.
	            if (result != TextToSpeech.LANG_MISSING_DATA
	                && result != TextToSpeech.LANG_NOT_SUPPORTED) {        
	              if(sharedPref.getBoolean("call", true)){
	            
		           announceCaller(MyCallReceiver.incomingNumber);
	              }
	            } else {
	              // Missing data or an unsupported language opens the installer without naming a
	              // language, and nothing is spoken.
	              Intent installIntent = new Intent();
	            
	              installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	              installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	              TTS_call.this.startActivity(installIntent);
	            }
	             
	        }
	      }catch(Exception ex){
	    	// Any exception during setup is printed and nothing is spoken.
	    	ex.printStackTrace();
	    }
	}


    @Override
    public void onDestroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        super.onDestroy();
    }

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	
	public void announceCaller(String phoneNumber) {
	    
		String contactName = "";
		// The utterance ID makes the engine report the end of the phrase to onUtteranceCompleted.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "call");
		
		try{
			 // PhoneLookup matches the encoded number against stored contact numbers; each
			 // returned row is one matching contact.
			 Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		      
			        Cursor cursor=this.getContentResolver().query(uri,new String[]{ ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
	
			        // Every matching row is spoken with QUEUE_FLUSH, so each one replaces the
			        // previous utterance. The last row's name is what stays audible, and
			        // contactName ends as that same name.
			        while (cursor.moveToNext()) {
	
			            contactName= cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			         
			            if(ringing==false)
	    	               stopService(new Intent(this,TTS_call.class));

	    	            // The speech rate comes from the 'rate' preference, where 1 is the
	    	            // engine's normal rate.
	    	            mTts.setSpeechRate(sharedPref.getFloat("rate", 1));
				        mTts.speak((cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))+" " +getResources().getString(R.string.is_calling_you)), TextToSpeech.QUEUE_FLUSH, params);

			        }
			        cursor.close();
			 }catch(Exception ex){

	            }
		// Exceptions from the lookup are swallowed and leave contactName as it was. The unknown
		// phrase needs a non-empty number and no contact row, so an empty number produces no
		// speech.
		if(!("".equalsIgnoreCase(phoneNumber)) && contactName =="" ){
        

            if(ringing==false)
               stopService(new Intent(this,TTS_call.class));

            mTts.setSpeechRate(sharedPref.getFloat("rate", 1));
            // With 'ContactName' true, unknown callers are not announced and notification 0 is
            // cancelled instead. No utterance is queued, so onUtteranceCompleted does not run to
            // stop the service.
            if(!sharedPref.getBoolean("ContactName", false)){
	            mTts.speak((getResources().getString(R.string.an_unknown)+" "+getResources().getString(R.string.is_calling_you)), TextToSpeech.QUEUE_FLUSH, params);
            }
            else
            	cancelNotification(0);
        }	
   
   
	}
	
	
	   /**
	    * Cancels the notification with the given id that this app posted; announceCaller passes 0.
	    */
	   public void cancelNotification(int notificationId) {

		    if (Context.NOTIFICATION_SERVICE != null) {

		        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		        nMgr.cancel(notificationId);
		    }
		}


	@Override
	public void onUtteranceCompleted(String uttId) {
		// This fires only for utterances that carry an utterance id, and announceCaller always
		// supplies "call". stopSelf leads to onDestroy, which releases the engine.
		stopSelf();
	}



}
