/*
 * Collects an in-shop optometry appointment. The phone and address fields are filled by launching
 * OptometrySingleInputActivity for a result instead of being edited directly. Each field click
 * passes a page tag that chooses the input layout and a request code that names the target field.
 * onActivityResult puts the returned string into that field, and the back image finishes the page.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;

/**
 * 描述：验光预约-到店验光
 */
public class OptometryAppointmentShopActivity extends BaseActivity{

    @ViewInject(R.id.et_phone)private EditText et_phone;
    @ViewInject(R.id.et_address)private EditText et_address;
    @ViewInject(R.id.et_time)private EditText et_time;

    /**
     * These request codes tie each launch of the input screen to the field its reply fills, so
     * they must stay distinct.
     */
    private static final int PHONE = 1;
    private static final int ADDRESS = 2;
    @Override
    public void addViewIntoContent() {
        // 通过LayoutInflate实例化布局
        View mainView = View.inflate(this,R.layout.activity_optometry_appointment_shop,null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.optometry_appoinment_shop);

        mBaseContent.addView(mainView);
        ViewUtils.inject(this);
        loadData();

    }

    public void loadData() {
    }

    @Override
    @OnClick({R.id.left_image,R.id.et_phone,R.id.et_address,R.id.et_time})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.et_phone://手机号码
                Intent phoneIntent = new Intent(OptometryAppointmentShopActivity.this,
                        OptometrySingleInputActivity.class);
                // The contact tag tells the input screen to show its single phone box.
                phoneIntent.putExtra(OptometrySingleInputActivity.SINGLE_TAG_PAGE,
                        OptometrySingleInputActivity.SINGLE_CONTACT);
                startActivityForResult(phoneIntent, PHONE);
                break;
            case R.id.et_address://地址
                if (intent == null) {
                    intent = new Intent(OptometryAppointmentShopActivity.this,
                            OptometrySingleInputActivity.class);
                }

                // With the address tag the input screen shows two boxes and returns their texts
                // concatenated.
                intent.putExtra(OptometrySingleInputActivity.SINGLE_TAG_PAGE,
                        OptometrySingleInputActivity.SINGLE_ADDRESS);
                startActivityForResult(intent, ADDRESS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = new String();
        // Only a RESULT_OK return supplies text; any other result code leaves the fields as they are.
        if(resultCode==RESULT_OK){
            result = data.getExtras().getString(OptometrySingleInputActivity.SINGLE_RESULT);//得到新Activity 关闭后返回的数据
        } else {
            return;
        }

        // The request code picks the field. An unknown code writes nothing.
        switch (requestCode) {
            case PHONE://电话
                et_phone.setText(result);
                break;
            case ADDRESS://地址
                et_address.setText(result);
                break;
            default:
                break;
        }
    }
}
