/*
 * Wraps one private SharedPreferences file, named by the constructor's dbname, for string-only
 * reads and writes. The constructor opens the store once and every method goes through store_;
 * writes use commit, so they finish before the method returns, and all methods but deleteDB catch
 * and log exceptions instead of throwing.
 */
package com.garlaren.cnbuyers.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference操作工具类
 *
 */
public class SharePreferenceDB {
    private final String dbname_;


    public SharePreferenceDB(Context app_, String dbname) {
        this.dbname_ = dbname;
        this.app_ = app_;
        this.store_ = this.app_.getSharedPreferences(dbname_, Context.MODE_PRIVATE);
    }

    String dbname() {
        return dbname_;
    }

    Context app_;
    SharedPreferences store_;

    /**
     * 删除以数据库名为键的数据
     *
     * @throws Exception
     */
    public void deleteDB() throws Exception {
        // Removes only the entry whose key equals the file name; other keys and the file itself
        // stay.
        store_.edit().remove(dbname_).commit();
    }

    /**
     * 清除数据库中所有数据
     */
    public void clearDB(){
        try {
            this.store_.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String get(String key) {
        String value = null;

        try {
            // Returns an empty string for a missing key, and null only if reading throws, such as
            // when the key holds a non-string value.
            value = this.store_.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void save(String key, String value) {
        try {
            SharedPreferences.Editor editor = this.store_.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String key) {
        try {
            SharedPreferences.Editor localEditor = this.store_.edit();
            localEditor.remove(key);
            localEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
