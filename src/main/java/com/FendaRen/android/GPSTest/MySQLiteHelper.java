/*
 * Defines the schema of a single SQLite table of located points, each row holding latitude,
 * longitude, road, speed limit, distance and label. Android creates the table on first open and
 * rebuilds it when the version number rises. The column constants are public so that query code
 * can name columns without repeating the strings.
 */
package com.FendaRen.android.GPSTest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	  public static final String TABLE_LOCALISATIONS = "localisations";
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_LATITUDE = "latitude";
	  public static final String COLUMN_LONGITUDE = "longitude";
	  public static final String COLUMN_ROAD = "road";
	  public static final String COLUMN_SPEED_LIMIT = "speedlimit";
	  public static final String COLUMN_DISTANCE = "distance";
	  public static final String COLUMN_LIBELLE = "libelle";

	  private static final String DATABASE_NAME = "localisation.db";
	  /**
	   * Raising this number makes Android call onUpgrade on the next open, which discards every
	   * stored row.
	   */
	  private static final int DATABASE_VERSION = 3;

	  // Database creation sql statement
	  private static final String DATABASE_CREATE = "create table "
	      + TABLE_LOCALISATIONS + "(" + COLUMN_ID
	      + " integer primary key autoincrement, " + COLUMN_LATITUDE
	      + " double not null,"
	      + COLUMN_LONGITUDE + " double not null,"
	      + COLUMN_ROAD + " text not null,"
	      + COLUMN_SPEED_LIMIT + " text not null,"
	      + COLUMN_DISTANCE + " double not null,"
	      + COLUMN_LIBELLE + " text not null"
	      + ");";

	  public MySQLiteHelper(Context context) {
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.w(MySQLiteHelper.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // The table is dropped before onCreate runs, so the new schema never clashes with the old
	    // one; IF EXISTS keeps the drop from failing when the table is absent.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCALISATIONS);
	    onCreate(db);
	  }

	}
