/*
 * Writes localisation rows into the SQLite table reached through MySQLiteHelper. open or open_read
 * must be called first, because createLocalisation and TruncateLocalisations use the database
 * field they set; close releases it. open and close also set the shared GPSTest.GLOBAL_DB_OPEN
 * flag, which open_read leaves untouched.
 */
package com.FendaRen.android.GPSTest;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LocalisationsDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  private String[] allColumns = { MySQLiteHelper.COLUMN_ID, MySQLiteHelper.COLUMN_LATITUDE, MySQLiteHelper.COLUMN_LONGITUDE, MySQLiteHelper.COLUMN_ROAD, MySQLiteHelper.COLUMN_SPEED_LIMIT, MySQLiteHelper.COLUMN_DISTANCE, MySQLiteHelper.COLUMN_LIBELLE };

	  public LocalisationsDataSource(Context context) {
	    dbHelper = new MySQLiteHelper(context);
	  }

	  public void open() throws SQLException {
	    database = dbHelper.getWritableDatabase();
        GPSTest.GLOBAL_DB_OPEN = true;
	  }
	  
	  public void open_read() throws SQLException {
		  database = dbHelper.getReadableDatabase();
	  }

	  public void close() {
	    dbHelper.close();
        GPSTest.GLOBAL_DB_OPEN = false;
	  }
	  
	  /**
	   * All six values are stored as strings; insert's returned row id, or -1 on failure, is
	   * ignored.
	   */
	  public void createLocalisation(String latitude, String longitude, String road, String speedlimit, String distance, String libelle) {
		    ContentValues values = new ContentValues();
		    values.put(MySQLiteHelper.COLUMN_LATITUDE, latitude);
		    values.put(MySQLiteHelper.COLUMN_LONGITUDE, longitude);
		    values.put(MySQLiteHelper.COLUMN_ROAD, road);
		    values.put(MySQLiteHelper.COLUMN_SPEED_LIMIT, speedlimit);
		    values.put(MySQLiteHelper.COLUMN_DISTANCE, distance);
		    values.put(MySQLiteHelper.COLUMN_LIBELLE, libelle);
		    
		    database.insert(MySQLiteHelper.TABLE_LOCALISATIONS, null,values);
	  }
	  
	  public void TruncateLocalisations() {
		    // A null where clause deletes every row but keeps the table.
		    database.delete(MySQLiteHelper.TABLE_LOCALISATIONS, null, null);
	  }

}
