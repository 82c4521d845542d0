/*
 * Exercises the SMS path. receive packs each text part into a PDU through Phone.smsPdu and
 * broadcasts SMS_RECEIVED with the "pdus" array. The app then posts notification 0 and starts
 * TTS_sms, which speaks once initSpeech reports the engine ready. announce skips the broadcast: it
 * sets the static sender and message in Incomingmsgs and creates the service directly. Tests share
 * the preferences and CONTACTS, so each sets the options it relies on.
 */
package com.rennoza.caller.name.announcer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SmsTest extends Phone {

	private NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	/**
	 * Builds one PDU per part with the same sender. The first test shows that the parts are spoken
	 * joined in order.
	 */
	private void receive(String from, String... parts) {
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) pdus[i] = smsPdu(from, parts[i]);
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		idle();
	}

	private String announce(String from, String text) {
		Incomingmsgs.senderNum = from;
		Incomingmsgs.message = text;
		Robolectric.buildService(TTS_sms.class).create();
		return spoken(initSpeech());
	}

	@Test
	public void smsIsAnnouncedAndItsNotificationCancelledWhenDone() {
		CONTACTS.put("5550000", "Bob");
		receive("5550000", "See you ", "at noon");

		// Notification 0 must invite the user to tap it to stop the announcement.
		Notification posted = shadowOf(notifications()).getNotification(0);
		assertEquals("Tap to stop the announcement", posted.extras.getString(Notification.EXTRA_TEXT));
		Intent started = nextStartedService();
		assertEquals(TTS_sms.class.getName(), started.getComponent().getClassName());
		ServiceController<TTS_sms> service = Robolectric.buildService(TTS_sms.class, started).create();
		TextToSpeech tts = initSpeech();
		assertEquals("You have a message from Bob and the message is See you at noon", spoken(tts));
		// Idling runs the completion work, which cancels the notification. Destroying the service
		// shuts the engine down.
		idle();
		assertNull(shadowOf(notifications()).getNotification(0));
		assertNull(shadowOf(app).getNextStartedActivity());
		service.destroy();
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void theNotificationOpensTheStopDialog() throws Exception {
		receive("5550000", "Hello");
		// Takes the intent saved inside the notification's PendingIntent and starts the stop
		// dialog screen with it.
		Intent tapped = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
		Activity screen = Robolectric.buildActivity(sweetDialog_activity.class, tapped).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Stop", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Stop must finish the screen, cancel the notification and stop the speaking service.
		// Pressing back, tried next, must also finish the screen and cancel the notification.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(notifications()).getNotification(0));
		assertEquals(TTS_sms.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		receive("5550000", "Hello");
		screen = Robolectric.buildActivity(sweetDialog_activity.class, tapped).setup().get();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(notifications()).getNotification(0));
	}

	@Test
	public void ringerModeAndActiveCallDecideWhetherSmsIsAnnounced() {
		AudioManager audio = app.getSystemService(AudioManager.class);
		// An active call blocks both the service and the notification.
		prefs().edit().putBoolean("Call_Is_Active", true).commit();
		receive("5550000", "Hello");
		assertNull(nextStartedService());
		assertNull(shadowOf(notifications()).getNotification(0));

		// Silent mode with its option off blocks the message. With the option on, the message goes
		// through and CurrentSilentState is stored as true.
		prefs().edit().putBoolean("Call_Is_Active", false).putBoolean("AnnouncewhileSilentMode", false).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		receive("5550000", "Hello");
		assertNull(nextStartedService());
		prefs().edit().putBoolean("AnnouncewhileSilentMode", true).commit();
		receive("5550000", "Hello");
		assertNotNull(nextStartedService());
		assertTrue(prefs().getBoolean("CurrentSilentState", false));

		prefs().edit().putBoolean("AnnouncewhileVibrationMode", true).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// The ring volume is first set to 1. After a message arrives in vibrate mode with the
		// option on, it must be 3, and CurrentSilentState must be false.
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		receive("5550000", "Hello");
		assertNotNull(nextStartedService());
		assertFalse(prefs().getBoolean("CurrentSilentState", true));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));

		// With both sms and smsContent off nothing starts, while turning sms on alone is enough.
		prefs().edit().putBoolean("sms", false).putBoolean("smsContent", false).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		receive("5550000", "Hello");
		assertNull(nextStartedService());
		prefs().edit().putBoolean("sms", true).commit();
		receive("5550000", "Hello");
		assertNotNull(nextStartedService());
	}

	@Test
	public void senderAndTextAreSpokenByTheOptions() {
		CONTACTS.put("5550000", "Bob");
		// An unknown sender is named as an unknown number, and empty text speaks nothing. With
		// smsContent off only the sender is spoken, and with sms off nothing is.
		assertEquals("You have a message from an unknown number and the message is Hi", announce("5551111", "Hi"));
		assertNull(announce("5551111", ""));
		prefs().edit().putBoolean("smsContent", false).commit();
		assertEquals("You have a message from Bob", announce("5550000", "Hi"));
		assertEquals("You have a message from an unknown number", announce("5551111", "Hi"));
		prefs().edit().putBoolean("sms", false).commit();
		assertNull(announce("5550000", "Hi"));
	}

	@Test
	public void aLanguageNotExactlyAvailableOpensTheInstallScreenAndIsStillSpoken() {
		// As with calls, a language registered without its exact locale still speaks and opens the
		// install-data screen.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
		prefs().edit().putString("key1", "ita").commit();
		assertEquals("You have a message from an unknown number and the message is Ciao", announce("5551111", "Ciao"));
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void contactsOnlySkipsUnknownSenders() {
		// Contacts-only mode with an unknown sender speaks nothing, removes notification 0 and
		// stops the service.
		notifications().notify(0, new Notification());
		prefs().edit().putBoolean("ContactName", true).commit();
		assertNull(announce("5551111", "Hi"));
		assertNull(shadowOf(notifications()).getNotification(0));
		assertEquals(TTS_sms.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
