package com.garlaren.cnbuyers.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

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
		//外部存储根目录下的数据库文件
		String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app.db";

		mSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(strPath,null);

	}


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
