/*
 * Runs a form for adding one book: text fields, a series spinner and two fixed-choice spinners are
 * read, and two "O"/"N" flags are set by four buttons. When the button held in valid is clicked,
 * addlivre inserts a single row through CustomersDbAdapter and finishes. The adapter is opened and
 * closed around each use, not held open. The scan button starts a barcode scan whose result comes
 * back through onActivityResult into the EAN field. totallivres runs in onCreate and leaves a
 * cursor in the adapter's shared mcursor, which addlivre and onDestroy close later.
 */
package com.zennerel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.Normalizer;
import java.util.List;

public class Ajouter extends AppCompatActivity implements View.OnClickListener {
	Button radioBouton1, radioBouton2, radioBouton3, radioBouton4, valid,
			cancel, bt_scan;
	private EditText EAN;
	/**
	 * Each flag holds "O" or "N" and starts at "N". Only the four radio buttons change it in
	 * onClick, and addlivre stores it unchanged in the poceder or preter column.
	 */
	String pocession = "N", preter = "N";
	EditText nom;
	private CustomersDbAdapter mDbHelper;
	Cursor cursor;
	Spinner spinner, spinner2, spinner3;
	String Lablbum, Ltitre;
	/**
	 * Row count read once in onCreate. addlivre only prints total + 1 from it.
	 */
	int total;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.ajout_book);
		
		// The SDK is initialised with the app id from resources before the banner's first request
		// is built and loaded.
		MobileAds.initialize(this, getString(R.string.admob_app_id));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mDbHelper = new CustomersDbAdapter(this);
		spinner = (Spinner) findViewById(R.id.spinner2);
		spinner2 = (Spinner) findViewById(R.id.spinner3);
		spinner3 = (Spinner) findViewById(R.id.spinner4);
		nom = (EditText) findViewById(R.id.nom1);
		EAN = (EditText) findViewById(R.id.ean);

		bt_scan = (Button) findViewById(R.id.button1);
		cancel = (Button) findViewById(R.id.button2);
		valid = (Button) findViewById(R.id.button3);
		bt_scan.setOnClickListener(this);
		cancel.setOnClickListener(this);
		valid.setOnClickListener(this);
		radioBouton1 = (Button) findViewById(R.id.radio0);
		radioBouton1.setOnClickListener(this);
		radioBouton2 = (Button) findViewById(R.id.radio1);
		radioBouton2.setOnClickListener(this);
		radioBouton3 = (Button) findViewById(R.id.radio3);
		radioBouton3.setOnClickListener(this);
		radioBouton4 = (Button) findViewById(R.id.radio4);
		radioBouton4.setOnClickListener(this);
		// spinner2 and spinner3 take fixed resource arrays, and addlivre stores their selected
		// text as couverture and etat. Each array needs at least one entry, because addlivre calls
		// toString on the selection.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.couverture,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(
				this, R.array.etat,
				android.R.layout.simple_spinner_item);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adapter3);

		// totallivres must run before any path that touches mDbHelper.mcursor, because it is the
		// first to set that field.
		totallivres();
		loadSpinner();
		intiActionBar();
	}
	
	
	private void intiActionBar() {
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setIcon(R.drawable.ic_launcher);
		supportActionBar.setDisplayUseLogoEnabled(true);
		supportActionBar.setDisplayShowHomeEnabled(true);
		supportActionBar.setTitle("  "+getResources().getString(R.string.app_name));
	}
	
	/**
	 * Opens the database, counts every row and closes it again. totalliste() leaves its count
	 * cursor open in mcursor, so the cursor is deactivated here and closed later by addlivre or
	 * onDestroy.
	 */
	public void totallivres() {
		mDbHelper.open();
		total = mDbHelper.totalliste();
		mDbHelper.close();
		mDbHelper.mcursor.deactivate();
	}


	/**
	 * Fills the series spinner with the distinct album names, sorted by album. Picking an entry
	 * copies its text into the name field, so the user can type a new series or reuse an old one.
	 */
	private void loadSpinner() {
		mDbHelper.open();
		List<String> lables = mDbHelper.getAllLabels();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lables);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setSelection(-1, true);
		mDbHelper.close();
		spinner.setPrompt("Selectionner une serie :");
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			// the selection fired when the listener is first attached shows the series that
			// Liste_bd hands on, or nothing when the form was opened from the home screen
			private boolean selectionControl = true;

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// The first callback comes from attaching the listener, not from the user. It is
				// consumed once, and every later callback copies the chosen label.
				if (selectionControl) {
					nom.setText(getIntent().getStringExtra(Liste_bd.EXTRA_MESSAGE));
					selectionControl = false;
				} else {
					String item = spinner.getItemAtPosition(position).toString();
					nom.setText(item);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				nom.setText("");
			}
		});
	}


	/**
	 * Reads every field, inserts one row, closes the database and finishes the activity. The local
	 * nom looks up the same view as the field nom.
	 */
	private void addlivre() {
		mDbHelper.open();
		EditText nom = (EditText) findViewById(R.id.nom1);
		EditText titre = (EditText) findViewById(R.id.editText1);
		EditText num = (EditText) findViewById(R.id.editText2);
		EditText annees = (EditText) findViewById(R.id.editText3);
		EditText edition = (EditText) findViewById(R.id.editText4);
		EditText auteur = (EditText) findViewById(R.id.editText5);
		EditText dessin = (EditText) findViewById(R.id.editText6);
		String couv = spinner2.getSelectedItem().toString();
		EditText ed_ean = (EditText) findViewById(R.id.ean);
		EditText ed_isbn = (EditText) findViewById(R.id.editText7);
		
		Lablbum = nom.getText().toString();
		Ltitre = titre.getText().toString();
		String numero = num.getText().toString();
		String annee = annees.getText().toString();
		String edit = edition.getText().toString();
		String auth = auteur.getText().toString();
		String des = dessin.getText().toString();
		supprimer(Ltitre, "\\p{Punct}").trim();
		String ean = ed_ean.getText().toString();
		String isbn = ed_isbn.getText().toString();
		String etat = spinner3.getSelectedItem().toString();
		// The printed value is the row count plus one, for example 12 rows print "numero 13". The
		// stored numero is the text the user typed.
		int numeroo = total + 1;
		System.out.println("numero " + numeroo);
		mDbHelper.createlivre(Lablbum, Ltitre, auth, numero, edit, des, couv,
				annee, ean, isbn, pocession, etat, preter);
		mDbHelper.close();
		// createlivre does not set mcursor, so this still closes the count cursor left by
		// totallivres.
		mDbHelper.mcursor.close();
		Toast.makeText(this, "ajout effectuer !",
				Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * parseActivityResult returns null for a request that is not a scan. A cancelled scan gives a
	 * result with null contents, which keeps the EAN field and is told like a request with no scan.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,
				resultCode, intent);
		if (scanResult != null && scanResult.getContents() != null) {
			String ean = scanResult.getContents();
			EAN.setText(ean);

		} else {
			Toast.makeText(getApplicationContext(),
					"Aucun code barre n'a pu etre lu !", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * NFD splits each accented letter into a base letter and a combining mark, and the non-ASCII
	 * filter then drops the mark. For example "Élève" becomes "eleve".
	 */
	public static String formatStringNormalizer(String str) {
		return Normalizer.normalize(str, Normalizer.Form.NFD)
				.replaceAll("[^\\p{ASCII}]", "").toLowerCase();
	}

	/**
	 * Matching is by view identity, and each button is a distinct view, so a click runs at most
	 * one branch.
	 */
	public void onClick(View v) {
		if (v == bt_scan) {
			if (v.getId() == R.id.button1) {
				IntentIntegrator scanIntegrator = new IntentIntegrator(this);
				scanIntegrator.initiateScan();
			}

		}
		if (v == valid) {
			addlivre();
		}
		if (v == cancel) {
			finish();
		}

		// radio0 and radio1 set the ownership flag, and radio3 and radio4 set the loan flag.
		if (v == radioBouton1) {
			pocession = "O";

		}
		if (v == radioBouton2) {
			pocession = "N";

		}
		if (v == radioBouton3) {
			preter = "O";

		}
		if (v == radioBouton4) {
			preter = "N";
		}
	}

	/**
	 * Removes every match of regex by splitting on it and joining the pieces. With "\\p{Punct}",
	 * "L'Or, noir!" becomes "LOr noir". An empty input returns "".
	 */
	public static String supprimer(String string, String regex) {
		StringBuffer sb = new StringBuffer();
		String array[] = string.split(regex);
		for (String s : array) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * With an empty body, Back does nothing, so the activity closes only through the cancel or
	 * validate buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		// mcursor was set by totallivres in onCreate, so it is not null here. It is closed before
		// the database closes.
		mDbHelper.mcursor.close();
		mDbHelper.close();
		super.onDestroy();
	}

}
