/*
 * Lets the user enter a search term, shows stored search history and server-supplied hot words as
 * tag clouds, and starts GoodsListActivity with search_desc and type "search" for a typed term, a
 * history tag or a hot tag. History rows come from a BaseDao of HistorySearchTable, and
 * historyList mirrors them in memory for the history adapter; only a search sent with the Enter
 * key is saved. Hot words load asynchronously from goods/hotsearch.do into hotWords. initView
 * reads searchContent set by initParams, and initListener needs the views and adapters initView
 * creates, so they must run in that order.
 */
package com.garlaren.cnbuyers.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.base.BaseActivity;
import com.garlaren.cnbuyers.bean.HistorySearchTable;
import com.garlaren.cnbuyers.bean.SearchHotBean;
import com.garlaren.cnbuyers.db.BaseDao;
import com.garlaren.cnbuyers.db.BaseDaoFactory;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.flowLayout.HistoryTagAdapter;
import com.garlaren.cnbuyers.widgit.flowLayout.HotTagAdapter;
import com.garlaren.cnbuyers.widgit.flowLayout.TagCloudLayout;
import com.garlaren.cnbuyers.widgit.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 *
 */

public class SearchGoodsActivity extends BaseActivity {



    private EditText searchEditText;
    private ImageView clearButton;
    private TextView backButton;

    //搜索历史
    private TagCloudLayout historyContainer;
    private HistoryTagAdapter historyAdapter;
    /**
     * Loaded from the dao and shared with historyAdapter; history tag positions index into it, so
     * it must stay in step with what the adapter shows.
     */
    private List<HistorySearchTable> historyList;
    private BaseDao<HistorySearchTable> historyDao;
    private LinearLayout historyLayout;
    private ImageView deleteHistoryButton;

    //热门词汇
    private TagCloudLayout hotContainer;
    private HotTagAdapter hotAdapter;
    /**
     * Starts empty and is filled by loadHotWords; hot tag positions index into it.
     */
    private ArrayList<String> hotWords;

    //搜索内容
    private String searchContent;

    private static final String TAG = "SearchGoodsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods_activity);

    }

    @Override
    public void initParams() {
        if (getIntent().getStringExtra("search_content") != null){
            searchContent = getIntent().getStringExtra("search_content");
        }

        handleMessageId(getIntent().getStringExtra("messageId"));
    }

    @Override
    public void initView() {
        showTitleBar(false);
        StatusBarUtil.setStatusBarDarkMode(this,true);
        searchEditText = findViewById(R.id.search_goods_desc_et);
        clearButton = findViewById(R.id.search_goods_clear_iv);
        backButton = findViewById(R.id.search_goods_back_tv);
        deleteHistoryButton = findViewById(R.id.delete_history_iv);
        historyLayout = findViewById(R.id.history_ll);

        historyDao = BaseDaoFactory.getInstance().getBaseDao(HistorySearchTable.class);

        // The text watcher is only attached in initListener, so setting prefilled text here does
        // not trigger it and the clear button has to be shown by hand.
        if (!(searchContent == null)){
            searchEditText.setText(searchContent);
            clearButton.setVisibility(View.VISIBLE);
        }

        // Visibility of the history section follows whether the dao returned any rows.
        historyList = historyDao.queryAll();

        if (historyList.size() == 0){
            historyLayout.setVisibility(View.GONE);
        }else {
            historyLayout.setVisibility(View.VISIBLE);
        }

        Log.i(TAG, "onCreate: " + new Gson().toJson(historyList));
        historyContainer = findViewById(R.id.container);
        historyAdapter = new HistoryTagAdapter(this,historyList);
        historyContainer.setAdapter(historyAdapter);
        hotWords = new ArrayList<>();
        hotContainer = findViewById(R.id.container_hot);
        hotAdapter = new HotTagAdapter(this,hotWords);
        hotContainer.setAdapter(hotAdapter);

        loadHotWords();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the clear button stays hidden for it.
                if (s.toString().trim().isEmpty()){
                    clearButton.setVisibility(View.GONE);
                }else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    finish();

            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Enter press search once, although both the
                // down and up events reach this listener. Blank input is consumed without
                // searching; otherwise false is returned so the key still gets default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    if (searchEditText.getText().toString().trim().isEmpty() || searchEditText.getText().toString().trim() == null){
                        return true;
                    }else {
                        Intent searchIntent = new Intent(SearchGoodsActivity.this,GoodsListActivity.class);
                        searchIntent.putExtra("search_desc",searchEditText.getText().toString().trim());
                        searchIntent.putExtra("type","search");

                        HistorySearchTable history = new HistorySearchTable();
                        history.historyText = searchEditText.getText().toString().trim();
                        // The term is saved through insertNoRepeat, and its return value decides
                        // how historyList is patched below.
                        long result = historyDao.insertNoRepeat(history);

                        // keep the in-memory list in step with what the dao stored
                        if (result == 1){
                            for (int i = 0; i < historyList.size(); i++) {
                                if (historyList.get(i).historyText.equals(history.historyText)){
                                    historyList.remove(i);
                                    break;
                                }
                            }


                        }

                        // For result 2 the first, oldest entry is dropped before the new term is
                        // appended, e.g. [a, b, c] searched for d becomes [b, c, d].
                        if (result == 2){
                            historyList.remove(0);
                        }

                        // Any other result appends the term with nothing removed.
                        historyList.add(history);

                        if (historyList.size() == 0){
                            historyLayout.setVisibility(View.GONE);
                        }else {
                            historyLayout.setVisibility(View.VISIBLE);
                        }

                        historyAdapter.notifyDataSetChanged();


                        // The search screen is started only after the history list and its adapter
                        // are updated.
                        startActivity(searchIntent);


                    }


                }
                return false;
            }
        });

        historyContainer.setItemClickListener(new TagCloudLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent searchIntent = new Intent(SearchGoodsActivity.this,GoodsListActivity.class);
                // Reads the tapped term from historyList, which is why that list must match what
                // historyAdapter displays.
                searchIntent.putExtra("search_desc",historyList.get(position).historyText);
                searchIntent.putExtra("type","search");
                startActivity(searchIntent);
            }
        });

        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the stored rows and the in-memory list so the two stay equal, then
                // hides the now empty section.
                historyDao.deleteAll();
                historyList.clear();
                historyLayout.setVisibility(View.GONE);
                historyAdapter.notifyDataSetChanged();
            }
        });

        hotContainer.setItemClickListener(new TagCloudLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent searchIntent = new Intent(SearchGoodsActivity.this,GoodsListActivity.class);
                // Hot tag taps use the same search intent as a typed term but are not added to
                // history.
                searchIntent.putExtra("search_desc",hotWords.get(position));
                searchIntent.putExtra("type","search");
                startActivity(searchIntent);
            }
        });
    }


    /**
     * Fetches hot words and appends each returned string to hotWords; it never clears the list
     * first, so each call adds to what is shown. The loading indicator is dismissed on both
     * success and failure results.
     */
    void loadHotWords(){
        addRequest(buildRequest("goods/hotsearch.do", "", "",SearchHotBean.class, new CommonResponseListener<SearchHotBean>() {

            @Override
            public void onSuccess(SearchHotBean bean) {
                LogUtils.log(TAG, "onResponse: " + new Gson().toJson(bean));
                if (bean.isSuccess()){
                    for (int i = 0; i < bean.data.length; i++) {
                        hotWords.add(bean.data[i]);
                    }
                    hotAdapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(SearchGoodsActivity.this,bean.message, Toast.LENGTH_SHORT).show();
                }
                dismissLoading();
            }
        }));
    }
}
