/*
 * Shows a goods detail screen in a RecyclerView laid out by vlayout, with a banner section above a
 * description section, each a sub-adapter inside one DelegateAdapter. initView builds the layout
 * and reads the goods id string from FunctionBus under GoodsDetailActivity.TAG. It then fires two
 * requests that both send that id as goodsid. The detail response feeds one data object to both
 * sub-adapters. The spec response is grouped by key prefix into a ValuesMap and only logged;
 * ValuesMap's add, getValues and getAll all work on its own internal LinkedHashMap of lists.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.network.CommonResponseListener;
import com.garlaren.cnbuyers.network.JsonRequest;
import com.garlaren.cnbuyers.adapter.goodsDetailAdapter.GoodsDetailBannerAdapter;
import com.garlaren.cnbuyers.adapter.categoryAdapter.GoodsDetailDescAdapter;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.bean.GoodsDetailBean;
import com.garlaren.cnbuyers.bean.GoodsSpecBean;
import com.garlaren.cnbuyers.ibus.FunctionBus;
import com.garlaren.cnbuyers.ui.GoodsDetailActivity;
import com.garlaren.cnbuyers.utils.ColorUtils;
import com.garlaren.cnbuyers.utils.LogUtils;
import com.garlaren.cnbuyers.widgit.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Top_Fragment_RecyclerView extends BaseFragment {


    private String message;

    private VerticalRecyclerView recyclerView;

    private GoodsDetailBannerAdapter bannerAdapter;
    private GoodsDetailDescAdapter descAdapter;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Requires the fragment's view to exist already, since findViewById is called on
        // getView().
        recyclerView = (VerticalRecyclerView) getView().findViewById(R.id.recyclerView);

        //创建一个VirtualLayoutManager管理器
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());

        //设置RecyclerView的布局管理器
        recyclerView.setLayoutManager(virtualLayoutManager);

        //创建DelegateAdapter
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);

        // Both sub-adapters start with null data, and content arrives only through addItem when
        // the detail request succeeds; the order of addAdapter calls fixes the on-screen order,
        // banner first.
        bannerAdapter = new GoodsDetailBannerAdapter(null);
        delegateAdapter.addAdapter(bannerAdapter);
        descAdapter = new GoodsDetailDescAdapter(null);
        delegateAdapter.addAdapter(descAdapter);
        //将delegateAdapter与RecyclerView关联在一起
        recyclerView.setAdapter(delegateAdapter);
        //获取数据测试
        message = FunctionBus.getInstance().invokeResultFunction(GoodsDetailActivity.TAG, String.class);
        Log.i(tag, "findView: "+message);
        //请求接口
        loadGoodsDetail();
        // The two requests run independently and each calls hideLoading in its success callback,
        // so whichever succeeds first reaches hideLoading first.
        loadGoodsSpec();
    }

    void loadGoodsDetail() {
        JsonRequest request = createRequest("goods/get.do", "", "", GoodsDetailBean.class, new CommonResponseListener<GoodsDetailBean>() {
            @Override
            public void onSuccess(GoodsDetailBean goodsDetailBean) {
                LogUtils.log(tag, "onResponse: " + new Gson().toJson(goodsDetailBean));
                // On success the same data object goes to both sub-adapters, so banner and
                // description render from one response; in either branch the server message is
                // shown as a toast.
                if (goodsDetailBean.isSuccess()) {
                    bannerAdapter.addItem(goodsDetailBean.data);
                    descAdapter.addItem(goodsDetailBean.data);
                    Toast.makeText(getActivity(), goodsDetailBean.message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), goodsDetailBean.message, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
        // Integer.parseInt throws NumberFormatException if message is null or not a decimal
        // integer, so the FunctionBus result must be a numeric id string; the request is only
        // queued once addRequest runs.
        request.addParam("goodsid", Integer.parseInt(message));
        addRequest(request);
    }

    void loadGoodsSpec() {
        JsonRequest request = createRequest("goods/get_spec.do", "", "", GoodsSpecBean.class, new CommonResponseListener<GoodsSpecBean>() {
            @Override
            public void onSuccess(GoodsSpecBean goodsSpecBean) {
                // Keys are taken to be strings, since each one is cast to String before splitting.
                HashMap<?, ?> goodsOption = goodsSpecBean.data.goodsOption;
                // 按键名中"_"之前的部分对规格选项分组
                ValuesMap<String, Object> valuesMap = new ValuesMap<>();
                for (Object i : goodsOption.keySet()){
                    // Grouping uses the text before the first underscore: "color_1" and "color_2"
                    // both land in the list under "color", and a key with no underscore forms a
                    // group named by the whole key.
                    valuesMap.add(((String) i).split("_")[0], goodsOption.get(i));
                }
                // The grouped specs are only logged here; nothing is handed to an adapter.
                for (String key:valuesMap.getAll().keySet()){
                    Log.i(tag, "onSuccess:key "+key);
                    Log.i(tag, "onSuccess:value "+new Gson().toJson(valuesMap.getAll().get(key)));
                }
                hideLoading();
            }
        });
        request.addParam("goodsid", Integer.parseInt(message));
        addRequest(request);
    }

    /**
     * Collects several values per key, with groups kept in the order their keys first appear.
     */
    public class ValuesMap<K, T> extends HashMap<K, T> {

        protected Map<K, List<T>> mSource = new LinkedHashMap<>();

        public void add(K key, T value) {
            // A null key is dropped without notice; a repeated value for the same key is appended
            // again, not merged.
            if(key != null) {
                if(!mSource.containsKey(key)) {
                    mSource.put(key, new ArrayList<T>());
                }
                mSource.get(key).add(value);
            }
        }

        /**
         * Returns null, not an empty list, for a key that was never added.
         */
        public List<T> getValues(K key) {
            return mSource.get(key);
        }


        /**
         * Returns the internal map itself, so changes made by a caller alter the groups.
         */
        public Map<K, List<T>> getAll() {
            return mSource;
        }
    }




    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    /**
     * recyclerView is set only in initView, so this throws NullPointerException if called before
     * the view is built.
     */
    public void scrollToTop(){
        recyclerView.scrollToTop();
    }

    /**
     * Adapter of twenty fixed text rows, each 300 pixels tall with white text on a random
     * background color.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.SimpleViewHolder> {

        private List<String> items = new ArrayList<>();


        public MyAdapter() {
            for (int i = 0; i < 20; i++) {
                items.add("RecyclerView: 条目" + i);
            }
        }
        @Override
        public MyAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleViewHolder(View.inflate(getActivity(), android.R.layout.simple_list_item_1, null));
        }

        protected class SimpleViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }

            public void bind(int position) {
                // Layout params are set on every bind because the row was inflated with a null
                // parent and so carries none of its own.
                textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                textView.setText(items.get(position));
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(ColorUtils.randomColor());
            }
        }

        @Override
        public void onBindViewHolder(MyAdapter.SimpleViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }
}
