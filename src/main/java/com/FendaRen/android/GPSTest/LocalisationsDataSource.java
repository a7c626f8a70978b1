package com.FendaRen.android.GPSTest;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LocalisationsDataSource {

	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  private String[] allColumns = { "_id","latitude","longitude","road","speedlimit","distance","libelle" };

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
	  
	  public void createLocalisation(String latitude, String longitude, String road, String speedlimit, String distance, String libelle) {
		    ContentValues values = new ContentValues();
		    values.put("latitude", latitude);
		    values.put("longitude", longitude);
		    values.put("road", road);
		    values.put("speedlimit", speedlimit);
		    values.put("distance", distance);
		    values.put("libelle", libelle);
		    
		    database.insert("localisations", null,values);
	  }
	  
	  public void TruncateLocalisations() {
		    database.delete("localisations", null, null);
	  }

}
