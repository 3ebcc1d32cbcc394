/*
 * Creates the local SQLite file behind the log store: one table, sdksst_backup, whose schema
 * Android's open helper lays down when it first builds the database. The store in this package
 * gets its writable handle from this helper through getWritableDatabase.
 */
package com.mj.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SstDatabaseHelper extends SQLiteOpenHelper {

	SstDatabaseHelper(Context context) {
		// Database file SDKSST, default cursor factory, schema version 1; the version number is
		// what decides whether onUpgrade runs on an existing file.
		super(context, "SDKSST", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Every column except _id has TEXT affinity, the counters included, so failCount and
		// handleToCallback are stored and read back as strings; all columns but failMsg, failCount
		// and handleToCallback are NOT NULL, so an insert missing any other one fails.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "sdksst_backup" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
				+ "deviceid TEXT NOT NULL ,"
				+ "typeDev TEXT NOT NULL,"
				+ "networktype TEXT NOT NULL ,"
				+ "devicesoftwarever TEXT NOT NULL ,"
				+ "phonetype TEXT NOT NULL ," + "osVer TEXT NOT NULL ," + "resolution TEXT NOT NULL ,"
				+ "simOper TEXT NOT NULL ," + "countrycode TEXT NOT NULL ," + "direction TEXT NOT NULL ,"
				+ "latlng TEXT NOT NULL ," + "sessionid TEXT NOT NULL ," + "affiliateid TEXT NOT NULL ,"
				+ "appid TEXT NOT NULL ," + "adtype TEXT NOT NULL ," + "actiontype TEXT NOT NULL ,"
				+ "actiontime TEXT NOT NULL ,"
				+ "testmode TEXT NOT NULL ,"
				+ "mjuserid TEXT NOT NULL ," + "phonenumber TEXT NOT NULL ," + "chanelid TEXT NOT NULL ,"
				+ "versioncode TEXT NOT NULL ," + "systemtype TEXT NOT NULL ," + "phonemac TEXT NOT NULL ,"
				+ "bssid TEXT NOT NULL ," + "cid TEXT NOT NULL ," + "lac TEXT NOT NULL ," + "manufacturer TEXT NOT NULL ,"
				+ "consumeAppid TEXT NOT NULL ," + "consumeUserid TEXT NOT NULL ," + "isActionFail TEXT NOT NULL ,"
				+ "failMsg TEXT DEFAULT NULL ," + "failCount TEXT DEFAULT 0 ,"
				+ "mjAffiliateVersion TEXT NOT NULL ," + "handleToCallback TEXT DEFAULT 0)");
	}

	/**
	 * With the version fixed at 1 this body never runs, and onCreate runs only when the file is
	 * first created, so editing onCreate alone leaves existing installs on the old table layout.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有一个数据库版本,无需升级
	}
}
