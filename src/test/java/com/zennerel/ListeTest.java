/*
 * Robolectric checks of Liste_bd, the list of one series' books. Before each check, fillBase puts
 * three books in two series. Each check opens the list, reads its rows through the adapter, clicks
 * rows to get the detail dialog, and drives delete, edit and add from there. The helpers skip the
 * list's header views, and saveAndReturn hands the add form's result back to the list. rows gives
 * each row as "numero title mark", where the mark is vert or rouge from the check image, following
 * the "O" or "N" flag given to TestSupport.book.
 */
package com.zennerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The list of one series, its search, the detail dialog, delete, edit and add. */
@RunWith(RobolectricTestRunner.class)
public class ListeTest {
	/**
	 * Set by open and replaced on each call, so a second open points these at the new activity.
	 */
	private Liste_bd liste;
	private ListView list;

	@Before
	public void fillBase() {
		// Alpha gets numbers 10 and 2 and Beta number 1, so the order of numbers can be checked.
		CustomersDbAdapter db = TestSupport.openDb();
		TestSupport.book(db, "Alpha", "Dix", "10", "O", "110");
		TestSupport.book(db, "Alpha", "Deux", "2", "N", "102");
		TestSupport.book(db, "Beta", "Un", "1", "O", "201");
		db.close();
	}

	private void open() {
		liste = Robolectric.setupActivity(Liste_bd.class);
		TestSupport.idle();
		list = (ListView) liste.findViewById(R.id.listView);
	}

	/** The list's rows below its header, as "numero title mark". */
	private String rows() {
		StringBuilder rows = new StringBuilder();
		// Starts past the header views, so only book rows are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			// Given a null convertView, getView inflates a fresh row each time.
			View row = list.getAdapter().getView(i, null, list);
			// The image's resource id gives the mark: coche_verte is vert, coche_rouge is rouge,
			// and anything else is '?'.
			int mark = shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
			rows.append(((TextView) row.findViewById(R.id.num)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.titre)).getText())
					.append(mark == R.drawable.coche_verte ? " vert;" : mark == R.drawable.coche_rouge ? " rouge;" : " ?;");
		}
		return rows.toString();
	}

	/** Clicks the row at the given place below the header and returns the detail dialog. */
	private Dialog detail(int row) {
		// Shifts the row place by the header count to get the list position; the click passes a
		// null view and id 0.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the list's Add and returns the form that it starts, laid out. */
	private Ajouter openAddForm() {
		liste.findViewById(R.id.button14).performClick();
		// The form was started for a result; its intent is taken from that record and used to
		// build the form.
		Intent intent = shadowOf(liste).getNextStartedActivityForResult().intent;
		Ajouter form = Robolectric.buildActivity(Ajouter.class, intent).setup().get();
		TestSupport.idle();
		return form;
	}

	/** Saves the form, then hands its result back to the list, as closing the form does. */
	private void saveAndReturn(Ajouter form) {
		form.findViewById(R.id.button3).performClick();
		// The code is RESULT_CANCELED and the data null, so the list's refresh below cannot depend
		// on either.
		shadowOf(liste).receiveResult(form.getIntent(), Activity.RESULT_CANCELED, null);
		TestSupport.idle();
	}

	@Test
	public void seriesListIsSortedMarkedCountedAndRemembered() {
		open();
		// "2 Deux" comes before "10 Dix", so rows sort by number as a number, not as text.
		assertEquals("2 Deux rouge;10 Dix vert;", rows());
		// One of Alpha's two books has the "O" flag.
		assertEquals("1/2 Livres", ((TextView) liste.findViewById(R.id.textView4)).getText().toString());

		((Spinner) liste.findViewById(R.id.spinner1)).setSelection(1);
		TestSupport.idle();
		assertEquals("1 Un vert;", rows());
		// The chosen position is saved under userChoiceSpinner in the FileName preferences, and
		// the next open restores Beta from it.
		assertEquals(1, liste.getSharedPreferences("FileName", Context.MODE_PRIVATE).getInt("userChoiceSpinner", -1));
		open();
		assertEquals("Beta", ((Spinner) liste.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("1 Un vert;", rows());
	}

	@Test
	public void emptyBaseIsTold() {
		// Emptied before open, so the first display toasts that the base has no records.
		TestSupport.openDb().deleteAllCustomers();
		open();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aucun enregistrement dans la base."));

		((EditText) liste.findViewById(R.id.editText1)).setText("ix");
		// Typing a search into an empty base gives a toast and an empty list.
		assertEquals("La base est vide", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		Ajouter form = openAddForm();
		// With no series shown, the form's series field starts empty.
		assertEquals("", ((EditText) form.findViewById(R.id.nom1)).getText().toString());
		((EditText) form.findViewById(R.id.nom1)).setText("Tintin");
		((EditText) form.findViewById(R.id.editText1)).setText("Tintin au Tibet");

		// back on the list, which shows the new series and its book
		saveAndReturn(form);
		assertEquals("Tintin", ((Spinner) liste.findViewById(R.id.spinner1)).getSelectedItem());
		// The row begins with a space because no number was typed, so numero is empty.
		assertEquals(" Tintin au Tibet rouge;", rows());
	}

	@Test
	public void searchKeepsTheMatchingTitlesOfTheShownSeries() {
		open();
		((EditText) liste.findViewById(R.id.editText1)).setText("ix");
		// "ix" matches "Dix" in Alpha.
		assertEquals("10 Dix vert;", rows());
		((EditText) liste.findViewById(R.id.editText1)).setText("Un");
		// "Un" is Beta's title, so a search while Alpha is shown finds nothing: search stays
		// within the shown series.
		assertEquals("", rows());
	}

	@Test
	public void rowClickShowsTheBook() {
		open();
		Dialog dialog = detail(0);
		TextView title = (TextView) dialog.findViewById(R.id.textView4);
		// The title reads "numero. title"; the red border goes with Deux's "N", and the green one
		// with Dix's "O", as the row 1 check below shows.
		assertEquals("2. Deux", title.getText().toString());
		assertEquals(R.drawable.my_border_rouge, shadowOf(title.getBackground()).getCreatedFromResId());
		// ids and values pair by index.
		int[] ids = { R.id.textView6, R.id.textView10, R.id.textView12, R.id.textView14, R.id.textView16,
				R.id.textView18, R.id.textView20, R.id.textView26, R.id.textView28 };
		String[] values = { "Auteur Deux", "Edition", "Dessin Deux", "Souple", "2001", "102", "isbn-Deux", "Bon", "N" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(values[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
		}
		assertEquals(R.drawable.my_border_vert,
				shadowOf(((TextView) detail(1).findViewById(R.id.textView4)).getBackground()).getCreatedFromResId());
	}

	@Test
	public void deleteAsksThenRemovesTheBookAndRefreshes() {
		open();
		detail(0).findViewById(R.id.button1).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the book, so the base still holds three.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CustomersDbAdapter db = TestSupport.openDb();
		assertEquals(3, db.totalliste());

		detail(0).findViewById(R.id.button1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("Fiche supprimée", ShadowToast.getTextOfLatestToast());
		db = TestSupport.openDb();
		assertEquals(0, db.recherchebd("102").getCount());
		// The list refreshes to Alpha's remaining book.
		assertEquals("10 Dix vert;", rows());
		db.close();

		// the last series loses its only book while it is shown: the list shows a series that exists
		((Spinner) liste.findViewById(R.id.spinner1)).setSelection(1);
		TestSupport.idle();
		detail(0).findViewById(R.id.button1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// Once Beta's only book is gone, Alpha, the one series left, is shown.
		assertEquals("Alpha", ((Spinner) liste.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("10 Dix vert;", rows());
	}

	@Test
	public void editFormIsPrefilledTakesAScanAndSaves() {
		TestSupport.installScanner();
		// flags that are neither "O" nor "N", as an import of empty fields gives
		TestSupport.openDb().createlivre("Alpha", "Trente", "A", "30", "E", "D", "Souple", "", "130", "", "", "", "");
		open();
		Dialog dialog = detail(0);
		// button2 switches the dialog to its edit fields, which are then found in the same dialog.
		dialog.findViewById(R.id.button2).performClick();
		EditText title = (EditText) dialog.findViewById(R.id.editText1);
		assertEquals("Deux", title.getText().toString());
		assertEquals("Alpha", ((EditText) dialog.findViewById(R.id.nom2)).getText().toString());
		assertEquals("Auteur Deux", ((EditText) dialog.findViewById(R.id.editText5)).getText().toString());
		TestSupport.scan(liste, dialog.findViewById(R.id.button1), "9780000000002");
		assertEquals("9780000000002", ((EditText) dialog.findViewById(R.id.ean)).getText().toString());
		// a cancelled scan keeps the code and is told
		TestSupport.scan(liste, dialog.findViewById(R.id.button1), null);
		assertEquals("9780000000002", ((EditText) dialog.findViewById(R.id.ean)).getText().toString());
		assertEquals("Aucun code barre n'a pu etre lu !", ShadowToast.getTextOfLatestToast());
		title.setText("Deux bis");
		dialog.findViewById(R.id.radio0).performClick();
		dialog.findViewById(R.id.button3).performClick();
		// Saving closes the dialog.
		assertFalse(dialog.isShowing());

		CustomersDbAdapter db = TestSupport.openDb();
		// Found by the new EAN, so the scan replaced the code; the fields left alone keep their
		// values.
		Cursor c = db.recherchebd("9780000000002");
		assertEquals("Deux bis", c.getString(c.getColumnIndexOrThrow("title")));
		assertEquals("O", c.getString(c.getColumnIndexOrThrow("poceder")));
		assertEquals("Auteur Deux", c.getString(c.getColumnIndexOrThrow("author")));
		assertEquals("Dessin Deux", c.getString(c.getColumnIndexOrThrow("dessin")));
		assertEquals("Souple", c.getString(c.getColumnIndexOrThrow("couverture")));
		assertEquals("Bon", c.getString(c.getColumnIndexOrThrow("etat")));
		db.close();
		// Deux bis turns green from the radio0 click; Trente, added with number 30, sorts third
		// and stays red.
		assertEquals("2 Deux bis vert;10 Dix vert;30 Trente rouge;", rows());

		dialog = detail(0);
		dialog.findViewById(R.id.button2).performClick();
		// Pressing button2 again, now on the edit fields, closes the dialog.
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());

		// such a book opens on the layout's radios, which saving stores
		open();
		dialog = detail(2);
		dialog.findViewById(R.id.button2).performClick();
		TestSupport.idle();
		// Saved with no radio touched; both stored flags come back as "N".
		dialog.findViewById(R.id.button3).performClick();
		db = TestSupport.openDb();
		c = db.recherchebd("130");
		assertEquals("N", c.getString(c.getColumnIndexOrThrow("poceder")));
		assertEquals("N", c.getString(c.getColumnIndexOrThrow("preter")));
		db.close();
	}

	@Test
	public void addButtonOpensTheFormOnTheShownSeries() {
		open();
		((Spinner) liste.findViewById(R.id.spinner1)).setSelection(1);
		TestSupport.idle();
		Ajouter form = openAddForm();
		// The shown series goes as the EXTRA_MESSAGE extra and fills nom1.
		assertEquals("Beta", form.getIntent().getStringExtra(Liste_bd.EXTRA_MESSAGE));
		assertEquals("Beta", ((EditText) form.findViewById(R.id.nom1)).getText().toString());
		((EditText) form.findViewById(R.id.editText1)).setText("Deux");
		((EditText) form.findViewById(R.id.editText2)).setText("2");

		// back on the list, which shows the book just added and no barcode toast
		saveAndReturn(form);
		assertEquals("ajout effectuer !", ShadowToast.getTextOfLatestToast());
		// The new book, number 2, sorts after Beta's book 1 and is red, as no flag was chosen.
		assertEquals("1 Un vert;2 Deux rouge;", rows());
		// Beta now has one book with "O" out of two.
		assertEquals("1/2 Livres", ((TextView) liste.findViewById(R.id.textView4)).getText().toString());
	}
}
