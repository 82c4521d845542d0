/*
 * Exercises the incoming-call path on the emulated phone. Phone-state broadcasts reach the app,
 * which schedules a repeating alarm while ringing; each alarm firing starts TTS_call, which speaks
 * only once the engine reports ready. Tests share the "SpeakCallerName" preferences and the
 * CONTACTS map from Phone. Each step idles the main looper so that broadcasts and posted work have
 * finished before the test asserts.
 */
package com.rennoza.caller.name.announcer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;

public class CallTest extends Phone {

	/**
	 * Sends the state and number as extras and then idles, so the broadcast is fully handled
	 * before the caller inspects alarms or preferences.
	 */
	private void phoneState(String state, String number) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	/**
	 * The shadow lets a test read the scheduled alarms and fire their PendingIntents by hand.
	 */
	private ShadowAlarmManager alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class));
	}

	private String announce(String number) {
		// Sets the static number that the service reads on create, skipping the broadcast and the
		// alarm. The return value is the last spoken text, or null if the service spoke nothing.
		MyCallReceiver.incomingNumber = number;
		Robolectric.buildService(TTS_call.class).create();
		return spoken(initSpeech());
	}

	@Test
	public void ringingAnnouncesTheCallerUntilAnswered() throws Exception {
		CONTACTS.put("5551234", "Ann");
		// With a 2000 ms delay stored, the alarm scheduled on ringing must repeat every 6000 ms,
		// as the next assertion checks.
		prefs().edit().putInt("DelayInMilliSeconds", 2000).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals(6000, alarm.getIntervalMs());
		// Fires the alarm as the system would, then idles so its receiver can start the service.
		alarm.operation.send();
		idle();
		Intent started = nextStartedService();
		assertEquals(TTS_call.class.getName(), started.getComponent().getClassName());
		// The service is built from the intent that was actually started, so any extras it carries
		// reach it.
		TTS_call service = Robolectric.buildService(TTS_call.class, started).create().get();
		assertEquals("Ann is calling you", spoken(initSpeech()));
		// Idling runs the completion work, after which the service must have stopped itself
		// without opening any activity.
		idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Answering the call must cancel every alarm, set Call_Is_Active and stop the speaking
		// service.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5551234");
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertTrue(prefs().getBoolean("Call_Is_Active", false));
		assertEquals(TTS_call.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void hangingUpCancelsTheAlarmAndClearsTheActiveCall() {
		// Ring, answer and ring again: the second ringing must reset Call_Is_Active to false.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "5551234");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		assertFalse(prefs().getBoolean("Call_Is_Active", true));
		// Hanging up leaves no alarm and clears the static ringing flag.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, "5551234");
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(TTS_call.ringing);
	}

	@Test
	public void alarmRepeatsUpToTheCountInTheRingerModesAllowed() {
		AudioManager audio = app.getSystemService(AudioManager.class);
		AlarmReceiver receiver = new AlarmReceiver();
		Intent alarm = new Intent(app, AlarmReceiver.class);
		// With a count of 2, three firings start only two services, so the third poll returns
		// null.
		prefs().edit().putInt("RepeatSpeakCount", 2).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		for (int i = 0; i < 3; i++) receiver.onReceive(app, alarm);
		assertNotNull(nextStartedService());
		assertNotNull(nextStartedService());
		assertNull(nextStartedService());

		// A count of 100 no longer limits the test, so only the ringer mode and the two mode
		// options decide whether a firing starts the service.
		prefs().edit().putInt("RepeatSpeakCount", 100).putBoolean("AnnouncewhileSilentMode", false)
				.putBoolean("AnnouncewhileVibrationMode", true).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		receiver.onReceive(app, alarm);
		assertNull(nextStartedService());
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		receiver.onReceive(app, alarm);
		assertNotNull(nextStartedService());
		prefs().edit().putBoolean("AnnouncewhileVibrationMode", false).commit();
		receiver.onReceive(app, alarm);
		assertNull(nextStartedService());
	}

	@Test
	public void unknownCallersAreAnnouncedUnlessContactsOnly() {
		// A number with no contact and a null number both give the unknown-caller text.
		assertEquals("An unknown caller is calling you", announce("5559999"));
		assertEquals("An unknown caller is calling you", announce(null));

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Posts notification 0 so the test can check that a skipped announcement also removes all
		// notifications.
		notifications.notify(0, new Notification());
		prefs().edit().putBoolean("ContactName", true).commit();
		assertNull(announce("5559999"));
		assertEquals(0, notifications.getActiveNotifications().length);
	}

	@Test
	public void aLanguageNotExactlyAvailableOpensTheInstallScreenAndIsStillSpoken() {
		// Only the language is registered, not the exact locale. The stored "ita" code is
		// therefore not an exact match, yet the text is still spoken and the install-data screen
		// is opened.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
		prefs().edit().putString("key1", "ita").commit();
		assertEquals("An unknown caller is calling you", announce("5559999"));
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void nothingIsSpokenWithCallsOffOrTheLanguageMissing() {
		CONTACTS.put("5551234", "Ann");
		// First calls are turned off, then calls are on but "spa" is stored with no Spanish voice
		// registered. Both cases must speak nothing.
		prefs().edit().putBoolean("call", false).commit();
		assertNull(announce("5551234"));
		prefs().edit().putBoolean("call", true).putString("key1", "spa").commit();
		assertNull(announce("5551234"));
	}
}
