/*
 * Moves the book table between the database and semicolon-separated text files in the BDtheque
 * folder of external storage. Both export methods open a CustomersDbAdapter and write a header
 * line of 14 quoted names. They then write one line per cursor row, with columns 0 to 13 each
 * followed by ';', and report success as a Boolean. importDataFromCSV reads such a file back,
 * skips its first line and hands columns 1 to 13 of each later line to insertUserInfo, so lines
 * written by the exports meet its length test. Two static helpers strip accents from a string or
 * remove a pattern from it.
 */
package com.zennerel;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Normalizer;

public class ImportExportExcel {
	int numberLine = 0;
	Context context;
	/**
	 * Exports write to this folder and imports read from it; only the exports create it when it is
	 * absent.
	 */
	protected final static File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "/BDtheque");
	/**
	 * Set by importDataFromCSV to the file it reads.
	 */
	protected File IMPORT_ITEM_FILE = null;
	int total, newid;
	/**
	 * Used by each export and by the import for its inserts; every call replaces it with a fresh
	 * adapter.
	 */
	CustomersDbAdapter dbHandler;
	/**
	 * Used only by importDataFromCSV to read the row count before inserting.
	 */
	private CustomersDbAdapter mDbHelper;

	/**
	 * NFD splits an accented letter into its base letter plus combining marks, the regex drops
	 * every non-ASCII char, then the text is lowercased with the default locale: "Éléphant"
	 * becomes "elephant". Characters with no ASCII base letter are removed entirely.
	 */
	public static String formatStringNormalizer(String chaine) {
		return Normalizer.normalize(chaine, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toLowerCase();
	}

	/**
	 * os is a regular expression handed to split, so each match is removed: supprimer("a-b-c",
	 * "-") gives "abc". A "." would match every character and give an empty string, so special
	 * characters must be escaped.
	 */
	public static String supprimer(String s, String os) {
		StringBuffer sb = new StringBuffer();
		String[] tab = s.split(os);
		for (String str : tab)
			sb.append(str);
		return sb.toString();
	}

	public ImportExportExcel(Context context) {
		this.context = context;
	}

	/**
	 * Writes every row returned by getUserInfo to nomfichier and returns true once the writer and
	 * cursor are closed. Any exception is logged and gives false, and the finally block closes the
	 * database in both cases.
	 */
	public Boolean exportDataToCSV(String nomfichier) {
		Log.e("excel", "in exportDatabasecsv()");
		Boolean result = false;
		dbHandler = new CustomersDbAdapter(context);
		System.out.println(nomfichier);
		dbHandler.open();
		// If the folder cannot be created, createNewFile below throws and the method returns
		// false.
		if (!DATABASE_DIRECTORY.exists()) {
			DATABASE_DIRECTORY.mkdirs();
		}
		File newFile = new File(DATABASE_DIRECTORY, nomfichier);
		Log.e("export fun:file name", nomfichier);
		try {
			newFile.createNewFile();
			// FileWriter truncates an existing file, so an earlier export with the same name is
			// overwritten.
			FileWriter fileWriter = new FileWriter(newFile);
			Log.e("after Writer:file name", newFile.toString());
			BufferedWriter out = new BufferedWriter(fileWriter);
			Cursor curCSV = dbHandler.getUserInfo();
			Log.e("excel","cursor col count"+curCSV.getCount());
			Log.e("col count",""+curCSV.getColumnCount());
			// Like each data field, every header name is followed by ';', so the line ends in a
			// separator.
			String arrStr = "";
			arrStr += "\"id\";";
			arrStr += "\"album\";";
			arrStr += "\"titre\";";
			arrStr += "\"author\";";
			arrStr += "\"numero\";";
			arrStr += "\"edition\";";
			arrStr += "\"dessin\";";
			arrStr += "\"couverture\";";
			arrStr += "\"annee\";";
			arrStr += "\"EAN\";";
			arrStr += "\"ISBN\";";
			arrStr += "\"posseder\";";
			arrStr += "\"etat\";";
			arrStr += "\"preter\";";
			arrStr += "\n";
			if (curCSV != null) {
				out.write(arrStr);
				while (!curCSV.isAfterLast()) {
					// Fields are written unquoted, and getString gives null for a NULL column,
					// which is written as the text null. A row gives 14 fields plus a trailing
					// ';', which the import splits into 15 entries with an empty last one.
					arrStr = curCSV.getString(0) + ";";

					arrStr += curCSV.getString(1) + ";";

					arrStr += curCSV.getString(2) + ";";

					arrStr += curCSV.getString(3) + ";";

					arrStr += curCSV.getString(4) + ";";

					arrStr += curCSV.getString(5) + ";";

					arrStr += curCSV.getString(6) + ";";

					arrStr += curCSV.getString(7) + ";";

					arrStr += curCSV.getString(8) + ";";

					arrStr += curCSV.getString(9) + ";";

					arrStr += curCSV.getString(10) + ";";

					arrStr += curCSV.getString(11) + ";";

					arrStr += curCSV.getString(12) + ";";

					arrStr += curCSV.getString(13) + ";";

					arrStr += "\n";

					out.write(arrStr);
					curCSV.moveToNext();
				}
				// The buffered writer is closed first, so its buffer is flushed to the file before
				// result becomes true.
				out.close();
				curCSV.close();
				fileWriter.close();

				result = true;
			}
			return result;
		} catch (Exception sqlEx) {
			Log.e("Error:", sqlEx.getMessage(), sqlEx);
			return result;
		} finally {
			dbHandler.close();
		}
	}
	/**
	 * Writes the same format as exportDataToCSV, limited to the rows that getUserInfo_serie
	 * returns for serie.
	 */
	public Boolean exportDataToCSV_serie(String nomfichier,String serie) {
		Log.e("excel", "in exportDatabasecsv()");
		Boolean result = false;
		dbHandler = new CustomersDbAdapter(context);
		System.out.println(nomfichier);
		dbHandler.open();
		if (!DATABASE_DIRECTORY.exists()) {
			DATABASE_DIRECTORY.mkdirs();
		}
		File newFile = new File(DATABASE_DIRECTORY, nomfichier);
		Log.e("export fun:file name", nomfichier);
		try {
			newFile.createNewFile();
			FileWriter fileWriter = new FileWriter(newFile);
			Log.e("after Writer:file name", newFile.toString());
			BufferedWriter out = new BufferedWriter(fileWriter);
			Cursor curCSV = dbHandler.getUserInfo_serie(serie);
			Log.e("excel","cursor col count"+curCSV.getCount());
			Log.e("col count",""+curCSV.getColumnCount());
			String arrStr = "";
			arrStr += "\"id\";";
			arrStr += "\"album\";";
			arrStr += "\"titre\";";
			arrStr += "\"author\";";
			arrStr += "\"numero\";";
			arrStr += "\"edition\";";
			arrStr += "\"dessin\";";
			arrStr += "\"couverture\";";
			arrStr += "\"annee\";";
			arrStr += "\"EAN\";";
			arrStr += "\"ISBN\";";
			arrStr += "\"posseder\";";
			arrStr += "\"etat\";";
			arrStr += "\"preter\";";
			arrStr += "\n";
			if (curCSV != null) {
				out.write(arrStr);
				while (!curCSV.isAfterLast()) {
					arrStr = curCSV.getString(0) + ";";

					arrStr += curCSV.getString(1) + ";";

					arrStr += curCSV.getString(2) + ";";

					arrStr += curCSV.getString(3) + ";";

					arrStr += curCSV.getString(4) + ";";

					arrStr += curCSV.getString(5) + ";";

					arrStr += curCSV.getString(6) + ";";

					arrStr += curCSV.getString(7) + ";";

					arrStr += curCSV.getString(8) + ";";

					arrStr += curCSV.getString(9) + ";";

					arrStr += curCSV.getString(10) + ";";

					arrStr += curCSV.getString(11) + ";";

					arrStr += curCSV.getString(12) + ";";

					arrStr += curCSV.getString(13) + ";";

					arrStr += "\n";

					out.write(arrStr);
					curCSV.moveToNext();
				}
				out.close();
				curCSV.close();
				fileWriter.close();

				result = true;
			}
			return result;
		} catch (Exception sqlEx) {
			Log.e("Error:", sqlEx.getMessage(), sqlEx);
			return result;
		} finally {
			dbHandler.close();
		}
	}

	/**
	 * Column 0 (id) of each data line is ignored, and columns 1 to 13 go to insertUserInfo. If the
	 * file is missing, nothing happens. A file that cannot be opened or read throws, after the lines
	 * read so far are stored.
	 */
	public void importDataFromCSV(String nomfichier) throws IOException {

		mDbHelper = new CustomersDbAdapter(context);

		mDbHelper.open();
		
		total = mDbHelper.totalliste();
		
		mDbHelper.close();
		
		mDbHelper.mcursor.close();

		newid = total + 1;
		
		IMPORT_ITEM_FILE = new File(DATABASE_DIRECTORY, nomfichier);
		
		if (IMPORT_ITEM_FILE.exists())

		{
			
			// the first line holds the column headers and is skipped
			boolean start =false;

			BufferedReader br = null;

			try {
				// A FileNotFoundException here, for example when a directory or an unreadable file
				// has that name, is printed and rethrown before any insert.
				br = new BufferedReader(new FileReader(IMPORT_ITEM_FILE));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				throw e1;
			}			
			String ligne;

			try {

				// One adapter is opened for the whole loop and closed in finally.
				dbHandler = new CustomersDbAdapter(context);

				dbHandler.open();

				while ((ligne = br.readLine()) != null) {

					// The limit -1 keeps trailing empty strings, so a line whose last fields are
					// empty still has its 14 entries. A shorter line, such as a blank one, is passed
					// over.
					String[] ColumnArray = ligne.split(";", -1);

					// A line of 14 fields ending in ';' splits into 15 entries and passes, while a
					// line of 13 entries is skipped without error.
					if (start && ColumnArray.length > 13) {

						dbHandler.insertUserInfo( ColumnArray[1], ColumnArray[2],ColumnArray[3],ColumnArray[4],ColumnArray[5],ColumnArray[6], ColumnArray[7],ColumnArray[8],ColumnArray[9],ColumnArray[10],ColumnArray[11], ColumnArray[12],ColumnArray[13]);

					}

					// Set after the test, so only the first line read is skipped, whatever it
					// contains.
					start = true;

				}

			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				dbHandler.close();

				// The reader is closed after the database, even when readLine throws.
				br.close();
			}		 	
			}				
	}
}
