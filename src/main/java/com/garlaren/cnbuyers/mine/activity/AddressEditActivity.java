/*
 * Adds a new shipping address or edits an existing one. On creation, init picks the title from the
 * ADDRESS_TAG extra, and addDataForModify fills the form from a serialized address extra and reads
 * the isEditAddress flag. Picking a region loads the province, city and district tree from a
 * stored JSON copy or from the server. It flattens that tree into the shared static arrays and
 * opens a wheel picker whose callbacks record the chosen names and region id. Confirming runs
 * confirmData, then posts either an update carrying the toggle state as addrStatus or a new
 * address; a "200" response closes the screen.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.mine.addressUtils.AddressData;
import com.garlaren.cnbuyers.mine.addressUtils.PopupUtils;
import com.garlaren.cnbuyers.mine.addressUtils.WheelView;
import com.garlaren.cnbuyers.mine.bean.AddrInfoBean;
import com.garlaren.cnbuyers.mine.bean.ShippingAddressBean;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.EditTextDel;
import com.garlaren.cnbuyers.widget.datepicker.MzDataPicker;
import com.garlaren.cnbuyers.zzbean.AllGainsAddressResult;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivity extends BaseActivity {
    public static final String ADDRESS = "address";
    public static final String DELIVERY_ADDRESS_KEY = "delivery_address_key";
    public static final String PHONE = "phone";
    public static final String USERNAME = "username";
    /**
     * Region names and ids are kept as parallel jagged arrays indexed [province][city][district]:
     * provice[i] and proviceId[i] describe the same province, city[i][j] and cityId[i][j] the same
     * city, and so on. setData rebuilds all six together, and the picker callback in showDialog
     * reads the id arrays with the indices it receives; being static, they are shared by every
     * instance of this activity.
     */
    public static String[][] city;// 城镇
    public static String[] provice;// 省份
    public static String[][][] countrys;// 地区
    public static int[] proviceId;// 省份的编号
    public static int[][] cityId;// 城镇的编号
    public static int[][][] countrysId;// 地区的编号
    public static final String ADDRESS_TAG = "addressTag";
    /**
     * These are the values accepted in the ADDRESS_TAG extra (1 and 2). A missing extra reads as
     * 0, matches neither case in init and leaves the edit title set earlier.
     */
    public static final int ADD_ADDRESS = 1 << 0;
    public static final String ADDRINFOBEAN = "addrInfoBean";
    public static final int EDIT_ADDRESS = 1 << 1;

    @ViewInject(R.id.et_username)
    private EditTextDel mEtUsername;

    @ViewInject(R.id.et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.et_stamp_code)
    private EditTextDel et_stamp_code;

    @ViewInject(R.id.tv_location_value)
    private TextView mLocationValue;

    @ViewInject(R.id.et_address)
    private EditTextDel mEtAddress;

    @ViewInject(R.id.main_content)
    private LinearLayout mMainContent;

    private ShippingAddressBean mBean;
    private int addressTag = 0;
    /**
     * Taken from the isEditAddress extra; on confirm it chooses the update request over the insert
     * request.
     */
    private boolean isEditAddress = false;

    private AddrInfoBean addrInfoBean;

    @ViewInject(R.id.swtich_content_notify)
    private ToggleButton swtich_content_notify;

    @ViewInject(R.id.address_ares)
    private TextView address_ares;
    /**
     * Region id of the picker choice; -1 means nothing has been picked on this screen, and both
     * confirmData and modifyStatus test for it.
     */
    private int addressId = -1;

    @ViewInject(R.id.et_street_detail)
    private EditTextDel et_street_detail;

    /**
     * The address passed in for editing. When present it satisfies the region check in confirmData
     * and supplies addrId, userId and, if no new region was picked, the region values that
     * modifyStatus sends.
     */
    private AllGainsAddressResult.MyAddress myAddress;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this,
                R.layout.activity_address_edit, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setLeftTxt(R.string.confirm);
        setTitle(R.string.address_edit);
        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        init();
        if (mBean == null) {
            mBean = new ShippingAddressBean();
        }
        addDataForModify();
    }

    /**
     * 修改界面的数据
     */
    private void addDataForModify() {


        // The key "address" is the same text as the ADDRESS constant; without this extra the form
        // stays empty and only the edit flag is read.
        myAddress = (AllGainsAddressResult.MyAddress) getIntent().getSerializableExtra("address");
        isEditAddress = getIntent().getBooleanExtra("isEditAddress", false);
        if (myAddress != null) {
            mEtUsername.setText(myAddress.consignee);
            mEtPhone.setText(myAddress.phoneMob);
            et_stamp_code.setText(myAddress.zipcode);
            address_ares.setText(myAddress.regionName);
            et_street_detail.setText(myAddress.address);
            // An addrStatus of 1 checks the toggle and any other value clears it. This matches how
            // addAddress and the confirm button turn the toggle back into 1 or 0.
            if (myAddress.addrStatus == 1) {
                swtich_content_notify.setChecked(true);
            } else {
                swtich_content_notify.setChecked(false);
            }
            et_stamp_code.setClickable(false);
        }
    }

    private void init() {
        addressTag = getIntent().getIntExtra(ADDRESS_TAG, 0);
        switch (addressTag) {
            case ADD_ADDRESS:
                setTitle(R.string.address_add);
                break;
            case EDIT_ADDRESS:
                setTitle(R.string.address_edit);
                break;
        }
    }

    @Override
    @OnClick(value = {R.id.left_image,
            R.id.tv_right,
            R.id.ll_choose_address, R.id.btn_confirm,
            R.id.tv_choose_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_address:
                // The region tree JSON is cached in a private preferences file named "address". An
                // empty default means it was never saved, so it is downloaded; otherwise the
                // stored copy is parsed without a network call.
                SharedPreferences adress = getSharedPreferences("address", Context.MODE_PRIVATE);
                String address = adress.getString("address", "");
                if (address.equals("")) {
                    getAddressData();
                } else {
                    setData(address);
                }
                break;
            case R.id.btn_confirm:
                // In edit mode the toggle becomes addrStatus 1 or 0 for the update; when
                // confirmData fails nothing is sent, since its toasts already name what is
                // missing.
                if (isEditAddress) {
                    if (confirmData()) {
                        if (swtich_content_notify.isChecked()) {
                            modifyStatus(1);
                        } else {
                            modifyStatus(0);
                        }
                    }
                    return;
                } else {
                    addAddress();
                }


                break;

            case R.id.left_image:
                finish();
                break;
        }
    }

    private void addAddress() {
        if (confirmData()) {
            HttpUtils http = new HttpUtils();
            RequestParams pa = new RequestParams();
            String userId = SharedPreferencesUtil.getInstance(this).getString("userId", "");
            pa.addBodyParameter("userId", userId);
            pa.addBodyParameter("consignee", mEtUsername.getText().toString().trim());
            pa.addBodyParameter("phoneMob", mEtPhone.getText().toString().trim());
            // The three picked names are sent twice, joined by tabs and by pipes; for example the
            // names A, B and C give "A\tB\tC" and "A|B|C".
            pa.addBodyParameter("regionName", add_privince + "\t" + add_city + "\t" + add_ccity);
            pa.addBodyParameter("regionName2", add_privince + "|" + add_city + "|" + add_ccity);
            pa.addBodyParameter("address", et_street_detail.getText().toString().trim());
            if (swtich_content_notify.isChecked()) {
                pa.addBodyParameter("addrStatus", "1");
            } else {
                pa.addBodyParameter("addrStatus", "0");
            }
            pa.addBodyParameter("zipcode", et_stamp_code.getText().toString().trim());
            pa.addBodyParameter("regionId", addressId + "");

            http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/address/insert.do", pa, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    Toast.makeText(getApplicationContext(), "添加地址失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    try {
                        // The reply is read with org.json: response "200" is success and closes
                        // the screen, any other value shows the server's desc text, and malformed
                        // JSON is only printed to the log.
                        JSONObject jsonObject = new JSONObject(arg0.result);
                        String response = jsonObject.getString("response");
                        if ("200".equals(response)) {
                            Toast.makeText(getApplicationContext(), "恭喜您 ，添加地址成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            });
        }
    }

    /**
     * Names from the picker's onFinish callback; they stay null until a region has been chosen,
     * and the regionName fields are built from them.
     */
    private String add_privince;
    private String add_city;
    private String add_ccity;

    private void getAddressData() {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/region/queryProvince.do", new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failure is only printed, so no picker opens and nothing is cached.
                System.out.println("shibai:" + arg0.getExceptionCode() + "...." + arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Saving before parsing means the next tap on the region row finds the cached copy
                // and skips this request.
                savaData(arg0.result);
                setData(arg0.result);
            }
        });
    }

    /**
     * Parses the region JSON with Gson and fills the static arrays in one pass, sizing each level
     * from the list below it. For example, two provinces whose first has three cities give city[0]
     * a length of 3, with each countrys[0][j] sized by the district count of city j. Every call
     * replaces all six arrays before showDialog runs, so the picker opens only after all levels
     * are filled.
     */
    protected void setData(String result) {
        Gson gson = new Gson();
        AddressData address = gson.fromJson(result, AddressData.class);
        int proviceSize = address.data.size();
        provice = new String[proviceSize];// 省份名
        city = new String[proviceSize][];// 市名
        countrys = new String[proviceSize][][];// 区名
        proviceId = new int[proviceSize];// 省份编码
        cityId = new int[proviceSize][];// 市编码
        countrysId = new int[proviceSize][][];// 区编码

        for (int i = 0; i < proviceSize; i++) {
            provice[i] = address.data.get(i).regionName;
            proviceId[i] = address.data.get(i).regionId;
            int citySize = address.data.get(i).regions.size();
            city[i] = new String[citySize];
            countrys[i] = new String[citySize][];
            cityId[i] = new int[citySize];
            countrysId[i] = new int[citySize][];
            for (int j = 0; j < citySize; j++) {
                AddressData.ProvinceItem.CityItem cityItem = address.data.get(i).regions.get(j);
                city[i][j] = cityItem.regionName;
                cityId[i][j] = cityItem.regionId;
                int countrySize = address.data.get(i).regions.get(j).regions.size();
                countrys[i][j] = new String[countrySize];
                countrysId[i][j] = new int[countrySize];
                for (int k = 0; k < countrySize; k++) {
                    countrys[i][j][k] = cityItem.regions.get(k).regionName;
                    countrysId[i][j][k] = cityItem.regions.get(k).regionId;
                }
            }
        }
        showDialog();
    }


    protected void savaData(String result) {
        SharedPreferences share = getSharedPreferences("address", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("address", result);
        edit.commit();
    }

    protected void showDialog() {
        // PopupUtils.selectCity reports the choice through the listener below; the wheel-view
        // callback does nothing here.
        PopupUtils.selectCity(this, new PopupUtils.OnFinishListener() {
            @Override
            public void onFinish(WheelView wheelView) {

            }

            @Override
            public void onFinishItem(int proviceIndex, int cityIndex, int countryIndex) {
                // A district index of -1 means only a province and city were chosen, so the city
                // id becomes the region. For indices (0, 2, -1) that is cityId[0][2], and for (0,
                // 2, 1) it is countrysId[0][2][1].
                if (countryIndex == -1) {
                    addressId = cityId[proviceIndex][cityIndex];

                } else {
                    addressId = countrysId[proviceIndex][cityIndex][countryIndex];
                }
            }

            @Override
            public void onFinish(String privinceName, String cityName, String countryName) {
                add_privince = privinceName;
                add_city = cityName;
                add_ccity = countryName;
                // The area label shows the names joined by pipes, the same form as regionName2.
                address_ares.setText(privinceName + "|" + cityName + "|" + countryName);
            }
        });
    }

    /**
     * Checks the fields in a fixed order, toasts only the first problem found, and returns true
     * only when all checks pass. The region check passes when a region was picked or an existing
     * address is being edited.
     */
    private boolean confirmData() {
        if (mEtUsername.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入收货人姓名", Toast.LENGTH_SHORT).show();
        } else if (mEtPhone.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (et_stamp_code.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入邮政编码", Toast.LENGTH_SHORT).show();
        } else if (addressId == -1 && myAddress == null) {
            Toast.makeText(getApplicationContext(), "请选择省市区", Toast.LENGTH_SHORT).show();
        } else if (et_street_detail.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "请输入街道信息", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts the edited address with i as addrStatus; addrId and userId are taken from the address
     * passed in, not from shared preferences.
     */
    private void modifyStatus(int i) {

        HttpUtils http = new HttpUtils();
        RequestParams pa = new RequestParams();
        pa.addBodyParameter("addrId", myAddress.addrId + "");//地址Id
        pa.addBodyParameter("userId", myAddress.userId + "");//用户ID
        pa.addBodyParameter("consignee", mEtUsername.getText().toString().trim());//收货人
        pa.addBodyParameter("phoneMob", mEtPhone.getText().toString().trim());//电话号码
        // With no new pick, both region strings are copied from the stored address. Otherwise they
        // are rebuilt from the picked names in the same tab and pipe forms that addAddress uses.
        if (addressId == -1) {
            pa.addBodyParameter("regionName", myAddress.regionName);
            pa.addBodyParameter("regionName2", myAddress.regionName2);
        } else {
            pa.addBodyParameter("regionName", add_privince + "\t" + add_city + "\t" + add_ccity);
            pa.addBodyParameter("regionName2", add_privince + "|" + add_city + "|" + add_ccity);
        }
        pa.addBodyParameter("address", et_street_detail.getText().toString().trim());//具体地址
        pa.addBodyParameter("addrStatus", i + "");
        // 未重新选择地区时沿用原地区编号
        pa.addBodyParameter("regionId", (addressId == -1 ? myAddress.regionId : addressId) + "");

        //请求
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8099/ShopService/address/update.do", pa, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(getApplicationContext(), "修改地址失败，请检查网络", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {

                Gson gson = new Gson();
                // Unlike addAddress, the reply is mapped with Gson onto ResponseResult; response
                // "200" closes the screen and anything else shows desc.
                ResponseResult result = gson.fromJson(arg0.result, ResponseResult.class);

                if (result.response.equals("200")) {
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Opens a three-column area picker with fixed starting keys. Its result stores the left,
     * middle and right keys and names as the province, city and district of mBean, and writes the
     * names, separated by double tabs, into the location label in the button text color.
     */
    private void showAreaPicker() {
        // 弹出省市区选择器
        MzDataPicker.showAreaDataPicker(3, AddressEditActivity.this, "选择地址", 110000, 110000, 110101, new MzDataPicker.OnCustomThreeColumnDataPickerListener() {
            @Override
            public void onResult(int leftKey, int leftIndex, String leftValue, int middleKey, int middleIndex, String middleValue, int rightKey, int rightIndex, String rightValue) {
                mBean.ProvinceCode = leftKey;
                mBean.CityCode = middleKey;
                mBean.DistrictCode = rightKey;

                mBean.Province = leftValue;
                mBean.City = middleValue;
                mBean.District = rightValue;

                mLocationValue.setTextColor(ResourcesUtil.getColor(R.color.common_btn_black_text));
                mLocationValue.setText(leftValue + "\t\t" + middleValue + "\t\t" + rightValue);
            }
        });
    }
}
