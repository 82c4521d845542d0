/*
 * A screen with three seek bars that read and set the ring, alarm and notification stream volumes
 * directly through AudioManager. It also shows ads: an interstitial displayed as soon as it loads,
 * a banner, and a second interstitial loaded at startup and shown when the user presses OK or
 * Back. onCreate loads the ads first, then runs the three control setups in order, each binding
 * one seek bar to one stream.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VolumeControl extends Activity {

	Button btnOK;
	 AdView adView;
	    private InterstitialAd interstitialAd;
	    private AdRequest adrequest;
	    private InterstitialAd backPressInterstitialAd;
	    private AdRequest backPresAdRequest;

    private SeekBar volumeSeekbar = null;
    private AudioManager audioManager = null;
	
	
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
	super.onCreate(savedInstanceState); 
	setContentView(R.layout.volumecontrol);

    // Its listener shows the ad the moment loading completes, so it appears over this screen when
    // the screen opens. A failed load is ignored.
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
	adrequest = new AdRequest.Builder()
	.build();
	interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
			interstitialAd.show();
		}

		@Override
		public void onAdFailedToLoad(int error)
		{
		}
	});
	interstitialAd.loadAd(adrequest);

	adView = (AdView) this.findViewById(R.id.adView);
	AdRequest bannerAdRequest
			= new AdRequest.Builder()
			.build();
	adView.loadAd(bannerAdRequest);
	
	// Loaded here in onCreate, and shown only from the OK button and from onBackPressed.
	backPressInterstitialAd = new InterstitialAd(this);
	backPressInterstitialAd.setAdUnitId(getResources().getString(R.string.adid));
	backPresAdRequest =
			new AdRequest.Builder()
			.build();
	
	backPressInterstitialAd.loadAd(backPresAdRequest);
	

	
	btnOK = (Button) findViewById(R.id.button1);

	// Each setup calls setVolumeControlStream and the last call wins, so afterwards the hardware
	// volume keys adjust the notification stream. Each setup also overwrites the volumeSeekbar and
	// audioManager fields. The listeners read audioManager, which holds the same system service
	// every time.
	RingToneControls();
	AlarmControls();
	NotificationControls();
	
	btnOK.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Shows the second interstitial and then finishes the activity, the same as
				// pressing Back.
				backPressInterstitialAd.show();

				finish();
			}
	
    });
}

@Override
public void onBackPressed() {

    backPressInterstitialAd.show();
    // The ad is shown before the default back handling finishes the activity.
    super.onBackPressed();
    }


private void RingToneControls(){
	
	setVolumeControlStream(AudioManager.STREAM_RING);

	try{

	volumeSeekbar = (SeekBar) findViewById(R.id.seekBar_Ringtone);         // initiate the Seek bar

	audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	    // The bar runs from 0 to the stream's maximum index, so each position is one volume step.
	    // For example, a stream with maximum 7 gives a bar of 0 to 7.
	    volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
	    // setProgress runs before the listener is attached, so loading the current level does not
	    // write it back.
	    volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
	    volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        
	        @Override
	        public void onStopTrackingTouch(SeekBar arg0) {
	            
	        }
	        
	        @Override
	        public void onStartTrackingTouch(SeekBar arg0) {
	            
	        }
	        
	        @Override
	        public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
	        	
	        // Flags 0 changes the volume with no system volume panel and no sample sound. The
	        // fromUser argument is not checked, so any progress change, not only a drag, sets the
	        // volume.
	        audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
	        }
	        
	    });

	}catch(Exception ex){
	// A missing view or a service error is printed, and the setups that follow still run.
	ex.printStackTrace();
	}
	
}

private void AlarmControls(){
	
	setVolumeControlStream(AudioManager.STREAM_ALARM);

	try{

	volumeSeekbar = (SeekBar) findViewById(R.id.seekBar_Alarm);         // initiate the Seek bar

	audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	    // Same binding as RingToneControls but for the alarm stream, which TTS_sms uses for its
	    // speech.
	    volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
	    volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
	    volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        
	        @Override
	        public void onStopTrackingTouch(SeekBar arg0) {
	            
	        }
	        
	        @Override
	        public void onStartTrackingTouch(SeekBar arg0) {
	            
	        }
	        
	        @Override
	        public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
	        	
	        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
	        }
	        
	    });

	}catch(Exception ex){
	ex.printStackTrace();
	}
	
}

private void NotificationControls(){
	setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);

	try{

	volumeSeekbar = (SeekBar) findViewById(R.id.seekBar_Notification);         // initiate the Seek bar

	audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	    // Same binding for the notification stream. It runs last, so its setVolumeControlStream
	    // call is the one that stays in effect.
	    volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
	    volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	    volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        
	        @Override
	        public void onStopTrackingTouch(SeekBar arg0) {
	            
	        }
	        
	        @Override
	        public void onStartTrackingTouch(SeekBar arg0) {
	            
	        }
	        
	        @Override
	        public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
	        	
	        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
	        }
	        
	    });

	}catch(Exception ex){
	ex.printStackTrace();
	}
	
}



}
