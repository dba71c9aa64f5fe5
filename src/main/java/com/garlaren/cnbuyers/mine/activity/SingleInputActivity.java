/*
 * A reusable single-field edit screen whose mode comes from the SINGLE_TAG_PAGE extra: nickname
 * text, invitation code with a scan entry, or a sex choice. The caller passes the title, hint,
 * initial text and max length as extras. addViewIntoContent inflates the layout, injects the
 * annotated views and then runs init, which shows or hides widgets for the mode. Confirm returns
 * the trimmed text or the checked radio label under SINGLE_RESULT with RESULT_OK. The scan entry
 * starts a capture activity whose "result" extra is written into the input.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.CNBApplication;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.EditTextDel;

/**
 * 单个输入项页面：可适应昵称、邀请码、性别等页面
 */
public class SingleInputActivity extends BaseActivity {
    /**
     * Extra keys the caller sets; SINGLE_RESULT is instead the key under which this screen hands
     * its answer back.
     */
    public static final String  SINGLE_TITLE           = "singleTitle";
    public static final String  SINGLE_HINT            = "singleHint";
    public static final String  SINGLE_TEXT            = "singleText";  //初始化显示值
    public static final String  SINGLE_RESULT          = "singleInputResult";
    /**
     * These three values of the SINGLE_TAG_PAGE extra select the page mode in init and in onClick.
     */
    public static final String  SINGLE_NVITATION_CODE  = "invitationCode";
    public static final String  SINGLE_NICKNAME        = "nickname";
    public static final String  SINGLE_SEX_TYPE        = "sexType";
    public static final String  MAX_LENGTH             = "singleMaxLength"; //限制最大输入字符数
    public static final String  SINGLE_TAG_PAGE        = "pageTag";
    /**
     * Request code for the scanner launch, matched again in onActivityResult.
     */
    private static final int    SCANNIN_GREQUEST_CODE  = 1;
    /**
     * Order matters: indexes 0, 1 and 2 are compared with the initial text to check the male,
     * female and secret buttons respectively.
     */
    public static final String[] SEX_SELECT             = new String[] {"男", "女", "保密"};

    private String  mPageTage;
    /**
     * Filled from the checked radio button's text at confirm time and returned as the result.
     */
    private String  mSexSelected           = "";
    @ViewInject(R.id.single_edittext)
    private EditTextDel mEtInput;
    @ViewInject(R.id.tv_zxing_code)
    private TextView mTvZxingCode;              //二维码扫描入口
    @ViewInject(R.id.tv_input_length)
    private TextView mTvInputLength;            //已经输入的内容长度 / 最大长度
    @ViewInject(R.id.rg_sex_select)
    private RadioGroup mRgSexSelect;
    @ViewInject(R.id.rb_male)
    private RadioButton mRbMale;
    @ViewInject(R.id.rb_female)
    private RadioButton mRbFemale;
    @ViewInject(R.id.rb_sex_secret)
    private RadioButton mRbSexSecret;

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_single_input, null);
        // 设置左侧
        setLeftVisibility(View.GONE);
        setLeftDrawable(R.drawable.common_back);
        // 设置右侧
        setRightTxt(R.string.confirm);
        mTvRight.setBackgroundResource(R.drawable.common_black_bg_corner);
        mBaseContent.addView(mainView);
        // The ViewInject fields are null until this call, so init must run after it.
        ViewUtils.inject(this, mainView);
        init();
    }

    private void init(){
        Intent intent = getIntent();
        mPageTage = intent.getStringExtra(SINGLE_TAG_PAGE);
        String title = intent.getStringExtra(SINGLE_TITLE);
        String hint = intent.getStringExtra(SINGLE_HINT);
        if(intent != null){
            // A missing extra and 0 both leave the length unlimited; for example 12 installs
            // LengthFilter(12), so typed or pasted text stops at 12 characters.
            int maxlength = intent.getIntExtra(MAX_LENGTH, 0);
            // 不传或传0表示不限长度
            if(maxlength != 0){
                InputFilter[] filters = { new InputFilter.LengthFilter(maxlength) };
                mEtInput.setFilters(filters);
            }
            // Only when both title and hint are empty is setDefault used; otherwise each missing
            // one falls back on its own, e.g. a hint with no title gives the default title plus
            // the given hint.
            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(hint)){
                setDefault();
            }else{
                if(TextUtils.isEmpty(hint)){
                    mEtInput.setHint(R.string.please_input);
                }else{
                    mEtInput.setHint(hint);
                }
                if(TextUtils.isEmpty(title)){
                    setTitle(R.string.please_input);
                }else{
                    setTitle(title);
                }
            }
            // Nickname mode prefills the current value and shows the length counter but no scan
            // entry.
            if(mPageTage.equals(SINGLE_NICKNAME)){
                String singleText = intent.getStringExtra(SINGLE_TEXT);
                if(!TextUtils.isEmpty(singleText)){
                    mEtInput.setText(singleText);
                }
                mEtInput.setVisibility(View.VISIBLE);
                mTvInputLength.setVisibility(View.VISIBLE);
                mTvZxingCode.setVisibility(View.GONE);
            }else if(mPageTage.equals(SINGLE_NVITATION_CODE)){
                mEtInput.setVisibility(View.VISIBLE);
                mTvZxingCode.setVisibility(View.VISIBLE);
                mRgSexSelect.setVisibility(View.GONE);
                mTvInputLength.setVisibility(View.GONE);
            }else if(mPageTage.equals(SINGLE_SEX_TYPE)){
                mRgSexSelect.setVisibility(View.VISIBLE);
                String singleText = intent.getStringExtra(SINGLE_TEXT);
                if(singleText.equals(SEX_SELECT[0])){
                    mRbMale.setChecked(true);
                }else if(singleText.equals(SEX_SELECT[1])){
                    mRbFemale.setChecked(true);
                }else if(singleText.equals(SEX_SELECT[2])){
                    mRbSexSecret.setChecked(true);
                }
                mEtInput.setVisibility(View.GONE);
                mTvInputLength.setVisibility(View.GONE);
                mTvZxingCode.setVisibility(View.GONE);
            }
        }else {
            setDefault();
        }
    }

    private void setDefault(){
        setTitle(R.string.please_input);
        mEtInput.setHint(R.string.please_input);
    }

    @Override
    @OnClick({R.id.right_view,R.id.left_view,R.id.tv_zxing_code})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.right_view:
                // In sex mode -1 means no button is checked, so a toast is shown and the screen
                // stays open.
                if(SINGLE_SEX_TYPE.equals(mPageTage)){
                    int radioButtonId = mRgSexSelect.getCheckedRadioButtonId();
                    if(radioButtonId == -1){
                        ToastUtil.showCustomViewToast(CNBApplication.applicationContext, 0, ResourcesUtil.getString(R.string.input_empty), Toast.LENGTH_LONG);
                        return;
                    }
                    // The returned value is the button's visible text, e.g. 女 when the female
                    // button is checked, not an index.
                    RadioButton rb = (RadioButton)SingleInputActivity.this.findViewById(radioButtonId);
                    mSexSelected = rb.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra(SINGLE_RESULT, mSexSelected);
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    // Trimmed before the empty check, so input of only spaces is rejected the same
                    // as no input.
                    String result = mEtInput.getText().toString().trim();
                    if(TextUtils.isEmpty(result)){
                        ToastUtil.showCustomViewToast(CNBApplication.applicationContext, 0, ResourcesUtil.getString(R.string.input_empty), Toast.LENGTH_LONG);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(SINGLE_RESULT, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.left_view:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_zxing_code:
                Intent intent = new Intent();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 扫描二维码/条码回传
        case SCANNIN_GREQUEST_CODE:
            // Only a successful scan replaces the input text; a cancelled scan leaves it
            // unchanged.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                mEtInput.setText(bundle.getString("result"));
            }
            break;
        }
    }
}
