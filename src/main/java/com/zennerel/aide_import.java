/*
 * Help screen for importing, which shows the aide_import layout under an action bar with the app
 * icon and an up arrow, plus a banner ad. The saved language from the "Language" key in
 * "CommonPrefs" is applied before super.onCreate, so the layout inflates in that language. The
 * screen is locked to portrait and the back key is ignored.
 */
package com.zennerel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class aide_import extends AppCompatActivity {
	public Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate so that resources loaded during creation already use the
		// saved language.
		loadLocale();

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.aide_import);

		// affichage de la pub
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		intiActionBar();

	}

	/**
	 * The title is not set here, so the action bar shows its default title.
	 */
	private void intiActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Not calling super means the back key leaves this screen open.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing !
		return;
	}

	/**
	 * chargement de la langue
	 */
	public void changeLang(String lang) {
		// An empty value, the default when nothing was saved, leaves the current configuration
		// unchanged.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Only the base context's resources get the new locale; Locale.setDefault above changes
		// the default for the whole process.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

	}

	// load language saved in preferences

	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		// Passes an empty string when no language was saved, and changeLang treats that as no
		// change.
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * method qui enregistre la langue dans un fichier
	 */
	public void saveLocale(String lang) {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}

}
