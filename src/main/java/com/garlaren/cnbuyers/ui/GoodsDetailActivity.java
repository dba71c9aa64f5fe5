/*
 * Shows one product as two stacked panes inside a VerticalSlide, with a list fragment on top and a
 * web view fragment below, both created in initView in one fragment transaction. The goods id from
 * the intent is exposed through FunctionBus under TAG, so code holding that key can read it
 * without a reference to this activity. The two text tabs, the floating button, and the back and
 * buy buttons call goTop on the slide layout, scrollToTop on the top fragment and reload on the
 * bottom one.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.ibus.ResultFunction;
import com.garlaren.cnbuyers.ui.fragment.Fragment_WebView;
import com.garlaren.cnbuyers.ui.fragment.Top_Fragment_RecyclerView;
import com.garlaren.cnbuyers.widgit.VerticalSlide;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Full class name, used as the FunctionBus key for the goods id function.
     */
    public static final String TAG=GoodsDetailActivity.class.getName();

    private VerticalSlide dragLayout;
    private FloatingActionButton fab;
    private Top_Fragment_RecyclerView topFragment;
    private Fragment_WebView bottomFragment;

    private ImageView backIv;
    private TextView topTv;
    private TextView bottomTv;
    private TextView buyNowTv;

    private String goodsId;

    @Override
    public void initIntent() {
        goodsId=getIntent().getStringExtra("goods_id");
    }

    @Override
    public void initView() {
        // get() reads the goodsId field at call time, so callers see the value initIntent stored.
        FunctionBus.getInstance().registerResultFunction(new ResultFunction(TAG) {
            @Override
            public Object get() {
                return getGoodsId();
            }
            public String getGoodsId(){
                return goodsId;
            }
        });

        showTitleBar(false);
        StatusBarUtil.setStatusBarDarkMode(this,true);
        dragLayout = (VerticalSlide) findViewById(R.id.dragLayout);
        fab= (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(this);


        // Both replace calls go in one transaction and take effect together once the commit runs,
        // which happens asynchronously.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        topFragment=new Top_Fragment_RecyclerView();
        fm.replace(R.id.first,topFragment);
        bottomFragment = new Fragment_WebView();
        fm.replace(R.id.second,bottomFragment);
        fm.commit();

        backIv= (ImageView) findViewById(R.id.goods_detail_back);
        topTv= (TextView) findViewById(R.id.goods_detail_top);
        bottomTv= (TextView) findViewById(R.id.goods_detail_bottom);
        buyNowTv= (TextView) findViewById(R.id.buy_immediately_bt);


    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides back to the top pane and, only once that finishes, scrolls the top
                // fragment's list to its start; the gray background then marks the top tab as the
                // selected one.
                dragLayout.goTop(new VerticalSlide.OnGoTopListener() {
                    @Override
                    public void onGoTop() {
                        topFragment.scrollToTop();
                    }
                });
                topTv.setBackground(getDrawable(R.drawable.bg_jiaonang_d_gray_k_gray_r0));
                bottomTv.setBackground(getDrawable(R.drawable.bg_jiaonang_d_white_k_gray_r0));
            }
        });

        bottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reloads the web view and swaps the tab backgrounds; it does not move the
                // slide layout.
                bottomFragment.reload();
                topTv.setBackground(getDrawable(R.drawable.bg_jiaonang_d_white_k_gray_r0));
                bottomTv.setBackground(getDrawable(R.drawable.bg_jiaonang_d_gray_k_gray_r0));
            }
        });

        buyNowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts FirmOrderActivity with no extras attached.
                Intent intent = new Intent(GoodsDetailActivity.this, FirmOrderActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_activity);


    }

    @Override
    public void onClick(View v) {
        // Floating button handler: reloads the bottom web view, then slides to the top pane and
        // scrolls the top list to its start, leaving the tab backgrounds unchanged.
        bottomFragment.reload();
        dragLayout.goTop(new VerticalSlide.OnGoTopListener() {
            @Override
            public void onGoTop() {
               topFragment.scrollToTop();
            }
        });
    }
}
