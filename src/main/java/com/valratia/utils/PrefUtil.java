/*
 * Wraps one SharedPreferences file named "cb_data" in a single shared instance that is created
 * lazily and holds the application context. getInstance builds and opens it on the first call.
 * Every read and write first checks that the preferences handle is set, so after close() writes
 * return false or do nothing and reads return fixed fallbacks until getInstance runs again. Writes
 * go through commit(), which persists synchronously.
 */
package com.valratia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefUtil {
    /**
     * This is set only by getInstance and cleared by close().
     */
    private static PrefUtil mPrefUtil = null;
    private Context mContext = null;
    private SharedPreferences mSharedPreferences = null;
    /**
     * Holds the editor of the latest write; each write replaces it with a fresh edit() before
     * putting values.
     */
    private SharedPreferences.Editor mEditor = null;

    /**
     * The constructor does not open the preferences, so a caller that uses it directly must call
     * open() before any read or write takes effect.
     */
    public PrefUtil(Context context) {
        mContext = context;
    }

    public static PrefUtil getInstance(Context context) {
        if (mPrefUtil == null) {
            // Storing the application context keeps the shared instance from holding on to an
            // Activity.
            mPrefUtil = new PrefUtil(context.getApplicationContext());
            mPrefUtil.open();
        }
        return mPrefUtil;
    }

    public void open() {
        mSharedPreferences = mContext.getSharedPreferences(
                "cb_data", Context.MODE_PRIVATE);
    }

    public void close() {
        // Clearing the static reference makes the next getInstance build and open a new instance;
        // any reference still held to this one stays closed.
        mPrefUtil = null;
        mSharedPreferences = null;
    }

    /**
     * Returns true whenever the handle is open, without looking at commit()'s result; it returns
     * false only after close().
     */
    public boolean save(String key, String value) {
        if (null != mSharedPreferences) {
            mEditor = mSharedPreferences.edit();
            mEditor.putString(key, value);
            mEditor.commit();
            return true;
        }
        return false;
    }

    public boolean saveBoolean(String key, boolean value) {
        if (null != mSharedPreferences) {
            mEditor = mSharedPreferences.edit();
            mEditor.putBoolean(key, value);
            mEditor.commit();
            return true;
        }
        return false;
    }

    public void saveRoleType(String roleType) {
        if (null != mSharedPreferences) {
            mEditor = mSharedPreferences.edit();
            // A null or empty role leaves the stored value unchanged, and commit() still runs with
            // nothing to write.
            if (!TextUtils.isEmpty(roleType)) {
                mEditor.putString("roleType", roleType);
            }
            mEditor.commit();
        }
    }

    public void savePhone(String phone) {
        if (null != mSharedPreferences) {
            mEditor = mSharedPreferences.edit();
            if (!TextUtils.isEmpty(phone)) {
                mEditor.putString("phone", phone);
            }
            mEditor.commit();
        }
    }

    public void saveAccount(String account) {
        if (null != mSharedPreferences) {
            mEditor = mSharedPreferences.edit();
            if (!TextUtils.isEmpty(account)) {
                mEditor.putString("account", account);
            }
            mEditor.commit();
        }
    }

    public String getAccount() {
        String account = "";
        if (null != mSharedPreferences) {
            account = mSharedPreferences.getString("account", "");
        }
        return account;
    }

    public String getRoleType() {
        String roleType = "";
        if (null != mSharedPreferences) {
            roleType = mSharedPreferences.getString("roleType", "");
        }
        return roleType;
    }

    public String getPhone() {
        // The variable named userId holds the stored phone string, which is "" when the key is
        // absent or the preferences are closed.
        String userId = "";
        if (null != mSharedPreferences) {
            userId = mSharedPreferences.getString("phone", "");
        }
        return userId;
    }

    public String getString(String key, String def) {
        if (null != mSharedPreferences) {

            return mSharedPreferences.getString(key, def);
        }
        // When closed this returns null rather than def; getInt and getBoolean likewise return 0
        // and false, whatever default is passed.
        return null;
    }

    public int getInt(String key, int defaultValue) {
        if (null != mSharedPreferences) {
            return mSharedPreferences.getInt(key, defaultValue);
        }
        return 0;
    }

    public boolean getBoolean(String key, boolean def) {
        if (null != mSharedPreferences) {
            return mSharedPreferences.getBoolean(key, def);
        }
        return false;
    }

    public void saveRequestPermissionsTime(String flag, long time) {
        if (null != mSharedPreferences) {
            mEditor = mSharedPreferences.edit();
            // A null or empty flag skips the write; otherwise time is stored as a long under the
            // flag itself as the key.
            if (!TextUtils.isEmpty(flag)) {
                mEditor.putLong(flag, time);
            }

            mEditor.commit();
        }
    }

    public long getRequestPermissionsTime(String flag) {
        long time = 0;
        if (null != mSharedPreferences) {
            // Returns 0 both when the key is missing and when the preferences are closed.
            time = mSharedPreferences.getLong(flag, 0);
        }
        return time;
    }
}
