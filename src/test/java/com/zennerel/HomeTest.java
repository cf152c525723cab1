/*
 * Robolectric checks of the app's start and its home screen: the splash timer, the screen each
 * home button opens, and the language buttons, whose choice is saved and shown by screens opened
 * afterwards.
 */
package com.zennerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start, the home screen's buttons and the choice of language. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The README's start command runs this test and prints the screen it opened. */
	@Test
	public void splashOpensHomeAfterItsTimer() {
		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		// Nothing has started at 1900 ms; 100 ms more reaches 2000 ms, when the splash starts
		// Acceuil and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashScreen opened " + next.getComponent().getClassName());
		assertEquals(Acceuil.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachHomeButtonOpensItsScreen() {
		Acceuil home = Robolectric.setupActivity(Acceuil.class);
		// The three arrays are read by the same index: the button, the screen class it starts, and
		// a view id from that screen's layout.
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
		Class<?>[] screens = { Ajouter.class, Liste_bd.class, Menu_scanner.class, Statistic.class };
		int[] views = { R.id.nom1, R.id.listView, R.id.linear11, R.id.list };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			AppCompatActivity screen = Robolectric.buildActivity((Class<AppCompatActivity>) screens[i], intent).setup().get();
			View content = screen.findViewById(views[i]);
			if (i == 0) {
				// the add form's ScrollView; the form keeps its Cancel and gets no Up
				View form = (View) content.getParent().getParent();
				TestSupport.idle();
				// A positive height after layout shows that the form was laid out.
				assertTrue(form.getHeight() > 0);
			} else {
				TestSupport.assertShownWithUpToHome(screen, content);
			}
		}
	}

	@Test
	public void chosenLanguageIsSavedAndShownByLaterScreens() {
		Acceuil home = Robolectric.setupActivity(Acceuil.class);
		String[] languages = { "fr", "en" };
		String[] texts = { "Scanner", "Scan" };
		int[] buttons = { R.id.button6, R.id.button7 };
		for (int i = 0; i < languages.length; i++) {
			// The click saves the code and recreates the home screen; the stored value is read
			// back from CommonPrefs.
			home.findViewById(buttons[i]).performClick();
			assertEquals(languages[i], home.getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE).getString("Language", ""));
			// A screen set up afterwards shows its button1 text in the chosen language: "Scanner"
			// for fr and "Scan" for en.
			Menu_scanner scanner = Robolectric.setupActivity(Menu_scanner.class);
			assertEquals(texts[i], ((Button) scanner.findViewById(R.id.button1)).getText().toString());
		}
	}
}
