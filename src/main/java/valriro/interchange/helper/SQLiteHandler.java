/*
 * Stores and reads a vocabulary trainer's data in SQLite: a leitner table of words grouped by a
 * text step value, a favourites table, messages with two read flags, and notes that point to
 * folders by id, plus lookups in word, farsiword and dictionary tables copied in from external
 * storage. Most public methods open the helper's database with getWritableDatabase or
 * getReadableDatabase, run one statement, turn cursor rows into Word, Notify, Folder or Note
 * objects and close the database before returning. Queries always run against the file named in
 * the constructor, so dictionary lookups need a handler built with that file's name, usually after
 * createDataBase or createDataBase2 has copied the file from the Interchange folder.
 * importDatabase and backupDatabase copy the main file byte for byte to and from that same folder.
 */
package valriro.interchange.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import valriro.interchange.model.Folder;
import valriro.interchange.model.Note;
import valriro.interchange.model.Notify;
import valriro.interchange.model.Word;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SQLiteHandler extends SQLiteOpenHelper {
	/**
	 * Separate handle, set only by openDataBase or openDataBase2. The query methods don't use it;
	 * they go through getReadableDatabase. close() shuts it together with the helper's own
	 * connection.
	 */
	private SQLiteDatabase mDataBase;

	private static final String TAG = SQLiteHandler.class.getSimpleName();

	// Database Version
	private static final int DATABASE_VERSION = 23;

	// Database Name

	private static final String DATABASE_NAME = "android_leitner";
	/**
	 * The same name is used for the source file in the Interchange folder and the copy in the
	 * app's databases folder. A caller can pass it to the two-argument constructor so that queries
	 * run against that file.
	 */
	public static final String FA_EN_DATABASE_NAME = "fa_en";

	/**
	 * Used as it stands by createDataBase2, copyDataBase2 and openDataBase2, for both the source
	 * and the destination file.
	 */
	private static final String OXFORD_DATABASE_NAME = "oxfoard";
	// Table names
	private static final String TABLE_FOLDER = "folder";
	/**
	 * word and farsiword hold the searchable word lists with columns id, word, mean, step and
	 * click. leitner and favs add created_at as a sixth column, which the readers fetch by cursor
	 * index 5.
	 */
	private static final String TABLE_WORD = "word";
	private static final String TABLE_FAWORD = "farsiword";
	private static final String TABLE_LEITNER = "leitner";
	/**
	 * Message rows carry two separate read flags, seen and singleseen. updateMessage and
	 * updateSingleMessage set them, and getRowCount and getUnreaded count the rows still at 0.
	 */
	private static final String TABLE_MESSAGE = "message";
	private static final String TABLE_FAVS = "favs";

	private static final String TABLE_NOTE = "note";
	// Column names
	private static final String KEY_ID = "id";
	private static final String KEY_WORD = "word";
	private static final String KEY_TIME = "time";

	private static final String KEY_MEAN = "mean";
	private static final String KEY_CLICK = "click";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_CREATED_AT = "created_at";
	private static final String KEY_STEP = "step";
	private static final String KEY_IMAGE= "image";

	private static final String KEY_CONTENT= "content";

	private static final String KEY_TITLE= "title";

	private static final String KEY_FOLDER_ID="folderId";

	private static final String KEY_SINGLESEEN= "singleseen";

	private static final String KEY_SEEN= "seen";


	// User Table Columns names
	private static final String USER_UID = "uid";
	private static final String USER_LNAME = "lname";
	private static final String USER_FNAME = "fname";


	/**
	 * Static, and rewritten by every constructor with the app's package folder, so the last
	 * constructor to run decides the path. The static backupDatabase reads it, so a handler must
	 * have been built in the process before a backup.
	 */
	private static String DB_PATH = "";

	/**
	 * Holds the result of the most recent Word query. Each such method assigns a fresh list before
	 * filling it, so a list returned earlier is not changed by a later call.
	 */
	private ArrayList<Word> catDrawerItems;



	private  ArrayList<Notify> NotiDrawerItems;
	private  ArrayList<Folder> folderDrawerItems;

	private  ArrayList<Note> noteDrawerItems;

	/**
	 * Separator for convertArrayToString and convertStringToArray. It is public, static and
	 * non-final, so changing it also changes how strings stored earlier are split.
	 */
	public static   String strSeparator = "__,__";


	/**
	 * Filled by onCreate. onUpgrade reassigns the note, folder and favs fields with IF NOT EXISTS
	 * versions. The statements are only used inside those two callbacks.
	 */
	String CREATE_MESSAGE_TABLE;
	private String CREATE_NOTE_TABLE;
	private String CREATE_FOLDER_TABLE;
	private String CREATE_FAVS_TABLE;


	/**
	 * Example: {"a","b","c"} becomes a__,__b__,__c. A null array throws NullPointerException at
	 * array.length. An element that itself contains the separator can't be told apart after
	 * joining.
	 */
	public static String convertArrayToString(String[] array){
		String str = "";
		for (int i = 0;i<array.length; i++) {
			str = str+array[i];
			// Do not append the separator after the last element
			if(i<array.length-1){
				str = str+strSeparator;
			}
		}
		return str;
	}

	public static String[] convertStringToArray(String str){
		// String.split treats the separator as a regular expression; __,__ has no special
		// characters, so it matches literally. Trailing empty elements are dropped, so {"a",""}
		// joined as a__,__ comes back as {"a"}.
		String[] arr = str.split(strSeparator);
		return arr;
	}

	/**
	 * Binds the helper to the main android_leitner database. Setting DB_PATH here is what lets the
	 * file-copy methods find the app's databases folder.
	 */
	public SQLiteHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
	}



	/**
	 * Binds the helper to any file in the databases folder, such as FA_EN_DATABASE_NAME. If that
	 * file doesn't exist yet, the first getReadableDatabase creates it and onCreate adds all seven
	 * tables to it.
	 */
	public SQLiteHandler(Context context, String  db_name) {
		super(context, db_name, null, DATABASE_VERSION);
		DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the helper's file has no version yet, and creates all seven tables in one
		// pass. The column order here fixes the cursor indexes the readers use; for example,
		// getMessages reads time with getString(8).
		CREATE_MESSAGE_TABLE = "CREATE TABLE " + TABLE_MESSAGE + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_TITLE + " TEXT ,"

				+ KEY_CONTENT + " TEXT" + ","

				+ KEY_IMAGE + " TEXT" + ","
				+ KEY_SINGLESEEN + " BOOLEAN" + ","
				+ KEY_SEEN + " BOOLEAN" + ","
				+ KEY_CATEGORY + " TEXT" + ","
				+ KEY_CREATED_AT + " DATETIME" + ","
				+ KEY_TIME + " DATETIME" + " "

				+ " )";

		CREATE_NOTE_TABLE = "CREATE TABLE " + TABLE_NOTE + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_TITLE + " TEXT ,"

				+ KEY_CONTENT + " TEXT" + ","

				+ KEY_FOLDER_ID + " INTEGER" + ","

				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";

		CREATE_FOLDER_TABLE = "CREATE TABLE " + TABLE_FOLDER + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_TITLE + " TEXT ,"

				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";

		CREATE_FAVS_TABLE = "CREATE TABLE " + TABLE_FAVS + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_WORD + " TEXT ,"

				+ KEY_MEAN + " TEXT" + ","

				+ KEY_STEP + " TEXT" + ","

				+ KEY_CLICK + " BOOLEAN" + ","


				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";









		// word and farsiword have no created_at, so their readers give Word an empty string for
		// that field instead of a cursor column.
		String CREATE_WORD_TABLE = "CREATE TABLE " + TABLE_WORD + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY ," 

				+ KEY_WORD + " TEXT ,"

				+ KEY_MEAN + " TEXT" + ","

				+ KEY_STEP + " TEXT"  + ","

				+ KEY_CLICK + " BOOLEAN" + " "

				+ " )";

		String CREATE_FAWORD_TABLE = "CREATE TABLE " + TABLE_FAWORD + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_WORD + " TEXT ,"

				+ KEY_MEAN + " TEXT" + ","

				+ KEY_STEP + " TEXT" + ","

				+ KEY_CLICK + " BOOLEAN" + " "

				+ " )";

		// step is TEXT and every writer puts a string into it, so the readers match it with quoted
		// literals such as '1'.
		String CREATE_LEITNER_TABLE = "CREATE TABLE " + TABLE_LEITNER + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY ," 

				+ KEY_WORD + " TEXT ,"

				+ KEY_MEAN + " TEXT" + ","

				+ KEY_STEP + " TEXT"  + ","

				+ KEY_CLICK + " BOOLEAN" + ","

				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";
		// No table refers to another by foreign key, so the order of these statements doesn't
		// matter.
		db.execSQL(CREATE_WORD_TABLE);

		db.execSQL(CREATE_FAWORD_TABLE);
		db.execSQL(CREATE_LEITNER_TABLE);
		db.execSQL(CREATE_MESSAGE_TABLE);
		db.execSQL(CREATE_NOTE_TABLE);
		db.execSQL(CREATE_FOLDER_TABLE);
		db.execSQL(CREATE_FAVS_TABLE);



		Log.d(TAG, "Database tables created");
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Creates the user tables that are missing and keeps those that hold data


		CREATE_NOTE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTE + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_TITLE + " TEXT ,"

				+ KEY_CONTENT + " TEXT" + ","

				+ KEY_FOLDER_ID + " INTEGER" + ","

				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";

		CREATE_FOLDER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FOLDER + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_TITLE + " TEXT ,"

				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";

		CREATE_FAVS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVS + "(" 

				+ KEY_ID + " INTEGER PRIMARY KEY," 

				+ KEY_WORD + " TEXT ,"

				+ KEY_MEAN + " TEXT" + ","

				+ KEY_STEP + " TEXT" + ","

				+ KEY_CLICK + " BOOLEAN" + ","

				+ KEY_CREATED_AT + " DATETIME" + " "

				+ " )";

		// Called when the stored version is below DATABASE_VERSION. word, farsiword, leitner and
		// message are left as they are, and IF NOT EXISTS keeps an existing note, folder or favs
		// table with its old columns. A column added to those CREATE statements therefore reaches
		// only new installs.
		db.execSQL(CREATE_NOTE_TABLE);
		db.execSQL(CREATE_FOLDER_TABLE);
		db.execSQL(CREATE_FAVS_TABLE);

	}

	/** 
	 * Adds a word to the leitner table, dated one day back
	 * */
	public void addWord(String word, String mean,String step , String click) {
		// Apart from the insert, created_at is set one day before now. The current time is
		// formatted, parsed back into a Calendar and moved back by DAY_OF_MONTH, which Calendar
		// carries across month and year ends. For example, the first of a month at 09:00 becomes
		// the last day of the previous month at 09:00.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();


		values.put(KEY_WORD, word);
		values.put(KEY_MEAN, mean);
		values.put(KEY_STEP, step);
		values.put(KEY_CLICK, click);

		String time = getDateTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		// If parsing fails, the stack trace is printed and the Calendar keeps the current instant,
		// so the stored time is still one day back.
		try {
			cal.setTime(dateFormat.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.add(Calendar.DAY_OF_MONTH, -1);
		String yesterday = dateFormat.format(cal.getTime());

		Log.d("times", yesterday + " -");

		// getWordTime sorts ascending by created_at, so a word added here comes ahead of any row
		// whose created_at is later than one day ago.
		values.put(KEY_CREATED_AT, yesterday);
		// insert returns the new row id, or -1 if the insert fails; the value is only logged.
		long id = db.insert(TABLE_LEITNER, null, values);
		Log.d("Succses", "su" + id);
		db.close();

	}

	/**
	 * The folder's id is the rowid that SQLite assigns for INTEGER PRIMARY KEY. Notes link to it
	 * through folderId.
	 */
	public void addFolder(String title) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_TITLE, title);
		values.put(KEY_CREATED_AT, getDateTime());
		// Inserting Row

		long id = db.insert(TABLE_FOLDER, null, values);
		db.close(); // Closing database connection
		Log.d(TAG, "New user inserted into sqlite: " + id);


	}

	/**
	 * Duplicates are not checked, so adding the same word twice gives two rows, and deleteFav then
	 * removes both.
	 */
	public void addFav(String word , String mean ,String step , String click ) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_WORD, word);
		values.put(KEY_MEAN, mean);
		values.put(KEY_STEP, step);
		values.put(KEY_CLICK, click);
		values.put(KEY_CREATED_AT, getDateTime());
		long id = db.insert(TABLE_FAVS, null, values);
		Log.d("Succses", "su"+ id );
		db.close();

	}

	/**
	 * folderId arrives as text but the column is INTEGER. SQLite stores a numeric string such as
	 * "3" as the integer 3, which is what getSingleNote's bound argument is compared with.
	 */
	public void addNote(String title, String content, String folderId) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();


		values.put(KEY_TITLE, title);
		values.put(KEY_CONTENT, content);
		values.put(KEY_FOLDER_ID, folderId);
		values.put(KEY_CREATED_AT, getDateTime());
		// Inserting Row

		long id = db.insert(TABLE_NOTE, null, values);
		db.close(); // Closing database connection
		Log.d(TAG, "New user inserted into sqlite: " + id);


	}

	/**
	 * Unlike the other inserts, the id comes from the caller, and getLastId returns the highest
	 * one. Inserting an id that already exists makes insert fail and return -1. ContentValues
	 * stores both false flags as 0, so a new message counts in getRowCount and getUnreaded.
	 */
	public void addMessage(String id,String title,String content,String image,String category ,String createdat) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_ID,id);
		values.put(KEY_TITLE,title);
		values.put(KEY_CONTENT,content);
		values.put(KEY_IMAGE,image );
		values.put(KEY_CATEGORY,category);
		values.put(KEY_SINGLESEEN,false);
		values.put(KEY_SEEN,false);
		values.put(KEY_CREATED_AT,createdat);
		values.put(KEY_TIME,getDateTime());
		// Inserting Row
		long rowId = db.insert(TABLE_MESSAGE, null, values);
		db.close(); // Closing database connection

		Log.d(TAG, "New user inserted into sqlite: " + rowId);
	}

	/**
	 * Runs the given text as one SQL statement through execSQL. Nothing is bound or escaped here,
	 * so the caller must build the complete statement.
	 */
	public void addWord(String query) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(query);
		Log.d("Succses","su");
		db.close();



	}

	public int getRowCount() {
		// Counts unseen messages by fetching every matching row and taking the cursor's row count.
		// updateMessage sets all of them to seen, which brings this count back to 0.
		String countQuery = "SELECT  * FROM " + TABLE_MESSAGE + " WHERE seen = 0";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();

		// return row count
		return rowCount;
	}

	public int getUnreaded() {
		// Same count, but for the per-message singleseen flag, which updateSingleMessage sets one
		// row at a time.
		String countQuery = "SELECT  * FROM " + TABLE_MESSAGE + " WHERE singleseen = 0";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		db.close();
		cursor.close();
		return rowCount;
	}

	public String getLastId() {
		// Returns the highest message id as text, or "0" when the table is empty. SQLite matches
		// the column name ID to id regardless of case.
		String query = "SELECT  ID" + " FROM " + TABLE_MESSAGE +
				" ORDER BY "+ KEY_ID +" DESC";

		query += " LIMIT 1";



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(query, null);
		String result= "0";

		if(cursor != null && cursor.moveToFirst()) {
			result = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Overwrites the main database file with the named file from the Interchange folder on
	 * external storage. The result is always true when no exception is thrown.
	 */
	public boolean importDatabase(String dbPath) throws IOException {
		
		// dbPath is a file name inside the Interchange folder, not a full path. If the file is
		// missing, the FileInputStream constructor throws FileNotFoundException before the target
		// is touched.
		Log.d("import", "import " + dbPath);
		

		File importDb = new File(Environment.getExternalStorageDirectory()
				+ "/Interchange/", dbPath);
		FileInputStream mInput = new FileInputStream(importDb);

		
		String outFileName = DB_PATH + DATABASE_NAME;
		Log.d("outfile", outFileName);
		
		// Opening the output truncates the current database file, so a read error from here on
		// leaves it only partly written.
		OutputStream mOutput = new FileOutputStream(outFileName);
		
		// transfer bytes from the inputfile to the outputfile
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at the end of the stream, which ends the loop. Each pass writes exactly
		// mLength bytes, so the last, partly filled buffer is copied without padding.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}

		// Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();
		return true;
	}

	public static boolean backupDatabase() throws IOException {

		// Copies android_leitner from the databases folder to Interchange/android_leitner on
		// external storage, replacing any earlier backup.
		String inFileName = DB_PATH + DATABASE_NAME;

		File dbFile = new File(inFileName);
		FileInputStream mInput = new FileInputStream(dbFile);

		String outFileName2= Environment.getExternalStorageDirectory()
				+ "/Interchange";

		FileOutputStream mOutput;
		// FileOutputStream doesn't create missing directories, so the Interchange folder must
		// already exist. Otherwise it throws FileNotFoundException, which is rethrown here after
		// the input is closed.
		try {
			mOutput = new FileOutputStream(outFileName2+"/"+DATABASE_NAME);
		} catch (IOException e) {
			mInput.close();
			throw e;
		}

		// transfer bytes from the inputfile to the outputfile
		byte[] mBuffer = new byte[1024];
		int mLength;
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		Log.d("BACKUP", "back");
		// Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();

		return true;

	}


	public void deleteUsers() {
		// Removes every row of the word table but keeps the table itself. leitner, favs and the
		// other tables are not touched.
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete All Rows
		db.delete(TABLE_WORD, null, null);
		db.close();

		Log.d(TAG, "Deleted all user info from sqlite");
	}

	public void deleteWord(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes the leitner row with this id; the logged value is the number of rows removed, 0
		// or 1.
		long last = db.delete(TABLE_LEITNER, KEY_ID +"="+id, null);
		db.close(); // Closing database connection

		Log.d(TAG, "New user inserted into sqlite: " + last);
	}

	public void deleteWord(String word) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every leitner row whose word equals the argument exactly. Doubling each single
		// quote keeps a word such as don't inside the SQL string literal.
		long last = db.delete(TABLE_LEITNER , KEY_WORD + "=" +"'"+word.replace("'", "''")+"'", null);


		db.close();
		Log.d(TAG, "word deleted from sqlite: " + last);
	}

	public void deleteFav(String word) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The word is bound as an argument, so it is always compared as a string.
		long last = db.delete(TABLE_FAVS , KEY_WORD + " =?", new String[]{word});


		db.close();
		Log.d(TAG, "word deleted from sqlite: " + last);
	}

	public void deleteNote(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// SQLite applies the id column's integer affinity to the bound text, so "5" matches the
		// row with id 5.
		long last = db.delete(TABLE_NOTE , KEY_ID + " = ?", new String[] { id });


		db.close();
		Log.d(TAG, "word deleted from sqlite: " + last);
	}

	public void deleteFolder(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only the folder row is removed. Notes whose folderId pointed to it stay in the note
		// table, and getSingleNote still returns them for that id.
		long last = db.delete(TABLE_FOLDER , KEY_ID + " = ?", new String[] { id });

		db.close();
		Log.d(TAG, "word deleted from sqlite: " + last);
	}

	public void deleteOldMessages() {
		SQLiteDatabase db = this.getWritableDatabase();
		// datetime('now','-20 days') gives UTC text in YYYY-MM-DD HH:MM:SS form, and the
		// comparison is between strings. Only created_at values stored in that same form are aged
		// correctly, and that value comes from addMessage's caller, not from getDateTime.
		String query = "DELETE FROM " + TABLE_MESSAGE + " WHERE "+ KEY_CREATED_AT + " <= datetime('now','-20 days')";
		db.execSQL(query);



	}

	/**
	 * Reports whether fa_en is already in the databases folder. Both createDataBase methods only
	 * log the result and copy regardless.
	 */
	private boolean checkDataBase() {
		boolean exists = false;

		try {
			String myPath = DB_PATH + FA_EN_DATABASE_NAME;
			File dbfile = new File(myPath);
			exists = dbfile.exists();

		} catch (SQLiteException e) {

			// database doesn't exist yet.

		}

		return exists;
	}

	public Word getWord(String input,boolean farsi) {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		if(!farsi)
		{
			selectQuery += "" + "SELECT" +" * FROM " +TABLE_WORD;
			// Each single quote in the input is doubled so that it stays part of the quoted
			// literal.
			selectQuery += " WHERE " +KEY_WORD +"= '" + input.replace("'", "''")  +"'";


		}
		else
			if(farsi)
			{

				selectQuery += "" + "SELECT" +" * FROM " +TABLE_FAWORD;
				selectQuery += " WHERE " +KEY_WORD +"= '" + input.replace("'", "''")  +"'";


			}

		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				// One HashMap is reused for every row, and each add puts that same reference into
				// wordSelected. So wordSelected.get(0) is always the map holding the row just
				// read, and each Word gets the current row's values.
				space.put(TABLE_WORD +"." +KEY_ID,cursor.getString(0));
				space.put(KEY_WORD,cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP,cursor.getString(3));
				space.put(KEY_CLICK,cursor.getString(4));
				space.put(KEY_CREATED_AT,"");


				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_WORD +"." +KEY_ID), 
								wordSelected.get(0).get(KEY_WORD),
								wordSelected.get(0).get(KEY_MEAN),
								wordSelected.get(0).get(KEY_STEP),
								wordSelected.get(0).get(KEY_CLICK),
								wordSelected.get(0).get(KEY_CREATED_AT)
								));
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();

		// If several rows hold the same word, only the first in cursor order is returned.
		return catDrawerItems.size() > 0 ?  catDrawerItems.get(0) : null;

	}

	public Word SearchSingleWordA(String input,String name) {
		// Looks for an exact match on the en column of the table named by name, in the helper's
		// own file, so the handler must be built with the dictionary's file name. Any exception,
		// such as a missing table or column, ends in a null return, the same as no match.
		try{
		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";
		selectQuery += "" + "SELECT" +" * FROM " +name;
		selectQuery += " WHERE " +"en" +" = '" + input.replace("'", "''")  +"'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();
		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				// Only the first five columns are read, by position, whatever the named table
				// calls them.
				space.put(TABLE_WORD + "." + KEY_ID, cursor.getString(0));
				space.put(KEY_WORD, cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP, cursor.getString(3));
				space.put(KEY_CLICK, cursor.getString(4));
				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_WORD + "." + KEY_ID),
								wordSelected.get(0).get(KEY_WORD),
								wordSelected.get(0).get(KEY_MEAN),
								wordSelected.get(0).get(KEY_STEP),
								wordSelected.get(0).get(KEY_CLICK),
								""
								));
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();
		return catDrawerItems.size() > 0 ? catDrawerItems.get(0) : null;
	}catch (Exception e)
		{
		}
		return null;
	}


	public ArrayList<Word> SearchFaWord(String input) {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_FAWORD;
		selectQuery += " WHERE " +KEY_WORD +" LIKE '" + input.replace("'", "''")  +"%'";




		selectQuery += " ORDER BY " +KEY_WORD  + " ASC";


		selectQuery += " LIMIT 0,25";



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();
		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				space.put(TABLE_WORD +"." +KEY_ID,cursor.getString(0));
				space.put(KEY_WORD,cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP,cursor.getString(3));
				space.put(KEY_CLICK,cursor.getString(4));
				space.put(KEY_CREATED_AT,"");


				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_WORD +"." +KEY_ID), 
								wordSelected.get(0).get(KEY_WORD),
								wordSelected.get(0).get(KEY_MEAN),
								wordSelected.get(0).get(KEY_STEP),
								wordSelected.get(0).get(KEY_CLICK),
								wordSelected.get(0).get(KEY_CREATED_AT)
								));
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();
		return catDrawerItems;

	}

	public ArrayList<Word> SearchWordA(String input,String name) {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +name;
		selectQuery += " WHERE " +"en" +" LIKE '" + input.replace("'", "''")  +"%'";



		selectQuery += " ORDER BY " +"en"  + " ASC";


		selectQuery += " LIMIT 0,20";



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();
		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				space.put(TABLE_WORD + "." + KEY_ID, cursor.getString(0));
				space.put(KEY_WORD, cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP, cursor.getString(3));
				space.put(KEY_CLICK, cursor.getString(4));
				space.put(KEY_CREATED_AT, "");


				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_WORD + "." + KEY_ID),
								wordSelected.get(0).get(KEY_WORD),
								wordSelected.get(0).get(KEY_MEAN),
								wordSelected.get(0).get(KEY_STEP),
								wordSelected.get(0).get(KEY_CLICK),
								wordSelected.get(0).get(KEY_CREATED_AT)
								));
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();
		return catDrawerItems;

	}


	public ArrayList<Word> SearchWord(String input) {

		HashMap<String, String> space = new HashMap<String, String>();

				String selectQuery = "";

				selectQuery += "" + "SELECT" +" * FROM " +TABLE_WORD;
				selectQuery += " WHERE " +KEY_WORD +" LIKE '" + input.replace("'", "''")  +"%'";

 


				selectQuery += " ORDER BY " +KEY_WORD  + " ASC";


				selectQuery += " LIMIT 0,25";



				SQLiteDatabase db = this.getReadableDatabase(); 
				Cursor cursor = db.rawQuery(selectQuery, null);

				ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();
				catDrawerItems = new ArrayList<Word>();
		 
		if (cursor.moveToFirst()) {
			do { 
				space.put(TABLE_WORD +"." +KEY_ID,cursor.getString(0));
				space.put(KEY_WORD,cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP,cursor.getString(3));
				space.put(KEY_CLICK,cursor.getString(4));
	 

				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_WORD +"." +KEY_ID), 
											wordSelected.get(0).get(KEY_WORD),
											wordSelected.get(0).get(KEY_MEAN),
											wordSelected.get(0).get(KEY_STEP),
											wordSelected.get(0).get(KEY_CLICK) ,
											""
											));
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();
		return catDrawerItems;

	}

	/**
	 * Also closes the dictionary handle from openDataBase or openDataBase2 before the helper's own
	 * connection. createDataBase relies on this when it calls close before copying.
	 */
	@Override
	public synchronized void close() {
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	/**
	 * Copies the bundled dictionary database from external storage into the app's database folder
	 * */
	public void createDataBase()   {
		// The existence check is only logged. The helper connection opened next is released by
		// close, so the copy then writes into a file that nothing holds open.
		Log.d("data exist" , checkDataBase() + " -");
		// Creates an empty database in the default system path
		// so that it can be overwritten with the copied one.
		this.getReadableDatabase();
		this.close();
		try {

			// copyDataBase always writes fa_en, whatever name the handler was built with. An
			// IOException, such as a missing source file, is turned into an Error, which callers
			// that catch Exception don't intercept.
			copyDataBase();
			Log.d("DAATAA","createDatabase database created");
		} catch (IOException e) {
			throw new Error("ErrorCopyingDataBase");
		}
	}

	public void createDataBase2()   {
		// Same sequence as createDataBase, but for the oxfoard file through copyDataBase2.
		Log.d("data exist" , checkDataBase() + " -");
		// Creates an empty database in the default system path
		// so that it can be overwritten with the copied one.
		this.getReadableDatabase();
		this.close();
		try {

			copyDataBase2();
			Log.d("DAATAA","createDatabase database created");
		} catch (IOException e) {
			throw new Error("ErrorCopyingDataBase");
		}
	}

	/**
	 * CREATE_IF_NECESSARY creates an empty file when fa_en is missing instead of failing, so a
	 * true result doesn't show that the dictionary was copied. openDatabase throws rather than
	 * returning null when it can't open the file.
	 */
	public boolean openDataBase() {
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + FA_EN_DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	public boolean openDataBase2() {
		mDataBase = SQLiteDatabase.openDatabase(DB_PATH + OXFORD_DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}


	
	/**
	 * Source and target share the fa_en name. Opening the output truncates any existing file there
	 * before the bytes are copied.
	 */
	private void copyDataBase() throws IOException {
		// Open the external db as the input stream
		File importDb = new File(Environment.getExternalStorageDirectory()
				+ "/Interchange/", FA_EN_DATABASE_NAME);

		FileInputStream mInput = new FileInputStream(importDb);
		String outFileName = DB_PATH + FA_EN_DATABASE_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] mBuffer = new byte[1024];
		int mLength;
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}

		// Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	/**
	 * Same copy as copyDataBase, using the oxfoard name for both ends.
	 */
	private void copyDataBase2() throws IOException {
		// Open the external db as the input stream
		File importDb = new File(Environment.getExternalStorageDirectory()
				+ "/Interchange/", OXFORD_DATABASE_NAME);

		FileInputStream mInput = new FileInputStream(importDb);
		String outFileName = DB_PATH + OXFORD_DATABASE_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] mBuffer = new byte[1024];
		int mLength;
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}

		// Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	/**
	 * Local time as yyyy-MM-dd HH:mm:ss, a fixed-width form whose text order matches time order.
	 * That is why ORDER BY created_at on these values is chronological.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return dateFormat.format(new Date());
	}

	/**
	 * Overwrites word, mean, step and click of the leitner row with this id and leaves created_at
	 * unchanged. updateWord does the same and also stamps created_at with now. A non-numeric id
	 * makes Integer.parseInt throw NumberFormatException, so no update runs.
	 */
	public void editWord(String id, String word, String mean, String step, String click) {


		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 
		values.put(KEY_WORD, word);
		values.put(KEY_MEAN, mean);
		values.put(KEY_STEP, step);
		values.put(KEY_CLICK, click);
		values.put(KEY_ID, id);

		long last = db.update(TABLE_LEITNER, values, KEY_ID + " = " + Integer.parseInt(id), null);
		db.close(); // Closing database connection
		Log.d(TAG, "Old user inserted into sqlite: " + last);


	}

	/**
	 * Marks one message as singly seen, which lowers getUnreaded by one if the flag was 0. seen is
	 * left unchanged.
	 */
	public void updateSingleMessage(String id) {


		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 
		values.put(KEY_SINGLESEEN, true);

		long last = db.update(TABLE_MESSAGE, values, KEY_ID + " = " + Integer.parseInt(id), null);
		db.close(); // Closing database connection
		Log.d(TAG, "Old user inserted into sqlite: " + last);


	}

	/**
	 * Replaces title, content and folder and resets created_at to now. getSingleNote orders by id,
	 * so the note keeps its place in that list.
	 */
	public void updateSingleNote(String id, String title, String content, String folderId) {


		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 
		values.put(KEY_TITLE, title);
		values.put(KEY_CONTENT, content);
		values.put(KEY_FOLDER_ID, folderId);
		values.put(KEY_CREATED_AT, getDateTime());
		long last = db.update(TABLE_NOTE, values, KEY_ID + " = " + Integer.parseInt(id), null);
		db.close(); // Closing database connection
		
		Log.d(TAG, "Old user inserted into sqlite: " + last);
		

	}
	
	/**
	 * Sets seen to 1 on every message still at 0; the logged value is the number of rows changed.
	 */
	public void updateMessage() {


		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 

		values.put(KEY_SEEN, true);
				
		long last = db.update(TABLE_MESSAGE, values, KEY_SEEN+ " = 0", null);
		db.close(); // Closing database connection
		

		Log.d(TAG, "Old user inserted into sqlite: " + last);

	}

	/**
	 * Restamping created_at with the current time moves the word to the back of getWordTime's
	 * oldest-first order for its step.
	 */
	public void updateWord(String id, String word, String mean,
			String step, String click) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues(); 

		values.put(KEY_WORD, word);
		values.put(KEY_MEAN,mean);
		values.put(KEY_STEP, step);
		values.put(KEY_CLICK, click);
		
		
		values.put(KEY_CREATED_AT, getDateTime());

		values.put(KEY_ID, id);

		long last = db.update(TABLE_LEITNER, values, KEY_ID + " = " + Integer.parseInt(id), null);
		db.close(); // Closing database connection


		Log.d(TAG, "Old user inserted into sqlite: " + last);

		
	}
	
	/**
	 * Returns every leitner row with step '1', in no set order because there is no ORDER BY. The
	 * numbered variants below each select one step above their suffix, from Step1 reading '2' to
	 * Step5 reading '6'.
	 */
	public ArrayList<Word> getWordDetails() {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
		selectQuery += " WHERE " +KEY_STEP + "='1'";



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				// The id is stored under the key leitner.id; that key only carries the value to
				// the Word constructor within this loop.
				space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
				space.put(KEY_WORD,cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP,cursor.getString(3));
				space.put(KEY_CLICK,cursor.getString(4));
				space.put(KEY_CREATED_AT,cursor.getString(5));
					
 

				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
								wordSelected.get(0).get(KEY_WORD),
								wordSelected.get(0).get(KEY_MEAN),
								wordSelected.get(0).get(KEY_STEP),
								wordSelected.get(0).get(KEY_CLICK),
								wordSelected.get(0).get(KEY_CREATED_AT)
								));
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();

		return catDrawerItems;
	}



	public ArrayList<Notify> getMessages() {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_MESSAGE;
		
		selectQuery += " ORDER BY " +KEY_ID  + " DESC";



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

		NotiDrawerItems = new ArrayList<Notify>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				space.put(KEY_ID,cursor.getString(0));
				space.put(KEY_TITLE,cursor.getString(1));
				space.put(KEY_CONTENT, cursor.getString(2));
				space.put(KEY_IMAGE,cursor.getString(3));
				// The flags are read with getString, so Notify gets "0" or "1" as text rather than
				// a boolean.
				space.put(KEY_SINGLESEEN,cursor.getString(4));
				space.put(KEY_SEEN,cursor.getString(5));
				space.put(KEY_CATEGORY,cursor.getString(6));
				space.put(KEY_CREATED_AT,cursor.getString(7));
				space.put(KEY_TIME,cursor.getString(8));
 
				

				wordSelected.add(space);
				NotiDrawerItems.add(
						new Notify(wordSelected.get(0).get(KEY_ID), 
											wordSelected.get(0).get(KEY_TITLE),
											wordSelected.get(0).get(KEY_CONTENT),
											wordSelected.get(0).get(KEY_IMAGE),
											wordSelected.get(0).get(KEY_SINGLESEEN),
											wordSelected.get(0).get(KEY_SEEN),
											wordSelected.get(0).get(KEY_CREATED_AT),
											wordSelected.get(0).get(KEY_CATEGORY),
											wordSelected.get(0).get(KEY_TIME)
									
											));
				
				Log.d("FAVSSS", cursor.getString(0) + cursor.getString(5) + cursor.getString(6));
				
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();

		return NotiDrawerItems;
	}

	public ArrayList<Folder> getFolders() {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_FOLDER;
		
		selectQuery += " ORDER BY " +KEY_ID  + " DESC";
		
	



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

		folderDrawerItems = new ArrayList<Folder>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				space.put(KEY_ID,cursor.getString(0));
				space.put(KEY_TITLE,cursor.getString(1));
				space.put(KEY_CREATED_AT,cursor.getString(2));
			
				wordSelected.add(space);
				folderDrawerItems.add(
						new Folder(wordSelected.get(0).get(KEY_ID), 
											wordSelected.get(0).get(KEY_TITLE),
											wordSelected.get(0).get(KEY_CREATED_AT)

												));
				
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();

		return folderDrawerItems;
	}

	public ArrayList<Word> getFavsWord() {

		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_FAVS;
		
		selectQuery += " WHERE " +KEY_STEP +"= '" + 2 +"'";

		
		selectQuery += " ORDER BY " +KEY_CREATED_AT  + " DESC";
		



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				space.put(KEY_ID,cursor.getString(0));
				space.put(KEY_WORD,cursor.getString(1));
				space.put(KEY_MEAN,cursor.getString(2));
				space.put(KEY_STEP,cursor.getString(3));
				space.put(KEY_CLICK,cursor.getString(4));
				space.put(KEY_CREATED_AT,cursor.getString(5));
			
				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(KEY_ID), 
											wordSelected.get(0).get(KEY_WORD),
											wordSelected.get(0).get(KEY_MEAN),
											wordSelected.get(0).get(KEY_STEP),
											wordSelected.get(0).get(KEY_CLICK),
											wordSelected.get(0).get(KEY_CREATED_AT)

												));
				
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();

		return catDrawerItems;
	}

	public String getSingleFav(String input) {


		Log.d("word select",input);
		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_FAVS;
		
		selectQuery += " WHERE " +KEY_WORD +" LIKE ?";

		Log.d("query",selectQuery);
		



		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, new String[]{input});

		String result = " ";
		if (cursor.moveToFirst()) {
				result=cursor.getString(1);
				Log.d("res" , result + " -");
		}
		cursor.close();
		db.close();

		return result ;
	}


	public String getSingleWord(String input) {


		Log.d("word select",input);
		String selectQuery = "";

		selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;

		selectQuery += " WHERE " +KEY_WORD +" LIKE ?";

		Log.d("query",selectQuery);




		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, new String[]{input});

		String result = " ";
		if (cursor.moveToFirst()) {
			result=cursor.getString(1);
			Log.d("res" , result + " -");
		}
		cursor.close();
		db.close();

		return result ;
	}


public ArrayList<Word> getWordDetailsStep1() {
		
		HashMap<String, String> space = new HashMap<String, String>();

		String selectQuery = "";
		
		
		
		
		// Selects leitner rows with step '2', one above the number in the method's name.
		selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
		selectQuery +=" WHERE " +KEY_STEP + "='2'";

		
		
		SQLiteDatabase db = this.getReadableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

		catDrawerItems = new ArrayList<Word>();
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do { 
				space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
				space.put(KEY_WORD,cursor.getString(1));
				space.put(KEY_MEAN, cursor.getString(2));
				space.put(KEY_STEP,cursor.getString(3));
				space.put(KEY_CLICK,cursor.getString(4));
				space.put(KEY_CREATED_AT,cursor.getString(5));
				

				wordSelected.add(space);
				catDrawerItems.add(
						new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
								wordSelected.get(0).get(KEY_WORD),
								wordSelected.get(0).get(KEY_MEAN),
								wordSelected.get(0).get(KEY_STEP),
								wordSelected.get(0).get(KEY_CLICK),
								wordSelected.get(0).get(KEY_CREATED_AT)				
								));
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		db.close();

		return catDrawerItems;
	}


public ArrayList<Word> getWordDetailsStep2() {
	
	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";




	// Selects step '3'.
	selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
	selectQuery +=" WHERE " +KEY_STEP + "='3'";



	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	catDrawerItems = new ArrayList<Word>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
			space.put(KEY_WORD,cursor.getString(1));
			space.put(KEY_MEAN, cursor.getString(2));
			space.put(KEY_STEP,cursor.getString(3));
			space.put(KEY_CLICK,cursor.getString(4));
			space.put(KEY_CREATED_AT,cursor.getString(5));
			

			wordSelected.add(space);
			catDrawerItems.add(
					new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
							wordSelected.get(0).get(KEY_WORD),
							wordSelected.get(0).get(KEY_MEAN),
							wordSelected.get(0).get(KEY_STEP),
							wordSelected.get(0).get(KEY_CLICK),
							wordSelected.get(0).get(KEY_CREATED_AT)				
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();

	return catDrawerItems;
}



public ArrayList<Word> getWordDetailsStep3() {
	
	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";




	// Selects step '4'.
	selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
	selectQuery +=" WHERE " +KEY_STEP + "='4'";



	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	catDrawerItems = new ArrayList<Word>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
			space.put(KEY_WORD,cursor.getString(1));
			space.put(KEY_MEAN, cursor.getString(2));
			space.put(KEY_STEP,cursor.getString(3));
			space.put(KEY_CLICK,cursor.getString(4));
			space.put(KEY_CREATED_AT,cursor.getString(5));
			

			wordSelected.add(space);
			catDrawerItems.add(
					new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
							wordSelected.get(0).get(KEY_WORD),
							wordSelected.get(0).get(KEY_MEAN),
							wordSelected.get(0).get(KEY_STEP),
							wordSelected.get(0).get(KEY_CLICK),
							wordSelected.get(0).get(KEY_CREATED_AT)				
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();

	return catDrawerItems;
}

public ArrayList<Word> getWordDetailsStep4() {
	
	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";




	// Selects step '5'.
	selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
	selectQuery +=" WHERE " +KEY_STEP + "='5'";



	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	catDrawerItems = new ArrayList<Word>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
			space.put(KEY_WORD,cursor.getString(1));
			space.put(KEY_MEAN, cursor.getString(2));
			space.put(KEY_STEP,cursor.getString(3));
			space.put(KEY_CLICK,cursor.getString(4));
			space.put(KEY_CREATED_AT,cursor.getString(5));
			

			wordSelected.add(space);
			catDrawerItems.add(
					new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
							wordSelected.get(0).get(KEY_WORD),
							wordSelected.get(0).get(KEY_MEAN),
							wordSelected.get(0).get(KEY_STEP),
							wordSelected.get(0).get(KEY_CLICK),
							wordSelected.get(0).get(KEY_CREATED_AT)				
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();

	return catDrawerItems;
}

public ArrayList<Word> getWordDetailsStep5() {
	
	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";




	// Selects step '6'.
	selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
	selectQuery +=" WHERE " +KEY_STEP + "='6'";







	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	catDrawerItems = new ArrayList<Word>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
			space.put(KEY_WORD,cursor.getString(1));
			space.put(KEY_MEAN, cursor.getString(2));
			space.put(KEY_STEP,cursor.getString(3));
			space.put(KEY_CLICK,cursor.getString(4));
			space.put(KEY_CREATED_AT,cursor.getString(5));
			

			wordSelected.add(space);
			catDrawerItems.add(
					new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
							wordSelected.get(0).get(KEY_WORD),
							wordSelected.get(0).get(KEY_MEAN),
							wordSelected.get(0).get(KEY_STEP),
							wordSelected.get(0).get(KEY_CLICK),
							wordSelected.get(0).get(KEY_CREATED_AT)				
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();

	return catDrawerItems;
}

public ArrayList<Word> getWordsLearned() {
	
	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";




	// Selects step '7', the highest step value any reader in this class asks for.
	selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
	selectQuery +=" WHERE " +KEY_STEP + "='7'";




	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, null);
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	catDrawerItems = new ArrayList<Word>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
			space.put(KEY_WORD,cursor.getString(1));
			space.put(KEY_MEAN, cursor.getString(2));
			space.put(KEY_STEP,cursor.getString(3));
			space.put(KEY_CLICK,cursor.getString(4));
			space.put(KEY_CREATED_AT,cursor.getString(5));
			

			wordSelected.add(space);
			catDrawerItems.add(
					new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
							wordSelected.get(0).get(KEY_WORD),
							wordSelected.get(0).get(KEY_MEAN),
							wordSelected.get(0).get(KEY_STEP),
							wordSelected.get(0).get(KEY_CLICK),
							wordSelected.get(0).get(KEY_CREATED_AT)				
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();

	return catDrawerItems;
}

/**
 * Despite the name, this returns every note whose folderId equals the argument, newest id first. A
 * folder id with no notes gives an empty list.
 */
public ArrayList<Note> getSingleNote(String input) {


	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";

	selectQuery += "" + "SELECT" +" * FROM " +TABLE_NOTE;
	selectQuery += " WHERE " +KEY_FOLDER_ID + " = ?";
	
	selectQuery += " ORDER BY " +KEY_ID +" DESC";
	
	
	





	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, new String[] { input });
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	noteDrawerItems = new ArrayList<Note>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(KEY_ID,cursor.getString(0));
			space.put(KEY_TITLE,cursor.getString(1));
			space.put(KEY_CONTENT, cursor.getString(2));
			space.put(KEY_FOLDER_ID,cursor.getString(3));
			space.put(KEY_CREATED_AT,cursor.getString(4));

			

			wordSelected.add(space);
			noteDrawerItems.add(
					new Note(wordSelected.get(0).get(KEY_ID), 
							wordSelected.get(0).get(KEY_TITLE),
							wordSelected.get(0).get(KEY_CONTENT),
							wordSelected.get(0).get(KEY_FOLDER_ID),
							wordSelected.get(0).get(KEY_CREATED_AT)
							
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();
	// return note list

	return noteDrawerItems;
}

/**
 * Returns the leitner word with the given step that has the oldest created_at, or null when that
 * step has none. Because created_at is yyyy-MM-dd HH:mm:ss text, ascending string order is time
 * order. So a word from addWord, stamped a day back, comes before one that updateWord has just
 * restamped.
 */
public Word getWordTime(String input) {

	HashMap<String, String> space = new HashMap<String, String>();

	String selectQuery = "";

	selectQuery += "" + "SELECT" +" * FROM " +TABLE_LEITNER;
	selectQuery += " WHERE " +KEY_STEP + "= ? ";
	selectQuery += " ORDER BY " + KEY_CREATED_AT + " ASC ";





	SQLiteDatabase db = this.getReadableDatabase(); 
	Cursor cursor = db.rawQuery(selectQuery, new String[] { input });
	ArrayList<HashMap<String, String>> wordSelected = new ArrayList<HashMap<String, String>>();

	catDrawerItems = new ArrayList<Word>();
	// looping through all rows and adding to list
	if (cursor.moveToFirst()) {
		do { 
			space.put(TABLE_LEITNER +"." +KEY_ID,cursor.getString(0));
			space.put(KEY_WORD,cursor.getString(1));
			space.put(KEY_MEAN, cursor.getString(2));
			space.put(KEY_STEP,cursor.getString(3));
			space.put(KEY_CLICK,cursor.getString(4));
			space.put(KEY_CREATED_AT,cursor.getString(5));


			wordSelected.add(space);
			catDrawerItems.add(
					new Word(wordSelected.get(0).get(TABLE_LEITNER +"." +KEY_ID), 
							wordSelected.get(0).get(KEY_WORD),
							wordSelected.get(0).get(KEY_MEAN),
							wordSelected.get(0).get(KEY_STEP),
							wordSelected.get(0).get(KEY_CLICK),
							wordSelected.get(0).get(KEY_CREATED_AT)
							));
			cursor.moveToNext();

		} while (!cursor.isAfterLast());
	}
	cursor.close();
	db.close();

	// Only the first row of the sorted cursor is used. The full list is still built and kept in
	// catDrawerItems.
	return catDrawerItems.size() > 0 ?  catDrawerItems.get(0) : null;

}

}
