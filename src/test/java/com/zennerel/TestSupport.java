package com.zennerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Shared steps of the tests: a base filled through the app's adapter, and the scanner app's part. */
final class TestSupport {

	static CustomersDbAdapter openDb() {
		return new CustomersDbAdapter(RuntimeEnvironment.getApplication()).open();
	}

	/** Adds a book with the given series, title, number, owned flag and EAN; the rest is fixed. */
	static void book(CustomersDbAdapter db, String album, String title, String numero, String poceder, String ean) {
		db.createlivre(album, title, "Auteur " + title, numero, "Edition", "Dessin " + title, "Souple", "2001",
				ean, "isbn-" + title, poceder, "Bon", "N");
	}

	/** Stands for the barcode scanner app, so that IntentIntegrator finds it and starts its scan. */
	static void installScanner() {
		ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
		IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
	}

	/** Clicks the scan button, then plays the scanner app: the code read, or a cancel for null, goes back. */
	static void scan(Activity activity, View scanButton, String code) {
		scanButton.performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		if (!"com.google.zxing.client.android.SCAN".equals(request.getAction())) {
			throw new AssertionError("no scan started: " + request);
		}
		shadow.receiveResult(request, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code)
				.putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		idle();
	}

	/** After layout the view holding the screen's content is seen, and the action bar's Up leads home. */
	static void assertShownWithUpToHome(AppCompatActivity screen, View content) {
		idle();
		Assert.assertTrue(content.getHeight() > 0);
		Assert.assertEquals(Acceuil.class.getName(), screen.getSupportParentActivityIntent().getComponent().getClassName());
		Assert.assertEquals(ActionBar.DISPLAY_HOME_AS_UP, screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
