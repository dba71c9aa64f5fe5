/*
 * Shows a paged message list with pull-to-refresh and load-more. initView places a
 * MessageListAdapter inside a vlayout DelegateAdapter, registers both listeners and starts an
 * automatic refresh. Both listeners set loadMode and call loadMessages, which posts the page
 * number with a limit of 10 through OkGo. In the callback, loadMode decides whether the records
 * replace the list or are appended, and currentPage advances after each parsed response.
 */
package com.garlaren.cnbuyers.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.messageAdapter.MessageListAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.MessageBean;
import com.garlaren.cnbuyers.network.JsonCallback;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MessageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MessageListAdapter messageAdapter;
    /**
     * Next page to request: a refresh resets it to 1, and each parsed response adds 1.
     */
    private int currentPage=1;
    private int totalPages;
    /**
     * Holds refreshMode or loadMoreMode. It is read when a response arrives, so it reflects the
     * most recent gesture, not necessarily the one that started that request.
     */
    private int loadMode; // 加载模式
    private int refreshMode=1;//下拉刷新
    private int loadMoreMode=2;//上拉加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this,true);
        setTitleText("消息");
        loadMode = refreshMode;
        recyclerView=findViewById(R.id.message_recycle);
        final VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter=new DelegateAdapter(virtualLayoutManager,false);
        recyclerView.setAdapter(delegateAdapter);

         // Created with null; its items arrive later through replaceItems and addItems in
         // loadMessages.
         messageAdapter=new MessageListAdapter(null);
        delegateAdapter.addAdapter(messageAdapter);

        final RefreshLayout refreshLayout = findViewById(R.id.message_refreshLayout);
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadMode = refreshMode;
                // A refresh always starts again from the first page.
                currentPage = 1;
                loadMessages(currentPage,refreshlayout);
            }

        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMode = loadMoreMode;
                // Uses currentPage as advanced by the last response. Example: after the first
                // refresh loads page 1, currentPage is 2, so the first load-more asks for page 2.
                loadMessages(currentPage, refreshlayout);

            }

        });
        //自动刷新
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void requestData() {

    }

    void loadMessages(int page,final RefreshLayout refreshLayout){
        // Posts page and limit=10 as request parameters, and the response is parsed into
        // MessageBean.
        PostRequest<MessageBean> params = OkGo.<MessageBean>post("http://api.example:8080/shop-app-webapp/msg/getmsg.do").params("page", page).params("limit", 10);
        params.execute(new JsonCallback<MessageBean>() {
            @Override
            public void onParsed(MessageBean bean) {
                // Refresh replaces the list. resetNoMoreData turns load-more back on after an
                // earlier empty page had turned it off.
                if (loadMode == refreshMode) {
                    messageAdapter.replaceItems(bean.data.records);
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    // An empty page ends paging: a toast is shown and load-more stays off until a
                    // refresh resets it.
                    if (bean.data.records.size() == 0) {
                        Toast.makeText(getApplication(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        messageAdapter.addItems(bean.data.records);
                        refreshLayout.finishLoadMore();
                    }
                }
                // Example: the refresh loads page 1 and sets currentPage to 2; a load-more then
                // fetches page 2 and sets it to 3.
                currentPage++;
            }
        });

    }
}
