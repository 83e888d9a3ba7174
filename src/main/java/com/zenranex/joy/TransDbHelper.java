/*
 * Keeps a local SQLite store of pending purchase orders, account records and device ids behind one
 * helper object shared through getInstance. Store-billing orders (TransInf) and card orders
 * (MyCardInf) sit in two tables keyed by order id, and their insert, select and remove methods
 * copy object fields to same-named columns and back. Account records are whole text strings, and
 * insertAccount reads the "accountid" field out of each stored string to keep one record per
 * account id. A version change, up or down, drops and rebuilds only the two order tables, so
 * account and device rows are kept. Many methods catch and drop their exceptions, so a failure
 * shows up as no change or as an empty result.
 */
package com.zenranex.joy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransDbHelper extends SQLiteOpenHelper {

	/**
	 * Changing this number makes the next open run onUpgrade or onDowngrade, which empties the
	 * trans and mycard tables.
	 */
	public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "trans.db";
	public static final String EQUIPMENT_INFORMATION_TABLE = "equipment_information";
	public static final String ACCOUNT_TABLE = "account_token_table";
	public static final String MycardTable = "mycard_table";

	/**
	 * The shared instance built by getInstance; the double null check lets later calls skip the
	 * lock once it is set.
	 */
	public static TransDbHelper transDbHelper = null;
	/**
	 * orderid is the primary key, so a second insert with the same order id is rejected by SQLite
	 * and the stored row stays as it was.
	 */
	private String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS trans (orderid TEXT PRIMARY KEY, sku TEXT,type TEXT, price TEXT, priceAmountMicros TEXT, priceCurrencyCode TEXT, title TEXT, description TEXT, ext TEXT, googlePurchaseData TEXT, googleSignature TEXT, googleOrder TEXT,accountid TEXT )";
	private String SQL_CREATE_MYCARD = "CREATE TABLE IF NOT EXISTS mycard_table(orderid TEXT PRIMARY KEY,productid TEXT, message TEXT, mycardauth TEXT, mycardtradeseq TEXT, ext TEXT,accountid TEXT )";
	private String SQL_CREATE_EQUIPMENT_INFORMATION = "CREATE TABLE if not exists equipment_information (deviceId VARCHAR  )";
	private String SQL_CREATE_ACCOUNT = "CREATE TABLE if not exists account_token_table (data VARCHAR  )";

	public TransDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static TransDbHelper getInstance(Context context) {
		if (transDbHelper == null) {
			synchronized (TransDbHelper.class) {
				if (transDbHelper == null) {
					// Only the context given on the first call is used; later callers' contexts
					// are ignored.
					transDbHelper = new TransDbHelper(context);
				}
			}
		}
		return transDbHelper;
	}

	// ----------------------------------------------------------------------------------------
	// 功能：取得数据库文件的路径（外部存储可用时放在外部存储，否则放在应用文件目录）
	//
	// 返回值：
	// 数据库文件的路径
	// ----------------------------------------------------------------------------------------
	private static String getMyDatabaseName(Context pContext) {
		boolean sdCardExist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		String myDatabasePath;
		if (sdCardExist)
			myDatabasePath = Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator + pContext.getApplicationInfo().name;
		else
			myDatabasePath = pContext.getFilesDir().getPath() + File.separator
					+ pContext.getApplicationInfo().name;

		File f = new File(myDatabasePath);
		if (!f.exists())
			f.mkdirs();
		// The directory is created before the file name is added, so mkdirs makes the folder and
		// not a folder named trans.db.
		myDatabasePath = myDatabasePath + File.separator + DATABASE_NAME;
		DebugLog.log("databasename:" + myDatabasePath);
		return myDatabasePath;
	}

	public synchronized SQLiteDatabase getWritableDatabaseM() {
		// Synchronized on the helper, so opening the database, and any onCreate or onUpgrade it
		// triggers, runs for one caller at a time.
		return this.getWritableDatabase();
	}

	public void insert(TransInf transInf) {
		try {
			SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
			ContentValues values = new ContentValues();
			values.put("orderid", transInf.order);
			values.put("sku", transInf.sku);
			values.put("type", transInf.type);
			values.put("price", transInf.price);
			values.put("priceAmountMicros", transInf.priceAmountMicros);
			values.put("priceCurrencyCode", transInf.priceCurrencyCode);
			values.put("title", transInf.title);
			values.put("description", transInf.description);
			values.put("ext", transInf.ext);
			values.put("googlePurchaseData", transInf.googlePurchaseData);
			values.put("googleSignature", transInf.googleSignature);
			values.put("googleOrder", transInf.googleOrder);
			values.put("accountid", transInf.accountid);
			// SQLiteDatabase.insert reports a failure such as a duplicate orderid by returning -1
			// rather than throwing; the result is not checked, so the call ends silently either
			// way.
			mSQLiteDatabase.insert("trans", null, values);
		} catch (Exception e) {
		}
	}

	public void insert(MyCardInf inf) {
		try {
			SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
			ContentValues values = new ContentValues();
			values.put("orderid", inf.order);
			values.put("productid", inf.productid);
			values.put("message", inf.message);
			values.put("mycardauth", inf.mycardauth);
			values.put("mycardtradeseq", inf.mycardtradeseq);
			values.put("ext", inf.ext);
			values.put("accountid", inf.accountid);
			// Same rule as the order insert: a repeated order id leaves the first MyCard row in
			// place.
			mSQLiteDatabase.insert(MycardTable, null, values);
		} catch (Exception e) {
		}
	}

	public synchronized void insertAccount(String account_data) {
		DebugLog.log("data length:" + (account_data == null ? 0 : account_data.length()));
		ArrayList<String> array = new ArrayList<String>();
		try {
			// The null test comes second but still works, since "".equals(null) is false and the
			// method returns on either case.
			if ("".equals(account_data) || account_data == null) {
				return;
			}
			// With an empty table the new record is stored without any id check.
			List<String> list = selectAccount();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					String users = list.get(i);
					users = accountIdOf(users);
					array.add(users);
				}
				// accountIdOf gives "" for text that does not parse or has no accountid. After one such
				// record is stored, later records of that kind are treated as duplicates and
				// skipped.
				if (!array.contains(accountIdOf(account_data))) {
					// Example: with {"accountid":"7","token":"a"} stored, a new
					// {"accountid":"7","token":"b"} is not stored, so the older record for id 7 is
					// the one kept.
					insertDataAccount(account_data);
				}
			} else {
				insertDataAccount(account_data);
			}
		} catch (Exception e) {
		}
	}

	private synchronized void insertDataAccount(String account_data) {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();

		ContentValues values = new ContentValues();
		values.put("data", account_data);
		mSQLiteDatabase.insert(ACCOUNT_TABLE, null, values);
		// Reads the whole account table again only to log its row count after the insert.
		Log.d("ttt", "" + selectAccount().size());
	}

	public synchronized void insertDeviceId(String deviceId) {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		ContentValues values = new ContentValues();
		values.put("deviceId", deviceId);
		// Each call adds a new row with no duplicate check; selectDeviceId returns the value from
		// the last row read.
		mSQLiteDatabase.insert(EQUIPMENT_INFORMATION_TABLE, null, values);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every CREATE statement uses IF NOT EXISTS, so running these on a database that already
		// has some of the tables is harmless.
		db.execSQL(SQL_CREATE_ENTRIES);
		db.execSQL(SQL_CREATE_MYCARD);
		db.execSQL(SQL_CREATE_EQUIPMENT_INFORMATION);
		db.execSQL(SQL_CREATE_ACCOUNT);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade drops the two order tables and creates them again, as an upgrade does.
		drop(db);
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (newVersion != oldVersion) {
			// Only trans and mycard_table are dropped; the equipment and account CREATE statements
			// then find their tables present and leave their rows untouched. Example: moving from
			// version 2 to 3 clears all stored orders but keeps accounts and device ids.
			drop(db);
			db.execSQL(SQL_CREATE_ENTRIES);
			db.execSQL(SQL_CREATE_MYCARD);
			db.execSQL(SQL_CREATE_EQUIPMENT_INFORMATION);
			db.execSQL(SQL_CREATE_ACCOUNT);
		}
	}

	public void drop(SQLiteDatabase db) {

		try {
			System.out.println("更新数据库表");
			// Errors here are printed and swallowed, so onUpgrade and onDowngrade still go on to
			// the CREATE statements.
			db.execSQL("DROP TABLE IF EXISTS trans");
			db.execSQL("DROP TABLE IF EXISTS mycard_table");
		} catch (Exception e) {
			System.out.println("删除表结构错误:" + e.getLocalizedMessage());
		}

	}

	public synchronized void remove(TransInf transInfs) {
		try {
			SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
			// Deletes by orderid only; an order id with no row deletes nothing, and other fields
			// of the argument are not used.
			mSQLiteDatabase.delete("trans", "orderid = ?",
					new String[] { transInfs.order });
		} catch (Exception e) {
		}
	}

	public List<String> removeAccount(String account) {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		// The match is on the whole stored text, not on the account id, so the string must equal
		// the stored record exactly; the list returned is the table as it is after the delete.
		mSQLiteDatabase.delete(ACCOUNT_TABLE, "data = ?",
				new String[] { account });
		return selectAccount();
	}

	public synchronized void removeMyCard(MyCardInf minfs) {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		// Null is checked after the database is opened, so a null argument still opens it before
		// returning.
		if (minfs == null)
			return;
		try {
			mSQLiteDatabase.delete("mycard_table", "orderid = ?",
					new String[] { minfs.order });
		} catch (Exception e) {

		}

	}

	/** 查询表 **/
	public List<MyCardInf> selectMycardList() {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		Cursor cursor = null;
		List<MyCardInf> myCardInfs = new ArrayList<MyCardInf>();
		try {
			cursor = mSQLiteDatabase.query(MycardTable,
					new String[] { "orderid", "productid", "message",
							"mycardauth", "mycardtradeseq", "ext", "accountid" },
					null, null, null, null, null);
			// Columns stored as NULL come back as null here; if reading fails partway, the rows
			// read so far are still returned.
			while (cursor.moveToNext()) {
				MyCardInf minf = new MyCardInf();
				minf.order = cursor.getString(cursor.getColumnIndex("orderid"));
				minf.productid = cursor.getString(cursor
						.getColumnIndex("productid"));
				minf.ext = cursor.getString(cursor.getColumnIndex("ext"));
				minf.message = cursor.getString(cursor.getColumnIndex("message"));
				minf.mycardauth = cursor.getString(cursor
						.getColumnIndex("mycardauth"));
				minf.mycardtradeseq = cursor.getString(cursor
						.getColumnIndex("mycardtradeseq"));
				minf.accountid = cursor.getString(cursor
						.getColumnIndex("accountid"));

				myCardInfs.add(minf);
			}
			System.out.println("myCardInfs:" + myCardInfs.toString());
			cursor.close();
		} catch (Exception e) {
		}
		return myCardInfs;
	}

	public TransInf select(TransInf transInf) {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		Cursor cursor = null;
		// Starts as a TransInf whose fields are all "", so when no row has the given order id the
		// caller gets that empty object instead of null.
		TransInf transInfs = new TransInf();
		try {
			cursor = mSQLiteDatabase.query("trans",
					new String[] { "orderid", "sku", "type", "price",
							"priceAmountMicros", "priceCurrencyCode", "title",
							"description", "ext", "googlePurchaseData",
							"googleSignature", "googleOrder", "accountid" },
					"orderid = ?", new String[] { transInf.order }, null, null,
					null);
			// orderid is the primary key, so at most one row can match and only that first row is
			// read.
			if (cursor.moveToNext()) {
				transInfs.order = cursor.getString(cursor
						.getColumnIndex("orderid"));
				transInfs.sku = cursor.getString(cursor.getColumnIndex("sku"));
				transInfs.type = cursor.getString(cursor.getColumnIndex("type"));
				transInfs.price = cursor.getString(cursor
						.getColumnIndex("price"));
				transInfs.priceAmountMicros = cursor.getString(cursor
						.getColumnIndex("priceAmountMicros"));
				transInfs.priceCurrencyCode = cursor.getString(cursor
						.getColumnIndex("priceCurrencyCode"));
				transInfs.title = cursor
						.getString(cursor.getColumnIndex("title"));
				transInfs.description = cursor.getString(cursor
						.getColumnIndex("description"));
				transInfs.ext = cursor.getString(cursor.getColumnIndex("ext"));

				transInfs.googlePurchaseData = cursor.getString(cursor
						.getColumnIndex("googlePurchaseData"));
				transInfs.googleSignature = cursor.getString(cursor
						.getColumnIndex("googleSignature"));
				transInfs.googleOrder = cursor.getString(cursor
						.getColumnIndex("googleOrder"));
				transInfs.accountid = cursor.getString(cursor
						.getColumnIndex("accountid"));
				System.out.println("查询google支付功能  订单 循环:"
						+ transInfs.toString());
			}
			cursor.close();
		} catch (Exception e) {
		}
		return transInfs;
	}

	public List<TransInf> select() {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		Cursor cursor = null;
		List<TransInf> transInfList = new ArrayList<TransInf>();
		try {
			// The column check is only printed and does not change what is queried.
			System.out.println("accountid字段存在否："
					+ isExistField(mSQLiteDatabase, "trans", "accountid"));
			cursor = mSQLiteDatabase.query("trans",
					new String[] { "orderid", "sku", "type", "price",
							"priceAmountMicros", "priceCurrencyCode", "title",
							"description", "ext", "googlePurchaseData",
							"googleSignature", "googleOrder", "accountid" },
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				TransInf transInfs = new TransInf();
				transInfs.order = cursor.getString(cursor
						.getColumnIndex("orderid"));
				transInfs.sku = cursor.getString(cursor.getColumnIndex("sku"));
				transInfs.type = cursor.getString(cursor.getColumnIndex("type"));
				transInfs.price = cursor.getString(cursor
						.getColumnIndex("price"));
				transInfs.priceAmountMicros = cursor.getString(cursor
						.getColumnIndex("priceAmountMicros"));
				transInfs.priceCurrencyCode = cursor.getString(cursor
						.getColumnIndex("priceCurrencyCode"));
				transInfs.title = cursor
						.getString(cursor.getColumnIndex("title"));
				transInfs.description = cursor.getString(cursor
						.getColumnIndex("description"));
				transInfs.ext = cursor.getString(cursor.getColumnIndex("ext"));

				transInfs.googlePurchaseData = cursor.getString(cursor
						.getColumnIndex("googlePurchaseData"));
				transInfs.googleSignature = cursor.getString(cursor
						.getColumnIndex("googleSignature"));
				transInfs.googleOrder = cursor.getString(cursor
						.getColumnIndex("googleOrder"));
				transInfs.accountid = cursor.getString(cursor
						.getColumnIndex("accountid"));
				transInfList.add(transInfs);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return transInfList;
	}

	public List<String> selectAccount() {
		List<String> listAccount = new ArrayList<String>();
		try {
			SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
			// A null column list returns every column, though only "data" is read; rows come back
			// in the order SQLite returns them.
			Cursor cursor = mSQLiteDatabase.query(ACCOUNT_TABLE, null, null,
					null, null, null, null);
			while (cursor.moveToNext()) {
				listAccount.add(cursor.getString(cursor.getColumnIndex("data")));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listAccount;
	}

	public synchronized String selectDeviceId() {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		Cursor cursor = null;
		String deviceId = null;
		try {
			cursor = mSQLiteDatabase.query(EQUIPMENT_INFORMATION_TABLE, null,
					null, null, null, null, null);
			while (cursor.moveToNext()) {
				// Each row overwrites the last, so with several stored ids the last one read wins;
				// with none the result is null.
				deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	public synchronized void deleteTable(String table) {
		final SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		// Removes every row but keeps the table; a table name that does not exist makes SQLite
		// throw, and this method does not catch it.
		mSQLiteDatabase.delete(table, null, null);
	}

	public synchronized void dropTable(String table) {
		SQLiteDatabase mSQLiteDatabase = getWritableDatabaseM();
		try {
			// Dropping trans or mycard_table here leaves it missing, since onCreate runs only when
			// the database file is first created, so later inserts into it fail and are swallowed
			// until a version change rebuilds it.
			mSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Checks sqlite_master for a table whose CREATE statement mentions the column
	private boolean isExistField(SQLiteDatabase db, String table,
			String column) {
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			// The match is a substring test on the stored CREATE statement, so a column whose name
			// contains column, such as "accountid2" when asking for "accountid", also counts. The
			// table and column names are put into the SQL text as they are, not bound as
			// arguments. Any error or a missing table gives false.
			sql.append("name = '").append(table).append("' AND sql LIKE '%")
					.append(column).append("%'");
			cursor = db.query("sqlite_master", null, sql.toString(), null,
					null, null, null);
			// A count above zero means sqlite_master has the table's own row with a matching
			// CREATE statement.
			return cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	private String accountIdOf(String json) {
		String data = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Android's JSONObject.getString turns a number into text, so {"accountid":7} gives
			// "7"; a missing key throws and leaves "".
			data = jsonObject.getString("accountid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
