/*
 * Keeps a per-user history of picked locations in the HistoryLocationTable SQLite table, keyed by
 * the userName held in shared preferences. saveLocationHistory writes AreaBeans inside one
 * transaction, getAllHistory maps the stored rows back into AreaBeans, and hasHistory only checks
 * that at least one row exists for the user. Saving and hasHistory stop early when no user name is
 * stored.
 */
package com.garlaren.cnbuyers.base.area;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaBusiness {

	/**
	 * Only beans whose PutRegionalType equals AREA_LEAVEL_PROVINCE (1) are stored, and other beans
	 * are skipped in both loops; a null or empty list returns before the database is opened.
	 */
	public static void saveLocationHistory(Context context,List<AreaBean> listArea){
		if(listArea == null || listArea.size() == 0){
			return;
		}
		
		String userName = SharedPreferencesUtil.getInstance(context).getString("userName", "");
		if(TextUtils.isEmpty(userName)) {
			return;
		}
		SQLiteDatabase sqLiteDatabase = DBHelper.getInstance(context).getWritableDatabase();
		try {
			
			sqLiteDatabase.beginTransaction();
			for (int i = 0; i < listArea.size(); i++) {
				AreaBean areaBean = listArea.get(i);
				// Deleting rows with a matching DetailAddress before inserting means a re-saved
				// address ends up as one row carrying the new Time rather than a duplicate.
				if(areaBean.PutRegionalType == AreaType.AREA_LEAVEL_PROVINCE && areaBean.DetailAddress != null){
					sqLiteDatabase.delete("HistoryLocationTable", "DetailAddress=?", new String[]{
							areaBean.DetailAddress
					});
				}
			}
			
			// One timestamp is shared by every row inserted in this call.
			long time = System.currentTimeMillis();
			for (int i = 0; i < listArea.size(); i++) {
				AreaBean areaBean = listArea.get(i);
				if(areaBean.PutRegionalType == AreaType.AREA_LEAVEL_PROVINCE){
					ContentValues vlaue = new ContentValues();
					vlaue.put("UserName", userName);
					vlaue.put("Province", areaBean.Province);
					vlaue.put("City", areaBean.City);
					vlaue.put("District", areaBean.District);
					vlaue.put("ProvinceId",areaBean.ProvinceId);
					vlaue.put("CityId", areaBean.CityId);
					vlaue.put("DistrictId", areaBean.DistrictId);
					vlaue.put("LocationType", areaBean.LocationType);
					vlaue.put("Lng", areaBean.Lng);
					vlaue.put("Lat", areaBean.Lat);
					vlaue.put("DetailAddress", areaBean.DetailAddress);
					vlaue.put("PutRegionalType", areaBean.PutRegionalType);
					vlaue.put("Time", time);
					
					sqLiteDatabase.insert("HistoryLocationTable", null, vlaue);
				}
			}
			// Reached only if no statement threw; otherwise endTransaction rolls back both the
			// deletes and the inserts.
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			sqLiteDatabase.endTransaction();
			sqLiteDatabase.close();
		}
	}
	
	/**
	 * Returns null, not an empty list, when the user has no rows or any step fails.
	 */
	public static List<AreaBean> getAllHistory(Context context){
		try {
			String userName = SharedPreferencesUtil.getInstance(context).getString("userName", "");
			List<ContentValues> listValue = DBHelper.getInstance(context).findDbByWhere("HistoryLocationTable", userName, "UserName");
			if(listValue == null || listValue.size() == 0){
				return null;
			}
			List<AreaBean> listArea = new ArrayList<AreaBean>();
			for (int i = 0; i < listValue.size(); i++) {
				AreaBean areaBean = new AreaBean();
				ContentValues valuess = listValue.get(i);
				areaBean.Province = valuess.getAsString("Province");
				areaBean.City = valuess.getAsString("City");
				areaBean.District = valuess.getAsString("District");
				// getAsInteger returns a boxed value, so a null column makes this unboxing throw,
				// and the catch below turns that into a null result.
				areaBean.ProvinceId = valuess.getAsInteger("ProvinceId");
				areaBean.CityId = valuess.getAsInteger("CityId");
				areaBean.DistrictId = valuess.getAsInteger("DistrictId");
				areaBean.LocationType = valuess.getAsInteger("LocationType");
				areaBean.Lng = valuess.getAsDouble("Lng");
				areaBean.Lat = valuess.getAsDouble("Lat");
				areaBean.DetailAddress = valuess.getAsString("DetailAddress");
				areaBean.PutRegionalType = valuess.getAsInteger("PutRegionalType");
				listArea.add(areaBean);
			}
			return listArea;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * True when at least one history row exists for the stored user, and false when no user name
	 * is stored.
	 */
	public static boolean hasHistory(Context context){
		String userName = SharedPreferencesUtil.getInstance(context).getString("userName", "");
		if(TextUtils.isEmpty(userName)) return false;
		boolean hasHisroty  = false;
		List<ContentValues> listKeyWords = DBHelper.getInstance(context).findDbByWhere("HistoryLocationTable", userName, "UserName");
		if(listKeyWords != null && listKeyWords.size() != 0){
			hasHisroty = true;
		}
		return hasHisroty;
	}
}
