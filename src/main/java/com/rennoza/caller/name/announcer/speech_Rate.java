/*
 * Lets the user pick one of five speaking speeds. onCreate loads a self-showing interstitial and a
 * banner ad, shows the saved speed name, and lists the five names from slowest to fastest. A tap
 * stops the TTS_sms and TTS_call services and passes the row position to chooseSpeechRate. That
 * method saves a float rate and its display name to the SpeakCallerName preferences, which
 * languages also reads.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class speech_Rate extends Activity
{	
	TextView tvRate;
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor prefEditor;

	ListView listView;
	 private InterstitialAd Interstitial_Adv;
	 private AdRequest adrequest;
	 
	 AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speech_rate);
		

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
			 Interstitial_Adv.show();
		 }
		 });
		 Interstitial_Adv.loadAd(adrequest);
		 
		// Banner ad
			adView = (AdView)this.findViewById(R.id.adView);
			AdRequest bannerAdRequest = new AdRequest.Builder().build();
			adView.loadAd(bannerAdRequest);
		
		
		// Same file name as in languages, so the rate saved here is what languages.choose passes
		// to setSpeechRate.
		sharedPref = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
		tvRate = (TextView)findViewById(R.id.textView1);

      // rateName is the localized label saved at the time of the pick, so it stays in that
      // language if the device language changes later; normal is the default.
      tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));

		
		 listView = (ListView)findViewById(R.id.listView1);

		    // This order is the contract with chooseSpeechRate: position 0 is vslow and position 4
		    // is vfast.
		    ArrayList < String > list = new ArrayList<String>();
		    // Defined Array values to show in ListView
		    list.add(getResources().getString(R.string.vslow));
		    list.add(getResources().getString(R.string.slow));
		    list.add(getResources().getString(R.string.normal));
		    list.add(getResources().getString(R.string.fast));
		    list.add(getResources().getString(R.string.vfast));

		     ArrayAdapter < String > adapter  =     new ArrayAdapter<String>(this, R.layout.melist, list ) ;
		    
		    // Define a new Adapter
		    // First parameter - Context
		    // Second parameter - Layout for the row
		    // Third parameter - the Array of data

		    // Assign adapter to ListView
		    listView.setAdapter(adapter);


		    // ListView Item Click Listener
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {

		          @Override
		          public void onItemClick(AdapterView<?> parent, View view,
		             int position, long id)
		          {
		          
		               // Both services are stopped before the new rate is saved.
		               stopService(new Intent(speech_Rate.this, TTS_sms.class));
		               stopService(new Intent(speech_Rate.this, TTS_call.class));
		               
		               chooseSpeechRate(position);

		          }

		     });
		
	}  // On Create Ends Here 
	
	
	
/**
 * Maps a row position to a multiplier for TextToSpeech.setSpeechRate, where 1.0 is normal speed: 0
 * gives 0.5, 1 gives 0.75, 2 gives 1.0, 3 gives 1.5, and 4 gives 2.0, which is twice normal. Each
 * branch writes rate and rateName together and commits before the label is refreshed. A position
 * outside 0 to 4 writes nothing.
 */
private void chooseSpeechRate(int position)
{
	
	if(position == 4)
	{
		
		 prefEditor = sharedPref.edit();
		 prefEditor.putFloat("rate",2.0f);
		 prefEditor.putString("rateName",getResources().getString(R.string.vfast));
		 prefEditor.commit();
		 
		 // Reads back the name just committed, so the default given here is not reached after the
		 // write.
		 tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		 
		 
	}
	
	else if(position == 3)
	{
		
		 prefEditor = sharedPref.edit();
		 prefEditor.putFloat("rate",1.5f);
		 prefEditor.putString("rateName",getResources().getString(R.string.fast));
		 prefEditor.commit();
		 
		 tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		 
		 
	}
	
	else if(position == 2)
	{
		
		 prefEditor = sharedPref.edit();
		 prefEditor.putFloat("rate",1.0f);
		 prefEditor.putString("rateName",getResources().getString(R.string.normal));
		 prefEditor.commit();
		 
		 tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		 
		 
	}
	
	else if(position == 1)
	{
		
		 prefEditor = sharedPref.edit();
		 prefEditor.putFloat("rate",0.75f);
		 prefEditor.putString("rateName",getResources().getString(R.string.slow));
		 prefEditor.commit();
		 
		 tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		 
		 
	}
	
	else if(position == 0)
	{
		
		 prefEditor = sharedPref.edit();
		 prefEditor.putFloat("rate",0.5f);
		 prefEditor.putString("rateName",getResources().getString(R.string.vslow));
		 prefEditor.commit();
		 
		 tvRate.setText(sharedPref.getString("rateName", getResources().getString(R.string.normal)));
		 
		 
	}
	
}

}
