/*
 * Wraps a SQLite database file named books.db that holds a single table of books, one row per
 * book. open builds a new helper and fetches a writable database, so callers must call open before
 * any query and close afterwards. Many query methods return cursors already moved to their first
 * row, and several keep their cursor in the shared field mcursor, where the caller is left to
 * close it. The count methods return plain ints. totalserie combines three grouped queries with
 * getAllLabels to build "owned / total" lines for each series. The table is created as table_books
 * and queried as TABLE_BOOKS; SQLite table names ignore case, so both name the same table.
 */
package com.zennerel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CustomersDbAdapter {

	/**
	 * Autoincrement primary key. updateLivre, deleteinvites and supprimer_Livre select rows by it.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_ROWID = "rowid";

	public static final String KEY_ALBUM = "album";
	public static final String KEY_TITLE = "title";
	public static final String KEY_AUTHOR = "author";
	public static final String KEY_NUMERO = "numero";
	public final static String KEY_EDITION = "edition";
	public static final String KEY_DESSIN = "dessin";
	public final static String KEY_COUVERTURE = "couverture";
	public final static String KEY_ANNEE = "annee";
	public static final String KEY_EAN = "ean";
	public static final String KEY_ISBN = "isbn";
	/**
	 * poceder and preter hold "O" or "N". The count queries match "O" with LIKE, which in SQLite
	 * also matches lower-case "o".
	 */
	public static final String KEY_POCEDER = "poceder";
	public static final String KEY_ETAT = "etat";
	public static final String KEY_PRETER = "preter";


	private static final String TAG = "CustomersDbAdapter";
	private static final String TABLE_BOOKS = "TABLE_BOOKS";

	private DatabaseHelper mDbHelper;
	/**
	 * Holds the result of the last count method that sets it.
	 */
	int icount;
	/**
	 * Each search method that sets this field replaces the previous cursor, so a caller must
	 * finish with a cursor before the next such call.
	 */
	Cursor mcursor;

	private SQLiteDatabase mDb;

	private static String DB_DIR = "/BDtheque";
	private static String DB_NAME = "books.db";
	private static String DB_PATH = DB_DIR + DB_NAME;
	private static String OLD_DB_PATH = DB_DIR + "old_" + DB_NAME;

	public static String sharedPath = null;

	public static final String TABLE_DROP = "DROP TABLE IF EXISTS " + DB_NAME + ";";
	/**
	 * numero and isbn have no declared type and keep values as given. annee and ean have INTEGER
	 * affinity, so digit-only text is stored as an integer, and an EAN with a leading zero loses
	 * that zero.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE table_books("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + KEY_ALBUM
			+ " TEXT ," + KEY_TITLE + " TEXT ," + KEY_AUTHOR + " TEXT ,"
			+ KEY_NUMERO + "," + KEY_EDITION + " TEXT ," + KEY_DESSIN
			+ " TEXT ," + KEY_COUVERTURE + " TEXT ," + KEY_ANNEE + " INTEGER ,"
			+ KEY_EAN + " INTEGER ," + KEY_ISBN + "," + KEY_POCEDER + " TEXT ,"
			+ KEY_ETAT + " TEXT ," + KEY_PRETER + " TEXT )";

	/**
	 * Raising this number makes onUpgrade drop and recreate the table, which deletes every book.
	 */
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		private Context context;

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE);
			Log.w(TAG, DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Drops the old table, then onCreate rebuilds it empty.
			db.execSQL("DROP TABLE IF EXISTS TABLE_BOOKS");
			onCreate(db);
		}
	}

	public CustomersDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * getWritableDatabase creates the file and calls onCreate the first time it runs. The method
	 * returns this so open can be chained with a query.
	 */
	public CustomersDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes mDb as well. Any query after this fails until open is called
	 * again.
	 */
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Every value is stored as text under its column's affinity. insert returns the new row id, or
	 * -1 if the insert fails.
	 */
	public long createlivre(String album, String title, String author,
			String numero, String edition, String dessin, String couverture,
			String annee, String ean, String isbn, String poceder,
			String etat, String preter) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ALBUM, album);
		initialValues.put(KEY_TITLE, title);
		initialValues.put(KEY_AUTHOR, author);
		initialValues.put(KEY_NUMERO, numero);
		initialValues.put(KEY_EDITION, edition);
		initialValues.put(KEY_DESSIN, dessin);
		initialValues.put(KEY_COUVERTURE, couverture);
		initialValues.put(KEY_ANNEE, annee);
		initialValues.put(KEY_EAN, ean);
		initialValues.put(KEY_ISBN, isbn);
		initialValues.put(KEY_POCEDER, poceder);
		initialValues.put(KEY_ETAT, etat);
		initialValues.put(KEY_PRETER, preter);
		return mDb.insert(TABLE_BOOKS, null, initialValues);
	}

	public Cursor getUserInfo() {
		Cursor cursor;
		cursor = mDb.rawQuery("SELECT * from TABLE_BOOKS", null);
		// Positioned on the first row. On an empty result the cursor has no current row, so
		// callers must check before reading.
		cursor.moveToFirst();
		return cursor;
	}

	public Cursor getUserInfo_serie(String serie) {
		Cursor cursor;
		Log.e("export fun:file name", serie + " dans getUserInfo_serie");
		cursor = mDb.rawQuery("SELECT * from TABLE_BOOKS where album = ?",
				new String[] { serie });
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Same insert as createlivre.
	 */
	public long insertUserInfo(String album, String title, String author,
			String numero, String edition, String dessin, String couverture,
			String annee, String ean, String isbn, String poceder,
			String etat, String preter) {
		ContentValues values = new ContentValues();
		values.put(KEY_ALBUM, album);
		values.put(KEY_TITLE, title);
		values.put(KEY_AUTHOR, author);
		values.put(KEY_NUMERO, numero);
		values.put(KEY_EDITION, edition);
		values.put(KEY_DESSIN, dessin);
		values.put(KEY_COUVERTURE, couverture);
		values.put(KEY_ANNEE, annee);
		values.put(KEY_EAN, ean);
		values.put(KEY_ISBN, isbn);
		values.put(KEY_POCEDER, poceder);
		values.put(KEY_ETAT, etat);
		values.put(KEY_PRETER, preter);
		return mDb.insert(TABLE_BOOKS, null, values);
	}


	public long updateLivre(int item_id, String album, String title,
			String author, String numero, String edition, String dessin,
			String couverture, String annee, String ean, String isbn,
			String poceder, String etat, String preter) {
		System.out.println("valeur id = " + item_id);
		ContentValues args = new ContentValues();
		args.put(KEY_ALBUM, album);
		args.put(KEY_TITLE, title);
		args.put(KEY_AUTHOR, author);
		args.put(KEY_NUMERO, numero);
		args.put(KEY_EDITION, edition);
		args.put(KEY_DESSIN, dessin);
		args.put(KEY_COUVERTURE, couverture);
		args.put(KEY_ANNEE, annee);
		args.put(KEY_EAN, ean);
		args.put(KEY_ISBN, isbn);
		args.put(KEY_POCEDER, poceder);
		args.put(KEY_ETAT, etat);
		args.put(KEY_PRETER, preter);
		// The id is concatenated into the WHERE clause as a number. The method returns the count
		// of rows changed, 0 if none matched.
		return mDb.update(TABLE_BOOKS, args, KEY_ID + " = " + item_id, null);
	}

	/**
	 * All rows, ordered by series name.
	 */
	public Cursor searchinvites() {
		mcursor = mDb.rawQuery("SELECT  * FROM " + TABLE_BOOKS
				+ " ORDER BY " + KEY_ALBUM, null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;
	}

	/**
	 * Counts owned books whose album matches num under LIKE, so % and _ in num act as wildcards.
	 * The cursor is closed before returning.
	 */
	public int totalliste(String num) {

		mcursor = mDb.rawQuery("SELECT count(*) FROM " + TABLE_BOOKS
				+ " where " + KEY_ALBUM + " LIKE ? and poceder LIKE ?",
				new String[] { num, "O" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);
		mcursor.close();
		return icount;
	}

	/**
	 * Counts every row and leaves the cursor open in mcursor. Ajouter deactivates it and closes it
	 * later.
	 */
	public int totalliste() {

		mcursor = mDb.rawQuery("SELECT count(*) FROM " + TABLE_BOOKS, null);
		mcursor.moveToFirst();
		return mcursor.getInt(0);
	}

	public int deleteinvites(String num) {

		return mDb.delete(TABLE_BOOKS, KEY_ID + "=?", new String[] { num });
	}

	public void deleteAllCustomers() {

		mDb.execSQL("delete from " + TABLE_BOOKS);
	}

	/**
	 * True when at least one row of that series was removed.
	 */
	public boolean deleteserie(String name) {
		return mDb.delete(TABLE_BOOKS, KEY_ALBUM + " = ?",
				new String[] { name }) > 0;
	}

	public List<String> getAllLabels() {
		List<String> labels = new ArrayList<String>();

		// DISTINCT over album paired with a constant _id column yields each album once, in
		// ascending order.
		String selectQuery = "select DISTINCT " + KEY_ALBUM
				+ ",1 _id FROM TABLE_BOOKS" + " ORDER BY " + KEY_ALBUM;
		Cursor cursor = mDb.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				labels.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return labels;
	}

	/**
	 * album must match exactly, while title is matched with LIKE, case-insensitively for ASCII.
	 */
	public Cursor searchtitre(String album, String title) {
		mcursor = mDb.rawQuery("select * FROM " + TABLE_BOOKS + " where "
				+ KEY_ALBUM + " = ? and title LIKE ?", new String[] { album,
				title });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;
	}

	public Cursor searchtitre2(String title) {
		mcursor = mDb.rawQuery("select * FROM " + TABLE_BOOKS
				+ " where title LIKE ?", new String[] { title });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;
	}

	public int totalpocess() {
		mcursor = mDb.rawQuery("SELECT count(*) FROM " + TABLE_BOOKS
				+ " where " + KEY_POCEDER + " LIKE ?", new String[] { "O" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);
		mcursor.close();
		return icount;
	}

	public int totalpocess2(String albums) {
		mcursor = mDb.rawQuery("SELECT count(*) FROM " + TABLE_BOOKS
				+ " where " + KEY_ALBUM + " LIKE ?", new String[] { albums });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);
		mcursor.close();
		return icount;
	}


	/**
	 * Casting numero orders "9" before "10". Text without leading digits casts to 0 and sorts
	 * first.
	 */
	public Cursor searchserie(String serie) {
		mcursor = mDb.rawQuery("SELECT  * FROM " + TABLE_BOOKS
				+ " where " + KEY_ALBUM + " = ?  ORDER BY CAST(" + KEY_NUMERO
				+ " AS INTEGER)", new String[] { serie });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;
	}

	public boolean supprimer_Livre(long id) {

		// Removes the row with that id and returns true if one was found.
		return mDb.delete(TABLE_BOOKS, KEY_ID + "=" + id, null) > 0;
	}

	/**
	 * Compared against the INTEGER-affinity ean column, digit-only text matches the stored
	 * integer.
	 */
	public Cursor recherchebd(String idbd) {
		mcursor = mDb.rawQuery("select * FROM " + TABLE_BOOKS + " where "
				+ KEY_EAN + " = ?", new String[] { idbd });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;
	}

	/**
	 * Both arguments are LIKE patterns, so callers may pass % wildcards.
	 */
	public Cursor searchtitre3(String nom, String Pocess) {
		mcursor = mDb.rawQuery("select * FROM " + TABLE_BOOKS + " where "
				+ KEY_TITLE + " LIKE ? and " + KEY_POCEDER + " LIKE ?",
				new String[] { nom, Pocess });
		System.out.println(nom + Pocess);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;
	}

	// one line per owned series: "<album>   <owned count> / <total count>"
	public List<String> totalserie() {
		List<String> invitees = new ArrayList<String>();
		// The first and third result sets list the owned series in the same order and pair up by
		// row position. The second counts every series, in the order of getAllLabels, so each
		// line reads it at its album's place there.
		String selectQuery = "select DISTINCT " + KEY_ALBUM
				+ ",1 _id FROM TABLE_BOOKS" + " WHERE " + KEY_POCEDER
				+ " LIKE ? ORDER by " + KEY_ALBUM;
		String selectQuery2 = "SELECT COUNT(" + KEY_ALBUM
				+ ") FROM TABLE_BOOKS" + " GROUP BY " + KEY_ALBUM
				+ " ORDER BY " + KEY_ALBUM;
		String selectQuery3 = "SELECT COUNT(" + KEY_ALBUM
				+ ") FROM TABLE_BOOKS" + " WHERE " + KEY_POCEDER
				+ " LIKE ? GROUP BY " + KEY_ALBUM + " order by " + KEY_ALBUM
				+ " Asc ";
		// The first and third queries keep only owned rows. The second counts all rows of each
		// series.
		Cursor cursor = mDb.rawQuery(selectQuery, new String[] { "O" });
		Cursor cursor2 = mDb.rawQuery(selectQuery2, null);
		Cursor cursor3 = mDb.rawQuery(selectQuery3, new String[] { "O" });

		List<String> albums = getAllLabels();

		// If no book is owned, the loop never runs and the list is empty.
		if (cursor.moveToFirst() && cursor2.moveToFirst()
				&& cursor3.moveToFirst()) {
			do {
				// Example: series A has 3 books with 1 owned, B has 2 with none, C has 4 with 4
				// owned. albums is [A, B, C], so A reads cursor2 at position 0 and gives "A   1 /
				// 3", and C reads position 2 and gives "C   4 / 4".
				cursor2.moveToPosition(albums.indexOf(cursor.getString(0)));
				invitees.add(cursor.getString(0) + "   " + cursor3.getInt(0)
						+ " / " + cursor2.getInt(0));

			} while (cursor.moveToNext() && cursor3.moveToNext());
		}
		// All three cursors are local and closed here. They are never stored in mcursor.
		cursor.close();
		cursor2.close();
		cursor3.close();

		return invitees;
	}

}
