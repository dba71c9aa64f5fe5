/*
 * Lists help questions in pages of ten, with pull-to-refresh, load-more and an empty view, and
 * opens a question's detail on tap. The refresh listener and requestData share currentPage and
 * totalCount. The listener moves or resets the page. requestData sends that page and, on reply,
 * replaces or extends questions and updates totalCount. The adapter is built over questions in
 * initView, so initView has to run before any reply arrives.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.HelpAdapter;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.QuesstionListBean;
import com.garlaren.cnbuyers.bean.QuestionListItem;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.SwipeRefresh.SwipeRefreshPlush;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;

public  class HelpCenterActivity extends BaseActivity {

    private ListView listView;
    private LinearLayout emptyLayout;
    private HelpAdapter adapter;
    private ArrayList<QuestionListItem> questions;
    private SwipeRefreshPlush refreshLayout;
    /**
     * Pages are numbered from 1, and currentPage equal to firstPage marks a fresh load whose reply
     * replaces the list.
     */
    private final int firstPage = 1;
    private int currentPage = 1;

    /**
     * This is the record total reported by the server, which onLoadMore uses to decide whether
     * another page exists. Refresh resets it to 0.
     */
    private int totalCount;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center_layout);
    }

    @Override
    public void readIntentData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkMode(this, true);
        emptyLayout = (LinearLayout) findView(R.id.help_empty_ly);
        refreshLayout = (SwipeRefreshPlush) findView(R.id.help_list_swipe_refresh);
        listView = (ListView) findView(R.id.help_list);
        questions = new ArrayList<QuestionListItem>();
        adapter = new HelpAdapter(this, questions);
        listView.setAdapter(adapter);
        refreshLayout.setRefreshColorResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void initData() {
        setHeaderTitle("帮助中心");
        requestData(0);
    }



    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshPlush.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page one and clears totalCount before requesting. The
                // spinner stops right away instead of waiting for the reply, and the no-more flag
                // is cleared so loading more works again.
                currentPage = firstPage;
                totalCount = 0;
                requestData(0);
                refreshLayout.setRefresh(false);
                refreshLayout.setNoMore(false);
            }

            @Override
            public void onLoadMore() {
                // pages hold 10 items each
                if (currentPage * 10 >= totalCount) {
                    // For example, with totalCount 25, page 2 gives 20, which is below 25, so page
                    // 3 is fetched. On page 3, 30 reaches 25 and no further page is requested.
                    refreshLayout.setNoMore(true);
                } else {
                    currentPage++;
                    requestData(0);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Intent intent = new Intent(HelpCenterActivity.this, QuestionDetailActivity.class);
                // The list handed to the adapter after each reply is this same questions list, so
                // position indexes it directly.
                intent.putExtra("question_id", questions.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestData(int type) {
        super.requestData(type);
        // The page and limit are added below, after the listener is set, and type is only passed
        // on to the base class.
        JsonRequest request = createRequest("question/query.do", "", "", QuesstionListBean.class,
                new CommonResponseListener<QuesstionListBean>() {
                    @Override
                    public void onSuccess(QuesstionListBean quesstionListBean) {
                        LogUtils.debug(TAG, "onResponse: " + new Gson().toJson(quesstionListBean));
                        if (quesstionListBean.isSuccess()) {
                            if (quesstionListBean.getData() != null && quesstionListBean.getData().getRecords() != null
                                    && quesstionListBean.getData().getRecords().size() > 0) {
                                // Only a non-empty page updates totalCount, and an empty page
                                // keeps the previous value.
                                totalCount = quesstionListBean.getData().getTotalCount();
                                if (currentPage == firstPage) {
                                    questions.clear();
                                    // The first page swaps in the server's list as questions, so
                                    // later pages are appended to that list, and the adapter is
                                    // handed it below.
                                    questions = quesstionListBean.getData().getRecords();
                                } else {
                                    // A later page with fewer than ten records is the last one, so
                                    // load-more is turned off.
                                    if (quesstionListBean.getData().getRecords().size()<10) {
                                        refreshLayout.setNoMore(true);
                                    }
                                    questions.addAll(questions.size(), quesstionListBean.getData().getRecords());
                                }
                                refreshLayout.setLoadMore(false);
                                adapter.setQuestions(questions);
                                adapter.notifyDataSetChanged();
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            } else if (currentPage > firstPage) {
                                refreshLayout.setLoadMore(false);
                                refreshLayout.setNoMore(true);
                            } else {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed reply shows the server's message and leaves the list as it
                            // was.
                            Toast.makeText(HelpCenterActivity.this, quesstionListBean.message, Toast.LENGTH_SHORT).show();
                        }
                        // hideLoading runs for every parsed reply, whether it succeeded or not.
                        hideLoading();
                    }
                });
        request.addParam("page", currentPage);
        request.addParam("limit", 10);
        addRequest(request);
    }


}
