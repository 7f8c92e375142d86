/*
 * Keeps local account records in a SQLite file under the external storage root, in one users table
 * keyed by userId. getDb opens the file and creates the table on first use, and again after
 * setDataBaseNULL closes it, so every read and write goes through it. Reads return UserInfoBean
 * lists newest loginTime first. Writes stamp loginTime with the current time, so saving an account
 * moves it to the front. Visitor passwords (userType 0) are stored RSA-encrypted and returned as
 * stored.
 */
package com.zy.sdk.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zy.sdk.bean.UserInfoBean;
import com.zy.sdk.util.CommonUtil;
import com.zy.sdk.util.encrypt.RSAUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地账号记录，数据库在SD卡 bfgames/bf_sdk.db
 */
public class DBHelper {
	private static final String TABLE = "users";
	private SQLiteDatabase db;

	public DBHelper(Context context) {
		// Opens or creates the database right away, so later calls find it ready.
		getDb();
	}

	private SQLiteDatabase getDb() {
		// Reopens when closed, so calls after setDataBaseNULL still work.
		if (db == null || !db.isOpen()) {
			File dir = new File(CommonUtil.getSDPath() + "/bfgames");
			// Makes sure the folder exists before SQLite creates the file; it does nothing if the
			// folder is already there.
			dir.mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "bf_sdk.db"), null);
			// IF NOT EXISTS lets this run on every open without an error and without touching
			// existing rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
					+ " (userId INTEGER PRIMARY KEY, userName TEXT, userPassword TEXT,"
					+ " userType INTEGER, accountType INTEGER, token TEXT, email TEXT,"
					+ " phoneNumber TEXT, thirdPartyId TEXT, appKey TEXT, clientDate TEXT,"
					+ " loginTime INTEGER)");
		}
		return db;
	}

	/**
	 * 按用户id查询，密码原样返回（游客为RSA密文）
	 */
	public UserInfoBean queryLastUserInfoByUserId(int userId) {
		List<UserInfoBean> list = query("userId = ?", String.valueOf(userId));
		// userId is the primary key, so at most one row matches; returns null when none does.
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 游客账号，最近登录的在前
	 */
	public List<UserInfoBean> queryGuest() {
		return query("userType = ?", "0");
	}

	/**
	 * 非游客账号，最近登录的在前
	 */
	public List<UserInfoBean> queryAllUserName() {
		// != also skips rows whose userType is NULL, since an SQL comparison with NULL is never
		// true.
		return query("userType != ?", "0");
	}

	public UserInfoBean querryByUserName(String userName) {
		List<UserInfoBean> list = query("userName = ?", userName);
		// userName has no unique constraint, so with duplicates the most recently saved row is
		// returned.
		return list.size() > 0 ? list.get(0) : null;
	}

	public boolean queryExistUserByAppId(int userId) {
		return queryLastUserInfoByUserId(userId) != null;
	}

	/**
	 * 保存账号；游客密码用RSA加密保存
	 */
	public void insertOrUpdate(UserInfoBean user, boolean isUpdate) {
		ContentValues values = new ContentValues();
		values.put("userId", user.getUserId());
		values.put("userType", user.getUserType());
		values.put("accountType", user.getAccountType());
		String password = user.getUserPassword();
		// Only visitor passwords are encrypted. If rsaEncode returns null, putText leaves the
		// column out.
		if (user.getUserType() == 0 && password != null) {
			password = RSAUtils.rsaEncode(password);
		}
		putText(values, "userPassword", password);
		putText(values, "userName", user.getUserName());
		putText(values, "token", user.getToken());
		putText(values, "email", user.getEmail());
		putText(values, "phoneNumber", user.getPhoneNumber());
		putText(values, "thirdPartyId", user.getThirdPartyId());
		putText(values, "appKey", user.getAppKey());
		putText(values, "clientDate", user.getClientDate());
		// Every save refreshes loginTime, which drives the newest-first order of the queries.
		values.put("loginTime", System.currentTimeMillis());
		// With isUpdate true and no row for this userId, update changes nothing and no row is
		// added.
		if (isUpdate) {
			getDb().update(TABLE, values, "userId = ?",
					new String[] { String.valueOf(user.getUserId()) });
		} else {
			// Inserting an existing userId breaks the primary key; SQLiteDatabase.insert then
			// returns -1 instead of throwing.
			getDb().insert(TABLE, null, values);
		}
	}

	public void deleteUser(String userName) {
		getDb().delete(TABLE, "userName = ?", new String[] { userName });
	}

	/**
	 * Changes only the email column of the row whose userId matches.
	 */
	public void updateUserEmail(String email, int userId, int appId) {
		ContentValues values = new ContentValues();
		values.put("email", email);
		getDb().update(TABLE, values, "userId = ?",
				new String[] { String.valueOf(userId) });
	}

	/**
	 * 关闭数据库
	 */
	public void setDataBaseNULL() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	// 更新时不覆盖没有的字段
	private void putText(ContentValues values, String key, String value) {
		// Null values are left out, so an update keeps the stored column and an insert leaves it
		// NULL.
		if (value != null) {
			values.put(key, value);
		}
	}

	private List<UserInfoBean> query(String where, String arg) {
		List<UserInfoBean> list = new ArrayList<UserInfoBean>();
		// The where clause must contain exactly one ?, matching the single argument.
		Cursor c = getDb().query(TABLE, null, where, new String[] { arg },
				null, null, "loginTime DESC");
		while (c.moveToNext()) {
			UserInfoBean bean = new UserInfoBean();
			// Columns are looked up by name, so their order in the table does not matter.
			bean.setUserId(c.getInt(c.getColumnIndex("userId")));
			bean.setUserName(c.getString(c.getColumnIndex("userName")));
			bean.setUserPassword(c.getString(c.getColumnIndex("userPassword")));
			bean.setUserType(c.getInt(c.getColumnIndex("userType")));
			bean.setAccountType(c.getInt(c.getColumnIndex("accountType")));
			bean.setToken(c.getString(c.getColumnIndex("token")));
			bean.setEmail(c.getString(c.getColumnIndex("email")));
			bean.setPhoneNumber(c.getString(c.getColumnIndex("phoneNumber")));
			bean.setThirdPartyId(c.getString(c.getColumnIndex("thirdPartyId")));
			bean.setAppKey(c.getString(c.getColumnIndex("appKey")));
			bean.setClientDate(c.getString(c.getColumnIndex("clientDate")));
			list.add(bean);
		}
		c.close();
		return list;
	}
}
