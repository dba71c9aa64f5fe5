/*
 * Shows shipment tracking for one order. The order number, thumbnail URL and item count come from
 * the launching Intent. A header showing the thumbnail, item count, carrier and tracking number
 * sits above a list of tracking entries. One request to dispatch/querry_express.do, keyed by the
 * order number, fills the carrier fields and gives the list its adapter.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.ExpressQueryAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.ExpressQueryBean;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.LogUtils;

public class ExpressInfoQuerryActivity extends BaseActivity {
    private ImageView goodsImg;
    private TextView goodsNumTv;
    private TextView expressStateTv;
    private TextView expressComTv;
    private TextView expressSnTv;
    private ListView expressListView;
    private String orderSn;
    private String imgUrl;
    private int goodsSize;
    private ExpressQueryAdapter expressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_info_querry_layout);
    }

    @Override
    public void initData() {
        // A missing order_goods_size extra defaults to 0. A missing order_sn leaves orderSn null
        // when it is later sent as the ordersn parameter.
        orderSn = getIntent().getStringExtra("order_sn");
        imgUrl = getIntent().getStringExtra("order_imgurl");
        goodsSize = getIntent().getIntExtra("order_goods_size",0);
    }

    @Override
    public void initView() {
        // The header is inflated without a parent, so its child views are looked up on v rather
        // than through findView.
        View v = getLayoutInflater().inflate(R.layout.express_info_query_head_layout,null);
        goodsImg = v.findViewById(R.id.goods_img);
        goodsNumTv = v.findViewById(R.id.goods_num_tv);
        expressStateTv = v.findViewById(R.id.express_state_tv);
        expressComTv = v.findViewById(R.id.express_com_tv);
        expressSnTv = v.findViewById(R.id.express_sn_tv);
        expressListView = (ListView) findView(R.id.express_info_lv);
        // The header is attached here, before the list has any adapter; the adapter is only set
        // once a response arrives.
        expressListView.addHeaderView(v);
    }

    @Override
    public void initContent() {
        setTitleText("物流信息");
        // This depends on initView having already assigned goodsImg and goodsNumTv.
        Glide.with(this).load(imgUrl).into(goodsImg);
        // For example, goodsSize 3 produces the label "3件商品".
        goodsNumTv.setText(goodsSize+"件商品");
        // The argument is not read by requestData here; 0 is just a placeholder.
        requestData(0);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void requestData(int postion) {
        super.requestData(postion);
        JsonRequest<ExpressQueryBean> jsonRequest = buildRequest("dispatch/querry_express.do",
                "",
                "",
                ExpressQueryBean.class,
                new CommonResponseListener<ExpressQueryBean>(){
            @Override
            public  void onSuccess(ExpressQueryBean response) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(response));
                // If the call succeeds but data is null, the carrier fields stay blank and the
                // list keeps no adapter. On failure the server message is toasted, and loading is
                // dismissed in both cases.
                if (response.isSuccess()) {
                    if (response.getData()!=null){
                        expressComTv.setText("快递公司："+ response.getData().getExpresscom());
                        expressSnTv.setText("快递单号：" + response.getData().getExpresssn());
                        // A new adapter is built for each response rather than an existing one
                        // being updated.
                        expressAdapter = new ExpressQueryAdapter(ExpressInfoQuerryActivity.this,response.getData().getData());
                        expressListView.setAdapter(expressAdapter);
                    }
                } else {
                    Toast.makeText(ExpressInfoQuerryActivity.this, response.message, Toast.LENGTH_SHORT).show();
                }

                dismissLoading();
            }
        });
        jsonRequest.addParam("ordersn", orderSn);
        addRequest(jsonRequest);
    }
}
