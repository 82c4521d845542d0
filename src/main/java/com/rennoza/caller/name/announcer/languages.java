/*
 * Lets the user pick the language that announcements are spoken in. onCreate loads a self-showing
 * interstitial and a banner ad, shows the last saved language name from the SpeakCallerName
 * preferences, and starts a TextToSpeech engine with this activity as its init listener. Once the
 * engine is ready, onInit narrows the device's locales to a fixed set of twelve languages that the
 * engine reports as available, and lists them. Tapping an item stops the TTS_sms and TTS_call
 * services and passes the name to choose. choose saves language codes to the shared preferences
 * and speaks a confirmation at the saved rate.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

public class languages extends Activity implements TextToSpeech.OnInitListener
{
	/**
	 * Created in onCreate and usable only after onInit fires; choose speaks through it and
	 * onDestroy shuts it down.
	 */
	TextToSpeech tts;
	TextView tvLang;

	ListView listView;
	/**
	 * Opened in onCreate on the same file that speech_Rate uses; choose writes key1, key2 and lang
	 * here and reads rate back.
	 */
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;


	 private InterstitialAd Interstitial_Adv;
	 private AdRequest adrequest;
	 
	 AdView adView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.language);
		
		// speech_Rate opens the same file name, so "rate" written there is read here.
		sharedPref = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
		
		 // Interstitial ad, shown as soon as it has loaded
		 // Creating an ad.
		 Interstitial_Adv = new InterstitialAd(this);
		 Interstitial_Adv.setAdUnitId(getResources().getString(R.string.adid));

		 // Creating ad request.
		 adrequest = new AdRequest.Builder().build();
		 
		 // Load ad to the object of Interstitial Ad.
		 Interstitial_Adv.setAdListener(new AdListener()
		 {
		 @Override
		 public void onAdLoaded() {
			 // Shows the interstitial the moment loading finishes, so it can appear over the
			 // screen after the list is already in use.
			 Interstitial_Adv.show();
		 }
		 });
		 Interstitial_Adv.loadAd(adrequest);
		 
		 
		// Banner ad
			adView = (AdView)this.findViewById(R.id.adView);
			AdRequest bannerAdRequest = new AdRequest.Builder().build();
			adView.loadAd(bannerAdRequest);
		
		
		 listView = (ListView)findViewById(R.id.listView1);
			
		 tvLang = (TextView)findViewById(R.id.textView1);



		 
	      // Shows the stored lang value, which choose writes as a fixed English name such as
	      // "Dutch"; before any choice is made it shows "English".
	      tvLang.setText(sharedPref.getString("lang", "English"));

		
		// onInit is called back once the engine has bound. The language list is built there
		// because isLanguageAvailable needs a working engine.
		tts = new TextToSpeech(this, this);

	}

	@Override
	protected void onDestroy() {
		// Releases the engine's connection so the bound speech service does not outlive the
		// activity.
		tts.shutdown();
		super.onDestroy();
	}
	

	@Override
	public void onInit(int status) {

		
	    // Holds the display name of the last locale that passed the availability test, and is used
	    // to skip repeats.
	    String check = "";
	   Locale[] locales = Locale.getAvailableLocales();

		ArrayList<String> localcountries = new ArrayList<String>();
		
		 // Collect the supported languages the engine can speak, once per display language
		 for (Locale l : locales)
		 {
		    	try{
		    	// Only an exact LANG_AVAILABLE result counts. LANG_COUNTRY_AVAILABLE and
		    	// LANG_COUNTRY_VAR_AVAILABLE are different values and fail this test. Any
		    	// exception from the engine only skips that locale.
		    	int res = tts.isLanguageAvailable(l);

		    	// Only the previous accepted name is compared, so repeats are dropped only when
		    	// they come one after another. For example, with two locales that both display as
		    	// "English", the first sets check to "English" and is added, and the second fails
		    	// because "English" contains "English". check is updated even for available
		    	// languages that are not in the list below.
		    	if(res == TextToSpeech.LANG_AVAILABLE && !check.contains( l.getDisplayLanguage()))
		    	{
		    	check = l.getDisplayLanguage();
		    	
		    	 // Each test compares against the display name of a three-letter code in the
		    	 // device's default locale, so the listed strings follow the device language. A
		    	 // name that contains several of these names is added once per match.
		    	 if (check.contains(new Locale("nld").getDisplayLanguage())) {
		    		 
		    		 localcountries.add(l.getDisplayLanguage());}
		    	 
		    	 if (check.contains(new Locale("ara").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());	  }
		    	 
		    	 if (check.contains(new Locale("bul").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());	  }
		    	 
		    	 if (check.contains(new Locale("deu").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());	  }
		    	 
		    	 if (check.contains(new Locale("spa").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("fra").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("hin").getDisplayLanguage())) {
		    			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("rus").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("eng").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("zho").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("ita").getDisplayLanguage())) {
		    			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	 if (check.contains(new Locale("kor").getDisplayLanguage())) {			 
		    		 localcountries.add(l.getDisplayLanguage());		  }
		    	 
		    	}
		    	} 
		    	
		    	catch(Exception e)
		    	{}
		 }
		 
		 // Find ListView to populate
		    listView = (ListView)findViewById(R.id.listView1);
		    
		    
		     // The melist row layout is given to ArrayAdapter without a text view id, so its root
		     // must be a TextView.
		     ArrayAdapter < String > adapter  =     new ArrayAdapter<String>(this, R.layout.melist, localcountries ) ;

		    // Assign adapter to ListView
		    listView.setAdapter(adapter);


		    // ListView Item Click Listener
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		          @Override
		          public void onItemClick(AdapterView<?> parent, View view,int position, long id)
		          {
		               // ListView Clicked item value
		               String  itemValue    = (String) listView.getItemAtPosition(position);
		               
		               // Shows the tapped name at once; on a later start the label shows the
		               // English name saved by choose instead.
		               tvLang.setText(itemValue);
		               
		               // Both services are stopped before the new language is saved and the
		               // confirmation is spoken.
		               stopService(new Intent(languages.this, TTS_sms.class));
	                   stopService(new Intent(languages.this, TTS_call.class));
		               
		               
		               choose(itemValue);
		          }

		     }); 

	
	}
	
	/**
	 * Matches the tapped display name against the same twelve language codes used in onInit. Each
	 * matching branch writes the three-letter code to key1, a second code to key2 and an English
	 * name to lang, then commits. It then sets the engine to the code read back from key1, applies
	 * the stored rate, and speaks the you_have_selected text followed by the name. The tests are
	 * separate ifs, so a name matching two of them runs both, and the later speak flushes the
	 * earlier one. A name matching none changes nothing.
	 */
	protected void choose(String check){

		 if (check.contains(new Locale("nld").getDisplayLanguage())) {
			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "nld");
			 prefEditor.putString("key2","NED");
			 prefEditor.putString("lang","Dutch");
			 // The getString below reads the value just written in this branch, so its "nld"
			 // default is not reached.
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 // rate is written by speech_Rate; with nothing saved, the engine runs at the normal
			 // speed of 1.0f.
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 // QUEUE_FLUSH drops whatever the engine is still saying before the confirmation.
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 if (check.contains(new Locale("ara").getDisplayLanguage())) {
			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "ara");
			 prefEditor.putString("key2","ARA");
			 prefEditor.putString("lang","Arabic");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 if (check.contains(new Locale("bul").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "bul");
			 prefEditor.putString("key2","BUL");
			 prefEditor.putString("lang","Bulgarian");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("deu").getDisplayLanguage())) {
			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "deu");
			 prefEditor.putString("key2","DEU");
			 prefEditor.putString("lang","German");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("spa").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "spa");
			 prefEditor.putString("key2","ESP");
			 prefEditor.putString("lang","Spanish");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("fra").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "fra");
			 prefEditor.putString("key2","FRA");
			 prefEditor.putString("lang","French");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("hin").getDisplayLanguage())) {
			 
			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "hin");
			 prefEditor.putString("key2","HIN");
			 prefEditor.putString("lang","Hindi");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("rus").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "rus");
			 prefEditor.putString("key2","PYC");
			 prefEditor.putString("lang","Russian");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 // For example, tapping "English" on a device set to English reaches only this branch and
		 // stores eng, ENG and English.
		 if (check.contains(new Locale("eng").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "eng");
			 prefEditor.putString("key2","ENG");
			 prefEditor.putString("lang","English");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f)); 
		     tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("zho").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "zho");
			 prefEditor.putString("key2","CHI");
			 prefEditor.putString("lang","Chinese");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 if (check.contains(new Locale("ita").getDisplayLanguage())) {
			 
		
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "ita");
			 prefEditor.putString("key2","ITA");
			 prefEditor.putString("lang","Italian");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
		 
		 
		 if (check.contains(new Locale("kor").getDisplayLanguage())) {			 
			 prefEditor = sharedPref.edit();
			 prefEditor.putString("key1", "kor");
			 prefEditor.putString("key2","KOR");
			 prefEditor.putString("lang","Korean");
			 prefEditor.commit();
			 
			 tts.setLanguage(new Locale(sharedPref.getString("key1", "nld")));
			 tts.setSpeechRate(sharedPref.getFloat("rate", 1.0f));
			 tts.speak(getResources().getString(R.string.you_have_selected)+" "+check,TextToSpeech.QUEUE_FLUSH, null);
				}
		 
	}// Method End Here
	
}
