/*
 * Checks CustomersDbAdapter queries and deletes that no screen calls, and the accent and pattern
 * helpers that Ajouter, Liste_bd and ImportExportExcel each define, which must all give the same
 * results.
 */
package com.zennerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data calls that no screen uses, and the text helpers. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Joins the title of every row, each followed by ';'; an empty cursor gives "".
	 */
	private static String titles(Cursor c) {
		StringBuilder titles = new StringBuilder();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			titles.append(c.getString(c.getColumnIndexOrThrow("title"))).append(';');
		}
		return titles.toString();
	}

	@Test
	public void unusedDataCallsFindAndDelete() {
		CustomersDbAdapter db = TestSupport.openDb();
		TestSupport.book(db, "Beta", "Le retour", "1", "N", "1");
		TestSupport.book(db, "Alpha", "Retour vers", "1", "O", "2");
		TestSupport.book(db, "Alpha", "Autre", "2", "O", "3");
		TestSupport.book(db, "Gamma", "Seul", "1", "O", "4");

		// Every book comes back, with Alpha's books before Beta's and Gamma's, not in insertion
		// order.
		assertEquals("Retour vers;Autre;Le retour;Seul;", titles(db.searchinvites()));
		// The caller supplies the % wildcards; both "Le retour" and "Retour vers" match, so the
		// match ignores case.
		assertEquals("Le retour;Retour vers;", titles(db.searchtitre2("%retour%")));
		// With "O" only "Retour vers" is left, since "Le retour" was added with "N".
		assertEquals("Retour vers;", titles(db.searchtitre3("%retour%", "O")));

		// Returns the number of rows deleted for id "1"; a second call finds none.
		assertEquals(1, db.deleteinvites("1"));
		assertEquals(0, db.deleteinvites("1"));
		// Returns true only when rows of that series were removed.
		assertTrue(db.deleteserie("Alpha"));
		assertFalse(db.deleteserie("Alpha"));
		assertEquals("Seul;", titles(db.searchinvites()));
		db.deleteAllCustomers();
		assertEquals(0, db.totalliste());
		db.close();
	}

	@Test
	public void textHelpersStripAccentsAndRemoveMatches() {
		for (String s : new String[] { Ajouter.formatStringNormalizer("Été Noël"), Liste_bd.formatStringNormalizer("Été Noël"),
				ImportExportExcel.formatStringNormalizer("Été Noël") }) {
			assertEquals("ete noel", s);
		}
		// \p{Punct} covers ASCII punctuation only, so the accented Î and the spaces stay.
		for (String s : new String[] { Ajouter.supprimer("L'Île, 2!", "\\p{Punct}"), Liste_bd.supprimer("L'Île, 2!", "\\p{Punct}"),
				ImportExportExcel.supprimer("L'Île, 2!", "\\p{Punct}") }) {
			assertEquals("LÎle 2", s);
		}
	}
}
