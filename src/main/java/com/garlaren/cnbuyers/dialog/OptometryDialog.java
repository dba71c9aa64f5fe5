/*
 * Shows a bottom-anchored, half-screen picker that lays its choices out as tappable text cells in
 * one shared FlowLayout and reports the tapped text through OnItemClickListener. Callers pass a
 * title, the item strings and the listener to setmTitleAndItem, which rebuilds the cells. Each of
 * the three axis-range rows swaps in a fixed string array and moves the same FlowLayout under the
 * row that was tapped. The views and the FlowLayout exist only after onCreate, so init, and with
 * it setmTitleAndItem, needs the dialog to have been created first.
 */
package com.garlaren.cnbuyers.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.utils.ResourcesUtil;
import com.garlaren.cnbuyers.utils.ScreenUtil;
import com.garlaren.cnbuyers.utils.uiutil.CommonUtil;
import com.garlaren.cnbuyers.widget.FlowLayout;

public class OptometryDialog extends Dialog {
    public LinearLayout mLlAxisContainer;
    private RelativeLayout rl_axis_content_1_60, rl_axis_content_61_120, rl_axis_content_121_180;
    private FrameLayout fl_container_1_60, fl_container_61_120, fl_container_121_180;
    private RelativeLayout mBtnLeft;
    private TextView mTvTitle;
    private String mTitle;
    /**
     * Strings shown as cells. setmTitleAndItem or a tap on an axis-range row replaces them, then
     * init renders them.
     */
    private String[] mParameters;
    private Context mContext;
    /**
     * Created once in onCreate and then moved between parents rather than recreated, so it holds
     * whichever cells init built last.
     */
    private FlowLayout flowLayout;
    public ScrollView mFlContainer;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(String text);
    }

    public OptometryDialog(Context context) {
        super(context, R.style.common_dialog_bottom);
        mContext = context;
    }

    public void setmTitleAndItem(String title, String[] item, OnItemClickListener onItemClickListener) {
        this.mTitle = title;
        this.mParameters = item;
        this.onItemClickListener = onItemClickListener;
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceSta) {
        super.onCreate(savedInstanceSta);
        setContentView(R.layout.layout_optometry_dialog);
        this.setCanceledOnTouchOutside(true);
        mTvTitle = (TextView) findViewById(R.id.dialog_title);
        mFlContainer = (ScrollView) findViewById(R.id.fl_container);
        mLlAxisContainer = (LinearLayout) findViewById(R.id.ll_axis_container);
        rl_axis_content_1_60 = (RelativeLayout) findViewById(R.id.rl_axis_content_1_60);
        fl_container_1_60 = (FrameLayout) findViewById(R.id.fl_container_1_60);
        rl_axis_content_61_120 = (RelativeLayout) findViewById(R.id.rl_axis_content_61_120);
        fl_container_61_120 = (FrameLayout) findViewById(R.id.fl_container_61_120);
        rl_axis_content_121_180 = (RelativeLayout) findViewById(R.id.rl_axis_content_121_180);
        fl_container_121_180 = (FrameLayout) findViewById(R.id.fl_container_121_180);


        flowLayout = new FlowLayout(mContext);
        flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        flowLayout.setPadding(10, 10, 10, 10);

        // The FlowLayout goes into the scroll container only if the layout leaves that container
        // visible. Otherwise it has no parent until an axis-range row is tapped.
        if (mFlContainer.getVisibility() == View.VISIBLE) {
            mFlContainer.addView(flowLayout);
        }


        rl_axis_content_1_60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view may have only one parent, so the FlowLayout is detached before the
                // addView below, which would otherwise throw IllegalStateException. For example,
                // tapping rl_axis_content_61_120 after rl_axis_content_1_60 moves the rebuilt
                // cells from fl_container_1_60 into fl_container_61_120.
                CommonUtil.removeSelfFromParent(flowLayout);
                mParameters = ResourcesUtil.getStringArray(R.array.optometry_axis_1_60);
                init();
                fl_container_1_60.addView(flowLayout);
            }
        });

        rl_axis_content_61_120.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.removeSelfFromParent(flowLayout);
                mParameters = ResourcesUtil.getStringArray(R.array.optometry_axis_61_120);
                init();
                fl_container_61_120.addView(flowLayout);
            }
        });

        rl_axis_content_121_180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.removeSelfFromParent(flowLayout);
                mParameters = ResourcesUtil.getStringArray(R.array.optometry_axis_121_180);
                init();
                fl_container_121_180.addView(flowLayout);
            }
        });

        // Sizes the window to the full display width and half of ScreenUtil's screen height, pins
        // it to the bottom and dims what is behind it by 0.6. setAttributes writes the edited
        // attributes back.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        int width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
        p.width = width;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(width, ScreenUtil.getScreenHeight(mContext) / 2);
        p.dimAmount = 0.6f;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setAttributes(p);
    }

    private void init() {
        // Old cells are removed first, so each call replaces the cell set instead of appending to
        // it.
        flowLayout.removeAllViews();
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        if (mParameters != null && mParameters.length != 0 && !TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }

        // Each cell is a centered TextView with the filter selector colors and background. A click
        // reads the onItemClickListener field at click time, so the most recently set listener
        // receives the cell's text.
        CommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // mParameters is read when this runnable runs, so it must hold an array by then.
                for (int i = 0; i < mParameters.length; i++) {
                    final TextView textView = new TextView(mContext);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    textView.setText(mParameters[i]);
                    textView.setPadding(0, 2, 0, 2);
                    textView.setTextColor(ResourcesUtil.getColor(R.color.filter_color_selector));
                    textView.setBackgroundResource(R.drawable.filter_bg_selector);

                    /**设置点击事件***/
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(textView.getText().toString());
                        }
                    });
                    flowLayout.addView(textView);
                }
            }
        });
    }

    /**
     * Stores the title and listener without rebuilding anything. The title reaches the view on the
     * next init, for example the one an axis-range tap triggers.
     */
    public void setmTitle(String title, OnItemClickListener onItemClickListener) {
        this.mTitle = title;
        this.onItemClickListener = onItemClickListener;
    }

}
