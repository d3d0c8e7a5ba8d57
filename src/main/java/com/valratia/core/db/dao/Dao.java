/*
 * Holds SQL keyword and type fragments, most with a leading space, that DAOs join into DROP and
 * CREATE TABLE statements.
 */
package com.valratia.core.db.dao;

public interface Dao {

	String DROP_TABLE = "DROP TABLE IF EXISTS ";
	String CREATE_TABLE = "CREATE TABLE ";
	String CREATE_TABLE_TAILER = ");";

	String PRIMARY_KEY = " PRIMARY KEY";
	String AUTOINCREMENT = " AUTOINCREMENT";
	String INTEGER_TYPE = " INTEGER";
	String TEXT_TYPE = " TEXT";
	String REAL_TYPE = " REAL";
	String NULL = " NULL";

	String COMMA_SEP = ",";

}
