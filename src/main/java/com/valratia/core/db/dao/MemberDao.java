/*
 * Keeps one member profile as a single row of the Member table and reads it back. add empties the
 * table and then hands off to the base add, get returns the first row or null, and deleteAll
 * removes every row. convertToConstantValues and convertToOrmObj map Member fields to the same
 * column names in both directions, so a renamed column must change in both. getColumns and
 * getPrimaryKey together describe the columns.
 */
package com.valratia.core.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valratia.core.app.AppContext;
import com.valratia.core.db.CoreDbHelper;
import com.valratia.core.db.orm.Member;

public class MemberDao extends CoreDao {
	
	/** Only one member is stored: existing rows are removed before adding. */
	public Long add(Member member) {
		deleteAll();
		return super.add(member);
	}
	
	/**
	 * Opens the database through a new helper and returns the first row as a Member, or null when
	 * the table is empty or any exception is thrown.
	 */
	public Member get() {
		Cursor c = null;
		SQLiteOpenHelper dingAppDbHelper = new CoreDbHelper(
				AppContext.getAppContext());
		SQLiteDatabase db = dingAppDbHelper.getWritableDatabase();

		try {
			// All-null arguments select every column of every row.
			c = db.query(getTableName(), null, null, null, null, null, null);
			// The return inside the loop stops after the first row, which fits a table that add
			// keeps to one row.
			while (c.moveToNext()) {
				Member orm = (Member) convertToOrmObj(c);
				return orm;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// convertToOrmObj has already closed the cursor on the success path, so the isClosed
			// check avoids a second close.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			db.close();
		}
		return null;
	}
	
	public void deleteAll() {
		SQLiteOpenHelper dingAppDbHelper = new CoreDbHelper(
				AppContext.getAppContext());
		SQLiteDatabase db = dingAppDbHelper.getWritableDatabase();
		try {
			// A null where clause deletes all rows; a failure is printed and swallowed, and the
			// database is still closed.
			db.delete(getTableName(), null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	@Override
	protected String getTableName() {
		return "Member";
	}

	@Override
	protected String[] getColumns() {
		// Each entry is a column name plus its SQL type; memberId is not listed here because
		// getPrimaryKey supplies it.
		return new String[] { "mobile TEXT", "session_id TEXT",
				"header_profile TEXT", "nick_name TEXT", "gender TEXT",
				"birth_day TEXT", "user_role TEXT", "first_login INTEGER",
				"longitude TEXT", "latitude TEXT", "shopId TEXT"};
	}

	@Override
	protected OrmObject convertToOrmObj(Cursor cursor) {
		// Reads the cursor's current row by column name; getColumnIndex gives -1 for a name the
		// query did not return.
		long memberId = cursor.getLong(cursor
				.getColumnIndex("memberId"));
		String mobile = cursor.getString(cursor
				.getColumnIndex("mobile"));
		String sessionId = cursor.getString(cursor.getColumnIndex("session_id"));
		String headerPicUrl = cursor.getString(cursor.getColumnIndex("header_profile"));
		String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
		String gender = cursor.getString(cursor.getColumnIndex("gender"));
		String birthDay = cursor.getString(cursor.getColumnIndex("birth_day"));
		String userRole = cursor.getString(cursor.getColumnIndex("user_role"));
		int firstLogin = cursor.getInt(cursor.getColumnIndex("first_login"));
		String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
		String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
		// getLong gives 0 for a SQL NULL, so a missing shopId comes back as 0 and not as null.
		Long shopId = cursor.getLong(cursor.getColumnIndex("shopId"));
		// The cursor is closed after one row is read, so callers cannot move on to further rows.
		cursor.close();

		Member member = new Member();
		member.setMemberId(memberId);
		member.setMobile(mobile);
		member.setSessionId(sessionId);
		member.setHeaderPicUrl(headerPicUrl);
		member.setNickName(nickName);
		member.setGender(gender);
		member.setBirthday(birthDay);
		member.setUserRole(userRole);
		member.setFirstLogin(firstLogin);
		member.setLongitude(longitude);
		member.setLatitude(latitude);
		member.setShopId(shopId);
		return member;
	}

	@Override
	protected ContentValues convertToConstantValues(OrmObject orm) {
		Member member = (Member) orm;
		ContentValues values = new ContentValues();
		// memberId is written explicitly, so the stored key is the Member's own id and not a
		// generated one.
		values.put("memberId", member.getMemberId());
		values.put("mobile", member.getMobile());
		values.put("session_id", member.getSessionId());
		values.put("header_profile", member.getHeaderPicUrl());
		values.put("nick_name", member.getNickName());
		values.put("gender", member.getGender());
		values.put("birth_day", member.getBirthday());
		values.put("user_role", member.getUserRole());
		values.put("first_login", member.getFirstLogin());
		values.put("longitude", member.getLongitude());
		values.put("latitude", member.getLatitude());
		values.put("shopId", member.getShopId());
		return values;
	}

	@Override
	protected String getPrimaryKey() {
		return "memberId INTEGER PRIMARY KEY";
	}

	@Override
	public String getPrimaryKeyName() {
		return "memberId";
	}

	@Override
	public String getPrimaryKeyValue(OrmObject orm) {
		// The key is returned as text, for example memberId 42 becomes "42".
		return String.valueOf(((Member) orm).getMemberId());
	}
}
