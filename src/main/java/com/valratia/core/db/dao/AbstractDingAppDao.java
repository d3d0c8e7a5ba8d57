package com.valratia.core.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A DAO over one table: subclasses name the table, its columns and primary key, and convert
 * between rows and OrmObjects.
 */
public abstract class AbstractDingAppDao implements Dao {

	protected abstract SQLiteOpenHelper getDbHelper();

	protected abstract String getTableName();

	/** Column definitions besides the primary key, e.g. "mobile TEXT". */
	protected abstract String[] getColumns();

	protected abstract OrmObject convertToOrmObj(Cursor cursor);

	protected abstract ContentValues convertToConstantValues(OrmObject orm);

	/** The primary key's column definition, e.g. "memberId INTEGER PRIMARY KEY". */
	protected abstract String getPrimaryKey();

	public abstract String getPrimaryKeyName();

	public abstract String getPrimaryKeyValue(OrmObject orm);

	public String getCreateTableSql() {
		StringBuilder sql = new StringBuilder(CREATE_TABLE).append(getTableName()).append(" (")
				.append(getPrimaryKey());
		for (String column : getColumns()) {
			sql.append(COMMA_SEP).append(column);
		}
		return sql.append(CREATE_TABLE_TAILER).toString();
	}

	public String getDropTableSql() {
		return DROP_TABLE + getTableName();
	}

	/** Inserts orm, replacing a row with the same primary key; returns the row id, or -1. */
	public Long add(OrmObject orm) {
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		try {
			return db.insertWithOnConflict(getTableName(), null, convertToConstantValues(orm),
					SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}
}
