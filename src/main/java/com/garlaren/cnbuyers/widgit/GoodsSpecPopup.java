/*
 * Popup that lets the shopper pick one value in each spec group of a product and then a quantity,
 * writing the result into the host activity and an order bean. setData stores the spec and order,
 * and refresh rebuilds the view: a price and thumbnail header, then for each spec group a title
 * adapter and a four-column grid adapter stacked in one DelegateAdapter. Each grid tap joins the
 * chosen ids with "_" to look up the matching option. That option's stock, price and thumbnail
 * then drive the buy bar, the quantity limits and the order fields. The host must be a
 * GoodsDetailScrollFixActivity: its shopCarAddLayout sets the window height, setBuyState toggles
 * its buy button and add-to-cart bar, and its count and optionId fields receive the results.
 */
package com.garlaren.cnbuyers.widgit;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.GoodsSpecPopListAdapter;
import com.garlaren.cnbuyers.adapter.GoodsSpecPopTitleAdapter;
import com.garlaren.cnbuyers.bean.FirmOrderBean;
import com.garlaren.cnbuyers.bean.GoodsSpecBean;
import com.garlaren.cnbuyers.ui.GoodsDetailScrollFixActivity;
import com.garlaren.cnbuyers.utils.display.DimensionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品规格数量的定制PopupWindow
 */

public class GoodsSpecPopup extends RelativePopupWindow {
    /**
     * These accessors return values fixed in the constructor; context is the activity's base
     * context, not the activity itself.
     */
    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    private Context context;

    private Activity activity;
    private RecyclerView specRecycler;
    private TextView selectedText;
    private  TextView priceText;
    private  ImageView thumbImage;
   private ImageView dismissImage;
   private TextView buyButton;
   private LinearLayout addCartLayout;

    private DelegateAdapter delegateAdapter;

    private static final String TAG = "ExampleCardPopup";

    private List<GoodsSpecPopListAdapter> listAdapters;
    private LinearLayout specLayout;
    private List<GoodsSpecPopTitleAdapter> titleAdapters;
    private GoodsSpecBean  goodsSpec;
    private NumberPickerView numberPicker;
    /**
     * Holds the add-to-cart bar's visibility as captured when the popup's own controls close it;
     * onPositioned uses it to reapply the sold-out state on the next show. It starts as VISIBLE,
     * so the first show changes nothing.
     */
    private   int  visibilityState=View.VISIBLE;


    /**
     * Order under construction: the option id, option name, discount price and quantities are
     * written into it, and its orderItem list must already hold at least one entry.
     */
    private FirmOrderBean   orderBean ;

    public GoodsSpecPopup(Activity activity) {

        this.activity = activity;
        context = activity.getBaseContext();

        setContentView(LayoutInflater.from(context).inflate(R.layout.goods_spec_pop_window, null));

        // Window height is the screen height minus the host's add-to-cart bar and a 25dp strip
        // rounded up to whole pixels, so a 1920px screen, a 150px bar and density 3 give 1920 -
        // 150 - 75 = 1695. The bar's height is its laid-out height, which is 0 if it is read
        // before layout.
        final int windowHeight = DimensionUtils.getScreenHeight(activity);

       int  specHeight=((GoodsDetailScrollFixActivity)activity).shopCarAddLayout.getHeight();

        float density = activity.getResources().getDisplayMetrics().density;
        double samllTopH= Math.ceil(density* 25);

        // -1 is the value of MATCH_PARENT, so the popup spans the full width.
        setWidth(-1);
        setHeight(windowHeight - specHeight   - (int) samllTopH);

        Log.d(TAG, "ExampleCardPopup: "+(windowHeight - specHeight   - (int) samllTopH));
        setBackgroundDrawable(new BitmapDrawable());
        // Neither focusable nor outside-touchable, so touches outside the popup go to the activity
        // below and do not close it, which keeps the host's buy bar usable.
        setFocusable(false);
        setOutsideTouchable(false);

        initViews();
        bindListeners();


        // Animation style 0 turns off the window's enter and exit animation on API 21 and up.
        if (Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }


    }

    /**
     * A null goodsSpec is ignored and leaves the previous spec, order and views in place;
     * otherwise both fields are replaced and the view is rebuilt. Call this before the close
     * controls or checkSelection are used, because they read goodsSpec and the adapter lists.
     */
    public void setData(GoodsSpecBean goodsSpec,FirmOrderBean   orderBean){
       if (goodsSpec!=null){

           this.goodsSpec = goodsSpec;
           this.orderBean = orderBean;
           refresh();
       }

    }

    private void initViews() {
        // The activity's count starts from whatever the picker shows before any spec is loaded.
        numberPicker = (NumberPickerView) getContentView().findViewById(R.id.purchase_num1);
        ((GoodsDetailScrollFixActivity)getActivity()).count=numberPicker.getNumText();

        specRecycler = (RecyclerView) getContentView().findViewById(R.id.goods_spec_recycle);
        selectedText = (TextView) getContentView().findViewById(R.id.goods_spec_selected_tv);
        priceText = (TextView) getContentView().findViewById(R.id.goods_spec_price_tv);
        thumbImage = (ImageView) getContentView().findViewById(R.id.goods_spec_iv);
        dismissImage = (ImageView)getContentView().findViewById(R.id.goods_spec_dismiss_iv);
        // The buy button and add-to-cart bar belong to the host activity's layout, not to the
        // popup, so they are looked up through the activity.
        buyButton = (TextView)activity.findViewById(R.id.buy_immediately_bt);
        addCartLayout = (LinearLayout) activity.findViewById(R.id.add_shop_car_llyt);

        specLayout = (LinearLayout) getContentView().findViewById(R.id.goods_spec_ll);


        // One RecyclerView holds every spec group: the DelegateAdapter stacks the sub-adapters
        // that refresh adds, each with its own layout helper.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        specRecycler.setLayoutManager(virtualLayoutManager);

        delegateAdapter = new DelegateAdapter(virtualLayoutManager);

        specRecycler.setAdapter(delegateAdapter);


    }

    private void bindListeners() {

        // Both close controls close the popup, record the add-to-cart bar's visibility, then reset
        // the buy state from the product's total stock. The visibility is read before setBuyState
        // runs, so it keeps what the last option tap left (for example GONE after a sold-out
        // option), even when a total above 0 shows the bar again. goodsSpec.data.total must be
        // integer text, or Integer.parseInt throws.
        dismissImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                visibilityState = addCartLayout.getVisibility();
                if ( Integer.parseInt( goodsSpec.data.total)<=0){
                    setBuyState(false);
                }else{
                    setBuyState(true);
                }
            }
        });

        // This control closes the popup the same way as the dismiss icon.
        specLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                visibilityState = addCartLayout.getVisibility();
                if ( Integer.parseInt( goodsSpec.data.total)<=0){
                    setBuyState(false);
                }else{
                    setBuyState(true);
                }
            }
        });

    }

    /**
     * Relies on refresh building titleAdapters and listAdapters in step, so index i is the same
     * spec group in both lists. It returns false at the first group whose list adapter reports an
     * empty selection, after a toast naming that group's title; with no spec groups it returns
     * true.
     */
    public boolean checkSelection() {
        //判读是否选择了所有的(类型，颜色，尺寸等 )属性
        for (int i = 0; i < titleAdapters.size(); i++) {
            String s = listAdapters.get(i).refresh();
            if (TextUtils.isEmpty(s)) {
                GoodsSpecBean.GoodsSpecDataBean.GoodsSpecListBean item = titleAdapters.get(i).getItemAt(0);
                Toast.makeText(context,"请选择"+item.title, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    public void refresh() {

        // Removes the previous spec's sub-adapters so that repeated refresh calls do not stack
        // groups.
        delegateAdapter.clear();
        // The header first shows the product-level price and thumbnail; a completed option choice
        // later replaces them.
        priceText.setText("价格: ¥"+goodsSpec.data.price);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).
                load(    goodsSpec.data.thumb   ).
                apply(requestOptions).
                into(thumbImage);

        listAdapters = new ArrayList<>();
        GoodsSpecPopListAdapter listAdapter;
        GoodsSpecPopTitleAdapter titleAdapter;

        titleAdapters = new ArrayList<>();
        // With spec groups, stock and limits come from the option the shopper completes; without
        // them, the else branch applies the product total at once.
        if (goodsSpec.data.goodsSpec.size()>0){

            for (int i = 0; i < goodsSpec.data.goodsSpec.size(); i++) {


                // Each group adds a title adapter holding only the group bean, followed by its
                // value grid; checkSelection reads that title through getItemAt(0).
                titleAdapter = new GoodsSpecPopTitleAdapter(null);
                titleAdapter.addItem(goodsSpec.data.goodsSpec.get(i));
                titleAdapters.add(titleAdapter);


                // Four columns of equal weight, with a gap of 10 both across and down.
                com.alibaba.android.vlayout.layout.GridLayoutHelper  gridLayoutHelper=new com.alibaba.android.vlayout.layout.GridLayoutHelper(4);
                gridLayoutHelper.setWeights(new float[]{25f, 25f,25f,25f});
                //设置间距
                gridLayoutHelper.setHGap(10);
                gridLayoutHelper.setVGap(10);

                listAdapter = new GoodsSpecPopListAdapter(gridLayoutHelper );
                listAdapter.addItems(goodsSpec.data.goodsSpec.get(i).goodsSpecItems);

                delegateAdapter.addAdapter(titleAdapter);
                delegateAdapter.addAdapter(listAdapter);

         // listAdapters and titleAdapters grow together, one entry per group, in group order.
         listAdapters.add(listAdapter);

            }

            for (int i = 0; i < listAdapters.size(); i++) {
                listAdapters.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each tap rebuilds the whole selection from every group: ids are joined
                        // with "_" and names with a space, and groups with nothing selected are
                        // skipped. Two groups with ids 12 and 34 and titles Red and L give "12_34"
                        // and "Red L".
                        StringBuffer   idsBuffer=new StringBuffer();
                        StringBuffer   nameBuffer=new StringBuffer();
                        for (int i = 0; i < listAdapters.size(); i++) {
                            if(i==0){
                                if (!TextUtils.isEmpty(listAdapters.get(i).refresh())){
                                    idsBuffer.append(listAdapters.get(i).refresh());
                                    nameBuffer.append(listAdapters.get(i).getSelectedTitle() );
                                }
                            }else{
                                if (!TextUtils.isEmpty(listAdapters.get(i).refresh())){
                                    idsBuffer.append("_");
                                    nameBuffer.append(" ");
                                    idsBuffer.append(listAdapters.get(i).refresh());
                                    nameBuffer.append(listAdapters.get(i).getSelectedTitle() );
                                }
                            }
                        }
                        // With no names selected, the prompt to choose a spec is shown instead of
                        // the selected names.
                        if (TextUtils.isEmpty(nameBuffer.toString())){
                            selectedText.setText("请选择规数量");
                        }else{
                            selectedText.setText("已选:"+nameBuffer);
                        }


                        // The combination is looked up in goodsOption only once the joined ids
                        // split into as many parts as there are groups. With one of two groups
                        // picked, "12" splits into 1 part, and nothing below runs.
                        if (idsBuffer.toString().split("_").length==listAdapters.size()){

                            Log.i(TAG, "onItemClick: "+idsBuffer.toString());

                            GoodsSpecBean.GoodsSpecDataBean.GoodsOptionListBean  goodsOption
                                    =  goodsSpec.data.goodsOption.get(idsBuffer.toString());
                         // An unknown combination leaves the price, picker and order untouched.
                         if (goodsOption==null){

                             return;
                         }
                            //库存
                            if (Integer.parseInt(goodsOption.stock)<=0){
                                setBuyState(false);

                            }else{
                                setBuyState(true);
                            }

                            priceText.setText("价格: ¥"+goodsOption.disprice);

                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

                            // A blank option thumbnail falls back to the product thumbnail.
                            if (goodsOption.thumb.trim()!=null&&!goodsOption.thumb.trim().isEmpty()){
                                Glide.with(activity).
                                        load( goodsOption.thumb  ).
                                        apply(requestOptions).
                                        into(thumbImage);

                            }else{
                                Glide.with(activity).
                                        load(    goodsSpec.data.thumb   ).
                                        apply(requestOptions).
                                        into(thumbImage);

                            }

                            ((GoodsDetailScrollFixActivity)getActivity()).optionId=   Integer.parseInt( goodsOption.id);
                            // The activity's optionId, set just above, takes the parsed integer,
                            // while the order bean keeps the id as text.
                            orderBean.optionid =   goodsOption.id ;


                            // Only the first order item is updated, so the order must already hold
                            // one; disprice must be decimal text for BigDecimal.
                            orderBean.orderItem.get(0).optionname =   nameBuffer.toString() ;
                            orderBean.orderItem.get(0).discountprice =    new BigDecimal(goodsOption.disprice);


                            // The maximum quantity is the option's stock when maxbuy is 0,
                            // otherwise the smaller of stock and maxbuy, so stock 8 with maxbuy 5
                            // gives 5 and with maxbuy 0 gives 8. The minimum is 0 when stock is 0,
                            // otherwise minbuy, with a minbuy of 0 read as 1. The current value
                            // resets to 1 on every completed choice.
                            numberPicker.
                                    setCurrentInventory(100).
                                    setMaxValue(   Integer.parseInt(goodsSpec.data.maxbuy)== 0 ?  Integer.parseInt(goodsOption.stock):
                                      Integer.parseInt( Integer.parseInt(goodsOption.stock)<Integer.parseInt(goodsSpec.data.maxbuy) ?
                                              goodsOption.stock: goodsSpec.data.maxbuy) )
                                    .setMinDefaultNum(  Integer.parseInt(goodsOption.stock)==0?0: Integer.parseInt(goodsSpec.data.minbuy)==0? 1: Integer.parseInt(goodsSpec.data.minbuy)  )
                                    .setCurrentNum(1).setOnInputListener(new NumberPickerView.OnInputListener() {
                                @Override
                                public void onWarningForInventory( int currentNum) {

                                    // This warning shows a toast only while the picker's inventory
                                    // is above 0; the inventory was set to 100 above.
                                    if (numberPicker.getCurrentInvventory()>0){
                                        Toast.makeText(context,"单品已达上限", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onWarningMinInput( int currentNum) {
                                }

                                @Override
                                public void onWarningMaxInput(int currentNum) {
                                    Toast.makeText(context,"单品已达上限", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onTextChanged(String currentNum) {
                                    ((GoodsDetailScrollFixActivity)getActivity()). count=Integer.parseInt( currentNum);
                                    // Each change to the picker text is copied to the activity's
                                    // count and to the order, as text in total and as an int in
                                    // the first item, so the text must parse as an integer.
                                    orderBean.total=  currentNum;

                                    orderBean.orderItem.get(0).total  =  Integer.parseInt( currentNum)   ;

                                }
                            });

                            Log.i(TAG, "onItemClick: "+new Gson().toJson(goodsOption));
                        }

                    }
                });
            }


        }else{

            // Products without spec groups use the overall total as stock, both for the buy state
            // and for the same quantity-limit formulas used for an option.
            if (Integer.parseInt (  goodsSpec.data.total)<=0){
                setBuyState(false);
            }else{
                setBuyState(true);
            }
            numberPicker.
                    setCurrentInventory(100).
                    setMaxValue(   Integer.parseInt(goodsSpec.data.maxbuy)== 0 ?  Integer.parseInt(goodsSpec.data.total):
                            Integer.parseInt( Integer.parseInt(goodsSpec.data.total)<Integer.parseInt(goodsSpec.data.maxbuy) ?
                                    goodsSpec.data.total: goodsSpec.data.maxbuy) )
                    .setMinDefaultNum(  Integer.parseInt(goodsSpec.data.total)==0?0: Integer.parseInt(goodsSpec.data.minbuy)==0? 1: Integer.parseInt(goodsSpec.data.minbuy)  )
                    .setCurrentNum(1).setOnInputListener(new NumberPickerView.OnInputListener() {
                @Override
                public void onWarningForInventory( int currentNum) {

                    if (numberPicker.getCurrentInvventory()>0){
                        Toast.makeText(context,"单品已达上限", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onWarningMinInput( int currentNum) {
                }

                @Override
                public void onWarningMaxInput( int currentNum) {
                    Toast.makeText(context,"单品已达上限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTextChanged(String currentNum) {
                    ((GoodsDetailScrollFixActivity)getActivity()). count=Integer.parseInt( currentNum);
                    orderBean.total=  currentNum;
                    orderBean.orderItem.get(0).total  =  Integer.parseInt( currentNum)   ;
                }
            });

        }

    }


    /**
     * Passes the anchor and placement flags to the base class's showOnAnchor.
     */
    public void showPopup(@NonNull View anchor, int vertPos, int horizPos, boolean fitInScreen) {
         super.showOnAnchor(anchor, vertPos, horizPos, fitInScreen);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void revealFrom(final @NonNull View anchor) {
        final View contentView = getContentView();
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int[] contentLocation = new int[2];
                int[] anchorLocation = new int[2];
                contentView.getLocationOnScreen(contentLocation);
                anchor.getLocationOnScreen(anchorLocation);

                int cx = anchorLocation[0] - contentLocation[0] + anchor.getWidth() / 2;
                int cy = anchorLocation[1] - contentLocation[1] + anchor.getHeight() / 2;
                contentView.measure(0, 0);
                float finalRadius = (float) Math.hypot(Math.max(cx, contentView.getMeasuredWidth() - cx),
                        Math.max(cy, contentView.getMeasuredHeight() - cy));
                Animator animator = ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0, finalRadius);
                animator.setDuration(500);
                animator.start();
            }
        });
    }

    @Override
    public void onPositioned(@NonNull View anchor, int xPos, int yPos, boolean flipped) {

        // Shows the window at the given coordinates. If the popup was last closed with the
        // add-to-cart bar hidden, it then hides the bar again and marks the product sold out.
        super.showOnAnchorPosition(anchor, xPos, yPos);

        if (visibilityState!=View.VISIBLE){
            setBuyState(false);
        }
    }

    private void setBuyState(final boolean isHaveVistor){

        // true shows the add-to-cart bar and an enabled red buy-now button; false hides the bar
        // and leaves a gray, unclickable sold-out button.
        addCartLayout.setVisibility(    isHaveVistor?  View.VISIBLE:View.GONE);
        buyButton.setText(isHaveVistor?"立即购买"  :"售馨");

        buyButton.setClickable( isHaveVistor );

        buyButton.setBackgroundColor(isHaveVistor?  Color.parseColor("#D8242D"):Color.LTGRAY  );
    }
}
