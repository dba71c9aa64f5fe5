/*
 * Builds a top tab strip from a list of titles, marking the selected tab with colored text and a
 * visible underline while hiding the other underlines. After titles and options are set, rebuild
 * inflates one equal-width item per title. A tap goes through OnTabSelectListener, which must
 * return true for the switch, and the attached ViewPager then moves to that page. A page change
 * from the pager moves the highlight and notifies the listener. currentIndex is the selection that
 * switchTab, setItem and both callbacks compare against.
 */
package com.garlaren.cnbuyers.widgit;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;

import java.util.ArrayList;

public class FragmentTopTabLayout extends RelativeLayout {

    private LinearLayout tabContainer;
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Resource colors are read at construction; switchTab uses the fields current at each switch.
     */
    private int selectColor = getContext().getResources().getColor(R.color.color_select);
    private int noSelectColor = getContext().getResources().getColor(R.color.color_no_select);
    private int defaultIndex = 0;
    private int currentIndex = defaultIndex;
    private ViewPager viewPager;
    private OnTabSelectListener onItemClickListener;

    /**
     * lineViews and textViews are parallel lists, indexed like titles and pager pages, and are
     * refilled on each rebuild.
     */
    private ArrayList<View> lineViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();

    public FragmentTopTabLayout(Context context) {
        super(context);
        initView();
    }

    public FragmentTopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FragmentTopTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View inflate = inflate(getContext(), R.layout.widgit_top_tab_layout, this);
        tabContainer = inflate.findViewById(R.id.top_tab_layout);
    }

    private void populateTabs() {
        lineViews.clear();
        textViews.clear();
        DisplayMetrics dm = new DisplayMetrics();
        // The view's context must be an Activity for this cast, and the screen width, not this
        // view's width, sets the item size.
        WindowManager windowManager = ((Activity) getContext()).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        for (int i = 0; i < titles.size(); i++) {
            View inflate1 = inflate(getContext(), R.layout.widgit_top_tab_layout_item, null);
            // Integer share of the screen width per title, e.g. 1080 px over 3 titles gives 360
            // px; with no titles the loop body never runs.
            LayoutParams layoutParams = new LayoutParams(width / titles.size(), LayoutParams.WRAP_CONTENT);
            inflate1.setLayoutParams(layoutParams);
            TextView textView = inflate1.findViewById(R.id.text);
            View line = inflate1.findViewById(R.id.line);
            lineViews.add(line);
            textViews.add(textView);
            textView.setText(titles.get(i));
            if (defaultIndex == i) {
                // The underline color comes from the color_select resource, not from selectColor,
                // so setSelectColor changes only the text.
                line.setBackgroundColor(getContext().getResources().getColor(R.color.color_select));
                textView.setTextColor(selectColor);
                line.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(noSelectColor);
                // GONE makes unselected underlines take no layout space.
                line.setVisibility(View.GONE);
            }
            final int position = i;
            inflate1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat taps on the current tab do nothing, and a false result from the
                    // listener leaves both the tab and the pager unchanged.
                    if (position != currentIndex && onItemClickListener.onTabSelect(position)) {
                        switchTab(currentIndex, position);
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                }
            });
            if (viewPager != null) {
                // ViewPager keeps a single listener here, so each pass replaces the last. After a
                // tap, setCurrentItem fires onPageSelected, which skips onTabSelect because the tab
                // already shows that position.
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        if (i == currentIndex) {
                            return;
                        }
                        // Swipes reach this point: the highlight moves first, then the listener is
                        // told, and its Boolean result is ignored because the page has already
                        // changed.
                        switchTab(currentIndex, i);
                        if (onItemClickListener != null) {
                            onItemClickListener.onTabSelect(i);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
            tabContainer.addView(inflate1);
        }
    }

    /**
     * Hides the old underline and shows the new one in that order, so equal indexes end visible;
     * the field is assigned last from the shadowing parameter.
     */
    private void switchTab(int lastIndex, int currentIndex) {
        View lastLine = lineViews.get(lastIndex);
        TextView lastTextView = textViews.get(lastIndex);
        lastLine.setVisibility(View.GONE);
        lastTextView.setTextColor(noSelectColor);

        View currentLine = lineViews.get(currentIndex);
        TextView currentTextView = textViews.get(currentIndex);
        currentLine.setVisibility(View.VISIBLE);
        // The underline color is reapplied on each switch from the same resource color.
        currentLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_select));
        currentTextView.setTextColor(selectColor);
        this.currentIndex = currentIndex;
    }

    public interface OnTabSelectListener {
        /**
         * 回调该事件，返回true，才会进行视图切换(viewpager、tab)
         */
        Boolean onTabSelect(int position);
    }

    /**
     * 重新生成tab
     */
    public void rebuild() {
        // Clears existing items so that a rebuild replaces the tabs instead of appending to them.
        tabContainer.removeAllViews();
        populateTabs();
    }

    /**
     * 顶部标题
     */
    public void setTitle(String... titles) {
        // Replaces the previous titles; the tabs change only after rebuild.
        this.titles.clear();
        for (int i = 0; i < titles.length; i++) {
            this.titles.add(titles[i]);
        }
    }

    /**
     * 设置选中时字体颜色
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * 设置未选中时字体颜色
     */
    public void setNoSelectColor(int noSelectColor) {
        this.noSelectColor = noSelectColor;
    }

    /**
     * 默认选中项
     */
    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        // Keeps currentIndex equal to the default so that tap and page checks start from the
        // highlighted tab; call it before rebuild.
        this.currentIndex = this.defaultIndex;
    }

    /**
     * 设置当前选中项
     */
    public void setItem(int index) {
        // Programmatic selection skips the listener; the resulting page change returns early
        // because currentIndex already matches.
        if (currentIndex != index) {
            switchTab(currentIndex, index);
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * 设置ViewPager,页面切换时同步选中tab
     */
    public void setViewPager(ViewPager viewPager) {
        // Must be set before rebuild, since the page listener is registered only while tabs are
        // populated.
        this.viewPager = viewPager;
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnTabSelectListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
