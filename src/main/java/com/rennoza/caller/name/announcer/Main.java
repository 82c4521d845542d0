/*
 * Runs the app's main settings screen: it loads a full-screen ad and a banner, seeds defaults on
 * first launch, and maps each button, checkbox row and option dialog onto boolean or int entries
 * of the private "SpeakCallerName" preferences file. onCreate must finish the first-run seeding
 * before it reads stored values into the checkboxes, because every read in this class defaults to
 * true. Each toggle reads the stored value, commits the opposite and repaints its widget, so the
 * preference file, not the widget, holds the real state. The repeat and delay dialogs share the
 * levelDialog field so that their item listeners can dismiss them, and the back key opens an exit
 * menu.
 */
package com.rennoza.caller.name.announcer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Acts as the click listener for the three on/off buttons, the three icon buttons and the two
 * option text views; onClick tells them apart by view id.
 */
public class Main extends Activity implements OnClickListener {

	private Button btnCall;
	private Button btnSMS;
	private Button btnSMScontent;
	private Button btnRingtone;
	private Button btnVolume;
	private Button btnSetting;
	private CheckBox checkBoxAnnouncewhileSilentMode;
	private RelativeLayout LayoutAnnouncewhileSilentMode;
	private CheckBox checkBoxAnnouncewhileVibrationMode;
	private RelativeLayout LayoutAnnouncewhileVibrationMode;
	private CheckBox checkBoxContactName;
	private RelativeLayout LayoutContactName;

	private TextView tv_RepeatSpeaking;
	private TextView tv_DelayInRepeatSpeaking;

	/**
	 * Preference file holding every setting this screen edits; all handlers below read from and
	 * write to it.
	 */
	private SharedPreferences sharedPref;
	/**
	 * Shared by all handlers, but each write starts with a fresh edit(), so no pending change
	 * carries over from one handler to another.
	 */
	private Editor prefEditor;
	/**
	 * Holds whichever option dialog was created last, so that dialog's item listener can dismiss
	 * it after saving the choice.
	 */
	AlertDialog levelDialog;

	AdView adView;

	private InterstitialAd interstitialAd;
	private AdRequest adrequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Opens the policy page in whatever activity handles ACTION_VIEW for that URI.
		findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("http://privacy-policy.example/privacy.html"));
				startActivity(i);
			}
		});
		
		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.adid));

		// Create ad request.
		adrequest = new AdRequest.Builder().build();

		// Show the interstitial as soon as it has loaded.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The interstitial is shown as soon as loading completes, over whatever is on
				// screen at that moment; if loading fails, this callback never runs and nothing is
				// shown.
				interstitialAd.show();
			}
		});

		interstitialAd.loadAd(adrequest);
		
		adView = (AdView) findViewById(R.id.adView);
		// The banner gets its own request, separate from the interstitial's.
		AdRequest bannerAdRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerAdRequest);

		sharedPref = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// This flag lives in the default preferences, not in SpeakCallerName; on a fresh install
		// it is absent, so getBoolean returns false and the block below runs once.
		boolean OnSilentnOnVibration = prefs.getBoolean("OnSilentnOnVibration",
				false);

		// Trace: on a fresh install the flag reads false, so the three keys are written false and
		// the flag is set true; later launches skip this and keep the user's choices. Without it,
		// the reads below would default to true and all three checkboxes would start checked.
		if (!OnSilentnOnVibration) {
			// First run: announcing on silent/vibration mode and contact name start disabled
			prefEditor = sharedPref.edit();
			prefEditor.putBoolean("AnnouncewhileSilentMode", false);
			prefEditor.putBoolean("AnnouncewhileVibrationMode", false);
			prefEditor.putBoolean("ContactName", false);
			// commit writes synchronously, so the three false values are already stored when the
			// checkbox reads further down run.
			prefEditor.commit();

			// mark necessary changes done in shared preference
			Editor editor3 = prefs.edit();
			editor3.putBoolean("OnSilentnOnVibration", true);
			editor3.commit();
		}

		btnSMScontent = (Button) findViewById(R.id.btnContentSMS);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnSMS = (Button) findViewById(R.id.btnSMS);
		btnRingtone = (Button) findViewById(R.id.btnRingtone);
		btnVolume = (Button) findViewById(R.id.btnVolume);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		checkBoxAnnouncewhileSilentMode = (CheckBox) findViewById(R.id.checkBoxAnnounceOnSilentMode);
		LayoutAnnouncewhileSilentMode = (RelativeLayout) findViewById(R.id.forth);
		checkBoxAnnouncewhileVibrationMode = (CheckBox) findViewById(R.id.checkBoxAnnounceOnVibrationMode);
		LayoutAnnouncewhileVibrationMode = (RelativeLayout) findViewById(R.id.forth_second);
		checkBoxContactName = (CheckBox) findViewById(R.id.checkBoxContactName);
		LayoutContactName = (RelativeLayout) findViewById(R.id.forth_third);
		tv_RepeatSpeaking = (TextView) findViewById(R.id.textViewRepeat);
		tv_DelayInRepeatSpeaking = (TextView) findViewById(R.id.textViewDelay);

		// The call, sms and smsContent keys default to true when never written, so on a fresh
		// install all three buttons show the on drawable.
		if (sharedPref.getBoolean("call", true)) {
			btnCall.setBackgroundResource(R.drawable.on);
		} else {
			btnCall.setBackgroundResource(R.drawable.off);
		}
		if (sharedPref.getBoolean("sms", true)) {
			btnSMS.setBackgroundResource(R.drawable.on);
		} else {
			btnSMS.setBackgroundResource(R.drawable.off);
		}

		if (sharedPref.getBoolean("smsContent", true)) {
			btnSMScontent.setBackgroundResource(R.drawable.on);
		} else {
			btnSMScontent.setBackgroundResource(R.drawable.off);
		}

		// These eight views route to onClick; the row layouts and checkboxes get their own
		// anonymous listeners below.
		btnCall.setOnClickListener(this);
		btnSMS.setOnClickListener(this);
		btnSMScontent.setOnClickListener(this);
		btnRingtone.setOnClickListener(this);
		btnVolume.setOnClickListener(this);
		btnSetting.setOnClickListener(this);
		tv_RepeatSpeaking.setOnClickListener(this);
		tv_DelayInRepeatSpeaking.setOnClickListener(this);

		// Paints the pressed icon on any touch event and returns false, so the event is not
		// consumed and the click still reaches onClick; onResume restores the normal icon.
		btnSetting.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btnSetting.setBackgroundResource(R.drawable.pressed_settinges);
				return false;
			}
		});

		btnRingtone.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btnRingtone.setBackgroundResource(R.drawable.pressed_music);
				return false;
			}
		});

		btnVolume.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btnVolume.setBackgroundResource(R.drawable.pressed_sound);
				return false;
			}
		});

		// Announce Caller name while Silent mode.
		if (sharedPref.getBoolean("AnnouncewhileSilentMode", true)) {
			// Runs before the checked-change listener is attached, so restoring the state here
			// writes nothing back to the file.
			checkBoxAnnouncewhileSilentMode.setChecked(true);
		} else {
			checkBoxAnnouncewhileSilentMode.setChecked(false);
		}

		// Tapping the row flips the stored value (default true), commits it, then mirrors it into
		// the checkbox; setChecked also fires the checked-change listener, which commits the same
		// value again.
		LayoutAnnouncewhileSilentMode
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sharedPref.getBoolean("AnnouncewhileSilentMode",
								true)) {
							prefEditor = sharedPref.edit();
							prefEditor
									.putBoolean("AnnouncewhileSilentMode", false);
							prefEditor.commit();
							checkBoxAnnouncewhileSilentMode.setChecked(false);
						} else {
							prefEditor = sharedPref.edit();
							prefEditor
									.putBoolean("AnnouncewhileSilentMode", true);
							prefEditor.commit();
							checkBoxAnnouncewhileSilentMode.setChecked(true);
						}

					}

				});

		// Check Box for Announce while Silent Mode
		checkBoxAnnouncewhileSilentMode
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A direct tap on the checkbox stores isChecked as it is, keeping the file
						// in step with the box.
						if (isChecked) {
							prefEditor = sharedPref.edit();
							prefEditor.putBoolean("AnnouncewhileSilentMode",
									true);
							prefEditor.commit();
						} else {
							prefEditor = sharedPref.edit();
							prefEditor.putBoolean("AnnouncewhileSilentMode",
									false);
							prefEditor.commit();
						}

					}

				});

		// Announce Caller while in Vibrate mode
		if (sharedPref.getBoolean("AnnouncewhileVibrationMode", true)) {
			// Restored before the vibration checkbox's checked-change listener is attached further
			// down, so no write happens here.
			checkBoxAnnouncewhileVibrationMode.setChecked(true);
		} else {
			checkBoxAnnouncewhileVibrationMode.setChecked(false);
		}

		LayoutAnnouncewhileVibrationMode
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same flip as the silent-mode row: read with default true, commit the
						// opposite, then set the checkbox to match.
						if (sharedPref.getBoolean("AnnouncewhileVibrationMode",
								true)) {
							prefEditor = sharedPref.edit();
							prefEditor
									.putBoolean("AnnouncewhileVibrationMode", false);
							prefEditor.commit();
							checkBoxAnnouncewhileVibrationMode.setChecked(false);
						} else {
							prefEditor = sharedPref.edit();
							prefEditor
									.putBoolean("AnnouncewhileVibrationMode", true);
							prefEditor.commit();
							checkBoxAnnouncewhileVibrationMode.setChecked(true);
						}

					}

				});

		// Contact Name
		if (sharedPref.getBoolean("ContactName", true)) {
			// Restores the contact-name checkbox from the value seeded false on first launch or
			// later set by the user.
			checkBoxContactName.setChecked(true);
		} else {
			checkBoxContactName.setChecked(false);
		}

		LayoutContactName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the stored contact-name value and mirrors it into the checkbox.
				if (sharedPref.getBoolean("ContactName", true)) {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("ContactName", false);
					prefEditor.commit();
					checkBoxContactName.setChecked(false);
				} else {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("ContactName", true);
					prefEditor.commit();
					checkBoxContactName.setChecked(true);
				}

			}

		});

		// Check Box for Contact Name
		checkBoxContactName
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stores the checkbox state directly whenever it changes, whether from a
						// tap or from setChecked.
						if (isChecked) {
							prefEditor = sharedPref.edit();
							prefEditor.putBoolean("ContactName", true);
							prefEditor.commit();
						} else {
							prefEditor = sharedPref.edit();
							prefEditor.putBoolean("ContactName", false);
							prefEditor.commit();
						}

					}

				});

		if (sharedPref.getBoolean("ContactName", true)) {
			checkBoxContactName.setChecked(true);
		} else {
			checkBoxContactName.setChecked(false);
		}

		LayoutContactName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sharedPref.getBoolean("ContactName", true)) {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("ContactName", false);
					prefEditor.commit();
					checkBoxContactName.setChecked(false);
				} else {
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("ContactName", true);
					prefEditor.commit();
					checkBoxContactName.setChecked(true);
				}

			}

		});

		// Check Box for Vibrate
		checkBoxAnnouncewhileVibrationMode
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Keeps AnnouncewhileVibrationMode equal to the checkbox; this also runs
						// when the row's click handler calls setChecked.
						if (isChecked) {
							prefEditor = sharedPref.edit();
							prefEditor
									.putBoolean("AnnouncewhileVibrationMode", true);
							prefEditor.commit();
						} else {
							prefEditor = sharedPref.edit();
							prefEditor
									.putBoolean("AnnouncewhileVibrationMode", false);
							prefEditor.commit();
						}

					}

				});

	}

	/**
	 * Does not call super, so back never closes the activity directly; only the exit menu's quit
	 * item or cancelling that menu finishes it.
	 */
	public void onBackPressed() {
		showExitMenu();

	}

	@Override
	protected void onResume() {
		// Puts back the unpressed drawables when returning from the screens launched in onClick,
		// undoing the pressed look set by the touch listeners.
		super.onResume();
		btnRingtone.setBackgroundResource(R.drawable.musicicon);
		btnVolume.setBackgroundResource(R.drawable.soundicon);
		btnSetting.setBackgroundResource(R.drawable.settinges);
	}

	protected void onPause() {
		// Only delegates to the platform.
		super.onPause();
	}

	public void onClick(View v) {

		// The ids are distinct, so at most one of these independent if blocks matches a given
		// click.
		if (v.getId() == R.id.btnCall) {
			// Example: if never set, the key reads true, so false is committed and the button
			// shows off; the next click reads false and switches it back on.
			if (sharedPref.getBoolean("call", true)) {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("call", false);
				prefEditor.commit();
				btnCall.setBackgroundResource(R.drawable.off);
			} else {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("call", true);
				prefEditor.commit();
				btnCall.setBackgroundResource(R.drawable.on);
			}
		}
		if (v.getId() == R.id.btnSMS) {
			if (sharedPref.getBoolean("sms", true)) {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("sms", false);
				prefEditor.commit();
				btnSMS.setBackgroundResource(R.drawable.off);
			} else {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("sms", true);
				prefEditor.commit();
				btnSMS.setBackgroundResource(R.drawable.on);
			}
		}

		if (v.getId() == R.id.btnContentSMS) {
			if (sharedPref.getBoolean("smsContent", true)) {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("smsContent", false);
				prefEditor.commit();
				btnSMScontent.setBackgroundResource(R.drawable.off);
			} else {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("smsContent", true);
				prefEditor.commit();
				btnSMScontent.setBackgroundResource(R.drawable.on);
			}
		}

		if (v.getId() == R.id.btnRingtone) {
			// The pressed drawable stays while the launched screen is open; onResume resets it
			// when this activity returns.
			btnRingtone.setBackgroundResource(R.drawable.pressed_music);
			startActivity(new Intent(this, EditPreferences.class));
		}

		if (v.getId() == R.id.btnVolume) {
			btnVolume.setBackgroundResource(R.drawable.pressed_sound);
			startActivity(new Intent(this, VolumeControl.class));
		}

		if (v.getId() == R.id.btnSetting) {
			btnSetting.setBackgroundResource(R.drawable.pressed_settinges);
			startActivity(new Intent(this, setting.class));
		}

		if (v.getId() == R.id.textViewRepeat) {
			// Opens the single-choice dialog for the repeat count.
			RepeatSpeakingOption();
		}

		if (v.getId() == R.id.textViewDelay) {
			// Opens the single-choice dialog for the delay between repeats.
			DelaySpeakingOption();
		}

	}

	/**
	 * Shows five delay choices with the stored index preselected (default 0, no delay); a pick
	 * stores both the index and the delay in milliseconds, which is the index times 1000. Example:
	 * picking the 3-second item (index 3) stores 3 and 3000.
	 */
	private void DelaySpeakingOption() {
		final CharSequence[] items = { " No delay ", " 1 second ",
				" 2 seconds ", " 3 seconds ", " 4 seconds " };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.callerNameDelayInRepeathelp);

		// The stored index doubles as the preselected position, so it has to stay between 0 and 4
		// to match an item.
		builder.setSingleChoiceItems(items, sharedPref.getInt(
				"DelaySpeakingOption", 0),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						switch (item) {
						case 0:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("DelaySpeakingOption", item);
							prefEditor.putInt("DelayInMilliSeconds", 0);
							prefEditor.commit();
							break;

						case 1:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("DelaySpeakingOption", item);
							prefEditor.putInt("DelayInMilliSeconds", 1000);
							prefEditor.commit();
							break;

						case 2:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("DelaySpeakingOption", item);
							prefEditor.putInt("DelayInMilliSeconds", 2000);
							prefEditor.commit();
							break;

						case 3:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("DelaySpeakingOption", item);
							prefEditor.putInt("DelayInMilliSeconds", 3000);
							prefEditor.commit();
							break;

						case 4:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("DelaySpeakingOption", item);
							prefEditor.putInt("DelayInMilliSeconds", 4000);
							prefEditor.commit();
							break;

						default:
							break;

						}

						// Dismisses through the field rather than the callback's dialog argument;
						// the field was assigned before show(), so it refers to this dialog unless
						// another one was created in between.
						levelDialog.dismiss();
					}
				});

		levelDialog = builder.create();
		levelDialog.show();
	}

	/**
	 * Offers seven choices with the stored index preselected (default 0); index 0, labelled by the
	 * cont_announce string, stores a count of 100, and indices 1 to 6 store a count equal to the
	 * index. Example: picking " 4 " stores option 4 and count 4.
	 */
	private void RepeatSpeakingOption() {
		final CharSequence[] items = { getString(R.string.cont_announce),
				" 1 ", " 2 ", " 3 ", " 4 ", " 5 ", " 6 " };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.callerNameRepeathelp);

		builder.setSingleChoiceItems(items, sharedPref.getInt(
				"RepeatSpeakingOption", 0),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						switch (item) {
						case 0:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							// The index and the count differ only here: index 0 stores 100, not 0.
							prefEditor.putInt("RepeatSpeakCount", 100);
							prefEditor.commit();
							break;

						case 1:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							prefEditor.putInt("RepeatSpeakCount", 1);
							prefEditor.commit();
							break;

						case 2:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							prefEditor.putInt("RepeatSpeakCount", 2);
							prefEditor.commit();
							break;

						case 3:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							prefEditor.putInt("RepeatSpeakCount", 3);
							prefEditor.commit();
							break;

						case 4:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							prefEditor.putInt("RepeatSpeakCount", 4);
							prefEditor.commit();
							break;

						case 5:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							prefEditor.putInt("RepeatSpeakCount", 5);
							prefEditor.commit();
							break;

						case 6:
							prefEditor = sharedPref.edit();
							prefEditor.putInt("RepeatSpeakingOption", item);
							prefEditor.putInt("RepeatSpeakCount", 6);
							prefEditor.commit();
							break;

						default:
							break;

						}

						// Closes the dialog right after a pick, so the selection is saved and
						// applied in one tap.
						levelDialog.dismiss();
					}
				});

		levelDialog = builder.create();
		levelDialog.show();
	}

	/**
	 * Builds a three-item menu: rate this app, browse the publisher's other apps, or quit.
	 */
	protected void showExitMenu() {
		final CharSequence[] items = { getString(R.string.rateme5),
				getString(R.string.mfapps), getString(R.string.quitapp) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.app_name);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					String appPackageName = getPackageName();
					// Tries the store-app URI for this package first; if no activity can handle
					// it, ActivityNotFoundException is caught and the same page is opened as a web
					// URL instead.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}

				} else if (item == 1) {
					// Uses the same fallback: a store-app search first, then the web page when no
					// activity handles the store URI.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pub:Sample Publisher")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/developer?id=pub:Sample Publisher")));
					}
				} else if (item == 2) {
					// Quit is the only menu item that closes the activity on purpose.
					finish();
				}
			}
		});

		// Cancelling the menu with back or an outside tap also finishes the activity, so pressing
		// back twice exits.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		AlertDialog alert = builder.create();
		// The menu is created fresh each time and not kept in a field, unlike the option dialogs.
		alert.show();
	}

}
