/*
 * Final step of resetting an account password: it takes the mobile, code and r_c extras from the
 * intent, lets the user type a new password with show/hide and clear controls, and posts all of
 * them to user/find_pwd.do with the password as newPwd. A success opens
 * FindPasswordSuccessActivity and finishes this screen; a failure only toasts the server message.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

/*
 *设置用户账户密码
 */

public class SetPasswordActivity extends BaseActivity {

    private ImageView clearButton;
    private EditText passwordEdit;
    private TextView okButton;
    private ImageView showPasswordButton;
    private ImageView hidePasswordButton;

    private String mobile;
    private String code;
    /**
     * Read from the "r_c" extra and forwarded unchanged as the r_c request parameter.
     */
    private String registerCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_activity);
    }

    @Override
    public void initParams() {
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        registerCode = getIntent().getStringExtra("r_c");
    }

    @Override
    public void initView() {
        setTopTitle("设置密码");
        StatusBarUtil.setStatusBarDarkMode(this,true);
        clearButton = findViewById(R.id.set_password_clear_iv);
        passwordEdit = findViewById(R.id.set_password_ed);
        okButton = findViewById(R.id.set_password_ok_tv);
        showPasswordButton = findViewById(R.id.show_set_password_iv);
        hidePasswordButton = findViewById(R.id.hide_set_password_iv);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed password must have at least 6 characters; e.g. "  ab12c  " trims to
                // 5 and is rejected with a toast. The value sent in requestData is trimmed the
                // same way, so the check matches what is sent.
                if (passwordEdit.getText().toString().trim().length() < 6){
                    Toast.makeText(SetPasswordActivity.this,"密码长度不能小于6个字符", Toast.LENGTH_SHORT).show();
                }else {
                    requestData(0);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm and clear buttons are hidden while the field is empty or only
                // spaces, so the confirm button is shown only for non-blank input.
                if (s.toString().trim().isEmpty()){
                    clearButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                }
            }
        });

        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two eye icons swap visibility; tapping showPasswordButton masks the text
                // with PasswordTransformationMethod.
                hidePasswordButton.setVisibility(View.VISIBLE);
                showPasswordButton.setVisibility(View.GONE);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        hidePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePasswordButton.setVisibility(View.GONE);
                showPasswordButton.setVisibility(View.VISIBLE);
                // HideReturnsTransformationMethod shows the typed characters in plain form,
                // undoing the masking set by the other icon.
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which then hides both the clear and
                // confirm buttons.
                passwordEdit.setText("");
            }
        });
    }

    @Override
    public void requestData(int method) {
        super.requestData(method);
        if (method == 0){
            // The listener is a raw Response.Listener, so the response is cast to BaseHttpBean,
            // the class this request was built with.
            JsonRequest request = buildRequest("user/find_pwd.do", "", "", BaseHttpBean.class, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    BaseHttpBean bean = (BaseHttpBean) response;
                    LogUtils.log(tag, "onResponse: " + new Gson().toJson(bean));
                    // On success the message is toasted, the success screen opened and this one
                    // finished; on failure only the message is toasted. Loading is dismissed in
                    // both cases.
                    if (bean.isSuccess()){
                        Toast.makeText(SetPasswordActivity.this,bean.message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SetPasswordActivity.this, FindPasswordSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(SetPasswordActivity.this,bean.message, Toast.LENGTH_SHORT).show();
                    }
                    dismissLoading();
                }
            });
            request.addParam("mobile",mobile);
            request.addParam("code",code);
            request.addParam("r_c",registerCode);
            // The password is read from the field when the request is built, trimmed as in the
            // length check.
            request.addParam("newPwd",passwordEdit.getText().toString().trim());
            addRequest(request);
        }
    }
}
