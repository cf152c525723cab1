/*
 * Robolectric checks that open the home screen's import/export dialog, type a file name, press its
 * buttons, and then check the toast, the CSV lines written under
 * ImportExportExcel.DATABASE_DIRECTORY, or the rows in the base. The home and dialog fields hold
 * the activity and dialog from the latest openImpExp call, so every check opens the dialog before
 * it presses anything. The round-trip check exports with ImportExportExcel directly and imports
 * through the dialog, then feeds hand-written files through the same path.
 */
package com.zennerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Import, export and their help screens, driven from the home screen's Imp/Exp dialog. */
@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {
	/**
	 * First line of every export: fourteen quoted column names, each followed by ';', the last one
	 * included.
	 */
	static final String HEADER = "\"id\";\"album\";\"titre\";\"author\";\"numero\";\"edition\";\"dessin\";\"couverture\";"
			+ "\"annee\";\"EAN\";\"ISBN\";\"posseder\";\"etat\";\"preter\";";

	private Acceuil home;
	private Dialog dialog;

	/** Opens the dialog and types the file name; the series spinner is filled as it opens. */
	private void openImpExp(String fileName) {
		// Each call builds a new home activity, so home and dialog are replaced.
		home = Robolectric.setupActivity(Acceuil.class);
		home.findViewById(R.id.button5).performClick();
		// Taken as the latest dialog shown, since importExport keeps no reference to it.
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(fileName);
	}

	private List<String> lines(String fileName) throws Exception {
		// Lines of a file in the export folder, read as UTF-8, without their line endings.
		return Files.readAllLines(new File(ImportExportExcel.DATABASE_DIRECTORY, fileName).toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Alpha ends up at spinner position 0 and Beta at position 1, each with one book.
	 */
	private static void twoSeries() {
		CustomersDbAdapter db = TestSupport.openDb();
		TestSupport.book(db, "Alpha", "Un", "1", "O", "111");
		TestSupport.book(db, "Beta", "Deux", "2", "N", "222");
		db.close();
	}

	@Test
	public void exportWritesTheWholeBase() throws Exception {
		twoSeries();
		openImpExp("tout.csv");
		dialog.findViewById(R.id.button2).performClick();
		assertEquals("Export effectué !", ShadowToast.getTextOfLatestToast());
		List<String> lines = lines("tout.csv");
		assertEquals(HEADER, lines.get(0));
		// Data lines are unquoted and, like the header, end with ';'; this one is book id 1 with
		// the fields that TestSupport.book gives "Un".
		assertEquals("1;Alpha;Un;Auteur Un;1;Edition;Dessin Un;Souple;2001;111;isbn-Un;O;Bon;N;", lines.get(1));
		// The header plus one line for each of the two books.
		assertEquals(3, lines.size());
	}

	@Test
	public void exportOfOneSeriesKeepsOnlyItsBooks() throws Exception {
		twoSeries();
		openImpExp("beta.csv");
		((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(1);
		dialog.findViewById(R.id.button3).performClick();
		assertEquals("Export effectué !", ShadowToast.getTextOfLatestToast());
		List<String> lines = lines("beta.csv");
		// The header and Beta's one book, whose line begins with its id 2.
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).startsWith("2;Beta;Deux;"));
	}

	/** A book exported and imported into the emptied base comes back with the same columns. */
	@Test
	public void importReadsAnExportBackIntoAnEmptyBase() throws Exception {
		CustomersDbAdapter db = TestSupport.openDb();
		TestSupport.book(db, "Alpha", "Un", "1", "O", "111");
		// Exported directly rather than through the dialog, with the application as context.
		new ImportExportExcel(RuntimeEnvironment.getApplication()).exportDataToCSV("retour.csv");
		db = TestSupport.openDb();
		// Emptied so that the only rows afterwards are the imported ones.
		db.deleteAllCustomers();
		db.close();
		openImpExp("retour.csv");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("Import effectué !", ShadowToast.getTextOfLatestToast());
		db = TestSupport.openDb();
		Cursor c = db.searchserie("Alpha");
		assertEquals(1, c.getCount());
		assertEquals("Dessin Un", c.getString(c.getColumnIndexOrThrow("dessin")));
		assertEquals("Souple", c.getString(c.getColumnIndexOrThrow("couverture")));
		assertEquals("Un", c.getString(c.getColumnIndexOrThrow("title")));

		// a file of the header alone, as exported from an empty base, imports nothing
		Files.write(new File(ImportExportExcel.DATABASE_DIRECTORY, "vide.csv").toPath(), (HEADER + "\n").getBytes(StandardCharsets.UTF_8));
		openImpExp("vide.csv");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("Import effectué !", ShadowToast.getTextOfLatestToast());
		// Still one book: the file held only the header, which added nothing.
		assertEquals(1, db.totalliste());

		// a line whose last fields are empty imports the book with those fields empty; a blank line is passed over
		Files.write(new File(ImportExportExcel.DATABASE_DIRECTORY, "lucky.csv").toPath(), (HEADER
				+ "\n1;Lucky Luke;Dalton City;Goscinny;34;Dargaud;Morris;Souple;1969;9782205000001;;O;;;\n\n").getBytes(StandardCharsets.UTF_8));
		openImpExp("lucky.csv");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("Import effectué !", ShadowToast.getTextOfLatestToast());
		c = db.searchserie("Lucky Luke");
		assertEquals("Dalton City", c.getString(c.getColumnIndexOrThrow("title")));
		assertEquals("O", c.getString(c.getColumnIndexOrThrow("poceder")));
		// Empty trailing fields come back as empty strings, not null.
		assertEquals("", c.getString(c.getColumnIndexOrThrow("etat")));
		assertEquals("", c.getString(c.getColumnIndexOrThrow("preter")));
		db.close();
	}

	@Test
	public void importOfAMissingFileImportsNothingAndSaysSo() {
		openImpExp("absent.csv");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals("Fichier introuvable dans BDtheque !", ShadowToast.getTextOfLatestToast());
		CustomersDbAdapter db = TestSupport.openDb();
		// Nothing was imported, so the fresh base is still empty.
		assertEquals(0, db.totalliste());
		db.close();
	}

	@Test
	public void helpButtonsOpenTheHelpScreens() {
		// An empty name is enough, since the help buttons do not read it.
		openImpExp("");
		dialog.findViewById(R.id.button4).performClick();
		// The intent that the dialog's button started from home.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(aide_import.class.getName(), intent.getComponent().getClassName());
		helpTextShownWithUpToHome(Robolectric.buildActivity(aide_import.class, intent).setup().get());
		dialog.findViewById(R.id.button5).performClick();
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals(aide_expot.class.getName(), intent.getComponent().getClassName());
		helpTextShownWithUpToHome(Robolectric.buildActivity(aide_expot.class, intent).setup().get());
	}

	private static void helpTextShownWithUpToHome(AppCompatActivity help) {
		// The content view's first child is the inflated layout root, and that root's first child
		// is the view whose display is checked.
		ViewGroup root = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		TestSupport.assertShownWithUpToHome(help, root.getChildAt(0));
	}
}
