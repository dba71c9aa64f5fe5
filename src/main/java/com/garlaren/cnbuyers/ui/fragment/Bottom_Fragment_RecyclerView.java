/*
 * Shows a fixed list of 20 generated text rows in a VerticalRecyclerView, each 300 px tall with
 * white text on a background colour from ColorUtils.getColor. refresh scrolls the list back to the
 * top through goTop.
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

public class Bottom_Fragment_RecyclerView extends BaseFragment {

    private VerticalRecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public void initViews() {
        // Uses getView, so this needs the fragment's view to be created already.
        recyclerView = (VerticalRecyclerView) getView().findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(new MyAdapter());
    }

    /**
     * Scrolls back to the first row through the custom view's goTop.
     */
    public void refresh() {
        recyclerView.goTop();
    }

    @Override
    public void initData() {

    }

    private class MyAdapter extends RecyclerView.Adapter {

        private List<String> items = new ArrayList();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder(((SimpleViewHolder) holder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Builds the items "RecyclerView: 条目0" through "条目19"; getItemCount returns this list's
         * size, 20.
         */
        public MyAdapter() {
            for (int i = 0; i < 20; ++i)
                items.add("RecyclerView: 条目" + i);
        }

        protected class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                // simple_list_item_1's root is a TextView, which makes this cast valid.
                label = (TextView) itemView;
            }

            public void bindItem(int pos) {
                // Sets the row to full width and 300 pixels high on every bind, overriding the
                // inflated layout's height.
                label.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                        .MATCH_PARENT, 300));
                label.setText(items.get(pos));
                label.setTextColor(Color.WHITE);
                // The colour is fetched again on each bind, not stored per item.
                label.setBackgroundColor(ColorUtils.getColor());
            }
        }


        public SimpleViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent; the layout params are then supplied in bindItem.
            View view = View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
            return new SimpleViewHolder(view);
        }

        public void bindHolder(SimpleViewHolder holder, int position) {
            holder.bindItem(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }


    @Override
    public void bindListeners() {

    }

    @Override
    public void afterViews() {

    }

}
