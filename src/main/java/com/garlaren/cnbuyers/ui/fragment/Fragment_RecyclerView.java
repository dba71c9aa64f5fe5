/*
 * Fills a VerticalRecyclerView with 20 fixed text rows in a vertical LinearLayoutManager. Each row
 * is 300 px tall with white text on a background from ColorUtils.nextColor. refresh only forwards
 * to the list's goTop.
 */
package com.garlaren.cnbuyers.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.base.BaseFragment;
import com.garlaren.cnbuyers.utils.ColorUtils;
import com.garlaren.cnbuyers.widgit.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_RecyclerView extends BaseFragment {
    private VerticalRecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void initView() {
        // This uses getView(), so initView needs the fragment's view to exist already.
        recyclerView = (VerticalRecyclerView) getView().findViewById(R.id.recyclerView);
        // 给RecyclerView设置LinearLayoutManager可使它呈现和ListView相似的效果
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new MyAdapter());
    }

    public void refresh(){
        // This forwards to VerticalRecyclerView.goTop.
        recyclerView.goTop();
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    /**
     * The adapter uses the raw type, so onBindViewHolder casts. The cast holds because
     * createHolder is the only place holders are made, and it always returns a SimpleViewHolder.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<String> items = new ArrayList<>();

        public MyAdapter() {
            // This creates 20 rows, labelled with indexes 0 to 19.
            for (int i = 0; i < 20; i++) {
                items.add("RecyclerView: 条目" + i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return createHolder(parent, viewType); // 创建ViewHolder，会被调用
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SimpleViewHolder) holder, position); // 将位置为position的数据呈现到ViewHolder中，会被调用
        }

        public SimpleViewHolder createHolder(ViewGroup p, int vt) {
            // The row is inflated without a parent, so it has no layout params until bind sets
            // them.
            return new SimpleViewHolder(
                    View.inflate(getActivity(), android.R.layout.simple_list_item_1,
                            null));
        }

        public void bindHolder(SimpleViewHolder h, int p) {
            h.bind(p);
        }

        public int getItemCount() {
            return items.size();
        }

        // SimpleViewHolder还要负责数据呈现：
        protected class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }

            public void bind(int position) {
                // Each bind gives the row match-parent width and a fixed height of 300 pixels.
                textView.setLayoutParams(
                        new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                textView.setText(items.get(position));
                textView.setTextColor(Color.WHITE);
                // The color is not stored per item, because every bind calls nextColor again.
                textView.setBackgroundColor(ColorUtils.nextColor());
            }
        }
    }
}
