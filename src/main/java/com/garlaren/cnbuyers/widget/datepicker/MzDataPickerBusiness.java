/*
 * Supplies region lists for the area picker, read from the local database by parent ID. When the
 * top level is empty, regions parsed from the area.json asset are inserted and then read back. An
 * empty lower level gets a single placeholder entry instead. getAllCity uses initAreaData to
 * gather the child lists of each top-level region into one flat list, and getPid maps a chosen
 * name back to its region ID.
 */
package com.garlaren.cnbuyers.widget.datepicker;

import android.content.Context;
import android.text.TextUtils;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.area.BaiduAreaBean;
import com.garlaren.cnbuyers.base.area.BaiduBusiness;
import com.garlaren.cnbuyers.utils.FileUtil;
import com.garlaren.cnbuyers.utils.LogUtil;
import com.garlaren.cnbuyers.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class MzDataPickerBusiness {

    /**
     * 获取地区ID（按省级或市级名称匹配，名称为空时返回第一项）
     *
     * @param mList
     * @param mAreaStr
     * @return
     */
    public static int getPid(List<BaiduAreaBean> mList, String mAreaStr) {
        // With a name, only level 1 and 2 entries are matched, by exact equality, and no match
        // gives -1; without a name the first entry's ID is returned, so the list must then be
        // non-empty.
        if (!TextUtils.isEmpty(mAreaStr)) {
            for (int i = 0; i < mList.size(); i++) {
                BaiduAreaBean mBean = mList.get(i);
                if ((mBean.Level == 1 || mBean.Level == 2) && mAreaStr.equals(mBean.Name)) {
                    return mList.get(i).RegionId;
                }
            }
        } else {
            return mList.get(0).RegionId;
        }
        return -1;
    }

    /**
     * @param pId 父ID
     */
    public static List<BaiduAreaBean> initAreaData(int pId, Context mContext, boolean isAll) {
        List<BaiduAreaBean> mBaiduAreaList = null;
        // A true isAll skips the database entirely and returns null.
        if (isAll) {
            mBaiduAreaList = null;
        } else {
            mBaiduAreaList = getAreaFromDb(pId, mContext);
            if (mBaiduAreaList == null || mBaiduAreaList.size() == 0) {
                // For the top level, an empty result imports area.json into the database and
                // reads the list again, so this call returns the imported data.
                if (pId == 0) {
                    getAreaDataFromNet(pId, mContext);
                    mBaiduAreaList = getAreaFromDb(pId, mContext);
                } else {
                    if (mBaiduAreaList == null) {
                        mBaiduAreaList = new ArrayList<BaiduAreaBean>();
                    }
                    // The placeholder has -1 as its level, parent and region ID and the localized
                    // "all" text as its name, so a non-top level never comes back empty.
                    BaiduAreaBean mBean = new BaiduAreaBean();
                    mBean.Level = -1;
                    mBean.Name = ResourcesUtil.getString(R.string.all);
                    mBean.ParentId = -1;
                    mBean.RegionId = -1;
                    mBaiduAreaList.add(mBean);
                }
            }
        }
        return mBaiduAreaList;
    }

    public static List<BaiduAreaBean> getAllCity(Context mContext) {
        // Top-level regions, imported from the asset first when the database holds none.
        List<BaiduAreaBean> mBaiduAreaList = initAreaData(0, mContext, false);
        List<BaiduAreaBean> newList = new ArrayList<>();
        if (mBaiduAreaList == null) {
            return newList;
        }
        for (BaiduAreaBean item : mBaiduAreaList) {
            // A region without children contributes its placeholder with RegionId -1, so the
            // result can hold several such entries.
            List<BaiduAreaBean> mList = initAreaData(item.RegionId, mContext, false);
            if (mList != null && mList.size() > 0) {
                newList.addAll(mList);
            }
        }
        return newList;
    }

    /**
     * 从本地数据库获取
     *
     * @param pId
     * @return
     */
    private static List<BaiduAreaBean> getAreaFromDb(int pId, Context mContext) {
        List<BaiduAreaBean> mAreaList = BaiduBusiness.getBaiduAreaByParentId(mContext, pId);
        return mAreaList;
    }

    /**
     * 从assets读取地区数据并存入本地数据库
     *
     * @param pId
     */
    private static void getAreaDataFromNet(int pId, Context mContext) {
        // Reads the whole asset as one string and stores the parsed regions, so the next
        // getAreaFromDb call can find them.
        String json = FileUtil.readAssets(mContext, "area.json");
        LogUtil.e("----------", json);
        BaiduBusiness.insertAllBaiduArea(mContext, BaiduBusiness.parseList(json));
    }

}
