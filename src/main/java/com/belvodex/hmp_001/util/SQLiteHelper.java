/*
 * Defines the heli.db database with one table, product_table, and offers query, insert, update and
 * delete on it through SQLiteOpenHelper's readable and writable handles. onCreate builds the
 * table; onUpgrade drops and rebuilds it, so a version change discards all stored rows. Rows are
 * keyed by the autoincrement product_id, which delete and update take as their target.
 */
package com.belvodex.hmp_001.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper
{
  /**
   * Raising this runs onUpgrade on existing installs, which drops the table's data.
   */
  private static final int DATABASE_VERSION = 1;
  private static final String DATABASE_NAME = "heli.db";
  private static final String TABLE_NAME = "product_table";
  /**
   * Column names of product_table; OFFLINEMAP_ID is the key used in the where clauses below.
   */
  public static final String OFFLINEMAP_ID = "product_id";
  public static final String OFFLINEMAP_NAME = "product_name";
  public static final String OFFLINEMAP_BYTES = "offlinemap_bytes";
  public static final String OFFLINEMAP_VER = "offlinemap_ver";
  public static final String OFFLINEMAP_RESULT = "offlinemap_result";

  private Context context;

  public SQLiteHelper(Context context)
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.context = context;
  }

  public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
    this.context = context;
  }

  public void onCreate(SQLiteDatabase db) {
    String sql = "CREATE TABLE product_table (product_id INTEGER primary key autoincrement, product_name text, offlinemap_ver INTEGER, offlinemap_bytes INTEGER, offlinemap_result INTEGER);";
    db.execSQL(sql);
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    String sql = "DROP TABLE IF EXISTS product_table";
    db.execSQL(sql);
    onCreate(db);
  }

  public synchronized void close()
  {
    super.close();
  }

  /**
   * Returns every column and row of product_table; the caller owns the cursor and must close it.
   */
  public Cursor select()
  {
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
    return cursor;
  }


  /**
   * Runs the given SQL with each ? bound from para, which may be null when there are no
   * placeholders.
   */
  public Cursor select(String sql, String[] para)
  {
    SQLiteDatabase db = getReadableDatabase();
    return db.rawQuery(sql, para);
  }

  /**
   * Stores bookname in product_name and leaves the other columns null. Returns the new row id, or
   * -1 if SQLiteDatabase.insert fails.
   */
  public long insert(String bookname, String author)
  {
    SQLiteDatabase db = getWritableDatabase();

    ContentValues cv = new ContentValues();
    cv.put(OFFLINEMAP_NAME, bookname);

    long row = db.insert(TABLE_NAME, null, cv);
    return row;
  }

  public void delete(int id)
  {
    SQLiteDatabase db = getWritableDatabase();
    // The id is bound through a placeholder. Matching no row is not an error.
    String where = OFFLINEMAP_ID + " = ?";

    String[] whereValue = { Integer.toString(id) };
    db.delete(TABLE_NAME, where, whereValue);
  }

  /**
   * Changes only product_name of the row with this id.
   */
  public void update(int id, String bookname, String author)
  {
    SQLiteDatabase db = getWritableDatabase();
    String where = OFFLINEMAP_ID + " = ?";
    String[] whereValue = { Integer.toString(id) };

    ContentValues cv = new ContentValues();
    cv.put(OFFLINEMAP_NAME, bookname);
    db.update(TABLE_NAME, cv, where, whereValue);
  }
}
