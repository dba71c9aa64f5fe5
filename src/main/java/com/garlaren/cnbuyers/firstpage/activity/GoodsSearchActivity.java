/*
 * Runs a product search screen with three parts: a text box with a search button, a hot-word cloud
 * fetched over HTTP, and a search history kept in shared preferences. addViewIntoContent injects
 * the views and runs initView (history list, margins, search button) before it sends the hot-word
 * request. That request's callback fills the flow layout through setData. Every search, whether
 * typed, a hot word or a history entry, goes through clickSearchGoods. It either shows a
 * no-results panel or opens CategoryCenterActivity with the keywords and closes this screen.
 */
package com.garlaren.cnbuyers.firstpage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.category.activity.CategoryCenterActivity;
import com.garlaren.cnbuyers.widget.FlowLayout;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.zzbean.GoodsListResult;
import com.garlaren.cnbuyers.zzbean.HotSearchGoods;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 商品搜索页面
 *
 */
public class GoodsSearchActivity extends BaseActivity {

    @ViewInject(R.id.flowlayout_search)
    private FlowLayout flowlayout_search;// 流式布局

    /**
     * Set only when the hot-word reply's response is "200". setData reads it, so it stays null
     * until then.
     */
    private ArrayList<HotSearchGoods.HotGoods> hotSearchList;// hot_search
    @ViewInject(R.id.history_image)
    private TextView history_image;

    @ViewInject(R.id.ll_normal)
    private LinearLayout ll_normal;// 搜索历史,热门搜索 根布局
    @ViewInject(R.id.ll_search_result)
    private LinearLayout ll_search_result;// 搜索结果

    @ViewInject(R.id.tv_search_result_tip)
    private TextView tv_search_result_tip;// 搜索结果提示

    @ViewInject(R.id.hot_search_title)
    private TextView hot_search_title;

    @ViewInject(R.id.lv_search_history)
    private ListView lv_search_history;// 搜索记录

    /**
     * Shared by every hot-word TextView. initView builds it before the hot-word request is sent,
     * so setData finds it set.
     */
    private ViewGroup.MarginLayoutParams lp;// 定义流式布局
    /**
     * Assigned at the end of addViewIntoContent and used by onTouchEvent to hide the soft
     * keyboard.
     */
    private InputMethodManager manager;// 隐藏虚拟键盘
    /**
     * The history length, read in initView and kept current by sava and clearing; sava and
     * isHavaWord index keys with it.
     */
    private int count = 0;// 搜索记录数量

    private ArrayList<String> searchList;
    /**
     * History words in storage order, oldest first, as loaded by loadData. The item click handler
     * maps list positions back into this array.
     */
    private String[] searchArray;
    private SharedPreferencesUtil util;
    private View footView;// listview底部文字

    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_goods_search, null);
        mHeadLayout.setVisibility(View.VISIBLE);
        setMiddleEditTextVisibility(View.VISIBLE);
        setMiddleEditHint(R.string.input_search);
        mEtMiddle.setBackgroundResource(R.drawable.common_white_bg_all_corner);
        setRightDrawable(R.drawable.first_page_search);
        setLeftDrawable(R.drawable.back_selector);
        mBaseContent.addView(mainView);
        // Fills the @ViewInject fields and binds @OnClick by looking views up in the activity. The
        // layout is added to mBaseContent first so those views can be found, and initView runs
        // afterwards because it uses the fields.
        ViewUtils.inject(this);
        initView();
        initHotSearchGoods();
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    // 点击空白隐藏虚拟键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events reach the activity only when no child view consumed them. On such a
        // touch-down, the keyboard is hidden if a focused view still has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取热搜接口
     */
    private void initHotSearchGoods() {

        HttpUtils http = new HttpUtils();
        // 商品搜索链接
        String path = "http://www.shop-market.example:8099/ShopService/host/queryHotWords.do";
        // The POST carries no parameters. Gson parses the reply into HotSearchGoods, and only a
        // response equal to "200" shows the title and builds the word cloud; any other code hides
        // the title.
        http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Gson gson = new Gson();
                HotSearchGoods hotSearch = gson.fromJson(response.result, HotSearchGoods.class);
                if (hotSearch.response.equals("200")) {
                    hotSearchList = hotSearch.data;
                    hot_search_title.setVisibility(View.VISIBLE);
                    setData();
                } else {

                    hot_search_title.setVisibility(View.GONE);
                }

            }

            // A failed request leaves the hot-search area as it was.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 给热搜添加数据
     */
    protected void setData() {
        // Adds one padded, rounded TextView per hot word, all sharing lp. Tapping one searches
        // that word directly and does not save it to history.
        for (int i = 0; i < hotSearchList.size(); i++) {
            final TextView tv = new TextView(this);
            final String hotWords = hotSearchList.get(i).hotWords;
            tv.setText(hotWords);
            tv.setPadding(25, 12, 25, 12);
            tv.setBackgroundResource(R.drawable.common_white_bg_all_corner);
            tv.setLayoutParams(lp);
            flowlayout_search.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    clickSearchGoods(hotWords);

                }
            });
        }

    }

    public void initView() {

        ll_normal.setVisibility(View.VISIBLE);
        util = SharedPreferencesUtil.getInstance(this);
        // The stored count decides whether the history header and list appear. With 0 both are
        // hidden and loadData is skipped.
        count = util.getInt("searchCount", 0);
        if (count == 0) {
            history_image.setVisibility(View.GONE);
            lv_search_history.setVisibility(View.GONE);
        } else {

            history_image.setVisibility(View.VISIBLE);
            lv_search_history.setVisibility(View.VISIBLE);
            // 填充数据
            loadData();

        }

        // 定义流式布局
        lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 30;
        lp.rightMargin = 30;
        lp.topMargin = 20;
        lp.bottomMargin = 20;

        // Blank or whitespace-only input only shows a toast. Otherwise a progress indicator is
        // shown, the word is saved to history if it is new, and the search request is sent.
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = mEtMiddle.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入要查询的商品", Toast.LENGTH_SHORT).show();
                } else {
                    showProgress("", true);
                    sava(name);// 存储记录
                    clickSearchGoods(name);

                }

            }

        });

    }

    // 存储记录
    protected void sava(String name) {

        Boolean flag = isHavaWord(name);// 是否存储重复的关键字
        if (!flag) {
            // The key is indexed with the current count before the count is incremented and
            // stored, so keys stay numbered contiguously from 0. For example, with count 2 and
            // "lens" not yet stored, the word goes under searchword2 and searchCount becomes 3.
            util.putString("searchword" + count, name);
            util.putInt("searchCount", ++count);

        }

    }

    // 判断是否已存 在关键字
    private Boolean isHavaWord(String name) {

        Boolean flag = false;
        // A linear, exact, case-sensitive scan over searchword0 to searchword(count-1). After the
        // history is cleared, count is 0, so old keys still in storage are not matched and later
        // saves overwrite them from index 0.
        for (int i = 0; i < count; i++) {
            String name2 = util.getString("searchword" + i, "");
            if (name.equals(name2)) {
                flag = true;
                break;
            }

        }

        return flag;

    }

    /**
     * 点击搜索
     *
     * @param name
     */
    protected void clickSearchGoods(final String name) {
        // Posts the keywords as a form together with fixed cateId, type and pages values.
        // closeProgress runs on both success and failure.
        HttpUtils http = new HttpUtils();
        String path = "http://www.shop-market.example:8099/ShopService/goods/query.do";
        RequestParams params = new RequestParams();
        params.addBodyParameter("cateId", "0");// 全部分类
        params.addBodyParameter("type", "1");
        params.addBodyParameter("pages", "0");
        params.addBodyParameter("keywords", name);
        http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                closeProgress();
                Gson gson = new Gson();
                GoodsListResult result = gson.fromJson(responseInfo.result, GoodsListResult.class);
                // Codes "400" and "500" show the server's desc as a toast and replace the normal
                // panel with the no-results panel. Any other code opens the category screen with
                // from set to "goodssearch" plus the keywords, then finishes this activity.
                if (result.response.equals("400") || result.response.equals("500")) {
                    Toast.makeText(getApplicationContext(), result.desc, Toast.LENGTH_SHORT).show();
                    ll_normal.setVisibility(View.GONE);
                    ll_search_result.setVisibility(View.VISIBLE);
                    tv_search_result_tip.setText("搜索不到与'" + name + "'相关的产品, 请更换关键字后重新搜索");
                } else {

                    Intent intent = new Intent(GoodsSearchActivity.this, CategoryCenterActivity.class);
                    intent.putExtra("from", "goodssearch");
                    intent.putExtra("keywords", name);
                    startActivity(intent);
                    finish();
                    ll_normal.setVisibility(View.VISIBLE);
                    ll_search_result.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                closeProgress();
                System.out.println("查找商品失败");

            }
        });

    }

    public void loadData() {
        // Reads the stored words oldest first. The loop below then builds the displayed list
        // newest first.
        searchArray = new String[count];
        for (int i = 0; i < count; i++) {
            searchArray[i] = util.getString("searchword" + i, "");
        }
        footView = View.inflate(this, R.layout.footer, null);
        ArrayList<String> list = new ArrayList<>();
        for (int i = count - 1; i >= 0; i--) {

            list.add(searchArray[i]);
        }
        lv_search_history.addFooterView(footView);// 需要在setAdapter前把尾部添加进去
        HistoryAdapter historyAdapter = new HistoryAdapter(this, list);
        lv_search_history.setAdapter(historyAdapter);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Converts the displayed position back to storage order. For example, with 3
                // words, position 0 gives searchArray[2], the newest word, and position 2 gives
                // searchArray[0].
                clickSearchGoods(searchArray[searchArray.length - 1 - position]);
            }
        });

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only sets the stored count and the field to 0 and hides the history
                // views. The old searchwordN entries stay in preferences.
                util.putInt("searchCount", 0);
                count = 0;
                history_image.setVisibility(View.GONE);
                lv_search_history.setVisibility(View.GONE);
            }
        });

    }

    @OnClick({R.id.left_image, R.id.right_image})
    @Override
    public void onClick(View view) {
        // left_image closes the screen. right_image only shows a "searching" toast and sends no
        // request from here.
        switch (view.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_image:
                // 查询
                ToastUtil.showCenterToast(GoodsSearchActivity.this, "正在搜索...", Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }

    }

    /**
     * Shows each string of the newest-first list from loadData in an item_search_history row, so
     * row positions match the inverse mapping in the item click handler.
     */
    class HistoryAdapter extends BasicAdapter<ArrayList<String>> {

        public HistoryAdapter(Context context, ArrayList<String> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder(context, parent, R.layout.item_search_history, position);
            holder.setText(R.id.tv_history, list.get(position));
            return holder.getConvertView();
        }

    }
}
