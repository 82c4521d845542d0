/*
 * Drives Main and the screens it opens. Each test launches Main from the manifest's launcher
 * intent and taps views by id. It then checks what lands in the "SpeakCallerName" preferences, the
 * default preferences, system settings, stream volumes and started activities. One click yields
 * the intent that the next screen is built from, so a test walks the app the way a user taps
 * through it. The controller field holds the latest launch, so pause and resume can be driven on
 * that same Main.
 */
package com.rennoza.caller.name.announcer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTest extends Phone {

	private ActivityController<Main> controller;

	/**
	 * Asserts that the launcher resolves to Main before building it. Each call replaces controller
	 * with a fresh, fully set-up activity.
	 */
	private Main launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(Main.class, launch).setup();
		return controller.get();
	}

	/**
	 * Returns the resource id the background drawable was inflated from, which tells the on and
	 * off images apart.
	 */
	private int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * Pops the next started activity, or null if the click started nothing.
	 */
	private Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Opens the list dialog through its view and clicks a row by position. The dialog is returned
	 * so the caller can check that it closed.
	 */
	private AlertDialog chooseRow(Main main, int id, int row) {
		main.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(row);
		return dialog;
	}

	/**
	 * A first launch must store false for three mode options and true for OnSilentnOnVibration in
	 * the default preferences. A second launch must keep the ContactName value already stored
	 * rather than reset it.
	 */
	@Test
	public void launcherOpensMainAndStoresFirstRunDefaultsOnce() {
		Main main = launch();
		assertNotNull(main.findViewById(R.id.btnCall));
		assertFalse(prefs().getBoolean("AnnouncewhileSilentMode", true));
		assertFalse(prefs().getBoolean("AnnouncewhileVibrationMode", true));
		assertFalse(prefs().getBoolean("ContactName", true));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("OnSilentnOnVibration", false));

		prefs().edit().putBoolean("ContactName", true).commit();
		main = launch();
		assertTrue(prefs().getBoolean("ContactName", false));
		assertTrue(((CheckBox) main.findViewById(R.id.checkBoxContactName)).isChecked());
	}

	@Test
	public void switchesFlipCallSmsAndSmsContent() {
		Main main = launch();
		// These are parallel arrays: button i toggles key i. Each button starts on, the first
		// click turns it off, and the second turns it back on, with the background following.
		int[] buttons = { R.id.btnCall, R.id.btnSMS, R.id.btnContentSMS };
		String[] keys = { "call", "sms", "smsContent" };
		for (int i = 0; i < 3; i++) {
			View button = main.findViewById(buttons[i]);
			assertEquals(R.drawable.on, background(button));
			button.performClick();
			assertFalse(prefs().getBoolean(keys[i], true));
			assertEquals(R.drawable.off, background(button));
			button.performClick();
			assertTrue(prefs().getBoolean(keys[i], false));
			assertEquals(R.drawable.on, background(button));
		}
	}

	@Test
	public void rowsAndBoxesFlipTheModeOptions() {
		Main main = launch();
		// Clicking row i checks box i and stores true. Clicking the box itself unchecks it and
		// stores false.
		int[] rows = { R.id.forth, R.id.forth_second, R.id.forth_third };
		int[] boxes = { R.id.checkBoxAnnounceOnSilentMode, R.id.checkBoxAnnounceOnVibrationMode, R.id.checkBoxContactName };
		String[] keys = { "AnnouncewhileSilentMode", "AnnouncewhileVibrationMode", "ContactName" };
		for (int i = 0; i < 3; i++) {
			CheckBox box = main.findViewById(boxes[i]);
			main.findViewById(rows[i]).performClick();
			assertTrue(box.isChecked());
			assertTrue(prefs().getBoolean(keys[i], false));
			box.performClick();
			assertFalse(box.isChecked());
			assertFalse(prefs().getBoolean(keys[i], true));
		}
	}

	@Test
	public void repeatDialogStoresTheCount() {
		Main main = launch();
		// Row 0 stores a count of 100. Row 4 stores option index 4 with a count of 4. The dialog
		// closes after each pick.
		AlertDialog dialog = chooseRow(main, R.id.textViewRepeat, 0);
		assertEquals(100, prefs().getInt("RepeatSpeakCount", 0));
		assertFalse(dialog.isShowing());
		chooseRow(main, R.id.textViewRepeat, 4);
		assertEquals(4, prefs().getInt("RepeatSpeakingOption", 0));
		assertEquals(4, prefs().getInt("RepeatSpeakCount", 0));
	}

	@Test
	public void delayDialogStoresSecondsAsMilliseconds() {
		Main main = launch();
		// Row 3 stands for 3 seconds, so option 3 is stored with 3000 ms.
		AlertDialog dialog = chooseRow(main, R.id.textViewDelay, 3);
		assertEquals(3, prefs().getInt("DelaySpeakingOption", 0));
		assertEquals(3000, prefs().getInt("DelayInMilliSeconds", 0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void privacyPolicyOpensItsAddress() {
		Intent opened = click(launch(), R.id.tv_privacy_policy);
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://privacy-policy.example/privacy.html", opened.getDataString());
	}

	@Test
	public void exitMenuRatesOnTheWebWithoutAStoreAndQuits() {
		// Registers a single web handler for http and https VIEW intents and turns on activity
		// checking. With no other handler present, the rating row must open the web address.
		ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(app).checkActivities(true);

		Main main = launch();
		main.onBackPressed();
		// The first two rows open pages and leave Main running, while the third row finishes it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("http://play.google.com/store/apps/details?id=com.rennoza.caller.name.announcer",
				shadowOf(app).getNextStartedActivity().getDataString());
		main.onBackPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(main.isFinishing());

		main = launch();
		main.onBackPressed();
		// Cancelling the exit dialog also finishes Main once the looper has idled.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void soundsScreenMakesThePickedSoundsTheDefaults() {
		Main main = launch();
		// The button shows the pressed image after a click, and pausing then resuming Main
		// restores the music icon.
		Intent opened = click(main, R.id.btnRingtone);
		assertEquals(R.drawable.pressed_music, background(main.findViewById(R.id.btnRingtone)));
		controller.pause().resume();
		assertEquals(R.drawable.musicicon, background(main.findViewById(R.id.btnRingtone)));

		// Ringtone and notification picks are stored before the sounds screen is built. By
		// creation the ringtone is already in system settings while the alarm is not. After pause,
		// the notification and the newly stored alarm appear there.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone", "content://media/internal/audio/media/1")
				.putString("notification", "content://media/internal/audio/media/2").commit();
		ActivityController<EditPreferences> sounds = Robolectric.buildActivity(EditPreferences.class, opened).setup();
		assertEquals(RingtoneManager.TYPE_ALARM, ((RingtonePreference) sounds.get().findPreference("alarm")).getRingtoneType());
		assertEquals("content://media/internal/audio/media/1", Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("alarm", "content://media/internal/audio/media/3").commit();
		sounds.pause();
		assertEquals("content://media/internal/audio/media/2", Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
		assertEquals("content://media/internal/audio/media/3", Settings.System.getString(app.getContentResolver(), Settings.System.ALARM_ALERT));
	}

	@Test
	public void volumeScreenSetsTheStreamVolumes() {
		Intent opened = click(launch(), R.id.btnVolume);
		VolumeControl volumes = Robolectric.buildActivity(VolumeControl.class, opened).setup().get();
		AudioManager audio = app.getSystemService(AudioManager.class);
		int[] bars = { R.id.seekBar_Ringtone, R.id.seekBar_Alarm, R.id.seekBar_Notification };
		int[] streams = { AudioManager.STREAM_RING, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION };
		// Moving bar i to 2, 3 or 4 must set the volume of stream i to the same value.
		for (int i = 0; i < 3; i++) {
			((SeekBar) volumes.findViewById(bars[i])).setProgress(2 + i);
			assertEquals(2 + i, audio.getStreamVolume(streams[i]));
		}
		// button1 must close the volume screen.
		volumes.findViewById(R.id.button1).performClick();
		assertTrue(volumes.isFinishing());
	}

	@Test
	public void settingsMenuOpensLanguagesAndSpeechRate() {
		// Both buttons on the settings screen must open the matching activity.
		Intent opened = click(launch(), R.id.btnSetting);
		setting menu = Robolectric.buildActivity(setting.class, opened).setup().get();
		assertEquals(languages.class.getName(), click(menu, R.id.button_Languages).getComponent().getClassName());
		assertEquals(speech_Rate.class.getName(), click(menu, R.id.button_Speech_Rate).getComponent().getClassName());
	}
}
