/*
 * Shows the user's collected goods in a pull-to-refresh list that is paged from the collect query
 * service, and lets the user open or delete an entry. addViewIntoContent builds the screen, loads
 * page 0 and then wires the listeners. loadData posts the user id and page number, merges the
 * parsed result into the data list and calls setData. setData creates the adapter once and
 * afterwards only notifies it. The adapter and the activity share that one list, so refreshes and
 * later pages change it in place. Row taps check sale status through NetUtils before opening the
 * detail screen, and the delete icon calls the remove service and then drops the row locally.
 */
package com.garlaren.cnbuyers.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.base.BasicAdapter;
import com.garlaren.cnbuyers.base.ViewHolder;
import com.garlaren.cnbuyers.category.activity.GoodsDetailInfoActivity;
import com.garlaren.cnbuyers.utils.NetUtils;
import com.garlaren.cnbuyers.utils.SharedPreferencesUtil;
import com.garlaren.cnbuyers.utils.ToastUtil;
import com.garlaren.cnbuyers.utils.view.OnClick;
import com.garlaren.cnbuyers.utils.view.ViewInject;
import com.garlaren.cnbuyers.utils.view.ViewUtils;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshBase;
import com.garlaren.cnbuyers.widget.pulltorefresh.PullToRefreshListView;
import com.garlaren.cnbuyers.zzbean.CollectResult;
import com.garlaren.cnbuyers.zzbean.IsSoldOut;
import com.garlaren.cnbuyers.zzbean.ResponseResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class MineContentActivity extends BaseActivity {
    /**
     * Created in addViewIntoContent and used by the adapter's getView to load each row's image
     * from its built address into the row's ImageView.
     */
    private BitmapUtils bitmapUtils;// 图像加载的工具类

    @ViewInject(R.id.lv_list)
    private PullToRefreshListView lv_list;

    /**
     * Page index sent to the server, where 0 is the first page. Pull-down resets it to 0 and
     * pull-up increments it before loading, so after two pull-ups it holds 2.
     */
    private int currPagers =0;
    private ContentGoodsAdapter contentGoodsAdapter;
    /**
     * Null until the first successful page-0 load. After that the same instance is cleared or
     * appended to, because the adapter built in setData keeps a reference to it.
     */
    private ArrayList<CollectResult.Collection> data;
    @Override
    public void addViewIntoContent() {
        View mainView = View.inflate(this, R.layout.activity_mine_content, null);
        mHeadLayout.setVisibility(View.VISIBLE);// 头布局可见
        setLeftDrawable(R.drawable.back_selector);// 左图标
        setTitle(R.string.mine_content);// 设置标题
        mBaseContent.addView(mainView);// 把添加的视图加入父布局
        // lv_list is used right after this by loadData and addListener, so injection has to come
        // before both calls.
        ViewUtils.inject(this);
        bitmapUtils = new BitmapUtils(this);

        //初始化数据
        loadData(currPagers);

        //给listeview加载监听事件
        addListener();

    }

    private void addListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int positioin, long id) {
                   // 列表带有一个头部，位置需减一
                   int gosId = data.get(positioin - 1).itemId;
                // The tapped item's id is checked with NetUtils.queryGoods before navigating, so
                // goods that are no longer listed never reach the detail screen.
                NetUtils.queryGoods(gosId,new NetUtils.OnNetListener<IsSoldOut>() {
                    @Override
                    public void onSuccess(IsSoldOut info) {
                        // Only ifShow equal to "1" opens GoodsDetailInfoActivity with the id under
                        // the "goodsId" extra. Any other value shows the off-shelf toast and the
                        // list stays as it is.
                        if (info.data.ifShow.equals("1")) {

                            Intent goodsDetailInfo = new Intent(MineContentActivity.this, GoodsDetailInfoActivity.class);
                            goodsDetailInfo.putExtra("goodsId", gosId);// 商品id
                            startActivity(goodsDetailInfo);
                        } else {
                            ToastUtil.showToast(MineContentActivity.this, "您的商品已经下架", Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onFailed(HttpException arg0, String arg1) {

                    }
                });
            }
        });
        // 设置下拉刷新。
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        // In BOTH mode the list supports both gestures. Pull-down reloads page 0 and replaces the
        // list content, and pull-up requests the next page and appends it.
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currPagers = 0;
                loadData(currPagers);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The counter is bumped before the request, so it names the page being fetched;
                // the first pull-up after the initial load asks for page 1.
                currPagers++;
                loadData(currPagers);
            }
        });

    }

    /**
     * 加载数据
     * @param pages
     */
    public void loadData(final int pages) {

        // The user id comes from shared preferences with an empty-string fallback. It is sent with
        // the page number as POST body fields.
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", "");
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("pages",pages+"");
        // The logged address only mirrors the parameters for reading; the real request carries
        // them in the POST body.
        Log.e("------","http://www.store.example:8099/ShopService/collect/query.do?userId="+userId+"&pages="+pages);
        http.send(HttpRequest.HttpMethod.POST, "http://www.store.example:8099/ShopService/collect/query.do", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String message) {

                Toast.makeText(MineContentActivity.this, "加载数据失败，请检查网络。", Toast.LENGTH_SHORT).show();
                // The refresh indicator is stopped on failure as well, otherwise the list would
                // stay in its refreshing state after a network error.
                lv_list.onRefreshComplete();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                
                Gson gson = new Gson();
                CollectResult result = gson.fromJson(responseInfo.result, CollectResult.class);
                // There are four cases. Page 0 with an existing list refills it in place. Page 0
                // on the first load adopts the server list, or an empty one. A later page with no
                // data shows the no-more toast and returns. Any other later page appends its
                // items. For example, refreshing after scrolling through 30 items, when the server
                // returns 10, leaves exactly those 10.
                if (pages == 0 && data != null) {
                    // 适配器持有同一个列表，需就地替换内容
                    data.clear();
                    if (result.data != null) {
                        data.addAll(result.data);
                    }
                } else if (pages == 0 && data == null) {
                    // A null data field becomes an empty list, so the adapter is built on a
                    // non-null list.
                    data = result.data != null ? result.data : new ArrayList<CollectResult.Collection>();

                } else if (pages != 0 && result.data == null) {
                    Toast.makeText(MineContentActivity.this, "没有更多数据了，亲", Toast.LENGTH_SHORT).show();
                    lv_list.onRefreshComplete();
                    // Returning here skips setData, so the rows already shown stay unchanged.
                    return;
                }else{
                    data.addAll(result.data);

                }
                //加载数据
                setData();
                //刷新完成
                lv_list.onRefreshComplete();

            }
        });

    }

    /**
     * 给adapter加载进行
     */
    protected void setData() {
        // The adapter is created once, bound to the current data list. Later calls only notify it,
        // which works because loadData mutates that same list instead of replacing it.
        if (contentGoodsAdapter == null){
            contentGoodsAdapter = new ContentGoodsAdapter(this, data);
            lv_list.setAdapter(contentGoodsAdapter);
        }else{
            contentGoodsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Bound to the back icon and the middle view. Only the back icon has a case, which finishes
     * the activity; a middle-view tap falls to default.
     */
    @OnClick({ R.id.left_image, R.id.middle_view })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds one collection per row, showing its name, price and image, plus a delete icon that
     * removes the item on the server and then from the shared list.
     */
    private class ContentGoodsAdapter extends BasicAdapter<ArrayList<CollectResult.Collection>> {

        public ContentGoodsAdapter(Context context, ArrayList<CollectResult.Collection> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            ViewHolder holder = ViewHolder.get(MineContentActivity.this, convertView, parent, R.layout.item_content_goods, position);
            final CollectResult.Collection collection = list.get(position);
            holder.setText(R.id.tv_goods_desc, collection.goodsName);
            holder.setText(R.id.tv_goods_price, collection.price + "");
            ImageView image = (ImageView) holder.getConvertView().findViewById(R.id.iv_goods_img);
            // The item's defaultImage path is appended to the store's base address to form the
            // image location.
            bitmapUtils.display(image, "http://www.store.example/" + collection.defaultImage);
            holder.setImgOnClick(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress indicator is shown before the remove request and is closed in
                    // both callbacks.
                    MineContentActivity.this.showProgress("", true);
                    clickDelect();
                }


                private void clickDelect() {
                    // Here the fallback user id is the string "false", not the empty string that
                    // loadData uses.
                    String userId = SharedPreferencesUtil.getInstance(MineContentActivity.this).getString("userId", "false");
                    HttpUtils http = new HttpUtils();
                    RequestParams pa = new RequestParams();
                    pa.addBodyParameter("userId", userId);
                    // Only the item id and user id are sent; the server identifies the collection
                    // entry from that pair.
                    pa.addBodyParameter("itemId", collection.itemId+"");// 商品id
                    http.send(HttpRequest.HttpMethod.POST, "http://www.store.example:8099/ShopService/collect/remove.do", pa, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            Toast.makeText(MineContentActivity.this.getApplicationContext(), "当前网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                            MineContentActivity.this.closeProgress();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {

                            MineContentActivity.this.closeProgress();
                            Gson gson = new Gson();
                            ResponseResult result = gson.fromJson(arg0.result, ResponseResult.class);
                            // A response of "500" shows the server's desc text and keeps the row.
                            // Any other response is handled as a successful delete.
                            if (result.response.equals("500")||result.response.equals("500")) {
                                Toast.makeText(MineContentActivity.this, result.desc, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 刷新局部
                            data.remove(position);
                            notifyDataSetChanged();
                        }
                    });


                }

            });
            return holder.getConvertView();
        }
    }



}
