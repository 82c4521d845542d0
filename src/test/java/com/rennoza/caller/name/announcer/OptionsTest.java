/*
 * Tests the language and speech-rate pickers. Rows are read back from each list's adapter, and
 * taps go through performItemClick as a user's tap would. The tests then check the stored keys and
 * the shown label. The language list follows what the speech engine reports as available. Phone
 * registers Locale.US before every test, so English is always a row.
 */
package com.rennoza.caller.name.announcer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;

public class OptionsTest extends Phone {

	/**
	 * Reads every adapter item as a String; an item of another type throws ClassCastException.
	 */
	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
		return rows;
	}

	/**
	 * Finds the row by its label and passes the position as the id too. A missing label gives -1,
	 * and getView then fails.
	 */
	private void tap(ListView list, String row) {
		int position = rows(list).indexOf(row);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void pickingALanguageStoresItAndSpeaksIt() {
		languages screen = Robolectric.buildActivity(languages.class).setup().get();
		// The engine is made ready before any row is read or any text is spoken.
		TextToSpeech tts = initSpeech();
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(Arrays.asList("English"), rows(list));
		tap(list, "English");
		// key1 holds the lower-case three-letter code and key2 the upper-case one.
		assertEquals("eng", prefs().getString("key1", null));
		assertEquals("ENG", prefs().getString("key2", null));
		assertEquals("English", prefs().getString("lang", null));
		assertEquals("English", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		assertEquals("You have selected English", spoken(tts));
	}

	@Test
	public void onlyTheEngineLanguagesAreListedAndEachMapsToItsCodes() {
		// Korean and Italian are added to the engine. The rows are compared as sets, so their
		// order does not matter.
		ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA);
		ShadowTextToSpeech.addLanguageAvailability(Locale.ITALY);
		languages screen = Robolectric.buildActivity(languages.class).setup().get();
		TextToSpeech tts = initSpeech();
		ListView list = screen.findViewById(R.id.listView1);
		assertEquals(new HashSet<String>(Arrays.asList("English", "Italian", "Korean")), new HashSet<String>(rows(list)));
		tap(list, "Korean");
		assertEquals("kor", prefs().getString("key1", null));
		assertEquals("KOR", prefs().getString("key2", null));
		assertEquals("Korean", prefs().getString("lang", null));
		// Picking Korean also switches the engine's current language.
		assertEquals("kor", shadowOf(tts).getCurrentLanguage().getISO3Language());
		tap(list, "Italian");
		assertEquals("ITA", prefs().getString("key2", null));
		assertEquals("Italian", prefs().getString("lang", null));
	}

	@Test
	public void pickingARateStoresItsValueAndName() {
		speech_Rate screen = Robolectric.buildActivity(speech_Rate.class).setup().get();
		TextView shown = screen.findViewById(R.id.textView1);
		assertEquals("Normal", shown.getText().toString());
		ListView list = screen.findViewById(R.id.listView1);
		String[] names = { "Very slow", "Slow", "Normal", "Fast", "Very fast" };
		float[] rates = { 0.5f, 0.75f, 1.0f, 1.5f, 2.0f };
		assertEquals(Arrays.asList(names), rows(list));
		// Goes from Very fast down to Very slow, so every tap changes the stored value. Rates run
		// from 0.5 to 2.0, and "Normal" is shown before any tap.
		for (int i = 4; i >= 0; i--) {
			tap(list, names[i]);
			assertEquals(rates[i], prefs().getFloat("rate", 0), 0);
			assertEquals(names[i], prefs().getString("rateName", null));
			assertEquals(names[i], shown.getText().toString());
		}
	}
}
