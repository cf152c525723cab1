/*
 * Lets the user scan a barcode and shows the matching book from the local database. A click on
 * button1 starts the ZXing scan, and the result comes back through onActivityResult. That method
 * writes the code to scan_content and passes it to recherchelivre, which fills the detail views
 * and frames the book green when poceder is "O" and red otherwise. At start, loadLocale and
 * changeLang apply the language saved in the "CommonPrefs" preferences, and the back key is
 * ignored. A banner ad is loaded in onCreate.
 */
package com.zennerel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Locale;

public class Menu_scanner extends AppCompatActivity implements View.OnClickListener {
	Button btscan;
	private TextView contentTxt;
	Cursor cursor;
	private CustomersDbAdapter mDbHelper;
	String scanContent;
	private AdView mAdView;
	public Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The saved language is applied before super.onCreate so the layout inflates with it.
		loadLocale();

		// Portrait is fixed, so turning the device does not recreate the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_scanner);

		MobileAds.initialize(this, getString(R.string.admob_app_id));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Created here but opened only for each lookup in recherchelivre.
		mDbHelper = new CustomersDbAdapter(this);

		contentTxt = (TextView) findViewById(R.id.scan_content);

		btscan = (Button) findViewById(R.id.button1);

		btscan.setOnClickListener(this);

		intiActionBar();

	}

	private void intiActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		String nameapp = "  " + this.getResources().getString(R.string.app_name);
		actionBar.setTitle(nameapp);
	}

	/**
	 * Reads only the cursor's current row. The database and the cursor are closed whether a row
	 * matches or not.
	 */
	public void recherchelivre(String code_barre) {
		mDbHelper.open();
		cursor = mDbHelper.recherchebd(code_barre);

		// An empty result only shows a toast; the cursor is still closed at the end.
		if (cursor.getCount() == 0) {
			Toast.makeText(this, "Aucun code barre correspondant dans la base !", Toast.LENGTH_SHORT).show();
		} else if (cursor.getCount() > 0) {

			// getColumnIndexOrThrow throws IllegalArgumentException when a column is absent; when
			// the call comes from onActivityResult, that exception is caught there and its message
			// is shown.
			String titre = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			String auteur = cursor.getString(cursor.getColumnIndexOrThrow("author"));
			String numero = cursor.getString(cursor.getColumnIndexOrThrow("numero"));
			String edition = cursor.getString(cursor.getColumnIndexOrThrow("edition"));
			String dessin = cursor.getString(cursor.getColumnIndexOrThrow("dessin"));
			String annee = cursor.getString(cursor.getColumnIndexOrThrow("annee"));
			String isbn = cursor.getString(cursor.getColumnIndexOrThrow("isbn"));
			String poceder = cursor.getString(cursor.getColumnIndexOrThrow("poceder"));
			String etat = cursor.getString(cursor.getColumnIndexOrThrow("etat"));
			String preter = cursor.getString(cursor.getColumnIndexOrThrow("preter"));

			((TextView) findViewById(R.id.textView1)).setText(numero + ". " + titre);

			LinearLayout bordure = (LinearLayout) findViewById(R.id.linear11);

			ImageView coche = (ImageView) findViewById(R.id.imageView2);

			// equals is case-sensitive, so only an exact "O" counts as owned; "o" or "N" gives the
			// red frame and mark.
			if (poceder.equals("O")) {
				bordure.setBackground(getResources().getDrawable(R.drawable.my_border_vert));
				coche.setImageResource(R.drawable.coche_verte);

			} else {
				bordure.setBackground(getResources().getDrawable(R.drawable.my_border_rouge));
				coche.setImageResource(R.drawable.coche_rouge);
			}

			((TextView) findViewById(R.id.textView3)).setText(auteur);
			((TextView) findViewById(R.id.textView4)).setText(edition);
			((TextView) findViewById(R.id.textView5)).setText(dessin);
			((TextView) findViewById(R.id.textView7)).setText(annee);
			((TextView) findViewById(R.id.textView8)).setText(code_barre);
			((TextView) findViewById(R.id.textView9)).setText(isbn);
			((TextView) findViewById(R.id.textView10)).setText(poceder);
			((TextView) findViewById(R.id.textView11)).setText(etat);
			((TextView) findViewById(R.id.textView40)).setText(preter);
		}

		// close
		mDbHelper.close();

		// lien cursor
		mDbHelper.mcursor.close();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// parseActivityResult returns null when the request code is not the scanner's, so the
		// toast below also shows for other activity results, and for a cancelled scan, whose
		// contents are null.
		IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		// Only a non-null result that has contents reaches the lookup.
		if (scanningResult != null && scanningResult.getContents() != null) {

			try {

				scanContent = scanningResult.getContents();

				contentTxt.setText(scanContent);

				// Any exception from the lookup is caught below and shown in a toast.
				recherchelivre(scanContent);

	
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
				Toast.makeText(this, "Erreur de lecture : " + e.getMessage(), Toast.LENGTH_SHORT).show();
			}

		} else {

			Toast.makeText(getApplicationContext(), "Aucun code barre n'a pu etre lu !", Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * metho qui enregistre la langue dans un fichier
	 */
	public void saveLocale(String lang) {
		// SplashScreen and the help screens read this same "Language" key in "CommonPrefs", so a
		// language saved here applies to them too. commit writes synchronously on the calling
		// thread.
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(langPref, lang);
		editor.commit();
	}

	// load language saved in preferences

	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		// The empty default means no language was saved; changeLang then leaves the configuration
		// as it is.
		String language = prefs.getString(langPref, "");
		changeLang(language);
	}

	/**
	 * Because super is not called, the back key does not finish the activity.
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
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		// Writes the loaded value back on each start, so the stored key keeps the same language.
		saveLocale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Only the base context's resources get the new locale; Locale.setDefault above also
		// changes formatting for the whole process.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

	}

	@Override
	public void onClick(View v) {
		// Both tests refer to the same button, so a click on any other view does nothing.
		if (v == btscan) {
			if (v.getId() == R.id.button1) {
				IntentIntegrator scanIntegrator = new IntentIntegrator(this);
				scanIntegrator.initiateScan();
			}
		}
	}
}
