/*
 * Collects a home-visit optometry appointment. The phone and address fields are filled by opening
 * OptometrySingleInputActivity for a result rather than by typing in place. A click on a field
 * starts that screen with a page tag that says which input to show, and a request code that says
 * which field receives the reply. onActivityResult reads the returned text and writes it into the
 * matching field, and the back image closes the page.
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
 * 描述：验光预约-到府验光
 */
public class OptometryAppointmentHomeActivity extends BaseActivity{

    @ViewInject(R.id.et_phone)private EditText et_phone;
    @ViewInject(R.id.et_address)private EditText et_address;
    @ViewInject(R.id.et_time)private EditText et_time;
    @ViewInject(R.id.et_message)private EditText et_message;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to send the returned
     * text to the phone or the address field, so the two values must differ.
     */
    private static final int PHONE = 1;
    private static final int ADDRESS = 2;
    @Override
    public void addViewIntoContent() {
        // 通过LayoutInflate实例化布局
        View mainView = View.inflate(this,R.layout.activity_optometry_appointment_home,null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setLeftDrawable(R.drawable.back_selector);
        setTitle(R.string.optometry_appoinment_home);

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
                Intent phoneIntent = new Intent(OptometryAppointmentHomeActivity.this,
                        OptometrySingleInputActivity.class);
                // SINGLE_CONTACT makes the input screen show only its phone box.
                phoneIntent.putExtra(OptometrySingleInputActivity.SINGLE_TAG_PAGE,
                        OptometrySingleInputActivity.SINGLE_CONTACT);
                startActivityForResult(phoneIntent, PHONE);
                break;
            case R.id.et_address://地址
                if (intent == null) {
                    intent = new Intent(OptometryAppointmentHomeActivity.this,
                            OptometrySingleInputActivity.class);
                }

                // SINGLE_ADDRESS makes the input screen show two address boxes. Their texts come
                // back joined into one string.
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
        // Only RESULT_OK carries text. Any other code, such as the one produced when the input
        // screen's back view closes it without setting a result, returns early and leaves both
        // fields unchanged.
        if(resultCode==RESULT_OK){
            result = data.getExtras().getString(OptometrySingleInputActivity.SINGLE_RESULT);//得到新Activity 关闭后返回的数据
        } else {
            return;
        }

        // Request codes other than PHONE and ADDRESS leave the fields untouched.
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
