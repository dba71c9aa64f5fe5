/*
 * Lets the user pick a courier company from a bottom popup and type a tracking number, then posts
 * both with the order id to refund/express.do. The popup callback and the submit click share state
 * through selectedCompany: the callback stores the choice, and the submit handler refuses to send
 * until both a company and a number exist. A successful response closes the page through
 * finishPage; a failed one toasts the server message.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.BaseHttpBean;
import com.garlaren.cnbuyers.bean.ExpressComBean;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.utils.StringUtils;
import com.garlaren.cnbuyers.widgit.ExpressCompanyPopup;

public class FillExpressSnActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout selectCompanyLayout;
    private LinearLayout fillLayout;
    private EditText expressSnEdit;
    private TextView expressComTv;
    private TextView submitButton;
    /**
     * This comes from the order_id extra, with 0 if the extra is absent, and is sent unchanged as
     * orderid.
     */
    private int orderId;
    private ExpressComBean selectedCompany;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_expresssn_layout);
    }

    @Override
    public void initData() {
        orderId = getIntent().getIntExtra("order_id",0);
    }

    @Override
    public void initView() {
        selectCompanyLayout = (RelativeLayout) findView(R.id.select_expresscom_ly);
        fillLayout = (LinearLayout) findView(R.id.fill_layout);
        expressSnEdit = (EditText) findView(R.id.express_sn_et);
        expressComTv = (TextView) findView(R.id.express_com_tv);
        submitButton= (TextView) findView(R.id.submit_expresssn_btn);
    }

    @Override
    public void initContent() {
        setTitleText("填写快递单号");
    }

    @Override
    public void initListener() {
        // Both clickable views share the onClick below, which tells them apart by view id.
        selectCompanyLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_expresscom_ly:
                // A new popup is created on every tap. Its listener is attached after it is shown,
                // and a company is stored only when the popup reports a selection.
                ExpressCompanyPopup popup = new ExpressCompanyPopup(this);
                popup.showAtLocation(fillLayout, Gravity.BOTTOM,0,0);
                popup.setOnExpressSelectedListener(new ExpressCompanyPopup.OnExpressSelectedListener() {
                    @Override
                    public void onExpressSelected(ExpressComBean expressComBean) {
                        // A later selection replaces the earlier one. Both its express code and
                        // its company name are sent on submit.
                        selectedCompany = expressComBean;
                        expressComTv.setText(selectedCompany.getExpresscom());
                    }
                });
                break;
            case R.id.submit_expresssn_btn:
                // The company is checked before the tracking number. requestData is reached only
                // when both are present.
                if (selectedCompany==null) {
                    Toast.makeText(this,"请选择快递公司",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(expressSnEdit.getText().toString())) {
                    Toast.makeText(this,"请输入快递单号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The position argument is ignored by requestData here.
                requestData(0);
                break;
        }
    }

    @Override
    public void requestData(int position) {
        super.requestData(position);
        JsonRequest<BaseHttpBean> jsonRequest = buildRequest("refund/express.do",
                "",
                "",
                BaseHttpBean.class,
                new CommonResponseListener<BaseHttpBean>(){
            @Override
            public  void onSuccess(BaseHttpBean response) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                if (response.isSuccess()) {
                    finishPage(true);
                } else {
                    Toast.makeText(FillExpressSnActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }

                dismissLoading();
            }
        });
        jsonRequest.addParam("orderid", orderId);
        // selectedCompany is dereferenced without a check. This relies on requestData being
        // reached only through the validated submit branch above; any other caller with no company
        // chosen would throw NullPointerException.
        jsonRequest.addParam("express", selectedCompany.getExpress());
        jsonRequest.addParam("expresscom", selectedCompany.getExpresscom());
        // The tracking number is sent exactly as typed, without trimming.
        jsonRequest.addParam("expresssn", expressSnEdit.getText().toString());
        addRequest(jsonRequest);
    }
}
