/*
 * Builds the home screen: the saved language is loaded before the layout is inflated, seven
 * buttons share one click handler, and that handler opens the other screens, the import/export
 * dialog or a language change. The language buttons store the choice in the "CommonPrefs"
 * preferences through changeLang, then rebuild the activity so its strings are reloaded. The
 * dialog reads the series names from CustomersDbAdapter once, when it opens. On each press it
 * passes the typed file name and the chosen series to ImportExportExcel and reports the outcome in
 * a toast.
 */
package com.zennerel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Home screen opened by SplashScreen: a button for each screen, the import/export dialog and the
 * choice of language.
 */
public class Acceuil extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Filled in onCreate from button1 to button7 in that order; onClick tells the buttons apart by
	 * comparing the clicked view with these references.
	 */
	Button ajouter, liste, scanner, stat, impexp, francais, anglais;
	/**
	 * Set by changeLang only when it gets a non-empty code, so it stays null while no language has
	 * been saved.
	 */
	public Locale myLocale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate so the buttons inflate in the saved language.
		loadLocale();

		super.onCreate(savedInstanceState);
		// Locks the screen to portrait whatever the device's rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.acceuil);

		ajouter = (Button) findViewById(R.id.button1);
		liste = (Button) findViewById(R.id.button2);
		scanner = (Button) findViewById(R.id.button3);
		stat = (Button) findViewById(R.id.button4);
		impexp = (Button) findViewById(R.id.button5);
		francais = (Button) findViewById(R.id.button6);
		anglais = (Button) findViewById(R.id.button7);
		// Every id must exist in R.layout.acceuil, or setOnClickListener is called on null here.
		for (Button b : new Button[] { ajouter, liste, scanner, stat, impexp, francais, anglais }) {
			b.setOnClickListener(this);
		}

		// Called after setContentView, so the AppCompat action bar is in place.
		intiActionBar();
	}

	private void intiActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// Shows the launcher icon beside the title; the two leading spaces put a gap between icon
		// and app name.
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		String nameapp = "  " + this.getResources().getString(R.string.app_name);
		actionBar.setTitle(nameapp);
	}

	public void onClick(View v) {
		// The checks are separate ifs, but a view equals at most one button, so at most one branch
		// runs.
		if (v == ajouter) {
			startActivity(new Intent(this, Ajouter.class));
		}
		if (v == liste) {
			startActivity(new Intent(this, Liste_bd.class));
		}
		if (v == scanner) {
			startActivity(new Intent(this, Menu_scanner.class));
		}
		if (v == stat) {
			startActivity(new Intent(this, Statistic.class));
		}
		if (v == impexp) {
			importExport();
		}
		// The new language applies once the screen is built again.
		if (v == francais) {
			changeLang("fr");
			// recreate rebuilds this activity, and its onCreate reads the code back through
			// loadLocale.
			recreate();
		}
		if (v == anglais) {
			changeLang("en");
			recreate();
		}
	}

	/**
	 * Dialog holding the file name of the BDtheque folder, the series to export, and the import,
	 * export and help buttons. Each call's outcome is told in a toast.
	 */
	private void importExport() {
		final Dialog dialog = new Dialog(this);
		// No title bar; the imp_exp layout supplies all of the dialog's content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.imp_exp);
		final EditText fichier = (EditText) dialog.findViewById(R.id.editText1);
		final Spinner serie = (Spinner) dialog.findViewById(R.id.spinner1);

		// The base is opened only for getAllLabels and closed before the dialog shows, so the
		// spinner holds the series as they were when the dialog opened.
		CustomersDbAdapter mDbHelper = new CustomersDbAdapter(this);
		mDbHelper.open();
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mDbHelper.getAllLabels());
		mDbHelper.close();
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serie.setAdapter(dataAdapter);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new ImportExportExcel is made on each press, with the activity as its context.
				ImportExportExcel excel = new ImportExportExcel(Acceuil.this);
				// Read at click time, so the name typed last is used; an empty name is passed on
				// as it is.
				String nomfichier = fichier.getText().toString();
				String message = null;
				if (v.getId() == R.id.button1) {
					// The name is looked up inside ImportExportExcel.DATABASE_DIRECTORY, not as a
					// full path. An empty name or a folder fails isFile, so it gets the not-found
					// toast and the base is left untouched.
					if (!new File(ImportExportExcel.DATABASE_DIRECTORY, nomfichier).isFile()) {
						message = "Fichier introuvable dans BDtheque !";
					} else {
						try {
							// Only an IOException is caught here; its message is put into the
							// toast.
							excel.importDataFromCSV(nomfichier);
							message = "Import effectué !";
						} catch (IOException e) {
							message = "Erreur d'import : " + e.getMessage();
						}
					}
				}
				if (v.getId() == R.id.button2) {
					// The boolean result of the export picks one of two toasts.
					message = excel.exportDataToCSV(nomfichier) ? "Export effectué !" : "Echec de l'export !";
				}
				if (v.getId() == R.id.button3) {
					// getSelectedItem returns null when the spinner is empty, as with a base that
					// has no series; that null is passed on.
					message = excel.exportDataToCSV_serie(nomfichier, (String) serie.getSelectedItem())
							? "Export effectué !" : "Echec de l'export !";
				}
				if (v.getId() == R.id.button4) {
					startActivity(new Intent(Acceuil.this, aide_import.class));
				}
				if (v.getId() == R.id.button5) {
					startActivity(new Intent(Acceuil.this, aide_expot.class));
				}
				// The help buttons set no message, so they show no toast.
				if (message != null) {
					Toast.makeText(Acceuil.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		};
		// One listener serves all five buttons and tells them apart by view id.
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 }) {
			dialog.findViewById(id).setOnClickListener(listener);
		}
		dialog.show();
	}

	// load language saved in preferences

	public void loadLocale() {
		String langPref = "Language";
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
		// The empty default, used when nothing was saved, makes changeLang return at once and
		// keeps the system language.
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
		// commit writes the value before returning, so a recreate straight after reads the new
		// language.
		editor.commit();
	}

	/**
	 * chargement de la langue
	 */
	public void changeLang(String lang) {
		// An empty code means no saved choice; returning here leaves myLocale and the
		// configuration unchanged.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		// Also runs when called from loadLocale, which writes back the value it has just read.
		saveLocale(lang);
		// Locale.setDefault changes the default for the whole process, not only this screen.
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		// Updates the base context's resources, so strings looked up afterwards use the new
		// locale; HomeTest checks that a screen opened later shows its text in the chosen
		// language.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}
}
