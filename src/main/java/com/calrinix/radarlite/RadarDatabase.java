/*
 * Keeps one SQLite database for Bluetooth devices, their UUIDs and sightings, Wi-Fi networks,
 * their capabilities and signal readings, and a trail record, with every column stored as TEXT. A
 * caller builds it with a Context, calls open() before anything else, and calls close() when
 * finished, because every save and get method goes through the ourDatabase field that open()
 * fills. Save methods pass caller-built ContentValues straight to insert. Get methods return live
 * Cursors filtered by MAC or BSSID, and the caller must close them. The nested helper builds the
 * schema the first time the database file is opened.
 */
package com.calrinix.radarlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RadarDatabase {
	
	// Columns for Trail table
	public static String TRAIL_ID 		= "trailid";
	public static String TRAIL_NUMBER 	= "trailnumber";
	
	// Columns for BluetoothUuid table
	public static String MAC = "mac";
	public static String UUID = "uuid";
	
	// Columns for BluetoothInfo and BluetoothConnectInstance tables
	public static String BTNAME = "btname";
	/**
	 * Going by onCreate, BTNAME, CLASS and BTINDEX are columns of BluetoothInfo only, and STATE is
	 * a column of BluetoothConnectInstance only.
	 */
	public static String CLASS = "class";
	public static String STATE = "state";
	public static String BTINDEX = "btindex";
	
	// Columns for BluetoothConnectInstance table
	public static String BLNAME = "blname";
	public static String BLATITUDE = "blatitude";
	public static String BLONGITUDE = "blongitude";
	/**
	 * Both BluetoothConnectInstance and WifiConnectInstance declare a column with this name.
	 */
	public static String DATETIME = "datetime";
	
	// Columns for WifiCap table
	public static String BSSID = "bssid";
	public static String CAPABILITIES = "capabilities";
	
	// Columns for WifiInfo table
	public static String SSID = "ssid";
	public static String WLNAME = "wlname";
	public static String WLATITUDE = "wlatitude";
	public static String WLONGITUDE = "wlongitude";
	
	// Columns for WifiConnectInstance table
	public static String FREQUENCY = "frequency";
	/**
	 * Like every column in the schema, frequency and level are declared TEXT, so numeric readings
	 * are stored with text affinity.
	 */
	public static String LEVEL = "level";
	
	/**
	 * Passed to SQLiteOpenHelper as the database file name. Changing it opens a different, empty
	 * database.
	 */
	private static String DATABASE_NAME = "RadarDatabase";
	public static String DATABASE_TABLE_TRAIL = "RadarTrail";
	public static String DATABASE_TABLE_BLUETOOTHUUID = "BluetoothUuid";
	public static String DATABASE_TABLE_BLUETOOTHINFO = "BluetoothInfo";
	public static String DATABASE_TABLE_BLUETOOTHCONNECTINSTANCE = "BluetoothConnectInstance";
	public static String DATABASE_TABLE_WIFICAP = "WifiCap";
	public static String DATABASE_TABLE_WIFIINFO = "WifiInfo";
	public static String DATABASE_TABLE_WIFICONNECTINSTANCE = "WifiConnectInstance";
	/**
	 * Once an existing database is opened with a higher value, SQLiteOpenHelper calls onUpgrade
	 * instead of onCreate.
	 */
	private static int  DATABASE_VERSION = 1;

	private final Context ourContext;
	private DbHelper ourHelper;
	/**
	 * Stays null until open() runs. Every insert and query below dereferences it.
	 */
	private SQLiteDatabase ourDatabase;
	
	
	public RadarDatabase(Context c){
		ourContext = c;
	}

	/**
	 * Must run before any save or get call. getWritableDatabase creates the file and runs
	 * DbHelper.onCreate on first use. It throws an SQLException subclass if the database cannot be
	 * opened. Returning this allows new RadarDatabase(ctx).open() to be chained.
	 */
	public RadarDatabase open() throws SQLException{
		ourHelper = new DbHelper(ourContext);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Closes the database opened by open(). If open() was never called, ourHelper is null and this
	 * throws NullPointerException.
	 */
	public void close(){
		ourHelper.close();
	}
	
	/**
	 * insert returns the new row id, or -1 on failure, and that result is dropped here and in
	 * every other save method. A ContentValues that leaves out a NOT NULL column therefore adds no
	 * row, and the caller is not told.
	 */
	public void saveUuid(ContentValues cv){
		ourDatabase.insert(DATABASE_TABLE_BLUETOOTHUUID, null, cv);
	}
	
	/**
	 * The MAC is bound as a selection argument rather than pasted into the SQL. String.valueOf
	 * turns a null mac into the text "null", which matches only rows whose mac is that literal
	 * text. The caller owns the returned cursor.
	 */
	public Cursor getUuid(String mac){
		String columns[] = new String[] {MAC, UUID};
		String WHERE= String.format("%s=?", MAC);
		Cursor c = ourDatabase.query(DATABASE_TABLE_BLUETOOTHUUID, columns, WHERE, new String[] {String.valueOf(mac)}, null, null, null);
		return c;
	}
	
	public void saveBtDevice(ContentValues cv){
		ourDatabase.insert(DATABASE_TABLE_BLUETOOTHINFO, null, cv);
	}
	
	public Cursor getBtDevice(String mac){
		String columns[] = new String[] {MAC, BTNAME, BTINDEX, CLASS};
		String WHERE= String.format("%s=?", MAC);
		Cursor c = ourDatabase.query(DATABASE_TABLE_BLUETOOTHINFO, columns, WHERE, new String[] {String.valueOf(mac)}, null, null, null);
		return c;
	}
	
	/**
	 * Runs the same query as getBtDevice but only counts the rows and closes its own cursor. One
	 * matching row or many duplicates both give true. Zero rows gives false.
	 */
	public boolean isFoundBt(String mac){
		String columns[] = new String[] {MAC, BTNAME, BTINDEX, CLASS};
		String WHERE= String.format("%s=?", MAC);
		Cursor c = ourDatabase.query(DATABASE_TABLE_BLUETOOTHINFO, columns, WHERE, new String[] {String.valueOf(mac)}, null, null, null);
		int count = c.getCount();
		c.close();
		if ((count!=0)){
			return true;
		}
		else return false;
	}
	
	/**
	 * Null selection and order arguments return every BluetoothInfo row in whatever order SQLite
	 * yields. Duplicates from repeated saveBtDevice calls stay in the result.
	 */
	public Cursor getAllBt(){
		String columns[] = new String[] {MAC, BTNAME, BTINDEX, CLASS};
		Cursor c = ourDatabase.query(DATABASE_TABLE_BLUETOOTHINFO, columns, null, null, null, null, null);
		return c;
	}
	
	public void saveBtConnectInstance(ContentValues cv){
		ourDatabase.insert(DATABASE_TABLE_BLUETOOTHCONNECTINSTANCE, null, cv);
	}
	
	/**
	 * Returns every recorded sighting for one MAC, unsorted. The datetime column is plain text, so
	 * any ordering is left to the caller.
	 */
	public Cursor getBtInstances(String mac){
		String columns[] = new String[] {MAC, BLNAME, BLATITUDE, STATE, BLONGITUDE, DATETIME};
		String WHERE= String.format("%s=?", MAC);
		Cursor c = ourDatabase.query(DATABASE_TABLE_BLUETOOTHCONNECTINSTANCE, columns, WHERE, new String[] {String.valueOf(mac)}, null, null, null);
		return c;
	}
	
	public void saveCapabilities(ContentValues cv){
		ourDatabase.insert(DATABASE_TABLE_WIFICAP, null, cv);
	}
	
	public Cursor getCapabilities(String bssid){
		String columns[] = new String[] {BSSID, CAPABILITIES};
		String WHERE= String.format("%s=?", BSSID);
		Cursor c = ourDatabase.query(DATABASE_TABLE_WIFICAP, columns, WHERE, new String[] {String.valueOf(bssid)}, null, null, null);
		return c;
	}
	
	public void saveWifi(ContentValues cv){
		ourDatabase.insert(DATABASE_TABLE_WIFIINFO, null, cv);
	}
	
	public Cursor getWifi(String bssid){
		String columns[] = new String[] {BSSID, SSID, WLNAME, WLATITUDE, WLONGITUDE};
		String WHERE= String.format("%s=?", BSSID);
		Cursor c = ourDatabase.query(DATABASE_TABLE_WIFIINFO, columns, WHERE, new String[] {String.valueOf(bssid)}, null, null, null);
		return c;
	}
	
	/**
	 * The Wi-Fi counterpart of isFoundBt. It returns true when at least one WifiInfo row has this
	 * BSSID and closes the cursor before returning.
	 */
	public boolean isFoundWifi(String bssid){
		String columns[] = new String[] {BSSID, SSID, WLNAME, WLATITUDE, WLONGITUDE};
		String WHERE= String.format("%s=?", BSSID);
		Cursor c = ourDatabase.query(DATABASE_TABLE_WIFIINFO, columns, WHERE, new String[] {String.valueOf(bssid)}, null, null, null);
		int count = c.getCount();
		c.close();
		if ((count!=0)){
			return true;
		}
		else return false;
	}
	
	public Cursor getAllWifi(){
		String columns[] = new String[] {BSSID, SSID, WLNAME, WLATITUDE, WLONGITUDE};
		Cursor c = ourDatabase.query(DATABASE_TABLE_WIFIINFO, columns, null, null, null, null, null);
		return c;
	}
	
	public void saveWifiInstance(ContentValues cv){
		ourDatabase.insert(DATABASE_TABLE_WIFICONNECTINSTANCE, null, cv);
	}
	
	public Cursor getWifiInstance(String bssid){
		String columns[] = new String[] {BSSID, FREQUENCY, LEVEL, DATETIME};
		String WHERE= String.format("%s=?", BSSID);
		Cursor c = ourDatabase.query(DATABASE_TABLE_WIFICONNECTINSTANCE, columns, WHERE, new String[] {String.valueOf(bssid)}, null, null, null);
		return c;
	}
	
	public void createTrail(ContentValues cv) {
		ourDatabase.insert(DATABASE_TABLE_TRAIL, null, cv);
	}
	
	/**
	 * Rewrites every RadarTrail row whose trailid is the literal "me", so it only affects a row
	 * that createTrail inserted with that id. With no such row, nothing changes. cv must hold
	 * TRAIL_NUMBER, otherwise cv.get returns null and the log call throws NullPointerException
	 * before the update runs.
	 */
	public void updateTrail(ContentValues cv){
		String m = "me";
		String WHERE= String.format("%s='%s'", TRAIL_ID, m);
		Log.d("inside update",cv.get(TRAIL_NUMBER).toString());
		ourDatabase.update(DATABASE_TABLE_TRAIL, cv, WHERE, null);
	}
	
	/**
	 * Returns all trail rows with both columns. The caller must close the cursor.
	 */
	public Cursor getTrail() throws SQLException{
		String [] columns = new String[] {TRAIL_ID, TRAIL_NUMBER};
		Cursor c = ourDatabase.query(DATABASE_TABLE_TRAIL, columns, null, null, null, null, null);
		return c;
	}
	
	private static class DbHelper extends SQLiteOpenHelper {

		public DbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * SQLiteOpenHelper calls this only when the database file does not exist yet. No table has
		 * a primary key or unique constraint, so saving the same MAC or BSSID twice leaves two
		 * rows.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Create Trail table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_TRAIL + " ("+
					TRAIL_ID + " TEXT NOT NULL,"+ 
					TRAIL_NUMBER + " TEXT NOT NULL);");
			
			// Create BluetoothUuid table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_BLUETOOTHUUID + " ("+ 
					MAC + " TEXT NOT NULL,"+ 
					UUID + " TEXT NOT NULL);");
			
			// Create BluetoothInfo table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_BLUETOOTHINFO + " ("+ 
					MAC + " TEXT NOT NULL,"+ 
					BTNAME + " TEXT NOT NULL,"+
					BTINDEX+ " TEXT NOT NULL,"+
					CLASS + " TEXT NOT NULL);");
			
			// Create BluetoothConnectInstance table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_BLUETOOTHCONNECTINSTANCE + " ("+ 
					MAC + " TEXT NOT NULL,"+ 
					BLNAME + " TEXT NOT NULL,"+ 
					BLATITUDE + " TEXT NOT NULL,"+
					STATE+ " TEXT NOT NULL,"+
					BLONGITUDE + " TEXT NOT NULL,"+
					DATETIME + " TEXT NOT NULL);");	
			
			// Create WifiCap table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_WIFICAP + " ("+ 
					BSSID + " TEXT NOT NULL,"+ 
					CAPABILITIES + " TEXT NOT NULL);");
			
			// Create WifiInfo table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_WIFIINFO + " ("+ 
					BSSID + " TEXT NOT NULL,"+ 
					SSID + " TEXT NOT NULL,"+
					WLNAME + " TEXT NOT NULL,"+
					WLATITUDE + " TEXT NOT NULL,"+
					WLONGITUDE + " TEXT NOT NULL);");
			
			// Create WifiConnectInstance table
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_WIFICONNECTINSTANCE + " ("+ 
					BSSID + " TEXT NOT NULL,"+ 
					FREQUENCY + " TEXT NOT NULL,"+
					LEVEL+ " TEXT NOT NULL,"+
					DATETIME + " TEXT NOT NULL);");	
		}

		/**
		 * Runs when DATABASE_VERSION is raised above the stored version. It deletes all rows of
		 * the six Bluetooth and Wi-Fi tables, with no data carried over, and then calls onCreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BLUETOOTHUUID);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BLUETOOTHINFO);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BLUETOOTHCONNECTINSTANCE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_WIFICAP);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_WIFIINFO);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_WIFICONNECTINSTANCE);
			onCreate(db);
		}
	}

}
