/*
 * Points DAOs extending this class at the core database; each getDbHelper call builds a new
 * CoreDbHelper on the application context.
 */
package com.valratia.core.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.valratia.core.app.AppContext;
import com.valratia.core.db.CoreDbHelper;

public abstract class CoreDao extends AbstractDingAppDao {

	@Override
	protected SQLiteOpenHelper getDbHelper() {
		return new CoreDbHelper(AppContext.getAppContext());
	}

}
