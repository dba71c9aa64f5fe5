/*
 * Lazily creates one factory that holds the app's writable database from DBHelper and hands out
 * BaseDao instances bound to it.
 */
package com.garlaren.cnbuyers.db;

import android.database.sqlite.SQLiteDatabase;

import com.garlaren.cnbuyers.AppApplication;
import com.garlaren.cnbuyers.utils.db.DBHelper;

/**
 * 获取BaseDao的工具类
 * 单例设计模式
 * 
 */

public class BaseDaoFactory {

	/**
	 * SQLite数据库的执行类
	 */
	private final SQLiteDatabase mSqLiteDatabase;


	private static BaseDaoFactory ourInstance;

	public static BaseDaoFactory getInstance() {
		if (ourInstance == null) {
			ourInstance = new BaseDaoFactory();
		}
		return ourInstance;
	}

	//在构造方法中初始化
	private BaseDaoFactory() {
		//应用的数据库（utils.db.DBHelper）
		mSqLiteDatabase = DBHelper.getInstance(AppApplication.getContext()).getWritableDatabase();

	}


	/**
	 * Each call builds and initializes a new BaseDao, re-running create table if not exists and
	 * the column cache; on a reflection failure it returns null.
	 */
	public synchronized <T> BaseDao getBaseDao(Class<T> entityClass) {

		BaseDao baseDao = null;

		try {

			baseDao = BaseDao.class.newInstance();

			baseDao.init(entityClass, mSqLiteDatabase);

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return baseDao;

	}

}
