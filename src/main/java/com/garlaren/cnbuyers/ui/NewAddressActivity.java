/*
 * Creates or edits a delivery address. The form is checked locally, then sent to address/create.do
 * or address/edit.do, and the screen closes when the server reports success. The
 * province/city/area picker is fed by region/get_region.do. That response is flattened on a
 * background thread into three parallel lists, after which the handler sets dataParsed. The flag
 * gates opening the picker, so the lists are never read while still being built. The "new_address"
 * extra, read in initData, chooses edit mode, so initData must run before initListeners because
 * the save button's label depends on it.
 */
package com.garlaren.cnbuyers.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.AddressListItem;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.CityJsonBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.widgit.CityPickerPopup;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewAddressActivity extends BaseActivity {

    private TextView areaText;
    private EditText houseNumberEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private CheckBox defaultCheckBox;

    /**
     * The chosen region names. They come from the intent in edit mode or from the picker, and all
     * three must be non-empty before saving.
     */
    private String province;
    private String city;
    private String area;

    private AddressListItem addressItem;


    /**
     * Parallel picker data: index i is the same province in all three lists, and
     * cityNames.get(i).get(c) pairs with areaNames.get(i).get(c).
     */
    private ArrayList<CityJsonBean.CityDataJsonBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>>areaNames = new ArrayList<>();


    private static final int MSG_LOAD_REGION = 0x0001;
    private static final int MSG_REGION_PARSED = 0x0002;
    private static final int MSG_PARSE_FAILED = 0x0003;
    /**
     * Set only on the handler after the background parse ends. Until then, tapping the area field
     * shows a wait message instead of the picker.
     */
    private boolean dataParsed = false;

    /**
     * True unless the intent says otherwise. It picks the create or edit request and the right
     * button's label.
     */
    private boolean isNewAddress = true;

    /**
     * Created on the thread that constructs the activity, so messages posted from the parse thread
     * are handled there. MSG_LOAD_REGION becomes the region request (code 2).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_REGION:
                    sendRequest(2);
                    break;
                case MSG_REGION_PARSED:

                    dataParsed = true;
                    break;
                // Failure is only signalled here. buildCityLists still sends MSG_REGION_PARSED
                // afterwards, so the picker can open with a partial or empty list.
                case MSG_PARSE_FAILED:

                    break;
            }
        }
    };

    /**
     * At most one parse thread is started per activity, because buildCityLists appends to the name
     * lists and never clears them.
     */
    private Thread parseThread;

    /**
     * The last positions scrolled to in the picker, restored the next time it is built.
     */
    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private int selectedAreaIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_address_layout);
    }


    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        areaText = (TextView) findView(R.id.area_tv);
        houseNumberEdit = (EditText) findView(R.id.house_number_et);
        nameEdit = (EditText) findView(R.id.name_et);
        phoneEdit = (EditText) findView(R.id.phone_num_et);
        defaultCheckBox = (CheckBox) findView(R.id.set_default_address_button);
        // Region loading is posted through the handler rather than called directly, so the request
        // starts after initViews has returned.
        handler.sendEmptyMessage(MSG_LOAD_REGION);


    }

    @Override
    public void initData() {
        isNewAddress = getIntent().getBooleanExtra("new_address", true);
        if (isNewAddress) {
            setTitleText("收货地址");
        } else {
            setTitleText("编辑收货地址");
            // In edit mode the form is pre-filled from the serialized address item; if that item
            // is absent, the fields stay empty.
            addressItem = (AddressListItem) getIntent().getSerializableExtra("address_item");
            if (addressItem != null) {
                province = addressItem.getProvince();
                city = addressItem.getCity();
                area = addressItem.getArea();
                // The names are joined with no separator. For example, 浙江 + 杭州 + 上城区 is shown as
                // 浙江杭州上城区.
                String fullAddress = province + city + area;
                areaText.setText(fullAddress);
                houseNumberEdit.setText(addressItem.getAddress());
                nameEdit.setText(addressItem.getRealname());
                phoneEdit.setText(addressItem.getMobile());
                // An isdefault of 1 means default; any other value leaves the box unchecked.
                if (addressItem.getIsdefault() == 1) {
                    defaultCheckBox.setChecked(true);
                } else {
                    defaultCheckBox.setChecked(false);
                }
            }
        }
    }

    @Override
    public void initListeners() {
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataParsed) {
                    showPickerView();
                } else {
                    Toast.makeText(NewAddressActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setRightButton(isNewAddress ? "保存" : "修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (address, name, phone presence, then phone format), and the
                // first failure shows its message and stops the save.
                if (StringUtils.isEmpty(province) || StringUtils.isEmpty(city) || StringUtils.isEmpty(area)
                        || StringUtils.isEmpty(houseNumberEdit.getText().toString())) {
                    Toast.makeText(NewAddressActivity.this, "请输入完整的收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    Toast.makeText(NewAddressActivity.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phoneString = phoneEdit.getText().toString();
                if (StringUtils.isEmpty(phoneString)) {
                    Toast.makeText(NewAddressActivity.this, "请输入收货人手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On top of the format check, the number must be exactly 11 characters long, so 10
                // or 12 characters fail.
                if (!StringUtils.isPhoneNumber(phoneString) || phoneString.length() > 11 || phoneString.length() < 11) {
                    Toast.makeText(NewAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isNewAddress) {
                    sendRequest(0);
                } else {
                    sendRequest(1);
                }
            }
        });
    }

    private void showAreaPopup() {
        // This popup starts at a fixed region. Picking one stores the three names and the joined
        // text, just as the options picker does.
        CityPickerPopup cityPickerPopup = new CityPickerPopup(this);
        cityPickerPopup.setCurrentCity("浙江", "杭州", "上城区");
        cityPickerPopup.showAtLocation(areaText, Gravity.BOTTOM, 0, 0);
        cityPickerPopup.setOnCitySelectedListener(new CityPickerPopup.OnCitySelectedListener() {
            @Override
            public void onCitySelected(String province, String city, String area) {
                NewAddressActivity.this.province = province;
                NewAddressActivity.this.city = city;
                NewAddressActivity.this.area = area;
                String fullAddress = province + city + area;
                areaText.setText(fullAddress);
            }
        });
    }

    @Override
    public void sendRequest(int requestCode) {
        // super runs first. Then each code builds and queues its own request: 0 creates, 1 edits
        // and 2 loads region data.
        super.sendRequest(requestCode);
        switch (requestCode) {
            case 0:
                JsonRequest addressRequest = buildRequest("address/create.do",
                        "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((BaseHttpBean) response);
                    }

                    public void handleResponse(BaseHttpBean response) {
                        LogUtils.info(tag, "onResponse: " + new Gson().toJson(response));
                        // Both outcomes show the server's message and dismiss the loading
                        // indicator, but only success closes the page through finishPage(true).
                        if (response.isSuccess()) {
                            Toast.makeText(NewAddressActivity.this, response.message, Toast.LENGTH_SHORT).show();
                            finishPage(true);
                        } else {
                            Toast.makeText(NewAddressActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                addressRequest.addParam("province", (Object) province);
                addressRequest.addParam("city", (Object) city);
                addressRequest.addParam("area", (Object) area);
                addressRequest.addParam("address", (Object) houseNumberEdit.getText().toString());
                addressRequest.addParam("realname", (Object) nameEdit.getText().toString());
                addressRequest.addParam("mobile", (Object) phoneEdit.getText().toString());
                // The checkbox is sent as isdefault 1 when checked and 0 otherwise.
                addressRequest.addParam("isdefault", Integer.valueOf(defaultCheckBox.isChecked() ? 1 : 0));
                addRequest(addressRequest);
                break;
            case 1:
                JsonRequest modifyAddressRequest = buildRequest("address/edit.do",
                        "", "", BaseHttpBean.class, new CommonResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((BaseHttpBean) response);
                    }

                    public void handleResponse(BaseHttpBean response) {
                        LogUtils.info(tag, "onResponse: " + new Gson().toJson(response));
                        if (response.isSuccess()) {
                            Toast.makeText(NewAddressActivity.this, response.message, Toast.LENGTH_SHORT).show();
                            finishPage(true);
                        } else {
                            Toast.makeText(NewAddressActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                // An edit differs from a create only in its endpoint and this id, taken from the
                // address item passed in.
                modifyAddressRequest.addParam("id", Integer.valueOf(addressItem.getId()));
                modifyAddressRequest.addParam("province", (Object) province);
                modifyAddressRequest.addParam("city", (Object) city);
                modifyAddressRequest.addParam("area", (Object) area);
                modifyAddressRequest.addParam("address", (Object) houseNumberEdit.getText().toString());
                modifyAddressRequest.addParam("realname", (Object) nameEdit.getText().toString());
                modifyAddressRequest.addParam("mobile", (Object) phoneEdit.getText().toString());
                modifyAddressRequest.addParam("isdefault", Integer.valueOf(defaultCheckBox.isChecked() ? 1 : 0));
                addRequest(modifyAddressRequest);
                break;

            case 2:
                JsonRequest cityRequest = buildRequest("region/get_region.do", "", "", CityJsonBean.class,
                        new CommonResponseListener<CityJsonBean>() {
                    @Override
                    public void onSuccess(CityJsonBean response) {
                        LogUtils.info(tag, "onResponse: " + new Gson().toJson(response));
                        // The region data is turned back into a JSON string, so the worker thread
                        // can parse it into picker beans.
                        final String jsonData = new Gson().toJson(response.data);
                        if (response.isSuccess()) {
                            // A second successful response does not parse again, which would
                            // otherwise add the provinces' city and area lists a second time.
                            if (parseThread == null) {
                                parseThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        buildCityLists(jsonData);
                                    }
                                });
                                parseThread.start();
                            }
                        } else {
                            Toast.makeText(NewAddressActivity.this, response.message, Toast.LENGTH_SHORT).show();
                        }
                        dismissLoading();
                    }
                });
                addRequest(cityRequest);

            default:
                break;
        }
    }

    private void showPickerView() {// 弹出选择器
        // A new three-level picker is built on each tap, placed at the last indexes the user
        // scrolled to.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (provinces.isEmpty()) {
                    Toast.makeText(NewAddressActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The three chosen names are joined without separators for display, and the same
                // names are kept for saving.
                String tx = provinces.get(options1).getPickerViewText()
                        + cityNames.get(options1).get(options2)
                        + areaNames.get(options1).get(options2).get(options3);
                province = provinces.get(options1).getPickerViewText();
                city = cityNames.get(options1).get(options2);
                area = areaNames.get(options1).get(options2).get(options3);
                areaText.setText(tx);
                Toast.makeText(NewAddressActivity.this, tx, Toast.LENGTH_SHORT).show();
            }
        }).isRestoreItem(true).isCenterLabel(false).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20)
                .setSelectOptions(selectedProvinceIndex, selectedCityIndex, selectedAreaIndex)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Kept on every scroll, not only on confirm, so reopening the picker shows
                        // the last browsed position.
                        selectedProvinceIndex = options1;
                        selectedCityIndex = options2;
                        selectedAreaIndex = options3;
                    }
                })
                .build();

        // The lists are passed with the province, city and area nesting that buildCityLists
        // produced.
        pvOptions.setPicker(provinces, cityNames, areaNames);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the parse thread. For each province it builds one list of city names and one list of
     * per-city area lists. For example, a province with two cities adds a two-name city list and a
     * list holding two area lists.
     */
    private void buildCityLists(final String data) {
        ArrayList<CityJsonBean.CityDataJsonBean> region = parseCityJson(data);
        provinces = region;

        for (int i = 0; i < region.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < region.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                cityList.add(region.get(i).getCityList().get(c).getName());//添加城市
                ArrayList<String> areaList = new ArrayList<>();//该城市的所有地区列表
                // A city with no areas gets one empty entry, so the third column always has index
                // 0. Picking it sets area to the empty string.
                if (region.get(i).getCityList().get(c).getArea() == null
                        || region.get(i).getCityList().get(c).getArea().size() == 0) {
                    areaList.add("");
                } else {
                    areaList.addAll(region.get(i).getCityList().get(c).getArea());
                }

                provinceAreaList.add(areaList);//添加该省所有地区数据
            }

            cityNames.add(cityList);//添加城市数据
            areaNames.add(provinceAreaList);//添加地区数据
        }

        // Posted only after every list is filled, which is why dataParsed can't become true while
        // they are still growing.
        handler.sendEmptyMessage(MSG_REGION_PARSED);
    }

    /**
     * Each array element is read as a JSON object and mapped by Gson to a province bean. On any
     * exception, the elements parsed so far are returned and MSG_PARSE_FAILED is posted.
     */
    public ArrayList<CityJsonBean.CityDataJsonBean> parseCityJson(String cityJson) {
        ArrayList<CityJsonBean.CityDataJsonBean> dataList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(cityJson);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {

                CityJsonBean.CityDataJsonBean entity = gson.fromJson(jsonArray.optJSONObject(i).toString(),
                        CityJsonBean.CityDataJsonBean.class);
                dataList.add(entity);
            }
            return dataList;
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_PARSE_FAILED);
            return dataList;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued messages, such as a pending MSG_LOAD_REGION, so none is handled after
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initIntentData() {
    }
}
