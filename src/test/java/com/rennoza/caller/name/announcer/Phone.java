package com.rennoza.caller.name.announcer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** What the tests need of the phone: its contacts, its speech engine, SMS PDUs and the app's options. */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

	static final Map<String, String> CONTACTS = new HashMap<String, String>();
	Application app;

	/** The device's contacts: answers the PhoneLookup query from CONTACTS. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			String name = CONTACTS.get(uri.getLastPathSegment());
			if (name != null) cursor.addRow(new Object[] { name });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUpPhone() {
		app = RuntimeEnvironment.getApplication();
		CONTACTS.clear();
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("SpeakCallerName", 0);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent nextStartedService() {
		return shadowOf(app).getNextStartedService();
	}

	/** The engine reports itself ready, as a real one does some time after it is created. */
	TextToSpeech initSpeech() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	String spoken(TextToSpeech tts) {
		return shadowOf(tts).getLastSpokenText();
	}

	/** A GSM SMS-DELIVER PDU from a national number, its text in the 7-bit default alphabet. */
	static byte[] smsPdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(from.length());
		pdu.write(0x81); // national numbering
		for (int i = 0; i < from.length(); i += 2) {
			int low = from.charAt(i) - '0';
			int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | low);
		}
		pdu.write(0x00); // protocol identifier
		pdu.write(0x00); // 7-bit default alphabet
		pdu.write(new byte[] { 0x62, 0x21, 0x71, 0x21, 0x51, 0x00, 0x00 }, 0, 7); // time stamp
		pdu.write(text.length());
		int bits = 0, buffer = 0;
		for (char c : text.toCharArray()) {
			buffer |= (c & 0x7F) << bits;
			for (bits += 7; bits >= 8; bits -= 8, buffer >>>= 8) pdu.write(buffer & 0xFF);
		}
		if (bits > 0) pdu.write(buffer & 0xFF);
		return pdu.toByteArray();
	}
}
