/*
 * Opens the app's SQLite database and creates the two tables that Splash fills and Urunler reads.
 */
package tr.jalvivo.hyper.saglik.urunler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Veritabani extends  SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "sagliksiz";
    public static final String URUNLER_TABLE = "urunler";
    public static final String KATEGORI_TABLE = "kategoriler";
    

	public Veritabani(Context context, String name, SQLiteDatabase.CursorFactory factory,
	            int version) {
	        super(context, name, factory, version);
	    }

	    /**
	     * Runs only when the database file does not exist yet. The INTEGER columns receive text
	     * from Splash; SQLite's column affinity stores numeric text as integers.
	     */
	    @Override
	    public void onCreate(SQLiteDatabase dbObject) {
	        //Tablolarımızı oluşturuyoruz.
	    	
	    	String strSQL = "create table urunler ("
	    		+ "SID INTEGER NOT NULL, "
	                + "MARKA TEXT NOT NULL,"
	                +"TEHLIKE TEXT NOT NULL,"
	                + "KATEGORI INTEGER NOT NULL)";
	    	
	    	/** 
	    	 * urunler TABLOSU
	    	 * 1.SID
	    	 * 2.MARKA
	    	 * 3.TEHLIKE
	    	 * 4.KATEGORI
	    	 * 
	    	 * */
       
	       dbObject.execSQL(strSQL);
	       
	       
	       // Neither table has a key, so repeated rows are allowed; Splash empties both before
	       // each reload.
	       String strSQL3 = "create table kategoriler ("
			    		+ "KATID INTEGER NOT NULL, "
			    		+"KATADI TEXT NOT NULL)";
	       
	      dbObject.execSQL(strSQL3);
	       
		    	/** 
		    	 * kategoriler TABLOSU
		    	 * 1.KATID
		    	 * 2.KATADI 
		    	 * 
		    	 * 
		    	 * */
	    		       	       
	     
		}

	/**
	 * Does nothing, so raising DATABASE_VERSION leaves the existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase dbObject, int oldVersion, int newVersion) {
		
	}
}
