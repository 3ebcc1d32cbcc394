/*
 * Persists SDK log records as rows of the sdksst_backup table and hands them back in batches.
 * Callers run open with a Context first, since only open creates the helper; insertLog turns a
 * JSON record into a row and folds repeated failures into an existing row's counter. readLogs
 * returns the oldest rows as JSON and stores their highest _id in the static maxLoadedId, which
 * deleteLogsUpTo can take to drop those rows. The one instance shares one helper and one database
 * handle; insertLog, readLogs and getLogCount reopen the handle after close, while deleteLogsUpTo
 * does not.
 */
package com.mj.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SstLogStore {
	/**
	 * Built eagerly with no Context; it cannot touch the database until open has run.
	 */
	private static SstLogStore instance = new SstLogStore();

	private SstLogStore() {
	};

	public static SstLogStore getInstance() {
		return instance;
	}

	/**
	 * Null until open runs; the reopen paths in insertLog, readLogs and getLogCount dereference
	 * it, so calling them before open throws.
	 */
	private SstDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private String tableName = "sdksst_backup";
	/**
	 * Highest _id returned by the last readLogs call, or 0 if that call found no rows; public and
	 * static, so every caller shares the same value.
	 */
	public static int maxLoadedId = 0;

	/**
	 * 插入一条数据,返回该条数据的_id;解析失败时返回-1<br/>
	 * isActionFail为“0”表示接口失败，为“1”表示成功<br/>
	 * 当为失败且已存在相同affiliateid、actiontype=1的失败记录时，该记录failCount+1，并返回更新的行数<br/>
	 * 
	 * @param sstLog 要保存的sst log
	 * @return 插入的_id、更新的行数或-1
	 */
	@SuppressWarnings("null")
	public final long insertLog(JSONObject sstLog) {
		ContentValues values = new ContentValues();
		try {
			// Device columns are copied from the JSON only when the accountKey value equals
			// flagOne; otherwise each gets a single space, because the schema declares them NOT
			// NULL.
			if (Constants.flagOne.equals(sstLog.getString(Constants.accountKey))) {
				values.put("deviceid", sstLog.getString(Constants.deviceKey));
				values.put("typeDev", sstLog.getString(Constants.typeKey));
				values.put("networktype", sstLog.getString(Constants.networkKey));
				values.put("devicesoftwarever", sstLog.getString(Constants.deviceVersionKey));

				values.put("phonetype", sstLog.getString(Constants.phoneKey));
				values.put("osVer", sstLog.getString(Constants.osKey));
				values.put("resolution", sstLog.getString(Constants.resolutionKey));
				values.put("simOper", sstLog.getString(Constants.simKey));
				values.put("countrycode", sstLog.getString(Constants.countryKey));
			} else {
				values.put("deviceid", " ");
				values.put("typeDev", " ");
				values.put("networktype", " ");
				values.put("devicesoftwarever", " ");

				values.put("phonetype", " ");
				values.put("osVer", " ");
				values.put("resolution", " ");
				values.put("simOper", " ");
				values.put("countrycode", " ");
			}
			// Each getString throws JSONException when its key is missing, which abandons the
			// whole record with -1 before the database is touched.
			values.put("handleToCallback", sstLog.getString(Constants.handleToCallbackKey));
			values.put("mjAffiliateVersion", sstLog.getString(Constants.mjaKey));
			values.put("direction", sstLog.getString(Constants.displayKey));
			values.put("latlng", sstLog.getString(Constants.languageKey));
			values.put("sessionid", sstLog.getString(Constants.sessionKey));
			values.put("affiliateid", sstLog.getString(Constants.affiliateKey));
			values.put("appid", sstLog.getString(Constants.appKey));
			values.put("adtype", sstLog.getString(Constants.adKey));
			values.put("actiontype", sstLog.getString(Constants.accountKey));
			values.put("actiontime", sstLog.getString(Constants.attributeKey));
			values.put("testmode", sstLog.getString(Constants.testKey));
			values.put("mjuserid", sstLog.getString(Constants.mjKey));
			values.put("phonenumber", sstLog.getString(Constants.positionKey));
			values.put("chanelid", sstLog.getString(Constants.channelKey));
			values.put("versioncode", sstLog.getString(Constants.versionKey));
			values.put("systemtype", sstLog.getString(Constants.systemKey));
			values.put("phonemac", sstLog.getString(Constants.packageKey));
			values.put("bssid", sstLog.getString(Constants.bsdKey));
			values.put("cid", sstLog.getString(Constants.cellIdKey));
			values.put("lac", sstLog.getString(Constants.locationAreaKey));
			values.put("manufacturer", sstLog.getString(Constants.manufacturerKey));
			values.put("consumeAppid", sstLog.getString(Constants.csKey));
			values.put("consumeUserid", sstLog.getString(Constants.currencyKey));
			values.put("isActionFail", sstLog.getString(Constants.isKey));

			// A flag of "1" clears the failure fields; any other value stores the failure message
			// and starts failCount at 1.
			if (sstLog.getString(Constants.isKey).equals("1")) {
				values.put("failMsg", "");
				values.put("failCount", "0");
			} else {
				values.put("failMsg", sstLog.getString(Constants.failKey));
				values.put("failCount", "1");
			}
		} catch (JSONException e) {
			Log.w(Constants.sdkTag, "insertData JSONException:" + DiagnosticUtil.getStackTrace(e));
			return -1;
		}
		// Reopens the shared handle if close ran in between; dbHelper must already exist from
		// open.
		if (null == database || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		long insertCount = -1;
		// A failure record (isActionFail "0") is merged into an earlier failure row with the same
		// affiliateid and actiontype 1; a flag other than "0" or "1" takes the plain insert below,
		// yet still carries failCount 1 from above.
		if (values.getAsString("isActionFail").equals("0")) {
			Cursor cursor = database.rawQuery("select _id, failCount from " + tableName
					+ " where affiliateid=? AND isActionFail=? AND actiontype=1",
					new String[] { values.getAsString("affiliateid"), values.getAsString("isActionFail") });
			// Only the first match is bumped: a stored failCount of 2 becomes 3, the new record's
			// other fields are dropped, and the result is the updated row count (1), not an _id.
			if (cursor.moveToNext()) {
				Log.d("DB_INSERT", "has update");
				ContentValues cv = new ContentValues();
				// getInt parses the stored text; the incremented integer is written back as text
				// because of the column's TEXT affinity.
				cv.put("failCount", (cursor.getInt(1)) + 1);
				insertCount = database.update(tableName, cv, "_id=?", new String[] { String.valueOf(cursor.getInt(0)) });
				Log.d("DB_INSERT", "update finish");
			} else {
				// No earlier failure for this affiliate, so a new row is added; insert returns its
				// _id, or -1 on error.
				insertCount = database.insert(tableName, null, values);
			}
			cursor.close();
		} else {
			insertCount = database.insert(tableName, null, values);
		}
		return insertCount;
	}

	/**
	 * 读取指定数量的sst log并返回,同时将读取到的最大_id记录到maxLoadedId中
	 * 
	 * @param limit 最多读取的条数
	 * @return 读取到的sst log
	 */
	public final JSONArray readLogs(int limit) {
		JSONArray dataList = new JSONArray();
		if (null == database || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}

		// Rows come oldest first by _id; limit is pasted in as a number, and SQLite treats a
		// negative limit as no limit.
		Cursor cursor = database.rawQuery("select * from " + tableName + " order by _id limit " + limit, null);

		// Reset before the loop, so an empty table leaves 0, and deleting up to 0 removes nothing
		// because AUTOINCREMENT ids start at 1.
		maxLoadedId = 0;
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndex("_id")) > maxLoadedId) {
				maxLoadedId = cursor.getInt(cursor.getColumnIndex("_id"));
			}
			JSONObject sstLog = new JSONObject();
			try {
				// Device fields are output only for rows whose actiontype equals flagOne, the same
				// test insertLog used before filling spaces.
				if (Constants.flagOne.equals(cursor.getString(cursor.getColumnIndex("actiontype")))) {
					sstLog.put(Constants.deviceKey, cursor.getString(cursor.getColumnIndex("deviceid")));
					sstLog.put(Constants.typeKey, cursor.getString(cursor.getColumnIndex("typeDev")));
					sstLog.put(Constants.networkKey, cursor.getString(cursor.getColumnIndex("networktype")));
					sstLog.put(Constants.deviceVersionKey, cursor.getString(cursor.getColumnIndex("devicesoftwarever")));
					sstLog.put(Constants.phoneKey, cursor.getString(cursor.getColumnIndex("phonetype")));
					sstLog.put(Constants.osKey, cursor.getString(cursor.getColumnIndex("osVer")));
					sstLog.put(Constants.resolutionKey, cursor.getString(cursor.getColumnIndex("resolution")));
					sstLog.put(Constants.simKey, cursor.getString(cursor.getColumnIndex("simOper")));
					sstLog.put(Constants.countryKey, cursor.getString(cursor.getColumnIndex("countrycode")));
				}
				sstLog.put(Constants.displayKey, cursor.getString(cursor.getColumnIndex("direction")));
				sstLog.put(Constants.languageKey, cursor.getString(cursor.getColumnIndex("latlng")));
				sstLog.put(Constants.sessionKey, cursor.getString(cursor.getColumnIndex("sessionid")));
				sstLog.put(Constants.affiliateKey, cursor.getString(cursor.getColumnIndex("affiliateid")));
				sstLog.put(Constants.appKey, cursor.getString(cursor.getColumnIndex("appid")));
				sstLog.put(Constants.adKey, cursor.getString(cursor.getColumnIndex("adtype")));
				sstLog.put(Constants.accountKey, cursor.getString(cursor.getColumnIndex("actiontype")));
				sstLog.put(Constants.attributeKey, cursor.getString(cursor.getColumnIndex("actiontime")));
				sstLog.put(Constants.testKey, cursor.getString(cursor.getColumnIndex("testmode")));
				sstLog.put(Constants.mjKey, cursor.getString(cursor.getColumnIndex("mjuserid")));
				sstLog.put(Constants.positionKey, cursor.getString(cursor.getColumnIndex("phonenumber")));
				// Not read from the row: this value comes from DiagnosticUtil.describe at read
				// time and is the same call for every record.
				sstLog.put(Constants.snKey, DiagnosticUtil.describe());
				sstLog.put(Constants.channelKey, cursor.getString(cursor.getColumnIndex("chanelid")));
				sstLog.put(Constants.versionKey, cursor.getString(cursor.getColumnIndex("versioncode")));
				sstLog.put(Constants.systemKey, cursor.getString(cursor.getColumnIndex("systemtype")));
				sstLog.put(Constants.packageKey, cursor.getString(cursor.getColumnIndex("phonemac")));
				sstLog.put(Constants.bsdKey, cursor.getString(cursor.getColumnIndex("bssid")));
				sstLog.put(Constants.cellIdKey, cursor.getString(cursor.getColumnIndex("cid")));
				sstLog.put(Constants.locationAreaKey, cursor.getString(cursor.getColumnIndex("lac")));
				sstLog.put(Constants.manufacturerKey, cursor.getString(cursor.getColumnIndex("manufacturer")));
				sstLog.put(Constants.csKey, cursor.getString(cursor.getColumnIndex("consumeAppid")));
				sstLog.put(Constants.currencyKey, cursor.getString(cursor.getColumnIndex("consumeUserid")));
				sstLog.put(Constants.isKey, cursor.getString(cursor.getColumnIndex("isActionFail")));
				sstLog.put(Constants.failKey, cursor.getString(cursor.getColumnIndex("failMsg")));
				// The stored failCount is sent as text under fetchCountKey.
				sstLog.put(Constants.fetchCountKey, cursor.getString(cursor.getColumnIndex("failCount")));
				sstLog.put(Constants.mjaKey, cursor.getString(cursor.getColumnIndex("mjAffiliateVersion")));
				sstLog.put(Constants.handleToCallbackKey, cursor.getString(cursor.getColumnIndex("handleToCallback")));
			} catch (JSONException e) {
				Log.w(Constants.sdkTag, "getDataList JSONException:" + DiagnosticUtil.getStackTrace(e));
			}
			dataList.put(sstLog);
		}

		cursor.close();

		Log.d(Constants.sdkTag, "get sst logs from db: " + dataList.length());

		return dataList;

	}

	/**
	 * Call this before any other method; it is the only place dbHelper is created, and the first
	 * Context passed is kept for the helper's lifetime.
	 */
	public final void open(Context context) {
		if (null == dbHelper) {
			dbHelper = new SstDatabaseHelper(context);
		}
		if (null == database || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}

		// Yields the thread in a loop while another thread holds the database lock and this thread
		// does not.
		while (!database.isDbLockedByCurrentThread() && database.isDbLockedByOtherThreads()) {
			// 等待数据库解锁
			Thread.yield();
		}
	}

	/**
	 * Only the handle is closed; dbHelper is kept, so later calls can reopen through it without
	 * another open.
	 */
	public final void close() {
		Log.i(Constants.sdkTag, "releasing db");
		if (null != database && database.isOpen()) {
			database.close();
		}
		Log.i(Constants.sdkTag, "db released");
	}

	/**
	 * 删除数据库中_id小于等于maxId的数据
	 * 
	 * @param maxId
	 * @return true:有数据被删除;false:没有删除任何数据或数据库未打开
	 */
	public final boolean deleteLogsUpTo(int maxId) {

		boolean deleteState = false;
		// No reopen here: with a closed handle nothing is deleted and false is returned.
		if (null != database && database.isOpen()) {
			// For example, after readLogs returned rows 5 to 9, maxLoadedId is 9 and this removes
			// every row with _id up to 9.
			int cnt = database.delete(tableName, "_id <= ?", new String[]{String.valueOf(maxId)});
			deleteState = (cnt > 0);
			Log.d(Constants.sdkTag, "delete logs from db: " + cnt);
		}
		return deleteState;

	}

	public final int getLogCount() {
		int count = 0;
		if (null == database || !database.isOpen()) {
			database = dbHelper.getWritableDatabase();
		}
		Cursor cursor = null;
		if (null != database && database.isOpen()) {
			// count(_id) always yields one row, so an empty table gives a count of 0.
			cursor = database.rawQuery("select count(_id) from " + tableName, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		}

		cursor.close();
		return count;
	}

}
