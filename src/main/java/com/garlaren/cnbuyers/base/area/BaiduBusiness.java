/*
 * Loads a region tree from the bundled area.json asset into the AreaTable SQLite table and answers
 * lookups on it. getAllArea reads and parses the asset on a background thread and hands the list
 * to insertAllBaiduArea, which replaces the table. The query methods then build BaiduAreaBeans
 * from cursor rows. Queries are built by string concatenation, and names go through escapeSql
 * first.
 */
package com.garlaren.cnbuyers.base.area;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garlaren.cnbuyers.base.BaseResponseBean;
import com.garlaren.cnbuyers.utils.FileUtil;
import com.garlaren.cnbuyers.utils.LogUtil;
import com.garlaren.cnbuyers.utils.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduBusiness {

	/**
	 * Returns the children of parentId ordered by Spell; an empty list means there are no children
	 * or the query failed, and the result is never null.
	 */
	public static List<BaiduAreaBean> getBaiduAreaByParentId(Context context,int parentId){
		List<BaiduAreaBean> listBaiduArea = new ArrayList<BaiduAreaBean>();
		try {
			String sql = "select * from AreaTable"+" where ParentId="+parentId + " order by Spell";
			Cursor cursor = DBHelper.getInstance(context).query(sql);
			if(cursor != null && cursor.moveToFirst()){
				while (!cursor.isAfterLast()) {
					BaiduAreaBean area = new BaiduAreaBean();
					area.Level = cursor.getInt(cursor.getColumnIndex("Level"));
					area.Name = cursor.getString(cursor.getColumnIndex("Name"));
					area.ParentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
					area.RegionId = cursor.getInt(cursor.getColumnIndex("RegionId"));
					area.Spell = cursor.getString(cursor.getColumnIndex("Spell"));
					area.Time = cursor.getLong(cursor.getColumnIndex("Time"));
					listBaiduArea.add(area);
					cursor.moveToNext();
				}
			}
			// A null cursor makes this close throw; the catch then returns whatever list was
			// built, which is empty.
			cursor.close();
			
			return listBaiduArea;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBaiduArea;
	}

	/** Doubles single quotes so a name stays inside its SQL string literal. */
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Finds the city named cityName whose ParentId is the RegionId of the province named
	 * provinceName, and returns null when nothing matches or the query fails.
	 */
	public static BaiduAreaBean  getAreaIdByName(Context context,String provinceName,String cityName){
		BaiduAreaBean area =null;
		try {
			// Names are escaped, so a province written as X's is sent as 'X''s'. The subquery
			// yields one RegionId; if several provinces share the name, SQLite uses the first row
			// it finds.
			String sql = "select * from AreaTable" +
					" where Level = "+AreaType.AREA_LEAVEL_CITY + " AND Name = '"+escapeSql(cityName)+"'"+ 
					" AND ParentId = (select RegionId from AreaTable where Level = "+AreaType.AREA_LEAVEL_PROVINCE+" AND Name = '"+escapeSql(provinceName)+"')";
			Cursor cursor = DBHelper.getInstance(context).query(sql);
			if(cursor != null && cursor.moveToFirst()){
				while (!cursor.isAfterLast()) {
					area = new BaiduAreaBean();
					area.Level = cursor.getInt(cursor.getColumnIndex("Level"));
					area.Name = cursor.getString(cursor.getColumnIndex("Name"));
					area.ParentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
					area.RegionId = cursor.getInt(cursor.getColumnIndex("RegionId"));
					area.Spell = cursor.getString(cursor.getColumnIndex("Spell"));
					// Only the first matching row is used, and Time is not read here, so it stays
					// 0.
					break;
				}
			}
			cursor.close();
			
			return area;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return area;
	}
	
	/**
	 * Returns every region at one level, such as AREA_LEAVEL_PROVINCE, ordered by Spell; Time
	 * stays 0 because it is not read.
	 */
	public static List<BaiduAreaBean> getBaiduAreaByLeavelId(Context context,int level){
		List<BaiduAreaBean> listBaiduArea = new ArrayList<BaiduAreaBean>();
		try {
			String sql = "select * from AreaTable"+" where Level="+level +" order by Spell";
			Cursor cursor = DBHelper.getInstance(context).query(sql);
			if(cursor != null && cursor.moveToFirst()){
				while (!cursor.isAfterLast()) {
					BaiduAreaBean area = new BaiduAreaBean();
					area.Level = cursor.getInt(cursor.getColumnIndex("Level"));
					area.Name = cursor.getString(cursor.getColumnIndex("Name"));
					area.ParentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
					area.RegionId = cursor.getInt(cursor.getColumnIndex("RegionId"));
					area.Spell = cursor.getString(cursor.getColumnIndex("Spell"));
					listBaiduArea.add(area);
					cursor.moveToNext();
				}
			}
			cursor.close();
			
			return listBaiduArea;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBaiduArea;
	}
	

	/**
	 * The table is cleared only for a non-empty list, so an empty parse keeps the old data. Every
	 * row gets the same Time, and the caller's list is emptied once the batch insert returns.
	 */
	public static void insertAllBaiduArea(Context context, List<BaiduAreaBean> list) {
		if (list != null) {
			List<ContentValues> listValues = new ArrayList<ContentValues>();
			try{
				if(list.size()!=0){
					DBHelper.getInstance(context).clearTable("AreaTable");
				}
				long time = System.currentTimeMillis();
				for (int i = 0; i < list.size(); i++) {
					BaiduAreaBean area = list.get(i);
					ContentValues value = new ContentValues();
					value.put("Level", area.Level);
					value.put("Name", area.Name);
					value.put("ParentId", area.ParentId);
					value.put("RegionId", area.RegionId);
					value.put("Spell", area.Spell);
					value.put("Time", time);
					listValues.add(value);
				}
				DBHelper.getInstance(context).batchInsert("AreaTable",listValues);
				list.clear();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Expects a BaseResponseBean wrapper with the regions under Data; malformed JSON or a missing
	 * Data field gives an empty list.
	 */
	public static List<BaiduAreaBean> parseList(String json){
		LogUtil.e("BaiduBusiness", json);
		List<BaiduAreaBean> list = new ArrayList<BaiduAreaBean>();
		try{
			Gson gson = new Gson();
			LogUtil.e("base--------", "==============");
			BaseResponseBean<List<BaiduAreaBean>> baiduAreaBean = gson.fromJson(json,
					new TypeToken<BaseResponseBean<List<BaiduAreaBean>>>() {
					}.getType());
			if (baiduAreaBean != null && baiduAreaBean.Data != null) {
				list = baiduAreaBean.Data;
				LogUtil.e("baiduAreaBean--------", "==============");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Fire-and-forget: the Boolean result is not used, so callers get no signal when the table has
	 * been replaced.
	 */
	public static void getAllArea(final Context context){
		new AsyncTask<Integer, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Integer... params) {
				String json = FileUtil.readAssets(context, "area.json");
				List<BaiduAreaBean> list = BaiduBusiness.parseList(json);
				BaiduBusiness.insertAllBaiduArea(context, list);
				return true;
			}
		}.execute(0);
	}
}
