/*
 * Provides one input screen that serves either a phone number or an address, chosen by the page
 * tag in the starting intent. init reads the tag, shows the matching EditTextClick boxes, sets the
 * title, and points mEtInput (and, for the address, mEtInputSecond) at them. The right_view action
 * joins the texts of those boxes and returns the result as a RESULT_OK extra under SINGLE_RESULT.
 * The public constants are the extra keys and tag values that calling screens use.
 */
package com.garlaren.cnbuyers.cart.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.utils.LogUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.EditTextClick;

/**
 * 描述：电话/地址一行输入
 */
public class OptometrySingleInputActivity extends BaseActivity {

    /**
     * Extra key for the page tag. Callers put SINGLE_CONTACT or SINGLE_ADDRESS under it.
     */
    public final static String SINGLE_TAG_PAGE = "pageTag";
    public final static String SINGLE_CONTACT = "contact";
    public final static String SINGLE_ADDRESS = "address";
    /**
     * The joined text goes back to the caller under this key.
     */
    public final static String SINGLE_RESULT = "result";

    private String mPageTage;

    private EditText mEtInput;

    @ViewInject(R.id.et_appointment_phone) private EditTextClick et_appointment_phone;
    @ViewInject(R.id.et_appointment_address) private EditTextClick et_appointment_address;
    @ViewInject(R.id.et_appointment_address_detail) private EditTextClick et_appointment_address_detail;

    /**
     * Set only on the address page. On the phone page it stays null, and the result code checks
     * for that.
     */
    private EditText mEtInputSecond;

    @Override
    public void addViewIntoContent() {
        // 通过LayoutInflate实例化布局
        View mainView = View.inflate(this, R.layout.activity_optometry_single_input, null);
        mBaseContent.addView(mainView);
        // Injecting against mainView resolves the annotated boxes before init changes their
        // visibility.
        ViewUtils.inject(this, mainView);

        init();

        addListener();
    }

    private void init(){
        mPageTage = getIntent().getStringExtra(SINGLE_TAG_PAGE);
        // equals is called on the constant, so a missing tag (null) matches neither branch and
        // does not throw here.
        if(SINGLE_CONTACT.equals(mPageTage)){
            et_appointment_phone.setVisibility(View.VISIBLE);
            setTitle(R.string.optometry_phone);

            et_appointment_address.setVisibility(View.GONE);
            et_appointment_address_detail.setVisibility(View.GONE);
            mEtInput = et_appointment_phone;

        } else if(SINGLE_ADDRESS.equals(mPageTage)){
            et_appointment_phone.setVisibility(View.GONE);
            et_appointment_address.setVisibility(View.VISIBLE);
            et_appointment_address_detail.setVisibility(View.VISIBLE);
            setTitle(R.string.optometry_address);
            mEtInput = et_appointment_address;
            mEtInputSecond = et_appointment_address_detail;
        }
    }

    private void addListener(){
        // Taps on the right-hand drawables only write a log line.
        et_appointment_phone.setDrawableRightListener(new EditTextClick.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                LogUtil.e("---------", "========通讯录了");
            }
        });
        et_appointment_address.setDrawableRightListener(new EditTextClick.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                LogUtil.e("---------", "========++++++++++定位了");
            }
        });
    }

    @Override
    @OnClick({2131427726, 2131427733, 2131427720})
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // left_view closes the screen without setResult, so the caller gets a non-OK result
            // and keeps its field as it was.
            case R.id.left_view:
                finish();
                break;
            case R.id.right_view:
                String result = new String();
                // Empty boxes are skipped, and the result joins whatever text is present with no
                // separator. For example, "Road 1" and "Room 2" give "Road 1Room 2", and two empty
                // boxes give "".
                String firstResult = mEtInput.getText().toString();
                if (!TextUtils.isEmpty(firstResult)){
                    result = firstResult;
                }
                // 电话页面没有第二个输入框
                String secondResult = mEtInputSecond == null ? "" : mEtInputSecond.getText().toString();
                if(!TextUtils.isEmpty(secondResult)){
                    result += secondResult;
                }
                intent = new Intent();
                intent.putExtra(SINGLE_RESULT, result);
                // The caller reads SINGLE_RESULT from this intent in its onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
