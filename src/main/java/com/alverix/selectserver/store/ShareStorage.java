/*
 * Wraps one private SharedPreferences file with typed put and get helpers. Every put opens its own
 * editor and applies it in the background, so each call is a separate write. SharedPreferences has
 * no double type, so doubles are stored as strings and getDouble parses them back.
 */
package com.alverix.selectserver.store;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareStorage {
    private SharedPreferences storage;

    public ShareStorage(Context context, String storage_name) {
        this.storage = context
                .getSharedPreferences(storage_name, Context.MODE_PRIVATE);
    }

    public void clear(){
        this.storage.edit().clear().apply();
    }

    // 存储string类型的键值
    public void put(String key, Object value) {
        this.storage.edit().putString(key, value.toString()).apply();
    }
    public void put(String key, int value) {
        this.storage.edit().putInt(key, value).apply();
    }
    public void put(String key, float value) {
        this.storage.edit().putFloat(key, value).apply();
    }
    public void put(String key, boolean value) {
        this.storage.edit().putBoolean(key, value).apply();
    }
    public void put(String key, String value) {
        this.storage.edit().putString(key, value).apply();
    }
    public void put(String key, long value) {
        this.storage.edit().putLong(key, value).apply();
    }
    /**
     * 以字符串形式储存double
     * **/
    public void put(String key, double value) {
        this.storage.edit().putString(key, value + "").apply();
    }

    // 获取string类型的key
    public String getString(String key) {
        // A missing key gives "" rather than null, which MyURL treats the same as an unset value.
        return this.storage.getString(key, "");
    }

    public String getString(String key, String def) {
        return this.storage.getString(key, def);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.storage.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return this.storage.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return this.storage.getFloat(key, defValue);
    }

    public double getDouble(String key, double defValue) {
        // A null default separates a missing key, which returns defValue, from a stored string.
        String result = this.storage.getString(key, null);
        if (result != null) {
            // Throws NumberFormatException if the key holds non-numeric text, for example one
            // written through put(String, String).
            return Double.parseDouble(result);
        }
        return defValue;
    }
    public long getLong(String key, long defValue) {
        return this.storage.getLong(key, defValue);
    }
}
