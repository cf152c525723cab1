/*
 * Robolectric checks of Menu_scanner and Statistic. Menu_scanner looks a scanned EAN up in the
 * base and shows that book, or toasts when the code matches nothing or no code was read. Statistic
 * counts all books, the books flagged "O", and both per series.
 */
package com.zennerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The barcode look-up and the statistics. */
@RunWith(RobolectricTestRunner.class)
public class ScanStatTest {

	/**
	 * Text of the TextView with this id in the given activity.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void scannedCodeShowsItsBookOrIsToldUnknown() {
		CustomersDbAdapter db = TestSupport.openDb();
		TestSupport.book(db, "Alpha", "Un", "1", "O", "9782800100001");
		TestSupport.book(db, "Alpha", "Deux", "2", "N", "9782800100002");
		db.close();
		TestSupport.installScanner();
		Menu_scanner scanner = Robolectric.setupActivity(Menu_scanner.class);

		// A known code fills the code field and the book's fields.
		TestSupport.scan(scanner, scanner.findViewById(R.id.button1), "9782800100001");
		assertEquals("9782800100001", text(scanner, R.id.scan_content));
		assertEquals("1. Un", text(scanner, R.id.textView1));
		assertEquals("Auteur Un", text(scanner, R.id.textView3));
		assertEquals("Dessin Un", text(scanner, R.id.textView5));
		// textView10 shows the "O" flag; with "O" the frame gets the green border and check, and
		// with "N" the red border.
		assertEquals("O", text(scanner, R.id.textView10));
		assertEquals(R.drawable.my_border_vert, shadowOf(scanner.findViewById(R.id.linear11).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.coche_verte, shadowOf(((ImageView) scanner.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());

		TestSupport.scan(scanner, scanner.findViewById(R.id.button1), "9782800100002");
		assertEquals("2. Deux", text(scanner, R.id.textView1));
		assertEquals(R.drawable.my_border_rouge, shadowOf(scanner.findViewById(R.id.linear11).getBackground()).getCreatedFromResId());

		// A code with no book in the base gets a toast.
		TestSupport.scan(scanner, scanner.findViewById(R.id.button1), "1234567890123");
		assertEquals("Aucun code barre correspondant dans la base !", ShadowToast.getTextOfLatestToast());

		// a cancelled scan keeps the code shown and is told
		TestSupport.scan(scanner, scanner.findViewById(R.id.button1), null);
		assertEquals("1234567890123", text(scanner, R.id.scan_content));
		assertEquals("Aucun code barre n'a pu etre lu !", ShadowToast.getTextOfLatestToast());
	}

	/** Series A has 1 of 2 books owned, B none of 1, C 2 of 2: B gets no line and shifts none. */
	@Test
	public void statisticsCountBooksAndOwnedBooksPerSeries() {
		CustomersDbAdapter db = TestSupport.openDb();
		TestSupport.book(db, "A", "a1", "1", "O", "1");
		TestSupport.book(db, "A", "a2", "2", "N", "2");
		TestSupport.book(db, "B", "b1", "1", "N", "3");
		TestSupport.book(db, "C", "c1", "1", "O", "4");
		TestSupport.book(db, "C", "c2", "2", "O", "5");
		db.close();
		Statistic stat = Robolectric.setupActivity(Statistic.class);
		// Five books in all, three of them with "O": a1, c1 and c2.
		assertEquals("Votre base de données comporte 5 Livres", text(stat, R.id.textView1));
		assertEquals("Vous posseder 3 Livres", text(stat, R.id.textView2));
		ListView list = (ListView) stat.findViewById(R.id.list);
		// Two lines, not three: B has no book with "O", so it is left out, and C takes position 1.
		assertEquals(2, list.getAdapter().getCount());
		// Each line is the series, three spaces, then the count with "O" over the total.
		assertEquals("A   1 / 2", list.getAdapter().getItem(0));
		assertEquals("C   2 / 2", list.getAdapter().getItem(1));
	}
}
