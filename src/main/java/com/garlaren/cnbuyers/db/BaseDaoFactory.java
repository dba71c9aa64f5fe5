package com.garlaren.cnbuyers.db;

import com.garlaren.cnbuyers.AppApplication;
import com.garlaren.cnbuyers.utils.db.DBHelper;

/**
 * 获取BaseDao的工具类
 * 单例设计模式
 * 
 */

public class BaseDaoFactory {

	private static BaseDaoFactory ourInstance;

	public static BaseDaoFactory getInstance() {
		if (ourInstance == null) {
			ourInstance = new BaseDaoFactory();
		}
		return ourInstance;
	}

	private BaseDaoFactory() {
	}


	public synchronized <T> BaseDao getBaseDao(Class<T> entityClass) {

		BaseDao baseDao = null;

		try {

			baseDao = BaseDao.class.newInstance();

			//应用的数据库（utils.db.DBHelper）
			baseDao.init(entityClass, DBHelper.getInstance(AppApplication.getContext()).getWritableDatabase());

		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return baseDao;

	}

}
