/*
 * Settings screen that loads a self-showing interstitial and a banner ad, then sends its two
 * buttons to the languages and speech_Rate activities; it keeps no state of its own.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class setting extends Activity
{

	Button button_Languages, button_Speech_Rate;

	 
	 private InterstitialAd Interstitial_Adv;
	 private AdRequest adrequest;
	 
	 AdView adView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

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
			 // Shown from the load callback, so it appears whenever loading completes, with no
			 // further trigger.
			 Interstitial_Adv.show();
		 }
		 });
		 Interstitial_Adv.loadAd(adrequest);
		 
		// Banner ad
			adView = (AdView)this.findViewById(R.id.adView);
			AdRequest bannerAdRequest = new AdRequest.Builder().build();
			adView.loadAd(bannerAdRequest);
		
		
		button_Languages = (Button)findViewById(R.id.button_Languages);
		button_Speech_Rate = (Button)findViewById(R.id.button_Speech_Rate);
		
		button_Languages.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts languages on top of this screen; back returns here because this activity
				// is not finished.
				setting.this.startActivity(new Intent(setting.this, languages.class));
			}
		
		});
		
		
		button_Speech_Rate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens speech_Rate the same way; both screens save into the SpeakCallerName
				// preferences.
				setting.this.startActivity(new Intent(setting.this, speech_Rate.class));
			}
		
		});
		
	}
	
}
