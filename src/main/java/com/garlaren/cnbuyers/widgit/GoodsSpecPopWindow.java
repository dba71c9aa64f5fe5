/*
 * Shows a product specification picker as a popup, with a thumbnail and price header, a list of
 * spec groups, a label for the selected spec and a quantity picker. setGoodsSpec stores the bean,
 * and bindData turns each spec group into a title adapter followed by an option-list adapter
 * inside one DelegateAdapter. Any option click rebuilds the combined selection key from all option
 * adapters and looks it up in the bean's goodsOption map. On a match it updates the price and
 * resets the quantity picker from that option's stock. show2 and showAbove apply the animation
 * style before placing the popup.
 */
package com.garlaren.cnbuyers.widgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.GoodsSpecPopListAdapter;
import com.garlaren.cnbuyers.adapter.GoodsSpecPopTitleAdapter;
import com.garlaren.cnbuyers.bean.GoodsSpecBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsSpecPopWindow extends PopupWindow implements View.OnClickListener{
    private static final String TAG = "GoodsSpecPopWindow";
    private Activity activity;
    public Context getContext() {
        return context;
    }
    private Context context;

    public Activity getActivity() {
        return activity;
    }

    private DelegateAdapter delegateAdapter;
    private RecyclerView specRecycler;
    private TextView priceTv;
    private NumberPickerView numberPicker;
    private TextView selectedTv;
    private ImageView thumbView;

    private GoodsSpecBean goodsSpec;

    public void setGoodsSpec(GoodsSpecBean goodsSpec) {
        // A null bean is ignored, leaving earlier data and views as they were.
        if(goodsSpec != null) {
            this.goodsSpec = goodsSpec;
            bindData();
        }

    }
    public GoodsSpecPopWindow(final Activity activity) {

        this.activity = activity;
        // The Activity is kept for toasts, while inflation and Glide use its base context.
        this.context = activity.getBaseContext();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        initView();
        initListeners();
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void initView() {
        // The layout root must be a CardView or the cast throws; that same view becomes the popup
        // content.
        CardView view = (CardView)LayoutInflater.from(context).inflate(R.layout.goods_spec_window, null);
        this.numberPicker = (NumberPickerView)view.findViewById(R.id.purchase_num1);


        specRecycler = view.findViewById(R.id.goods_spec_recycle);
        selectedTv = view.findViewById(R.id.goods_spec_selected_tv);
        priceTv = view.findViewById(R.id.goods_spec_price_tv);
        thumbView = view.findViewById(R.id.goods_spec_iv);
        // VirtualLayoutManager lets the DelegateAdapter stack sub-adapters with different layouts
        // in one RecyclerView.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        specRecycler.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        specRecycler.setAdapter(delegateAdapter);
        setContentView(view);
    }

    public void bindData(){

        // Clearing first lets bindData run again for a new bean without leaving the previous
        // groups' adapters behind.
        delegateAdapter.clear();

        priceTv.setText("价格: ¥" + goodsSpec.data.price);
        Glide.with(context).load(goodsSpec.data.thumb).into(thumbView);

        final List<GoodsSpecPopListAdapter> adapters = new ArrayList<>();

        // Each group adds two sub-adapters, title then options, so two groups read title, options,
        // title, options.
        int specCount = goodsSpec.data.goodsSpec.size();
        for (int i = 0; i < specCount; i++) {
            GoodsSpecPopTitleAdapter titleAdapter = new GoodsSpecPopTitleAdapter(null);
            titleAdapter.setData(goodsSpec.data.goodsSpec.get(i));
            // A group's options flow in a staggered grid with gaps of 5 in both directions.
            StaggeredGridLayoutHelper hLayoutHelper = new StaggeredGridLayoutHelper();
            hLayoutHelper.setVGap(5);
            hLayoutHelper.setGap(5);
            hLayoutHelper.setHGap(5);
            GoodsSpecPopListAdapter listAdapter = new GoodsSpecPopListAdapter(hLayoutHelper);
            listAdapter.setData(goodsSpec.data.goodsSpec.get(i).goodsSpecItems);
            delegateAdapter.addAdapter(titleAdapter);
            delegateAdapter.addAdapter(listAdapter);
            // Only option adapters are collected, in group order, and that order fixes the order
            // of parts in the lookup key.
            adapters.add(listAdapter);
        }
        int adaptersCount = adapters.size();
        for (int i = 0; i < adaptersCount; i++) {
            // Every option adapter gets its own listener, but each one rescans all groups, so the
            // result does not depend on which group was clicked.
            adapters.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    StringBuffer sb = new StringBuffer();
                    StringBuffer sbTitle = new StringBuffer();

                    // Walks the groups in order, joining each refresh() value with "_" and each
                    // selected title with a space, and stops at the first group whose value is
                    // empty; e.g. selections "12" and "34" give the key "12_34".
                    for (int j = 0; j < adapters.size(); j++) {
                        if (j == 0) {
                            if(TextUtils.isEmpty(adapters.get(j).refresh()))
                                break;
                            sb.append(adapters.get(j).refresh());
                            sbTitle.append(adapters.get(j).getSelectedTitle());
                        } else {
                            if(TextUtils.isEmpty(adapters.get(j).refresh()))
                                break;
                            sb.append("_");
                            sbTitle.append(" ");
                            sb.append(adapters.get(j).refresh());
                            sbTitle.append(adapters.get(j).getSelectedTitle());
                        }
                    }
                    // The label updates even for a partial selection, showing the titles gathered
                    // before the first empty group.
                    selectedTv.setText(sbTitle);
                    // A key with fewer "_"-separated parts than there are groups stops here,
                    // before any lookup.
                    if(sb.toString().split("_").length != adapters.size())
                        return;
                    Log.i(TAG, "onItemClick: " + sb.toString());

                    // The full key indexes goodsOption directly; a combination absent from the map
                    // leaves the price and picker unchanged.
                    GoodsSpecBean.GoodsSpecDataBean.GoodsOptionListBean goodsOptionListBean = goodsSpec.data.goodsOption.get(sb.toString());
                    if(goodsOptionListBean == null)
                        return;

                    priceTv.setText("价格: ¥" + goodsOptionListBean.marketprice);
                    // Each complete selection resets the picker: a cap of 100, inventory from the
                    // option's stock string, which must parse as a decimal int, minimum and
                    // current value 1, and new warning toasts.
                    numberPicker.setMaxValue(100).setInventory(Integer.parseInt(goodsOptionListBean.stock))
                            .setMinValue(1)
                            .setCurrentNum(1)
                            .setOnInputListener(new NumberPickerView.OnInputListener(){
                                @Override
                                public void onWarningForInventory(int i) {
                                    Toast.makeText(activity, "超过最大库存", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onWarningMinInput(int i) {
                                    Toast.makeText(activity, "低于最小设定值", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onWarningMaxInput(int i) {
                                    Toast.makeText(activity, "超过最大限制量", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onTextChange(String s) {

                                }
                            });
                    Log.i(TAG, "onItemClick: " + new Gson().toJson(goodsOptionListBean));
                }
            });

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 在 referenceView 所在窗口的底部显示 PopupWindow
     */
    public void show2(View referenceView) {
        applyAnimationStyle();
        // Anchored to the bottom of the reference view's window and raised 150 px.
        showAtLocation(referenceView, Gravity.BOTTOM, 0, 150);
    }

    /**
     * 显示 PopupWindow 在 referenceView 的上方
     */
    public void showAbove(View referenceView) {
        int referenceViewX = 0;
        int referenceViewY = 0;
        int[] location = new int[2];
        referenceView.getLocationOnScreen(location);
        referenceViewX = location[0];
        referenceViewY = location[1];

        applyAnimationStyle();
        // The content is measured at the root view's exact width with unconstrained height,
        // matching its MATCH_PARENT width, so its height is known before showing.
        getContentView().measure(
                View.MeasureSpec.makeMeasureSpec(referenceView.getRootView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Subtracting that height puts the popup's bottom edge at the reference view's top: a view
        // at y 1200 with 400 px of content shows the popup at y 800.
        showAtLocation(referenceView, Gravity.NO_GRAVITY, referenceViewX, referenceViewY - getContentView().getMeasuredHeight());
    }

    public void applyAnimationStyle() {
        // Set before each show, since a changed animation style applies from the next time the
        // popup is shown.
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    private void initListeners() {

    }

    /**
     * Groups several values under one key: add creates the key's list on first use and appends to
     * it, ignoring null keys, and LinkedHashMap keeps keys in insertion order. The grouped data
     * lives only in mSource, apart from the inherited HashMap entries; getValues returns null for
     * an unknown key, and getAll returns mSource itself. As an inner class, each instance needs an
     * enclosing GoodsSpecPopWindow.
     */
    public class ValuesMap<K,T> extends HashMap<K,T> {

        protected Map<K,List<T>> mSource = new LinkedHashMap<K,List<T>>();

        public void add(K key, T value) {
            if(key != null) {
                if(!mSource.containsKey(key)){
                    mSource.put(key, new ArrayList<T>());
                }
                mSource.get(key).add(value);
            }
        }

        public List<T> getValues(K key){
            return mSource.get(key);
        }

        public Map<K,List<T>> getAll(){
            return mSource;
        }
    }
}
