/*
 * Shows database figures: the number of books, the number owned and a list of series strings from
 * totalserie. onCreate fills two text views through totallivres and totalpocession, then fills the
 * ListView through showResults. Each of these opens the shared adapter, reads one figure and
 * closes it again, so their queries never overlap. Orientation is fixed to portrait, a banner ad
 * is loaded and the back key is ignored.
 */
package com.zennerel;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class Statistic extends AppCompatActivity {
	private CustomersDbAdapter mDbHelper;
	int total, total2;
	private ListView maListView;
	Cursor totalseries;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.stat);

		maListView = (ListView) findViewById(R.id.list);

		mDbHelper = new CustomersDbAdapter(this);

		// pub

		MobileAds.initialize(this, getString(R.string.admob_app_id));
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Each call opens and closes the database itself, so this order only sets which view is
		// filled first.
		totallivres();

		totalpocession();

		showResults();

		intiActionBar();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Leaving out the call to super keeps the back key from closing the screen.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing !
		return;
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

	public void totallivres() {
		mDbHelper.open();

		total = mDbHelper.totalliste();

		((TextView) findViewById(R.id.textView1)).setText("Votre base de données comporte " + String.valueOf(total) + " Livres");

		mDbHelper.close();

		// lien cursor
		mDbHelper.mcursor.close();

	}

	public void totalpocession() {
		mDbHelper.open();

		total2 = mDbHelper.totalpocess();

		((TextView) findViewById(R.id.textView2)).setText("Vous posseder " + String.valueOf(total2) + " Livres");

		mDbHelper.close();

		// lien cursor
		mDbHelper.mcursor.deactivate();
	}

	private void showResults() {

		mDbHelper.open();

		// The list is taken while the database is open, and the database is closed before the
		// adapter is built.
		List<String> list = mDbHelper.totalserie();
		mDbHelper.close();

		// Each string becomes one row, shown through the built-in selectable list item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item, list);

		maListView.setAdapter(adapter);
	}

}
