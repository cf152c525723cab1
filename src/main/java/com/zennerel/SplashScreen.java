package com.zennerel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Plays the frame animation, then after SPLASH_TIME_OUT opens Acceuil.
 */
public class SplashScreen extends Activity {
	ImageView imgWheel;

	AnimationDrawable frameAnimation;

	// Created with the activity on the main thread, so it posts to the main looper.
	Handler handler = new Handler();

	public Locale myLocale;

	// Splash screen timer
	private static int SPLASH_TIME_OUT = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate so the saved language applies to the splash layout.
		loadLocale();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashscreen);

		imgWheel = (ImageView) findViewById(R.id.imageView1);

		imgWheel.setBackgroundResource(R.drawable.anim_splash);

		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		frameAnimation = (AnimationDrawable) imgWheel.getBackground();

		frameAnimation.start();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent i = new Intent(SplashScreen.this, Acceuil.class);
				startActivity(i);

				// Removes the splash from the back stack, so back does not return to it.
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	// Leaving the splash before the timer ends cancels the opening of Acceuil.
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// load language saved in preferences

	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}
	
	/**
	 * method qui enregistre la langue dans un fichier
	 */
	public void saveLocale(String lang) {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}
	
	/**
	 * chargement de la langue
	 */
	public void changeLang(String lang) {
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

	}
}
