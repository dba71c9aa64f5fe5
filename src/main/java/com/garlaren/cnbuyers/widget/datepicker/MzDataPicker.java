package com.garlaren.cnbuyers.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.area.BaiduAreaBean;
import com.garlaren.cnbuyers.utils.LogUtil;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 日期、时间及自定义数据选择器
 * <p>
 * 请使用静态的public方法来显示选择器
 * </p>
 *
 * @see #showDayPicker(Context, int, int, int, OnDayPickerListener)
 * @see #showMonthPicker(Context, int, int, OnDayPickerListener)
 * @see #showTimePicker(Context, boolean, int, int, OnTimePickerListener)
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class MzDataPicker {
    // Log tag for the wrong-type warnings and the result-callback messages written through
    // LogUtil.d.
    public static final String TAG = "MzDataPicker";
    // 日期类型枚举
    private static final int TYPE_DAY_YEAR_MONTH_DAY = 0x0; // 年月日
    private static final int TYPE_DAY_YEAR_MONTH = 0x1; // 年月
    private static final int TYPE_DAY_MONTH_DAY = 0x2; // 月日
    private static final int TYPE_DAY_YEAR_MONTH_DAY_HOUR = 0x3; // 年月日时
    // showDayPicker rejects any mPickerType greater than this value, so the five date types must
    // keep the values 0 to 4, below the time and custom types.
    private static final int TYPE_DAY_ALL = 0x4; // 年月日时分
    private static final int TYPE_TIME_12HOUR = 0x5; // 12小时制时间
    private static final int TYPE_TIME_24HOUR = 0x6; // 24小时制时间
    // Shared by the string picker and the area picker; both of their show methods log and return
    // for any other type.
    private static final int TYPE_CUSTOM_DATA = 0x7; // 自定义数据
    // Column types passed as IsThree. The area picker's OK handler drops the right column whenever
    // IsThree is below this value, so the three-column type has to stay the largest of the four.
    public static final int TYPE_DEFAULT_THREE = 3; // 显示省份、城市、区域
    // Shows the same two columns as TYPE_TWO_DEFAULT. When the city query for a province returns
    // exactly one entry, it calls getPid with an empty name on that list and loads the list under
    // the returned id instead, one level further down.
    public static final int TYPE_TWO_SPECIAL = 2;
    // With this type the city list stays null, the middle wheel is not made visible, and the
    // result carries index -1, id -1 and an empty middle name.
    public static final int TYPE_ONE_DEFAULT = 0; // 只显示省份
    public static final int TYPE_TWO_DEFAULT = 1; //默认显示省份、城市

    private final int TYPE_NORMAL_DAY_PICKER = 100;
    private final int TYPE_FROM_TIME_DAY_PICKER = 101;
    private final int TYPE_BETWEEN_DAY_PICKER = 102;
    // Day-picker mode: 100 for a plain picker, 101 set by the constructor that takes days, 102 set
    // by the start-and-span constructor. showDayPicker, updateDays and the day OK handler branch
    // on it, and 100 takes their default branches; the time and custom pickers never read it.
    private int mTypeDayPicker = 100;

    // 时间picker的实例控件
    private WheelView mYear; // 年
    private WheelView mMonth; // 月
    private WheelView mDay; // 日
    // mHour and mMinute are looked up again by each show method: the time picker points them at
    // the month and day wheels, while the date picker uses the separate hour and minute wheels.
    private WheelView mHour; // 时
    private WheelView mMinute; // 分
    // Bound to the daypicker_year wheel and read on OK only in 12-hour mode.
    private WheelView mAmOrPm; // 上午、下午

    // 自定义数据picker的实例控件
    private WheelView mCustomDataViewLeft; // 自定义数据列表
    private WheelView mCustomDataViewMiddle;
    private WheelView mCustomDataViewRight; // 自定义数据列表

    private StringArrayAdapter mCustomDataLeftAdapter; // 自定义数据列表的adapter
    private StringArrayAdapter mCustomDataMiddleAdapter;
    private StringArrayAdapter mCustomDataRightAdapter; // 自定义数据列表的adapter

    // 时间picker的adapter对象
    private DateNumericAdapter mYearAdapter;
    // In the from-date mode updateDays compares this adapter's item count with the range it needs
    // and builds a new adapter only when they differ, so the field persists across scroll events.
    private DateNumericAdapter mMonthAdapter;
    private DateNumericAdapter mDayAdapter;
    private DateNumericAdapter mHourAdapter;
    private DateNumericAdapter mMinuteAdapter;
    private StringArrayAdapter mAmOrPmAdapter; // 上午、下午的adapter

    // 时间picker 的标题控件
    private TextView mTitleTxt; // 标题文本控件

    // Created once per instance by initDialog; since every static show method builds a new
    // instance, each call opens a new Dialog.
    private Dialog mDialog;
    private Button mBtnOK;
    private Button mBtnCancle;

    // mCurYear, mCurMonth and mCurDay hold the opening selection. The month is zero-based like
    // Calendar.MONTH and the day is the day of month minus one, so in the plain picker both equal
    // wheel indices. In the from-date and between modes they are the base that index 0 of each
    // wheel stands for, and the OK handler adds wheel indices to them.
    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;
    // Clamped to 0..23 and 0..59 before use, so each value is also its wheel index.
    private int mCurHour;
    private int mCurMinute;

    // Only showTimePicker reads this flag.
    private boolean mIs24HourMode = true;
    private Context mContext;
    // Set by every constructor. Each private show method checks it against its own type, then logs
    // and returns without showing if it does not match.
    private int mPickerType = 0;
    // Opening indices for the three columns. The area constructors copy mCurrentLocation into them
    // right after each loadArea or loadAreaWithId call, before the next call overwrites it.
    private int mCurIndexLeft = 0;
    private int mCurIndexMiddle = 0;
    private int mCurIndexRight = 0;
    private String[] mCustomDataLeft; // 自定义数据
    // Names shown in the columns. In the area picker, element i is the Name of element i of the
    // matching area list, and the OK handler relies on that order to read RegionId by wheel index.
    private String[] mCustomDataMiddle;
    private String[] mCustomDataRight; // 自定义数据

    // Each constructor sets at most one of these three; which one is read depends on the show
    // method that runs.
    private OnCustomDataPickerListener mCustomResultCallback; // 自定义数据回调接口
    private OnCustomDataPickerListener2 mCustomResultCallback2; // 自定义数据回调接口
    private OnCustomThreeColumnDataPickerListener mCustomThreeColumnResultCallback; // 自定义三列数据回调接口

    // Set by the date and time constructors. Either may be null, in which case OK only dismisses.
    private OnDayPickerListener mDayResultCallback; // 日期回调接口
    private OnTimePickerListener mTimeResultCallback; // 时间回调接口

    // Area lists from MzDataPickerBusiness.initAreaData for the current province, city and
    // district levels; the column listeners replace the city and district lists when a higher
    // column changes.
    private List<BaiduAreaBean> mBaiduProviceList; // 省份地址
    private List<BaiduAreaBean> mBaiduCityList; // 城市地址
    private List<BaiduAreaBean> mBaiduDistrictList; // 区域地址

    // Set only by the id-based constructor when the matching argument is above zero; they pick the
    // preselected row through loadAreaWithId.
    private int mCurrentProviceId; // 当前省份id
    private int mCurrentCityId; // 当前城市id
    private int mCurrentDistrictId; // 当前地区id
    // Output of loadArea and loadAreaWithId: the index of the matched row, or 0 when nothing
    // matched or the list was null or empty.
    private int mCurrentLocation = 0; // 当前地址

    // Extra view added by initDialog as child index 1 of the container; only the constructor
    // taking OnCustomDataPickerListener2 sets it.
    private View mHeadView;

    // Parent id for the next area query. It starts at 0 for the province list, and loadArea or
    // loadAreaWithId replace it with the RegionId of a matched row, so the constructors chain
    // province, city and district. A miss leaves the previous level's id in place: an unmatched
    // province makes the city query repeat the province query's arguments.
    private int mPid = 0;
    // 时间跨度选择器的起止时间
    private Calendar mStartTime;
    // The start's calendar date moved by betweenDays. A negative span puts it before mStartTime,
    // so the code compares the two and works from whichever comes first.
    private Calendar mEndTime;
    // -1 until the days constructor stores its argument; the from-date branches act only when it
    // is zero or more.
    private int daysFromNow = -1;

    /**
     * 日期选择回调接口
     */
    public interface OnDayPickerListener {
        /**
         * 选择日期回调接口
         *
         * @param year       年
         * @param month      月
         * @param dayOfMonth 日
         * @param hour       时
         * @param minute     分
         */
        void onResult(int year, int month, int dayOfMonth, int hour, int minute);
    }

    /**
     * 时间选择回调接口
     */
    public interface OnTimePickerListener {
        /**
         * 选择时间回调接口
         *
         * @param hour   时
         * @param minute 分
         */
        void onResult(int hour, int minute);
    }

    /**
     * 自定义数据选择回调接口
     */
    public interface OnCustomDataPickerListener {
        /**
         * @param index 索引
         * @param value 值
         */
        void onResult(int index, String value, int rightIndex, String rightValue);
    }

    /**
     * 自定义数据选择回调接口，附带弹窗对象
     */
    public interface OnCustomDataPickerListener2 {
        /**
         * @param index 索引
         * @param value 值
         */
        void onResult(int index, String value, int rightIndex, String rightValue, Dialog dialog);
    }

    // Reports the selected region ids, wheel indices and names. For TYPE_ONE_DEFAULT the middle
    // column arrives as index -1, id -1 and an empty name; for every type below TYPE_DEFAULT_THREE
    // the right column arrives the same way.
    public interface OnCustomThreeColumnDataPickerListener {
        /**
         * @param LeftIndex   索引
         * @param LeftValue   值
         * @param RightIndex  索引
         * @param RightValue  值
         * @param MiddleIndex 索引
         * @param MiddleValue 值
         */
        void onResult(int provinceId, int LeftIndex, String LeftValue,
                      int cityId, int MiddleIndex, String MiddleValue,
                      int distinctId, int RightIndex, String RightValue);
    }

    private MzDataPicker(int IsThree, Context ctx, OnCustomThreeColumnDataPickerListener dataObserver) {
        mContext = ctx;
        // The province, city and district names saved in SharedPreferences preselect the rows; the
        // location_fail string is passed as the default value for each key.
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(ctx);
        String currentProvice = spUtil.getString("province", ResourcesUtil.getString(R.string.location_fail));
        String currentCity = spUtil.getString("city", ResourcesUtil.getString(R.string.location_fail));
        String currentDistrict = spUtil.getString("district", ResourcesUtil.getString(R.string.location_fail));
        mPickerType = TYPE_CUSTOM_DATA;
        // 获取省份数据
        mBaiduProviceList = MzDataPickerBusiness.initAreaData(mPid, mContext, false);
        mCustomDataLeft = loadArea(currentProvice, mBaiduProviceList);
        // loadArea has just set mCurrentLocation and, on a name match, mPid; the index must be
        // copied now because the next loadArea call resets it.
        mCurIndexLeft = mCurrentLocation;
        // 获取城市数据
        if (IsThree == TYPE_ONE_DEFAULT) {
            // A null list makes loadArea return null, so the middle column gets no names and index
            // 0.
            mBaiduCityList = null;
        } else {
            // Loaded under mPid, which is now the matched province's RegionId.
            mBaiduCityList = MzDataPickerBusiness.initAreaData(mPid, mContext, false);
            if ((IsThree == TYPE_TWO_SPECIAL) && (mBaiduCityList.size() == 1)) {
                int pid = MzDataPickerBusiness.getPid(mBaiduCityList, "");
                mBaiduCityList = MzDataPickerBusiness.initAreaData(pid, mContext, false);
            }
        }
        // A match on the saved city name moves mPid on to that city for the district query below.
        mCustomDataMiddle = loadArea(currentCity, mBaiduCityList);
        mCurIndexMiddle = mCurrentLocation;
        // 获取区域数据
        mBaiduDistrictList = MzDataPickerBusiness.initAreaData(mPid, mContext, IsThree != TYPE_DEFAULT_THREE);
        mCustomDataRight = loadArea(currentDistrict, mBaiduDistrictList);
        mCurIndexRight = mCurrentLocation;
        mCustomThreeColumnResultCallback = dataObserver;
    }

    private MzDataPicker(int IsThree, Context ctx, OnCustomThreeColumnDataPickerListener dataObserver, int currentProviceId, int currentCityInMapId, int currentdistrictInMapId) {
        mContext = ctx;
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(ctx);
        mPickerType = TYPE_CUSTOM_DATA;
        // 获取省份数据
        mBaiduProviceList = MzDataPickerBusiness.initAreaData(mPid, mContext, false);
        // Each level prefers the caller's id when it is above zero and falls back to the saved
        // name otherwise. The choice is made per level, so an id for the city can follow a name
        // match for the province.
        if (currentProviceId > 0) {
            mCurrentProviceId = currentProviceId;
            mCustomDataLeft = loadAreaWithId(mCurrentProviceId, mBaiduProviceList);
        } else {
            String currentProvice = spUtil.getString("province", ResourcesUtil.getString(R.string.location_fail));
            mCustomDataLeft = loadArea(currentProvice, mBaiduProviceList);
        }
        mCurIndexLeft = mCurrentLocation;
        // 获取城市数据
        if (IsThree == TYPE_ONE_DEFAULT) {
            mBaiduCityList = null;
        } else {
            // Uses mPid from the province step; if the given province id matched no row, mPid
            // keeps its earlier value.
            mBaiduCityList = MzDataPickerBusiness.initAreaData(mPid, mContext, false);
            if ((IsThree == TYPE_TWO_SPECIAL) && (mBaiduCityList.size() == 1)) {
                int pid = MzDataPickerBusiness.getPid(mBaiduCityList, "");
                mBaiduCityList = MzDataPickerBusiness.initAreaData(pid, mContext, false);
            }
        }
        if (currentCityInMapId > 0) {
            mCurrentCityId = currentCityInMapId;
            mCustomDataMiddle = loadAreaWithId(mCurrentCityId, mBaiduCityList);
        } else {
            String currentCity = spUtil.getString("city", ResourcesUtil.getString(R.string.location_fail));
            mCustomDataMiddle = loadArea(currentCity, mBaiduCityList);
        }
        mCurIndexMiddle = mCurrentLocation;
        // 获取区域数据
        mBaiduDistrictList = MzDataPickerBusiness.initAreaData(mPid, mContext, IsThree != TYPE_DEFAULT_THREE);
        if (currentdistrictInMapId > 0) {
            mCurrentDistrictId = currentdistrictInMapId;
            mCustomDataRight = loadAreaWithId(mCurrentDistrictId, mBaiduDistrictList);
        } else {
            String currentDistrict = spUtil.getString("district", ResourcesUtil.getString(R.string.location_fail));
            mCustomDataRight = loadArea(currentDistrict, mBaiduDistrictList);
        }
        mCurIndexRight = mCurrentLocation;
        mCustomThreeColumnResultCallback = dataObserver;
    }

    private MzDataPicker(Context ctx, int type,
                         OnDayPickerListener daycb, OnTimePickerListener timecb) {
        mContext = ctx;
        mPickerType = type;
        mDayResultCallback = daycb;
        mTimeResultCallback = timecb;

        // Only TYPE_TIME_24HOUR yields true; TYPE_TIME_12HOUR and every date type yield false.
        mIs24HourMode = (mPickerType != TYPE_TIME_24HOUR) ? false : true;
    }

    private MzDataPicker(Context ctx, String[] custom_data_left, int cur_index_left,
                         String[] custom_data_right, int cur_index_right, View headView, OnCustomDataPickerListener2 cb) {
        mContext = ctx;
        mPickerType = TYPE_CUSTOM_DATA;
        mCustomDataLeft = custom_data_left;
        mCurIndexLeft = cur_index_left;
        mCustomDataRight = custom_data_right;
        mCurIndexRight = cur_index_right;
        mCustomResultCallback2 = cb;
        // Only this constructor sets mHeadView, and it must be in place before initDialog runs on
        // the first show call.
        mHeadView = headView;
    }

    private MzDataPicker(Context ctx, String[] custom_data_left, int cur_index_left,
                         String[] custom_data_right, int cur_index_right, OnCustomDataPickerListener cb) {
        mContext = ctx;
        mPickerType = TYPE_CUSTOM_DATA;
        mCustomDataLeft = custom_data_left;
        mCurIndexLeft = cur_index_left;
        mCustomDataRight = custom_data_right;
        mCurIndexRight = cur_index_right;
        mCustomResultCallback = cb;
    }

    private MzDataPicker(Context context, int type, final OnDayPickerListener dayCallback) {
        this(context, type, dayCallback, null);
    }

    // 单日期选择器
    private MzDataPicker(Context context, int type, final OnDayPickerListener dayCallback, int days) {
        this(context, type, dayCallback, null);
        daysFromNow = days;
        mTypeDayPicker = TYPE_FROM_TIME_DAY_PICKER;// 用于区分，实际上TYPE_DAY_YEAR_MONTH_DAY与TYPE_FROM_TIME_DAY_PICKER都接收并返回年月日
    }

    // 时间跨度选择器
    private MzDataPicker(Context context, Calendar startTime, int betweenDays, final OnDayPickerListener dayCallback) {
        this(context, TYPE_DAY_YEAR_MONTH_DAY, dayCallback, null);
        mStartTime = startTime;
        Calendar endTime = Calendar.getInstance();
        // set(year, month, day) leaves the time of day at the moment of creation, not the start's.
        // The add on DATE then rolls month and year: a start on the 25th of a 30-day month with
        // betweenDays 10 ends on the 5th of the next month.
        endTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH), startTime.get(Calendar.DAY_OF_MONTH));
        endTime.add(Calendar.DATE, betweenDays);
        mEndTime = endTime;
        mTypeDayPicker = TYPE_BETWEEN_DAY_PICKER;
    }

    private MzDataPicker(Context context, final int type, final OnTimePickerListener timeCallback) {
        this(context, type, null, timeCallback);
    }

    /**
     * 显示时间跨度选择弹窗(年月日)
     *
     * @param startTime   起始时间
     * @param betweenDays 与起始时间相差的天数
     * @param dayCb       回调接口
     */
    public static void showDayPicker(Context context,
                                     Calendar startTime, int betweenDays,
                                     OnDayPickerListener dayCb) {
        MzDataPicker picker = new MzDataPicker(context, startTime, betweenDays, dayCb);
        // The year, month and day passed here are not used in this mode; showDayPicker takes the
        // range from mStartTime and mEndTime and reports hour and minute 0.
        picker.showDayPicker(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH),
                startTime.get(Calendar.DAY_OF_MONTH), 0, 0, "");
    }

    public static void showTimePicker(Context context, boolean is_24_hour,
                                      int curHour, int curMinutes,
                                      OnTimePickerListener timeCallback) {
        // curHour is always given on the 0..23 scale, even for the 12-hour wheel.
        MzDataPicker picker = new MzDataPicker(context, is_24_hour ? TYPE_TIME_24HOUR : TYPE_TIME_12HOUR, timeCallback);
        picker.showTimePicker(curHour, curMinutes);
    }

    /**
     * 显示时间选择弹窗(年月)
     *
     * @param curYear  当前年
     * @param curMonth 当前月
     * @param dayCb    回调接口
     */
    public static void showMonthPicker(Context context, int curYear, int curMonth, OnDayPickerListener dayCb) {
        // curMonth is zero-based. The day, hour and minute wheels stay hidden, and the result
        // reports day 1, hour 1 and minute 1.
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_YEAR_MONTH, dayCb);
        picker.showMonthPicker(curYear, curMonth);
    }

    /**
     * 显示时间选择弹窗(月日)
     *
     * @param curMonth 当前月
     * @param curDay   当前日
     * @param dayCb    回调接口
     */
    public static void showDayPicker(Context context, int curMonth, int curDay,
                                     OnDayPickerListener dayCb) {
        // The year wheel is hidden but still filled with the current year from Calendar, and that
        // year is reported back.
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_MONTH_DAY, dayCb);
        picker.showDayPicker(curMonth, curDay);
    }

    /**
     * 显示时间选择弹窗(年月日)
     *
     * @param curYear  当前年
     * @param curMonth 当前月
     * @param curDay   当前日
     * @param dayCb    回调接口
     */
    public static void showDayPicker(Context context, int curYear, int curMonth, int curDay,
                                     OnDayPickerListener dayCb) {
        // curMonth is zero-based as in Calendar.MONTH and curDay is the day of month. The result
        // reports month as 1..12, so curMonth 2 and curDay 15 come back as month 3, day 15 if left
        // untouched, with hour and minute 0.
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_YEAR_MONTH_DAY, dayCb);
        picker.showDayPicker(curYear, curMonth, curDay, 0, 0, "");
    }

    // 单日期选择器
    public static void showDayPicker(Context context, int curYear, int curMonth, int curDay,
                                     OnDayPickerListener dayCb, int days) {
        // Opens in the from-date mode: the earliest selectable day is curYear, curMonth, curDay
        // moved forward by days, and the wheels count from there.
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_YEAR_MONTH_DAY, dayCb, days);
        picker.showDayPicker(curYear, curMonth, curDay, 0, 0, "");
    }

    /**
     * 显示时间选择弹窗(年月日)
     *
     * @param curYear  当前年
     * @param curMonth 当前月
     * @param curDay   当前日
     * @param title    标题
     * @param dayCb    回调接口
     */
    public static void showDayPicker(Context context, int curYear, int curMonth, int curDay, OnDayPickerListener dayCb, String title) {
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_YEAR_MONTH_DAY, dayCb);
        picker.showDayPicker(curYear, curMonth, curDay, 0, 0, title);
    }

    /**
     * 显示时间选择弹窗(年月日时)
     *
     * @param curYear  当前年
     * @param curMonth 当前月
     * @param curDay   当前日
     * @param curHour  当前时
     * @param title    标题
     * @param dayCb    回调接口
     */
    public static void showDayPicker(Context context, int curYear, int curMonth, int curDay,
                                     int curHour, String title, OnDayPickerListener dayCb) {
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_YEAR_MONTH_DAY_HOUR, dayCb);
        // The minute wheel stays hidden and reports 0.
        picker.showDayPicker(curYear, curMonth, curDay, curHour, 0, title);
    }

    /**
     * 显示时间选择弹窗(年月日时分)
     *
     * @param curYear    当前年
     * @param curMonth   当前月
     * @param curDay     当前日
     * @param curHour    当前时
     * @param curMinutes 当前分
     * @param title      标题
     * @param dayCb      回调接口
     */
    public static void showDayPicker(Context context, int curYear, int curMonth, int curDay,
                                     int curHour, int curMinutes, String title, OnDayPickerListener dayCb) {
        MzDataPicker picker = new MzDataPicker(context, TYPE_DAY_ALL, dayCb);
        // All five wheels are shown; curHour and curMinutes are clamped to 0..23 and 0..59.
        picker.showDayPicker(curYear, curMonth, curDay, curHour, curMinutes, title);
    }

    public static void showCustomDataPicker(Context context,
                                            String[] custom_data_left, int cur_index_left,
                                            String[] custom_data_right, int cur_index_right,
                                            String title, String bottom_des,
                                            OnCustomDataPickerListener cb) {
        // cur_index_left and cur_index_right are wheel indices into the two arrays; a null or
        // empty right array shows only the left column.
        MzDataPicker picker = new MzDataPicker(context, custom_data_left, cur_index_left, custom_data_right, cur_index_right, cb);
        picker.showCustomDataPicker(title, bottom_des);
    }

    public static void showCustomDataPicker(Context context,
                                            String[] custom_data_left, int cur_index_left,
                                            String[] custom_data_right, int cur_index_right,
                                            String title, String bottom_des, View headView,
                                            OnCustomDataPickerListener2 cb) {
        // headView becomes child index 1 of the dialog's container, and the listener receives the
        // Dialog and must dismiss it itself.
        MzDataPicker picker = new MzDataPicker(context, custom_data_left, cur_index_left, custom_data_right, cur_index_right, headView, cb);
        picker.showCustomDataPicker(title, bottom_des);
    }

    /**
     * 显示省市区地址选择弹窗
     *
     * @param IsThree    显示的列类型
     * @param context
     * @param TitleTxt   标题
     * @param ResultCall 回调接口
     */
    public static void showAreaDataPicker(int IsThree, Context context,
                                          String TitleTxt,
                                          OnCustomThreeColumnDataPickerListener ResultCall) {
        // Preselects rows by the province, city and district names saved in SharedPreferences.
        MzDataPicker picker = new MzDataPicker(IsThree, context, ResultCall);
        picker.showCustomDataPickerWithThreeColumn(TitleTxt, IsThree);
    }

    public static void showAreaDataPicker(int IsThree, Context context,
                                          String TitleTxt, int currentProviceId, int currentCityInMapId, int currentdistrictInMapId,
                                          OnCustomThreeColumnDataPickerListener ResultCall) {
        // Ids above zero preselect rows by RegionId; an id of zero or less falls back to the saved
        // name for that level.
        MzDataPicker picker = new MzDataPicker(IsThree, context, ResultCall, currentProviceId, currentCityInMapId, currentdistrictInMapId);
        picker.showCustomDataPickerWithThreeColumn(TitleTxt, IsThree);
    }

    // Returns the Name of every entry in list order, and records in mCurrentLocation and mPid the
    // index and RegionId of the entry whose RegionId equals location. A null or empty list returns
    // null with mCurrentLocation 0; with duplicate ids the last match wins because the loop does
    // not stop.
    private String[] loadAreaWithId(int location, List<BaiduAreaBean> list) {
        String[] areaArrays = null;
        mCurrentLocation = 0;
        // 判空
        if ((list != null) && list.size() > 0) {
            areaArrays = new String[list.size()];
        } else {
            return areaArrays;
        }
        // 设置省市区县数组值
        for (int i = 0; i < list.size(); i++) {
            // With a location of 0 or less no row can match, and every name becomes an empty
            // string.
            if (location > 0) {
                if (list.get(i).RegionId == location) {
                    mCurrentLocation = i;
                    mPid = list.get(i).RegionId;
                }
                areaArrays[i] = list.get(i).Name;
            } else {
                areaArrays[i] = "";
            }
        }
        return areaArrays;
    }

    // Same contract as loadAreaWithId, but it matches on Name. An empty location never matches,
    // which the column listeners use to rebuild a list with row 0 selected and mPid unchanged.
    // Entries with an empty Name show as empty strings and are never matched.
    private String[] loadArea(String location, List<BaiduAreaBean> list) {
        String[] areaArrays = null;
        mCurrentLocation = 0;
        // 判空
        if ((list != null) && list.size() > 0) {
            areaArrays = new String[list.size()];
        } else {
            return areaArrays;
        }
        // 设置省市区县数组值
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).Name)) {
                if (!TextUtils.isEmpty(location) && (list.get(i).Name.equals(location))) {
                    mCurrentLocation = i;
                    mPid = list.get(i).RegionId;
                }
                areaArrays[i] = list.get(i).Name;
            } else {
                areaArrays[i] = "";
            }
        }
        return areaArrays;
    }

    private void showTimePicker(int curHour, int curMinutes) {
        // Only the two time types may use this wheel mapping; any other type is logged and
        // ignored.
        if ((mPickerType != TYPE_TIME_12HOUR) &&
                (mPickerType != TYPE_TIME_24HOUR)) {
            LogUtil.d(TAG, "show time picker with wrong type!");
            return;
        }

        // Created on first use only; the lookups below search this dialog's window.
        if (mDialog == null) {
            initDialog();
        }

        Window window = mDialog.getWindow();
        // An empty BitmapDrawable replaces the window background, so only the layout's own drawing
        // shows.
        window.setBackgroundDrawable(new BitmapDrawable());

        // Full width, content height and gravity BOTTOM make the dialog a sheet along the bottom
        // edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The time picker reuses the date layout: the year wheel holds AM/PM, the month wheel
        // hours and the day wheel minutes.
        mAmOrPm = (WheelView) window.findViewById(R.id.daypicker_year);
        mHour = (WheelView) window.findViewById(R.id.daypicker_month);
        mHour.setVisibility(View.VISIBLE);
        mMinute = (WheelView) window.findViewById(R.id.daypicker_day);
        mMinute.setVisibility(View.VISIBLE);
        // 24-hour mode hides the AM/PM column, and the OK handler then never reads it.
        if (mPickerType == TYPE_TIME_24HOUR) {
            mAmOrPm.setVisibility(View.GONE);
        } else {
            mAmOrPm.setVisibility(View.VISIBLE);
        }

        // 滚动回调，不做处理
        OnWheelChangedListener scrollCb = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        // Out-of-range input is clamped, so hour 25 opens at 23 and minute -5 at 0.
        mCurHour = curHour;
        mCurMinute = curMinutes;
        if (mCurHour < 0) {
            mCurHour = 0;
        } else if (mCurHour > 23) {
            mCurHour = 23;
        }
        if (mCurMinute < 0) {
            mCurMinute = 0;
        } else if (mCurMinute > 59) {
            mCurMinute = 59;
        }

        if (mPickerType == TYPE_TIME_12HOUR) {
            // Labels come from the am_or_pm array; item 0 is before noon and item 1 after,
            // matching the multiplication by 12 on OK.
            mAmOrPmAdapter = new StringArrayAdapter(mContext,
                    mContext.getResources().getStringArray(R.array.am_or_pm), 0);
            mAmOrPm.setViewAdapter(mAmOrPmAdapter);
            // Hours 12 to 23 count as PM.
            mAmOrPm.setCurrentItem(mCurHour >= 12 ? 1 : 0);
            mAmOrPm.addChangingListener(scrollCb);
        }

        // 24-hour mode lists 0..23, so the index equals the hour. 12-hour mode lists 1..12, so
        // hour 0 selects item 11 (shown 12) and hour 13 selects item 0 (shown 1).
        mHourAdapter = new DateNumericAdapter(mContext, mIs24HourMode ? 0 : 1,
                mIs24HourMode ? 23 : 12, ResourcesUtil.getString(R.string.hour));
        mHour.setViewAdapter(mHourAdapter);
        // 24小时制从0开始，12小时制从1开始
        mHour.setCurrentItem(mIs24HourMode ? mCurHour : (mCurHour + 11) % 12);
        mHour.addChangingListener(scrollCb);

        mMinuteAdapter = new DateNumericAdapter(mContext, 0, 59, ResourcesUtil.getString(R.string.minute));
        mMinute.setViewAdapter(mMinuteAdapter);
        // Minutes list 0..59 from zero, so the index is the minute.
        mMinute.setCurrentItem(mCurMinute);
        mMinute.addChangingListener(scrollCb);

        mBtnOK = (Button) window.findViewById(R.id.daypicker_ok);
        mBtnCancle = (Button) window.findViewById(R.id.daypicker_cancle);

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mTimeResultCallback != null) {
                    // The 12-hour result adds 12 for PM, and "12" counts as 0. PM with item 2, which
                    // shows "3", returns 15.
                    mTimeResultCallback.onResult(mIs24HourMode ? (mHour.getCurrentItem()) :
                            (mAmOrPm.getCurrentItem() * 12 + (mHour.getCurrentItem() + 1) % 12), mMinute.getCurrentItem());
                    LogUtil.d(TAG, "time picker result callback");
                }
                // The dialog closes on OK whether or not a listener was given.
                mDialog.dismiss();
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    private void initDialog() {
        // Uses the common_dialog style and the data_picker layout; tapping outside the sheet
        // cancels it.
        mDialog = new Dialog(mContext, R.style.common_dialog);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setContentView(R.layout.data_picker);
        Window dialogWindow = mDialog.getWindow();
        // The window animation plus FLAG_DIM_BEHIND with dimAmount 0.5 darken the screen behind
        // the sheet by half.
        dialogWindow.setWindowAnimations(R.style.wheelDialogWindowAnim);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.dimAmount = 0.5f;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setAttributes(params);

        // The head view goes in at child index 1 of the container, after its first child. If the
        // layout has no view with the container id, the head view is not added.
        if (mHeadView != null) {
            LinearLayout container = (LinearLayout) mDialog.findViewById(R.id.container);
            if (container != null) {
                container.addView(mHeadView, 1);
            }
        }
    }

    private void showMonthPicker(int curYear, int curMonth) {
        // The month picker is the day picker with day 1 and hour and minute 1; TYPE_DAY_YEAR_MONTH
        // keeps the day, hour and minute wheels hidden.
        showDayPicker(curYear, curMonth, 1, 1, 1, "");
    }

    private void showDayPicker(int curMonth, int curDay) {
        // Only the year comes from today; the year wheel stays hidden for TYPE_DAY_MONTH_DAY.
        Calendar calendar = Calendar.getInstance();
        showDayPicker(calendar.get(Calendar.YEAR), curMonth, curDay, 1, 1, "");
    }

    private void showDayPicker(int curYear, int curMonth, int curDay,
                               int curHour, int curMinute, String title) {
        // Accepts the five date types, whose values are 0..4.
        if (mPickerType > TYPE_DAY_ALL) {
            LogUtil.d(TAG, "show day picker with wrong type!");
            return;
        }
        if (mDialog == null) {
            initDialog();
        }

        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        // The date picker uses separate hour and minute wheels, unlike the time picker, which
        // borrows the month and day wheels.
        mTitleTxt = (TextView) window.findViewById(R.id.zditdialog_title);
        mYear = (WheelView) window.findViewById(R.id.daypicker_year);
        mMonth = (WheelView) window.findViewById(R.id.daypicker_month);
        mDay = (WheelView) window.findViewById(R.id.daypicker_day);
        mHour = (WheelView) window.findViewById(R.id.daypicker_hour);
        mMinute = (WheelView) window.findViewById(R.id.daypicker_minute);

        mTitleTxt.setText(title);

        // Only the wheels the type needs are made visible; hidden wheels still get adapters below
        // and are still read on OK.
        switch (mPickerType) {
            case TYPE_DAY_YEAR_MONTH_DAY:
                mYear.setVisibility(View.VISIBLE);
                mMonth.setVisibility(View.VISIBLE);
                mDay.setVisibility(View.VISIBLE);
                break;
            case TYPE_DAY_YEAR_MONTH:
                mYear.setVisibility(View.VISIBLE);
                mMonth.setVisibility(View.VISIBLE);
                break;
            case TYPE_DAY_MONTH_DAY:
                mMonth.setVisibility(View.VISIBLE);
                mDay.setVisibility(View.VISIBLE);
                break;
            case TYPE_DAY_YEAR_MONTH_DAY_HOUR:
                mYear.setVisibility(View.VISIBLE);
                mMonth.setVisibility(View.VISIBLE);
                mDay.setVisibility(View.VISIBLE);
                mHour.setVisibility(View.VISIBLE);
                break;
            case TYPE_DAY_ALL:
                mYear.setVisibility(View.VISIBLE);
                mMonth.setVisibility(View.VISIBLE);
                mDay.setVisibility(View.VISIBLE);
                mHour.setVisibility(View.VISIBLE);
                mMinute.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // 年、月变化时更新日的范围
        final OnWheelChangedListener scrollCb = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Registered on the year and month wheels, so the day range follows each change;
                // in the two special modes the month range follows too.
                updateDays(mYear, mMonth, mDay);
            }
        };

        // 计算当前选中的日期
        switch (mTypeDayPicker) {
            // 时间跨度选择器
            case TYPE_BETWEEN_DAY_PICKER: {
                // Works from the earlier of the two calendars; index 0 of every wheel then stands
                // for that date.
                Calendar comCal = null;
                if (mStartTime.compareTo(mEndTime) == -1) {
                    comCal = mStartTime;
                } else {
                    comCal = mEndTime;
                }
                mCurYear = comCal.get(Calendar.YEAR);
                mCurMonth = comCal.get(Calendar.MONTH);
                mCurDay = comCal.get(Calendar.DAY_OF_MONTH) - 1;
            }
            break;

            // 单日期选择器
            case TYPE_FROM_TIME_DAY_PICKER: {
                // The start is the given date plus daysFromNow, with Calendar rolling month and
                // year: day 28 of a 30-day month plus 5 days gives day 3 of the next month, stored
                // as mCurDay 2. With a negative daysFromNow nothing is stored here, and the fields
                // keep their zero defaults for the clamps below.
                if (daysFromNow >= 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, curYear);
                    cal.set(Calendar.MONTH, curMonth);
                    cal.set(Calendar.DAY_OF_MONTH, curDay);
                    cal.add(Calendar.DAY_OF_MONTH, daysFromNow);
                    mCurYear = cal.get(Calendar.YEAR);
                    mCurMonth = cal.get(Calendar.MONTH);
                    mCurDay = cal.get(Calendar.DAY_OF_MONTH) - 1;
                }
            }
            break;

            default:
                // Plain mode takes the arguments as given and turns the day into a zero-based
                // index.
                mCurYear = curYear;
                mCurMonth = curMonth;
                mCurDay = curDay - 1;
                break;

        }

        mCurHour = curHour;
        mCurMinute = curMinute;
        if (mCurHour < 0) {
            mCurHour = 0;
        } else if (mCurHour > 23) {
            mCurHour = 23;
        }

        if (mCurMinute < 0) {
            mCurMinute = 0;
        } else if (mCurMinute > 59) {
            mCurMinute = 59;
        }

        // Clamped to 1900..2100 because the plain year wheel lists only those years, with index
        // year - 1900.
        if (mCurYear < 1900) {
            mCurYear = 1900;
        } else if (mCurYear > 2100) {
            mCurYear = 2100;
        }

        if (mCurMonth < 0) {
            mCurMonth = 0;
        } else if (mCurMonth > 11) {
            mCurMonth = 11;
        }

        // Index 0..30 stands for days 1..31.
        if (mCurDay < 0) {
            mCurDay = 0;
        } else if (mCurDay > 30) {
            mCurDay = 30;
        }

        switch (mTypeDayPicker) {
            // 单日期选择器适配器
            case TYPE_FROM_TIME_DAY_PICKER:
                // From-date mode: years run from the start year up to 10000, so index 0 is the
                // start year. The month adapter is not made here but by updateDays, called below
                // and from the listeners.
                mYearAdapter = new DateNumericAdapter(mContext, mCurYear, 10000, ResourcesUtil.getString(R.string.year));
                mYear.setViewAdapter(mYearAdapter);
                mYear.setCurrentItem(0);
                mYear.addChangingListener(scrollCb);
                mMonth.addChangingListener(scrollCb);
                updateDays(mYear, mMonth, mDay);
                // Index 0 of the rebuilt day wheel is the start day, because updateDays begins the
                // start month's days at mCurDay + 1.
                mDay.setCurrentItem(0);
                break;
            // 时间跨度选择器适配器
            case TYPE_BETWEEN_DAY_PICKER: {
                // Years span the two calendars' years in ascending order. A range inside one year
                // gives a single-item adapter, which updateDays and the OK handler both test for.
                int yearMin = mStartTime.get(Calendar.YEAR);
                int yearMax = mEndTime.get(Calendar.YEAR);
                if (yearMin > yearMax) {
                    mYearAdapter = new DateNumericAdapter(mContext, yearMax, yearMin, ResourcesUtil.getString(R.string.year));
                } else {
                    mYearAdapter = new DateNumericAdapter(mContext, yearMin, yearMax, ResourcesUtil.getString(R.string.year));
                }
                mYear.setViewAdapter(mYearAdapter);
                mYear.setCurrentItem(0);
                mYear.addChangingListener(scrollCb);
                mMonth.addChangingListener(scrollCb);
                updateDays(mYear, mMonth, mDay);
                mDay.setCurrentItem(0);
            }
            break;
            default:
                // Plain mode: month wheel 1..12 at index mCurMonth, year wheel 1900..2100 at index
                // mCurYear - 1900. Both must be in place before updateDays, which reads their
                // current items to size the day wheel.
                mMonthAdapter = new DateNumericAdapter(mContext, 1, 12, ResourcesUtil.getString(R.string.month));
                mMonth.setViewAdapter(mMonthAdapter);
                mMonth.setCurrentItem(mCurMonth);
                mMonth.addChangingListener(scrollCb);

                mYearAdapter = new DateNumericAdapter(mContext, 1900, 2100, ResourcesUtil.getString(R.string.year));
                mYear.setViewAdapter(mYearAdapter);
                mYear.setCurrentItem(mCurYear - 1900);
                mYear.addChangingListener(scrollCb);

                updateDays(mYear, mMonth, mDay);
                mDay.setCurrentItem(mCurDay);
                break;
        }


        // The hour and minute wheels are filled even when hidden, so a type without them reports
        // the clamped opening values: the year-month-day picker returns hour 0 and minute 0, the
        // month picker 1 and 1.
        mHourAdapter = new DateNumericAdapter(mContext, 0, 23, ResourcesUtil.getString(R.string.hour));
        mHour.setViewAdapter(mHourAdapter);
        mHour.setCurrentItem(mCurHour);

        mMinuteAdapter = new DateNumericAdapter(mContext, 0, 59, ResourcesUtil.getString(R.string.minute));
        mMinute.setViewAdapter(mMinuteAdapter);
        mMinute.setCurrentItem(mCurMinute);

        mBtnOK = (Button) window.findViewById(R.id.daypicker_ok);
        mBtnCancle = (Button) window.findViewById(R.id.daypicker_cancle);

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no day listener, OK only dismisses.
                if (mDayResultCallback != null) {

                    // 计算并返回选中的日期
                    int year = 0;
                    int month = 0;
                    int day = 0;
                    // The hour and minute wheels list 0..23 and 0..59 from zero, so their indices
                    // are the values.
                    int hour = MzDataPicker.this.mHour.getCurrentItem();
                    int minute = MzDataPicker.this.mMinute.getCurrentItem();

                    switch (mTypeDayPicker) {
                        // 单日期选择器
                        case TYPE_FROM_TIME_DAY_PICKER:
                            // With a negative daysFromNow nothing is reported, but the dialog
                            // still closes below.
                            if (daysFromNow >= 0) {
                                // In the start year the month wheel begins at the start month, and
                                // within that month the day wheel begins at the start day, so
                                // indices are added to mCurMonth and mCurDay. Month index 9 and
                                // day index 27 with month item 0 and day item 3 give month 10, day
                                // 31.
                                if (MzDataPicker.this.mYear.getCurrentItem() == 0) // 当前年
                                {
                                    year = mCurYear;
                                    if (MzDataPicker.this.mMonth.getCurrentItem() == 0) // 当前月
                                    {
                                        month = mCurMonth + 1;
                                        day = mCurDay + MzDataPicker.this.mDay.getCurrentItem() + 1;
                                    } else {// 选中月
                                        month = mCurMonth + MzDataPicker.this.mMonth.getCurrentItem() + 1;

                                        day = MzDataPicker.this.mDay.getCurrentItem() + 1;
                                    }
                                } else // 选中年
                                {
                                    year = mCurYear + MzDataPicker.this.mYear.getCurrentItem();
                                    month = MzDataPicker.this.mMonth.getCurrentItem() + 1;
                                    day = MzDataPicker.this.mDay.getCurrentItem() + 1;
                                }
                                mDayResultCallback.onResult(year, month,
                                        day, hour, minute);

                            }
                            break;
                        // 时间跨度选择器
                        case TYPE_BETWEEN_DAY_PICKER:
                            // In a single-year range, month item 0 is the earlier date's month and
                            // its days begin at that date's day, so the day of month is added to
                            // the index directly: day item 0 is that day.
                            if (mYearAdapter.getItemsCount() == 1) { // 不存在年份跨度问题
                                year = mCurYear;
                                if (MzDataPicker.this.mMonth.getCurrentItem() == 0) // 当前月，则根据最小日期确定日期
                                {
                                    if (mStartTime.compareTo(mEndTime) == -1) {
                                        month = mStartTime.get(Calendar.MONTH) + 1;
                                        day = mStartTime.get(Calendar.DAY_OF_MONTH) + MzDataPicker.this.mDay.getCurrentItem();
                                    } else {
                                        month = mEndTime.get(Calendar.MONTH) + 1;
                                        day = mEndTime.get(Calendar.DAY_OF_MONTH) + MzDataPicker.this.mDay.getCurrentItem();
                                    }
                                } else {// 选中月
                                    // Later months count from the earlier month: mCurMonth 3 with
                                    // month item 2 gives month 6, and their days begin at 1.
                                    month = mCurMonth + MzDataPicker.this.mMonth.getCurrentItem() + 1;
                                    day = MzDataPicker.this.mDay.getCurrentItem() + 1;
                                }
                            } else {// 存在年份跨度问题
                                // 选中年
                                year = mCurYear + MzDataPicker.this.mYear.getCurrentItem();
                                month = MzDataPicker.this.mMonth.getCurrentItem() + 1;
                                day = MzDataPicker.this.mDay.getCurrentItem() + 1;
                                // In the first year the month wheel starts at the earlier month,
                                // and in that month the day wheel starts at the earlier day.
                                if (MzDataPicker.this.mYear.getCurrentItem() == 0) {
                                    month += mCurMonth;
                                    if (MzDataPicker.this.mMonth.getCurrentItem() == 0) {
                                        // mCurDay is zero-based and day already holds the index
                                        // plus one, so an earlier date on the 25th with day item 3
                                        // gives 3 + 1 + 24 = 28.
                                        day += mCurDay;
                                    }
                                }
                            }
                            mDayResultCallback.onResult(year, month,
                                    day, hour, minute);
                            break;
                        default:
                            // Plain mode: the year index counts from 1900, and the month and day
                            // indices from 1.
                            year = MzDataPicker.this.mYear.getCurrentItem() + 1900;
                            month = MzDataPicker.this.mMonth.getCurrentItem() + 1;
                            day = MzDataPicker.this.mDay.getCurrentItem() + 1;
                            mDayResultCallback.onResult(year, month,
                                    day, hour, minute);
                            break;
                    }
                    LogUtil.d(TAG, "day picker result callback");

                }

                // Closes after any result, and also when no listener is set.
                mDialog.dismiss();
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    /**
     * Updates day wheel. Sets max days according to month and year
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before the month so that changing the month cannot overflow. From the 31st,
        // setting a 30-day month would otherwise roll into the next month before getActualMaximum
        // is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The day index before the rebuild, kept so it can be narrowed to the new range at the
        // end.
        int lastItem = day.getCurrentItem();
        switch (mTypeDayPicker) {
            // 单日期选择器
            case TYPE_FROM_TIME_DAY_PICKER: {
                if (daysFromNow >= 0) {
                    // In the start year, month item i stands for month mCurMonth + i; in later
                    // years the month wheel lists all twelve months, so the index is the month
                    // itself.
                    if (year.getCurrentItem() == 0) {
                        calendar.set(Calendar.MONTH, (mCurMonth + month.getCurrentItem()));
                    } else {
                        calendar.set(Calendar.MONTH, mMonth.getCurrentItem());
                    }
                    calendar.set(Calendar.YEAR, (mCurYear + year.getCurrentItem()));
                    // Length of the month now on the wheels, used as the upper end of the day
                    // range.
                    int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (year.getCurrentItem() == 0) // 当前年
                    {
                        // 重复初始化月选框
                        if ((mMonthAdapter == null) || (mMonthAdapter.getItemsCount() != (12 - mCurMonth))) {
                            mMonthAdapter = new DateNumericAdapter(mContext, (mCurMonth + 1), 12,
                                    ResourcesUtil.getString(R.string.month));
                            mMonth.setViewAdapter(mMonthAdapter);
                        } else {
                            if ((mMonthAdapter.getItemsCount() != 12) &&
                                    (mMonthAdapter.getItemsCount() != (12 - mCurMonth))) {
                                mMonthAdapter = new DateNumericAdapter(mContext, 1, 12,
                                        ResourcesUtil.getString(R.string.month));
                                mMonth.setViewAdapter(mMonthAdapter);
                            }
                        }
                    } else {
                        // 重复初始化月选框
                        if (mMonthAdapter.getItemsCount() != 12) {
                            mMonthAdapter = new DateNumericAdapter(mContext, 1, 12, ResourcesUtil.getString(R.string.month));
                            mMonth.setViewAdapter(mMonthAdapter);
                        }
                    }

                    // 判断 是否为当前月
                    if ((year.getCurrentItem() == 0)
                            && (month.getCurrentItem() == 0)) {
                        mDayAdapter = new DateNumericAdapter(mContext, mCurDay + 1,
                                maxDays, ResourcesUtil.getString(R.string.day));
                    } else {
                        mDayAdapter = new DateNumericAdapter(mContext, 1,
                                maxDays, ResourcesUtil.getString(R.string.day));
                    }
                }
            }
            break;
            // 时间跨度选择器
            case TYPE_BETWEEN_DAY_PICKER: {
                // Same month mapping as the from-date mode, with mCurMonth as the earlier date's
                // month.
                if (year.getCurrentItem() == 0) {
                    calendar.set(Calendar.MONTH, (mCurMonth + month.getCurrentItem()));
                } else {
                    calendar.set(Calendar.MONTH, mMonth.getCurrentItem());
                }
                calendar.set(Calendar.YEAR, (mCurYear + year.getCurrentItem()));

                int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // monthMin comes from mStartTime and monthMax from mEndTime, both 1-based. With a
                // negative span monthMin can be the larger one, so the single-year branch orders
                // them.
                int monthMin = mStartTime.get(Calendar.MONTH) + 1;
                int monthMax = mEndTime.get(Calendar.MONTH) + 1;
                // In a single year the month wheel covers exactly the months between the two
                // dates: months 4 and 6 give a three-item wheel, 4 to 6.
                if (mYearAdapter.getItemsCount() == 1) {// 选中年不存在年份跨度问题
                    // 重复初始化月选框
                    if (monthMin > monthMax)// 最小月份大于最大月份
                    {
                        mMonthAdapter = new DateNumericAdapter(mContext, monthMax, monthMin,
                                ResourcesUtil.getString(R.string.month));
                    } else {
                        mMonthAdapter = new DateNumericAdapter(mContext, monthMin, monthMax,
                                ResourcesUtil.getString(R.string.month));
                    }
                    mMonth.setViewAdapter(mMonthAdapter);
                } else {
                    // 重复初始化月选框
                    if (year.getCurrentItem() == 0)// 选中当前年
                    {
                        // When the range crosses a year, the first year runs from the earlier
                        // date's month to December, and the other year from January to the later
                        // date's month.
                        if (mStartTime.compareTo(mEndTime) == -1) {
                            mMonthAdapter = new DateNumericAdapter(mContext, monthMin, 12,
                                    ResourcesUtil.getString(R.string.month));
                        } else {
                            mMonthAdapter = new DateNumericAdapter(mContext, monthMax, 12,
                                    ResourcesUtil.getString(R.string.month));
                        }
                    } else {// 选中年份跨度的另一年
                        if (mStartTime.compareTo(mEndTime) == -1) {
                            mMonthAdapter = new DateNumericAdapter(mContext, 1, monthMax,
                                    ResourcesUtil.getString(R.string.month));
                        } else {
                            mMonthAdapter = new DateNumericAdapter(mContext, 1, monthMin,
                                    ResourcesUtil.getString(R.string.month));
                        }
                    }
                    mMonth.setViewAdapter(mMonthAdapter);
                }

                // In the first year, month item 0 begins its days at the earlier date's day, and
                // otherwise the last month item ends its days at the later date's day; months in
                // between run 1..maxDays.
                if (year.getCurrentItem() == 0) {// 选中当前年
                    if (month.getCurrentItem() == 0) // 选中当前月份
                    {
                        if (mStartTime.compareTo(mEndTime) == -1) {
                            mDayAdapter = new DateNumericAdapter(mContext, mStartTime.get(Calendar.DAY_OF_MONTH),
                                    maxDays, ResourcesUtil.getString(R.string.day));
                        } else {
                            mDayAdapter = new DateNumericAdapter(mContext, mEndTime.get(Calendar.DAY_OF_MONTH),
                                    maxDays, ResourcesUtil.getString(R.string.day));
                        }
                    } else if (month.getCurrentItem() == (mMonthAdapter.getItemsCount() - 1)) {// 选中最后一个月份
                        // 最后一个月份确定日期范围
                        if (mStartTime.compareTo(mEndTime) == -1) {
                            mDayAdapter = new DateNumericAdapter(mContext, 1, mEndTime.get(Calendar.DAY_OF_MONTH),
                                    ResourcesUtil.getString(R.string.day));
                        } else {
                            mDayAdapter = new DateNumericAdapter(mContext, 1, mStartTime.get(Calendar.DAY_OF_MONTH),
                                    ResourcesUtil.getString(R.string.day));
                        }
                    } else {
                        mDayAdapter = new DateNumericAdapter(mContext, 1,
                                maxDays, ResourcesUtil.getString(R.string.day));
                    }
                } else {// 选中年份跨度的另一年
                    // In the other year, with mStartTime before mEndTime, the last month item ends
                    // at mEndTime's day of month.
                    if (mStartTime.compareTo(mEndTime) == -1) {
                        if (month.getCurrentItem() == (mMonthAdapter.getItemsCount() - 1)) // 选中最后一个月份
                        {
                            // 最后一个月份确定日期范围
                            mDayAdapter = new DateNumericAdapter(mContext, 1, mEndTime.get(Calendar.DAY_OF_MONTH),
                                    ResourcesUtil.getString(R.string.day));
                        } else {
                            mDayAdapter = new DateNumericAdapter(mContext, 1,
                                    maxDays, ResourcesUtil.getString(R.string.day));
                        }

                    } else {
                        mDayAdapter = new DateNumericAdapter(mContext, 1,
                                maxDays, ResourcesUtil.getString(R.string.day));
                    }
                }

            }
            break;
            default:
                // Plain mode: month item 1 gives 29 days in a leap year and 28 otherwise.
                calendar.set(Calendar.YEAR, (year.getCurrentItem() + 1900));
                calendar.set(Calendar.MONTH, month.getCurrentItem());

                int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                mDayAdapter = new DateNumericAdapter(mContext, 1, maxDays, ResourcesUtil.getString(R.string.day));
                break;
        }
        // The new adapter is installed before the check below, which reads its count.
        day.setViewAdapter(mDayAdapter);

        // Keeps the selected day inside the new range: index 30 (day 31 in the plain wheel) drops
        // to 29 when a 30-day month is chosen.
        if (lastItem >= mDayAdapter.getItemsCount()) {
            day.setCurrentItem(mDayAdapter.getItemsCount() - 1);
        }
    }

    /*
        右侧一列当且仅当mCustomDataRight不为空时显示
     */
    private void showCustomDataPicker(String title, String bottom_des) {
        // Only TYPE_CUSTOM_DATA, set by both string constructors, passes.
        if (mPickerType != TYPE_CUSTOM_DATA) {
            LogUtil.d(TAG, "show custom data picker with wrong type!");
            return;
        }

        if (mDialog == null) {
            initDialog();
        }

        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        mTitleTxt = (TextView) window.findViewById(R.id.zditdialog_title);
        mTitleTxt.setText(title);

        // The left column borrows the year wheel and the right column the month wheel. With a null
        // or empty right array the right wheel is never looked up, so mCustomDataViewRight stays
        // null and the OK handler sees no right column.
        mCustomDataViewLeft = (WheelView) window.findViewById(R.id.daypicker_year);
        mCustomDataViewLeft.setVisibility(View.VISIBLE);
        if ((mCustomDataRight != null) && (mCustomDataRight.length > 0)) {
            mCustomDataViewRight = (WheelView) window.findViewById(R.id.daypicker_month);
            mCustomDataViewRight.setVisibility(View.VISIBLE);
        }

        // 滚动回调，不做处理
        final OnWheelChangedListener scrollCb = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        };

        // A null or empty left array forces index 0. The third StringArrayAdapter argument is not
        // stored, so the selection comes only from setCurrentItem.
        if (mCustomDataLeft == null || mCustomDataLeft.length < 1) {
            mCurIndexLeft = 0;
        }

        mCustomDataLeftAdapter = new StringArrayAdapter(mContext, mCustomDataLeft, mCurIndexLeft);
        mCustomDataViewLeft.setViewAdapter(mCustomDataLeftAdapter);
        mCustomDataViewLeft.setCurrentItem(mCurIndexLeft);
        mCustomDataViewLeft.addChangingListener(scrollCb);

        if ((mCustomDataRight != null) && (mCustomDataRight.length > 0)) {
            mCustomDataRightAdapter = new StringArrayAdapter(mContext, mCustomDataRight, mCurIndexRight);
            mCustomDataViewRight.setViewAdapter(mCustomDataRightAdapter);
            mCustomDataViewRight.setCurrentItem(mCurIndexRight);
            mCustomDataViewRight.addChangingListener(scrollCb);
        } else {
            mCustomDataViewLeft.setShadowGravity(1);
        }

        mBtnOK = (Button) window.findViewById(R.id.daypicker_ok);
        mBtnCancle = (Button) window.findViewById(R.id.daypicker_cancle);

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog-carrying listener takes priority and receives mDialog still open.
                // Only the plain listener's branch dismisses, so with neither set, OK leaves the
                // dialog open.
                if (mCustomResultCallback2 != null) {
                    int curIndexLeft = 0;
                    // -1 and null mark a missing right column; otherwise the right value is read
                    // from mCustomDataRight at the wheel index.
                    int curIndexRight = -1;
                    String str_right_val = null;

                    curIndexLeft = mCustomDataViewLeft.getCurrentItem();
                    if (mCustomDataViewRight != null) {
                        curIndexRight = mCustomDataViewRight.getCurrentItem();
                    }
                    if (curIndexRight >= 0) {
                        str_right_val = mCustomDataRight[curIndexRight];
                    }

                    // 弹窗由调用方关闭
                    mCustomResultCallback2.onResult(curIndexLeft, mCustomDataLeft[curIndexLeft],
                            curIndexRight, str_right_val, mDialog);
                } else if (mCustomResultCallback != null) {
                    int curIndexLeft = 0;
                    int curIndexRight = -1;
                    String str_right_val = null;

                    curIndexLeft = mCustomDataViewLeft.getCurrentItem();
                    if (mCustomDataViewRight != null) {
                        curIndexRight = mCustomDataViewRight.getCurrentItem();
                    }
                    if (curIndexRight >= 0) {
                        str_right_val = mCustomDataRight[curIndexRight];
                    }

                    mCustomResultCallback.onResult(curIndexLeft, mCustomDataLeft[curIndexLeft],
                            curIndexRight, str_right_val);
                    LogUtil.d(TAG, "custom data picker result callback");

                    mDialog.dismiss();
                }

            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    private void showCustomDataPickerWithThreeColumn(String title, int IsThree) {
        // Only TYPE_CUSTOM_DATA, set by both area constructors, passes.
        if (mPickerType != TYPE_CUSTOM_DATA) {
            LogUtil.d(TAG, "show custom data picker with wrong type!");
            return;
        }

        if (mDialog == null) {
            initDialog();
        }

        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        mTitleTxt = (TextView) window.findViewById(R.id.zditdialog_title);
        mTitleTxt.setText(title);

        // Left, middle and right columns borrow the year, month and day wheels. IsThree decides
        // how many are made visible, and TYPE_TWO_SPECIAL shows the same two as TYPE_TWO_DEFAULT.
        mCustomDataViewLeft = (WheelView) window.findViewById(R.id.daypicker_year);
        mCustomDataViewMiddle = (WheelView) window.findViewById(R.id.daypicker_month);
        mCustomDataViewRight = (WheelView) window.findViewById(R.id.daypicker_day);

        switch (IsThree) {
            case TYPE_ONE_DEFAULT:
                mCustomDataViewLeft.setVisibility(View.VISIBLE);
                break;
            case TYPE_TWO_SPECIAL:
            case TYPE_TWO_DEFAULT:
                mCustomDataViewLeft.setVisibility(View.VISIBLE);
                mCustomDataViewMiddle.setVisibility(View.VISIBLE);
                break;
            case TYPE_DEFAULT_THREE:
                mCustomDataViewLeft.setVisibility(View.VISIBLE);
                mCustomDataViewMiddle.setVisibility(View.VISIBLE);
                mCustomDataViewRight.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Null or empty arrays reset their opening index to 0.
        if (mCustomDataLeft == null || mCustomDataLeft.length < 1) {
            mCurIndexLeft = 0;
        }
        if (mCustomDataMiddle == null || mCustomDataMiddle.length < 1) {
            mCurIndexMiddle = 0;
        }
        if (mCustomDataRight == null || mCustomDataRight.length < 1) {
            mCurIndexRight = 0;
        }

        // 城市变化时重新加载区域数据
        final OnWheelChangedListener scrollMiddleCb = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Looks up the chosen city's id by name in mBaiduCityList, reloads the districts
                // under it and rebuilds the right wheel at row 0. loadArea with an empty name
                // matches nothing, so mPid is left unchanged.
                if (newValue != oldValue) {
                    int pid = MzDataPickerBusiness.getPid(mBaiduCityList, mCustomDataMiddle[newValue]);
                    mBaiduDistrictList = MzDataPickerBusiness.initAreaData(pid, mContext, IsThree != TYPE_DEFAULT_THREE);
                    mCustomDataRight = loadArea("", mBaiduDistrictList);

                    if (mCustomDataRight == null || mCustomDataRight.length < 1) {
                        mCurIndexRight = 0;
                    }
                    mCustomDataRightAdapter = new StringArrayAdapter(mContext, mCustomDataRight, mCurIndexRight);
                    mCustomDataViewRight.setViewAdapter(mCustomDataRightAdapter);
                    mCustomDataViewRight.setCurrentItem(0);
                }
            }
        };

        mCustomDataLeftAdapter = new StringArrayAdapter(mContext, mCustomDataLeft, mCurIndexLeft);
        mCustomDataViewLeft.setViewAdapter(mCustomDataLeftAdapter);
        mCustomDataViewLeft.setCurrentItem(mCurIndexLeft);

        // 只有单一选择器时，不需要addChangingListener
        if (IsThree != TYPE_ONE_DEFAULT) {
            // 省份变化时重新加载城市与区域数据
            mCustomDataViewLeft.addChangingListener(new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A province change cascades: cities under the new province (one level further
                    // down for TYPE_TWO_SPECIAL when only one comes back), then districts under
                    // the city now at row 0, with both lower wheels reset to row 0.
                    if (newValue != oldValue) {

                        int pid = MzDataPickerBusiness.getPid(mBaiduProviceList, mCustomDataLeft[newValue]);
                        mBaiduCityList = MzDataPickerBusiness.initAreaData(pid, mContext, false);

                        if ((IsThree == TYPE_TWO_SPECIAL) && (mBaiduCityList.size() == 1)) {
                            pid = MzDataPickerBusiness.getPid(mBaiduCityList, "");
                            mBaiduCityList = MzDataPickerBusiness.initAreaData(pid, mContext, false);
                        }

                        mCustomDataMiddle = loadArea("", mBaiduCityList);

                        // Row 0 is forced because the old index refers to the previous city list.
                        mCurIndexMiddle = 0;
                        mCustomDataMiddleAdapter = new StringArrayAdapter(mContext, mCustomDataMiddle, mCurIndexMiddle);
                        mCustomDataViewMiddle.setViewAdapter(mCustomDataMiddleAdapter);
                        mCustomDataViewMiddle.setCurrentItem(mCurIndexMiddle);
                        mCustomDataViewMiddle.setShadowGravity(1);

                        // The district query uses the city now at row 0 of the new list.
                        int pidForDistrict = MzDataPickerBusiness.getPid(mBaiduCityList, mCustomDataMiddle[mCurIndexMiddle]);
                        mBaiduDistrictList = MzDataPickerBusiness.initAreaData(pidForDistrict, mContext, IsThree != TYPE_DEFAULT_THREE);
                        mCustomDataRight = loadArea("", mBaiduDistrictList);

                        mCurIndexRight = 0;
                        mCustomDataRightAdapter = new StringArrayAdapter(mContext, mCustomDataRight, mCurIndexRight);
                        mCustomDataViewRight.setViewAdapter(mCustomDataRightAdapter);
                        mCustomDataViewRight.setCurrentItem(mCurIndexRight);

                        if (IsThree == TYPE_DEFAULT_THREE)
                            mCustomDataViewMiddle.addChangingListener(scrollMiddleCb);
                    }

                }
            });
        }

        mCustomDataMiddleAdapter = new StringArrayAdapter(mContext, mCustomDataMiddle, mCurIndexMiddle);
        mCustomDataViewMiddle.setViewAdapter(mCustomDataMiddleAdapter);
        mCustomDataViewMiddle.setCurrentItem(mCurIndexMiddle);

        // Only types with a lower level listen for middle changes; the one-column type needs no
        // cascade.
        if (IsThree != TYPE_ONE_DEFAULT) {
            mCustomDataViewMiddle.addChangingListener(scrollMiddleCb);
        }

        mCustomDataViewMiddle.setShadowGravity(1);

        mCustomDataRightAdapter = new StringArrayAdapter(mContext, mCustomDataRight, mCurIndexRight);
        mCustomDataViewRight.setViewAdapter(mCustomDataRightAdapter);
        mCustomDataViewRight.setCurrentItem(mCurIndexRight);

        mBtnOK = (Button) window.findViewById(R.id.daypicker_ok);
        mBtnCancle = (Button) window.findViewById(R.id.daypicker_cancle);

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener, OK just dismisses.
                if (mCustomThreeColumnResultCallback != null) {
                    int curIndexLeft = 0;
                    int curIndexRight = -1;
                    String str_right_val = null;
                    int curIndexMiddle = -1;
                    String str_middle_val = null;

                    // Columns the type does not show are reported as index -1.
                    curIndexLeft = mCustomDataViewLeft.getCurrentItem();
                    if (IsThree == TYPE_ONE_DEFAULT) {
                        curIndexMiddle = -1;
                    } else {
                        if (mCustomDataViewMiddle != null) {
                            curIndexMiddle = mCustomDataViewMiddle.getCurrentItem();
                        }
                    }

                    // Both tests compare against TYPE_DEFAULT_THREE, so every smaller IsThree
                    // reports no right column and an empty right name.
                    if (IsThree < TYPE_DEFAULT_THREE) {
                        curIndexRight = -1;
                    } else {
                        if (mCustomDataViewRight != null) {
                            curIndexRight = mCustomDataViewRight.getCurrentItem();
                        }
                    }

                    if (IsThree < TYPE_DEFAULT_THREE) {
                        str_right_val = "";
                    } else {
                        if (curIndexRight >= 0) {
                            str_right_val = mCustomDataRight[curIndexRight];
                        }
                    }

                    // Wheel index i names element i of each area list, because loadArea built the
                    // name arrays in list order, so RegionId is read straight from the list at the
                    // same index.
                    int pid = mBaiduProviceList.get(curIndexLeft).RegionId;
                    int cid = -1;
                    if (IsThree == TYPE_ONE_DEFAULT) {
                        str_middle_val = "";
                    } else {
                        if (curIndexMiddle >= 0) {
                            str_middle_val = mCustomDataMiddle[curIndexMiddle];
                        }
                        cid = mBaiduCityList.get(curIndexMiddle).RegionId;
                    }

                    int did = -1;
                    if (IsThree >= TYPE_DEFAULT_THREE) {
                        // did is looked up only for types at TYPE_DEFAULT_THREE or above; the
                        // others send -1.
                        did = mBaiduDistrictList.get(curIndexRight).RegionId;
                    }

                    /*
                     * 回调
                     */
                    mCustomThreeColumnResultCallback.onResult(pid, curIndexLeft, mCustomDataLeft[curIndexLeft],
                            cid, curIndexMiddle, str_middle_val, did, curIndexRight, str_right_val);
                    LogUtil.d(TAG, "custom data picker result callback");
                }

                // Closes after reporting, or straight away when no listener is set.
                mDialog.dismiss();
            }
        });

        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }

    /**
     * The adapter for numeric wheels.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * Context kept for the color lookup in configureTextView.
         */
        private Context context;
        private String mSuffix;

        /**
         * Constructor
         *
         * @param ctx      the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         */
        public DateNumericAdapter(Context ctx, int minValue, int maxValue) {
            super(ctx, minValue, maxValue);
            context = ctx;
        }

        /**
         * The suffix is one of the year, month, day, hour or minute strings; the three-argument
         * constructor leaves it null.
         */
        public DateNumericAdapter(Context ctx, int minValue, int maxValue, String suffix) {
            super(ctx, minValue, maxValue);
            mSuffix = suffix;
            context = ctx;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Every numeric item is drawn in common_bold_des_text after the base styling runs.
            view.setTextColor(context.getResources().getColor(R.color.common_bold_des_text));
        }

        @Override
        public CharSequence getItemText(int index) {
            // Appends the suffix to the base text for the index, unless the suffix is null or
            // empty.
            return TextUtils.isEmpty(mSuffix) ? super.getItemText(index) : super.getItemText(index) + mSuffix;
        }
    }

    private class StringArrayAdapter extends ArrayWheelAdapter<String> {
        private Context context;

        /**
         * The current argument is accepted but not stored; callers select the row with
         * setCurrentItem on the wheel.
         */
        public StringArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.context = context;
        }

        public StringArrayAdapter(Context context, String[] items) {
            super(context, items);
            this.context = context;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Uses the same text color as the numeric adapter, so every column looks alike.
            view.setTextColor(context.getResources().getColor(R.color.common_bold_des_text));
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

    }
}
