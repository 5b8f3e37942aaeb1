/*
 * Wraps an SQLiteHandler built for one sub-category and runs raw queries on the database it
 * provides. Callers construct it, call createDatabase or createDatabase2, and then open or open2.
 * The open step sets mDb, the handle that every query method reads, so it must come before any
 * query. close releases the helper.
 */
package valriro.interchange.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import valriro.interchange.model.Word;

import java.util.ArrayList;
import java.util.HashMap;

public class TestAdapter
{
    private final Context mContext;
    private SQLiteHandler mDbHelper;
    private SQLiteDatabase mDb;


    public TestAdapter(Context context,String subCategoryId)
    {
        this.mContext = context;
        mDbHelper = new SQLiteHandler(mContext,subCategoryId);
    }

    /**
     * A failure to create is only logged; this is returned either way, so the call can chain
     * straight into open.
     */
    public TestAdapter createDatabase() {
        try {
            mDbHelper.createDataBase();
        }
        catch (Exception mIOException) {
            Log.e("DataAdapter", mIOException.toString() + "  UnableToCreateDatabase");
        }

        return this;
    }

    public TestAdapter createDatabase2() {
        try {
            mDbHelper.createDataBase2();
        }
        catch (Exception mIOException) {
            Log.e("DataAdapter", mIOException.toString() + "  UnableToCreateDatabase");
        }

        return this;
    }


    /**
     * Opens through the helper, closes it, and then takes a readable database into mDb; any
     * SQLException is logged and rethrown to the caller.
     */
    public TestAdapter open() throws SQLException
    {
        try
        {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "open >>"+ mSQLException.toString());
            throw mSQLException;
        }

        return this;
    }

    /**
     * Same sequence as open, but through openDataBase2.
     */
    public TestAdapter open2() throws SQLException
    {
        try
        {
            mDbHelper.openDataBase2();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "open >>"+ mSQLException.toString());
            throw mSQLException;
        }

        return this;
    }

    public void close()
    {
        mDbHelper.close();
    }

    /**
     * Shows one short toast per table name listed in sqlite_master; the cursor is closed after the
     * loop.
     */
    public void getTables(FragmentActivity act)
    {
        try
        {
            String sql ="SELECT name FROM sqlite_master WHERE type='table'";

            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur.moveToFirst())
            {
                while (!mCur.isAfterLast()) {
                    Toast.makeText(act,"Table Name=> "+mCur.getString(0),Toast.LENGTH_SHORT).show();
                    mCur.moveToNext();
                }
            }
            mCur.close();
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Returns a cursor over all rows of e1, already moved to the first row (or past the end when
     * the table is empty); the caller must close it.
     */
    public Cursor getTestData()
    {
        try
        {
            String sql ="SELECT * FROM e1 ";

            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur != null)
            {
                mCur.moveToNext();
            }
            return mCur;
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * When toMean is false, looks up rows of e2 whose en column equals Search through a bound
     * parameter, and reads columns 0 to 4 by position into a Word with an empty time.
     */
    public Word getWordA(String Search, boolean toMean){
        HashMap<String, String> wordMap = new HashMap<>();
        String searchField = "?";
         String  sql = "";
         String[] selectionArgs = null;

         if (!toMean) {
             sql =sql +"SELECT * FROM e2 ";
             searchField = " WHERE en = ?";
             sql = sql + searchField;
             selectionArgs = new String[]{Search};
         }
        Log.d("searchah",sql);
        Cursor cursor = mDb.rawQuery(sql, selectionArgs);
        ArrayList<HashMap<String, String>> words = new ArrayList<>();
        ArrayList<Word> wordArrayList = new ArrayList<>();
        if (cursor.moveToFirst())
        {
            while (!cursor.isAfterLast()) {

                wordMap.put("id", cursor.getString(0));
                wordMap.put("word", cursor.getString(1));
                wordMap.put("mean", cursor.getString(2));
                wordMap.put("step", cursor.getString(3));
                wordMap.put("click", cursor.getString(4));
                wordMap.put("time", "");

                words.add(wordMap);

                Word w = new Word(words.get(0).get("id"), words.get(0).get("word"), words.get(0).get("mean"), words.get(0).get("step"), words.get(0).get("click"), "");
                wordArrayList.add(w);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Only the first matching row is returned, or null when nothing matched.
        if (wordArrayList.size()>0)
            return wordArrayList.get(0);
        else
            return null;
    }


}
