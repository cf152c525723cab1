/*
 * Robolectric checks of the Ajouter add form. One check fills every field, saves, and compares the
 * stored row column by column, then cancels a second form and counts the rows. The other check
 * drives the barcode button through the scanner that TestSupport installs, including a scan that
 * reads nothing.
 */
package com.zennerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The add form and the scan of an EAN into it. */
@RunWith(RobolectricTestRunner.class)
public class AjouterTest {

	/**
	 * Sets the text of the EditText with this id; a view of any other type throws
	 * ClassCastException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void addFormSavesTheBookOrCancels() {
		CustomersDbAdapter db = TestSupport.openDb();
		// Two series give the series spinner two entries, with Beta at position 1.
		TestSupport.book(db, "Alpha", "Un", "1", "O", "111");
		TestSupport.book(db, "Beta", "Deux", "2", "N", "222");
		db.close();
		Ajouter form = Robolectric.setupActivity(Ajouter.class);
		TestSupport.idle();
		((Spinner) form.findViewById(R.id.spinner2)).setSelection(1);
		TestSupport.idle();
		// Picking spinner position 1 copies that series name into nom1.
		assertEquals("Beta", ((EditText) form.findViewById(R.id.nom1)).getText().toString());
		type(form, R.id.editText1, "Trois");
		type(form, R.id.editText2, "3");
		type(form, R.id.editText3, "2003");
		type(form, R.id.editText4, "Ed");
		type(form, R.id.editText5, "Aut");
		type(form, R.id.editText6, "Des");
		type(form, R.id.editText7, "isbn3");
		type(form, R.id.ean, "333");
		((Spinner) form.findViewById(R.id.spinner3)).setSelection(1);
		((Spinner) form.findViewById(R.id.spinner4)).setSelection(2);
		// radio0 and radio3 make both poceder and preter "O" in the saved row.
		form.findViewById(R.id.radio0).performClick();
		form.findViewById(R.id.radio3).performClick();
		form.findViewById(R.id.button3).performClick();
		assertEquals("ajout effectuer !", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());

		db = TestSupport.openDb();
		Cursor c = db.recherchebd("333");
		assertEquals(1, c.getCount());
		String[] columns = { "album", "title", "numero", "annee", "edition", "author", "dessin", "isbn", "couverture", "etat", "poceder", "preter" };
		// expected[i] pairs with columns[i]; the column name is passed as the assertion message,
		// so a failure names its column.
		String[] expected = { "Beta", "Trois", "3", "2003", "Ed", "Aut", "Des", "isbn3", "Souple", "Moyen", "O", "O" };
		for (int i = 0; i < columns.length; i++) {
			assertEquals(columns[i], expected[i], c.getString(c.getColumnIndexOrThrow(columns[i])));
		}
		db.close();

		Ajouter cancelled = Robolectric.setupActivity(Ajouter.class);
		type(cancelled, R.id.editText1, "Quatre");
		cancelled.findViewById(R.id.button2).performClick();
		assertTrue(cancelled.isFinishing());
		db = TestSupport.openDb();
		// Three rows: the two books made at the start plus the saved one; the cancelled "Quatre"
		// was not stored.
		assertEquals(3, db.totalliste());
		db.close();
	}

	@Test
	public void scannedEanFillsTheFormAndNoResultIsTold() {
		TestSupport.installScanner();
		Ajouter form = Robolectric.setupActivity(Ajouter.class);
		TestSupport.scan(form, form.findViewById(R.id.button1), "9782800112345");
		assertEquals("9782800112345", ((EditText) form.findViewById(R.id.ean)).getText().toString());
		// A null result, as a cancelled scan gives, keeps the code already in the field.
		TestSupport.scan(form, form.findViewById(R.id.button1), null);
		assertEquals("9782800112345", ((EditText) form.findViewById(R.id.ean)).getText().toString());

		// Request code 1 with RESULT_OK and a null intent makes the form toast that no barcode
		// could be read.
		form.onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("Aucun code barre n'a pu etre lu !", ShadowToast.getTextOfLatestToast());
	}
}
