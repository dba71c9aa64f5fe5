/*
 * Maps annotated entity classes onto an SQLite table by reflection. init must run first: it reads
 * the table name from the class's DBTable annotation, creates the table from DBFiled-annotated
 * fields and fills cacheMap, which getValuse and getCondition iterate. Insert, query, delete and
 * update build SQL text directly, using an entity's non-null mapped fields as equality conditions,
 * and rawQuery turns each result row back into a new entity by matching annotations to column
 * names. insertNoRepeat combines these to replace matching rows and cap the table's size.
 */
package com.garlaren.cnbuyers.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garlaren.cnbuyers.db.annotation.DBFiled;
import com.garlaren.cnbuyers.db.annotation.DBTable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 基础的数据库访问类
 * 
 */

public class BaseDao<T> implements IBaseDao<T> {

	private static final String TAG = "BaseDao";


	/**
	 * 标记是否已經初始化
	 */
	private boolean isInit = false;

	/**
	 * entityClass
	 */
	private Class<T> entityClass;
	/**
	 * 数据库工具类
	 */
	private SQLiteDatabase mSQLiteDatabase;
	/**
	 * 表名
	 */
	private String tableName;
	/**
	 * 缓存机制
	 * 用于保存表的字段名以及 对应的字段属性名
	 */
	private HashMap<String, Field> cacheMap;

	/**
	 * 根据entity和sqLiteDatabase 对 该类进行初始化设置
	 * 供外部调用
	 *
	 * @param entityClass
	 * @param mSQLiteDatabase
	 */
	public synchronized void init(Class<T> entityClass, SQLiteDatabase mSQLiteDatabase) {

		// A BaseDao is bound once: later init calls, even with another class or database, change
		// nothing.
		if (!isInit) {

			this.entityClass = entityClass;
			this.mSQLiteDatabase = mSQLiteDatabase;
			//表名 定义在 entity即实体类中
			tableName = this.entityClass.getAnnotation(DBTable.class).value();

			// The table must exist before initCacheMap, which reads the live table's column names.
			createTbale();

			initCacheMap();

			isInit = true;
		}

	}

	/**
	 * 初始化缓存map
	 */
	private void initCacheMap() {
		//以空间换时间
		cacheMap = new HashMap<>();
		//最大长度 这里长度为 0
		String sql = "select  * from " + tableName + " limit 1,0";

		// The limit clause returns no rows; the cursor is used only for its column names, so the
		// cache holds only columns the table actually has.
		Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);

		//查询的字段名
		String[] columnNames = cursor.getColumnNames();
		//关联到实体类的 成员变量
		Field[] fields = entityClass.getFields();
		// Each column is matched against public fields (getFields) by DBFiled value; columns with
		// no matching field stay out of the cache, so getValuse and getCondition ignore them.
		for (String columnName : columnNames) {

			Field cacheField = null;

			for (Field field : fields) {
				//每次循环 都会注解相应实体类的 成员变量
				if (columnName.equals(field.getAnnotation(DBFiled.class).value())) {
					cacheField = field;
					break;
				}
			}
			if (cacheField != null) {
				//存入相匹配的键值对
				cacheMap.put(columnName, cacheField);
			}

		}

		cursor.close();

	}

	/**
	 * 创建表
	 */
	private void createTbale() {

		StringBuilder sb = new StringBuilder();

		sb.append("create table if not exists ");
		sb.append(tableName);
		sb.append("(");

		// Declared fields of any visibility are used here, while initCacheMap uses public fields
		// only; a private annotated field gets a column but no cache entry.
		Field[] fields = entityClass.getDeclaredFields();

		for (Field field : fields) {

			Class<?> type = field.getType();

			//动态获取实体类的 成员变量的名字 即对应SQLite中的列名
			DBFiled filed = field.getAnnotation(DBFiled.class);

			if (filed != null) {

				String name = filed.value();
				// Only String, byte[] and the boxed Double, Integer, Float and Long types get
				// columns; a primitive int field is skipped. Example: a String field annotated
				// "name" adds "name TEXT,".
				if (type == String.class) {
					sb.append(name + " TEXT,");
				} else if (type == Double.class) {
					sb.append(name + " DOUBLE,");
				} else if (type == Integer.class) {
					sb.append(name + " INTEGER,");
				} else if (type == Float.class) {
					sb.append(name + " FLOAT,");
				} else if (type == byte[].class) {
					sb.append(name + " BLOB,");
				} else if (type == Long.class) {
					sb.append(name + " BIGINT,");
				}
			}

		}

		// Drops the trailing comma left by the last column definition.
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}

		sb.append(")");

		//创建SQLite表的sql语句
		mSQLiteDatabase.execSQL(sb.toString());

	}

	/**
	 * 将实体对象转换成ContentValues数据
	 *
	 * @param entity
	 * @return
	 */
	private ContentValues getValuse(T entity) {

		ContentValues values = new ContentValues();

		Iterator<Map.Entry<String, Field>> iterator = cacheMap.entrySet().iterator();

		while (iterator.hasNext()) {

			Map.Entry<String, Field> entry = iterator.next();
			//得到属性对象
			Field field = entry.getValue();
			String key = entry.getKey();
			field.setAccessible(true);

			try {

				// A null field value is put as null, so that column is stored as SQL NULL.
				Object value = field.get(entity);

				Class<?> type = field.getType();
				if (type == String.class) {
					values.put(key, (String) value);
				} else if (type == Double.class) {
					values.put(key, (Double) value);
				} else if (type == Integer.class) {
					values.put(key, (Integer) value);
				} else if (type == Float.class) {
					values.put(key, (Float) value);
				} else if (type == byte[].class) {
					values.put(key, (byte[]) value);
				} else if (type == Long.class) {
					values.put(key, (Long) value);
				}

			} catch (IllegalAccessException e) {
				// A field that cannot be read is only logged; its column is left out of the
				// values.
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * 将数据库对象插入数据库中
	 *
	 * @param entity
	 */
	@Override
	public void insert(T entity) {
		ContentValues values = getValuse(entity);
		mSQLiteDatabase.insert(tableName, null, values);
	}

	/**
	 * 根据查询条件查询数据库对象
	 *
	 * @param entity
	 * @return
	 */
	@Override
	public List<T> query(T entity) {
		// Every non-null mapped field becomes an equality test joined by and, so null fields match
		// anything.
		String condition = getCondition(entity);
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append(tableName);
		sb.append(" where ");
		sb.append(condition);
		return rawQuery(sb.toString());
	}

	/**
	 * 查询表中所有的数据
	 *
	 * @return
	 */
	@Override
	public List<T> queryAll() {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append(tableName);
		return rawQuery(sb.toString());
	}





	/**
	 * 删除表中所有的数据
	 */
	@Override
	public void deleteAll() {
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ");
		sb.append(tableName);
		// Removes all rows but keeps the table.
		mSQLiteDatabase.execSQL(sb.toString());
	}

	/**
	 * 插入数据对象并判断是否有重复数据
	 * @param entity
	 */
	@Override
	public long insertNoRepeat(T entity) {
		//删除与要插入的数据相符的所有数据
		List<T> queryList = query(entity);
		// Result codes: -1 the entity was inserted without trimming, 1 at least one matching row
		// was replaced, 2 the table passed 10 rows and one row was removed.
		long flag = -1 ;
		// Matching uses the entity's non-null fields, so an entity with only one field set removes
		// every row with that value.
		for (int i = 0 ; i < queryList.size() ; i++){
			T t = queryList.get(i);
			delte(t);
			flag = 1;
		}
		//然后插入数据
		insert(entity);
		// The size cap is checked only when nothing was replaced, since a replacement deletes at
		// least one row and inserts one, so the count cannot grow.
		if (flag != 1){
			/**保证存储的数据最多为10个*/
			List<T> list = queryAll();
			// Example: with 10 rows stored, a new entity makes 11, so the first row returned by
			// queryAll is deleted by its conditions, which removes every row equal to it.
			if (list.size() > 10 ) {
				delte(list.get(0));
				flag = 2;
			}
		}
		return flag;
	}

	/**
	 * 根据查询的语句查询数据库
	 *
	 * @param sql
	 * @return
	 */
	private List<T> rawQuery(String sql) {

		List<T> list = new ArrayList<>();

		Cursor cursor = mSQLiteDatabase.rawQuery(sql, null);

		while (cursor.moveToNext()) {

			try {

				// Needs an accessible no-argument constructor; if creation or a field set fails,
				// the exception is logged and that row is skipped while later rows are still read.
				T entity = entityClass.newInstance();

				//得到所有的实体类的属性
				Field[] fields = entity.getClass().getDeclaredFields();

				//所有的列的名字
				String[] columnNames = cursor.getColumnNames();

				for (Field field : fields) {

					// Reading matches declared fields against the query's own column names on each
					// row, not through cacheMap.
					DBFiled biaoyin = field.getAnnotation(DBFiled.class);
					if (biaoyin != null) {

						String columnName = biaoyin.value();

						for (String columnName2 : columnNames) {

							if (columnName.equals(columnName2)) {

								Class<?> type = field.getType();
								if (type == String.class) {
									field.set(entity, cursor.getString(cursor.getColumnIndex(columnName2)));
								} else if (type == Double.class) {
									field.set(entity, cursor.getDouble(cursor.getColumnIndex(columnName2)));
								} else if (type == Integer.class) {
									field.set(entity, cursor.getInt(cursor.getColumnIndex(columnName2)));
								} else if (type == Float.class) {
									field.set(entity, cursor.getFloat(cursor.getColumnIndex(columnName2)));
								} else if (type == byte[].class) {
									field.set(entity, cursor.getBlob(cursor.getColumnIndex(columnName2)));
								} else if (type == Long.class) {
									field.set(entity, cursor.getLong(cursor.getColumnIndex(columnName2)));
								}


							}
						}

					}

				}

				list.add(entity);

			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}


		}

		cursor.close();


		return list;
	}

	/**
	 * 删除指定的相应数据
	 *
	 * @param where
	 */
	@Override
	public void delte(T where) {


		// Deletes every row equal to where on all its non-null mapped fields.
		String condition = getCondition(where);
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ");
		sb.append(tableName);
		sb.append(" where ");
		sb.append(condition);

		mSQLiteDatabase.execSQL(sb.toString());


	}

	/**
	 * 更新相应的数据
	 *
	 * @param where
	 * @param newEntity
	 */
	@Override
	public void update(T where, T newEntity) {

		String condition = getCondition(where);

		// The same builder with a comma separator produces the set list: each non-null field of
		// newEntity becomes column = 'value', so null fields keep their stored values.
		String condition1 = getCondition(newEntity, " , ");

		StringBuffer sb = new StringBuffer();
		sb.append("update ");
		sb.append(tableName);
		sb.append( " set ");
		sb.append(condition1);
		sb.append(" where ");
		sb.append(condition);

		Log.i(TAG,"update: "+sb.toString());

		mSQLiteDatabase.execSQL(sb.toString());

	}

	/**
	 * 组装查询的语句
	 *
	 * @param entity
	 * @return
	 */
	private String getCondition(T entity) {
		return getCondition(entity," and ");
	}

	/**
	 * Values are written as quoted literals with each ' doubled, so it's becomes 'it''s'; numbers
	 * are quoted too, through toString.
	 */
	private String getCondition(T entity, String split) {

		Iterator<Map.Entry<String, Field>> iterator = cacheMap.entrySet().iterator();

		StringBuffer sb = new StringBuffer();

		while (iterator.hasNext()) {

			Map.Entry<String, Field> entry = iterator.next();
			//得到属性对象
			Field field = entry.getValue();
			String key = entry.getKey();

			try {

				// Read without setAccessible, which works for the public fields that initCacheMap
				// collects.
				Object object = field.get(entity);

				// Null fields are skipped, and the separator goes only between entries, so the
				// result never starts with it; an entity with no non-null fields yields an empty
				// string.
				if (object != null){
					if (sb.length() > 0){
						sb.append(split);
					}


					sb.append(key);
					sb.append(" = ");
					//单引号字符串字面量，内部单引号转义
					sb.append("'" + object.toString().replace("'", "''") + "'");
				}



			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

		return sb.toString();
	}
}
