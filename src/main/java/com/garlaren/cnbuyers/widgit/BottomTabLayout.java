/*
 * Builds a bottom navigation bar from parallel lists of titles, selected icons and unselected
 * icons. Callers set those lists, the colors, the default index, an optional pager and the
 * listener, then call rebuild, which inflates one equal-width item per title into the container. A
 * tap asks the OnTabSelectListener first and switches only when it returns true. A pager page
 * change switches the tab first and notifies the listener afterwards. currentIndex is the shared
 * selection state that switchTab keeps in step with the highlighted item.
 */
package com.garlaren.cnbuyers.widgit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaren.cnbuyers.R;

import java.util.ArrayList;

public class BottomTabLayout extends RelativeLayout {
    private LinearLayout tabContainer;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Integer> selectIcons = new ArrayList<>();
    private ArrayList<Integer> noSelectIcons = new ArrayList<>();
    /**
     * Both colors are read from resources during construction; switchTab reads the fields at call
     * time, so setSelectColor and setNoSelectColor also affect later switches.
     */
    private int selectColor = getContext().getResources().getColor(R.color.color_select);
    private int noSelectColor = getContext().getResources().getColor(R.color.color_no_select);
    private int defaultIndex = 0;
    /**
     * Starts equal to defaultIndex, and setDefaultIndex moves both, so the first tap is compared
     * against the tab that rebuild highlights.
     */
    private int currentIndex = defaultIndex;
    private NoScrollViewPager viewPager;
    private OnTabSelectListener onItemClickListener;

    /**
     * Filled by populateTabs in title order, so index i matches titles, icons and pager page i;
     * switchTab and setItem need rebuild to have filled them first.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();

    public BottomTabLayout(Context context) {
        super(context);
        initView();
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View inflate = inflate(getContext(), R.layout.widgit_bottom_tab_layout, this);
        tabContainer = inflate.findViewById(R.id.widgitLinearLayout);
    }

    private void populateTabs() {
        imageViews.clear();
        textViews.clear();
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires the view's context to be an Activity, and the full screen width is
        // used rather than this view's own width.
        WindowManager windowManager = ((Activity) getContext()).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        for (int i = 0; i < titles.size(); i++) {
            View inflate1 = inflate(getContext(), R.layout.widgit_bottom_tab_layout_item, null);
            // Each item gets an equal share of the screen width by integer division, e.g. 1080 px
            // over 4 titles gives 270 px; an empty title list skips the loop, so the division
            // never runs.
            LayoutParams layoutParams = new LayoutParams(width / titles.size(), LayoutParams.WRAP_CONTENT);
            inflate1.setLayoutParams(layoutParams);
            TextView textView = inflate1.findViewById(R.id.text);
            ImageView imageView = inflate1.findViewById(R.id.image);
            imageViews.add(imageView);
            textViews.add(textView);
            textView.setText(titles.get(i));
            // Only the default index starts with the selected icon and color; selectIcons and
            // noSelectIcons must each hold at least titles.size() entries or get(i) throws.
            if (defaultIndex == i) {
                imageView.setImageResource(selectIcons.get(i));
                textView.setTextColor(selectColor);
            } else {
                textView.setTextColor(noSelectColor);
                imageView.setImageResource(noSelectIcons.get(i));
            }
            final int position = i;
            inflate1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the current tab are ignored; otherwise the listener can veto the
                    // switch by returning false, and the pager follows only after the highlight
                    // has moved.
                    if (position != currentIndex && onItemClickListener.onTabSelect(position)) {
                        switchTab(currentIndex, position);
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                }
            });
            // The pager listener is set inside the loop, so each pass replaces the previous one
            // and only the last stays; setViewPager must come before rebuild for any listener to
            // be attached.
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Computed before switchTab updates currentIndex. When the reported page
                        // already equals currentIndex, as after a tap has switched the tab,
                        // fromPager is false and the listener is not called again. After a swipe
                        // it is called once the switch is done, and its return value is ignored.
                        boolean fromPager = i != currentIndex;
                        switchTab(currentIndex, i);
                        if (fromPager && onItemClickListener != null) {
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
     * Unhighlights lastIndex and then highlights currentIndex, so equal indexes leave that tab
     * selected; the parameter shadows the field, which is updated last.
     */
    private void switchTab(int lastIndex, int currentIndex) {
        ImageView lastImageView = imageViews.get(lastIndex);
        TextView lastTextView = textViews.get(lastIndex);
        lastImageView.setImageResource(noSelectIcons.get(lastIndex));
        lastTextView.setTextColor(noSelectColor);

        ImageView currentImageView = imageViews.get(currentIndex);
        TextView currentTextView = textViews.get(currentIndex);
        currentImageView.setImageResource(selectIcons.get(currentIndex));
        currentTextView.setTextColor(selectColor);
        this.currentIndex = currentIndex;
    }

    /**
     * 重新生成tab
     */
    public void rebuild() {
        // Removing the old item views first keeps repeated rebuilds from stacking duplicate tabs.
        tabContainer.removeAllViews();
        populateTabs();
    }

    /**
     * 底部标题
     */
    public void setTitle(String... titles) {
        // Replaces rather than appends, and shows up only after the next rebuild, like the icon
        // setters below.
        this.titles.clear();
        for (int i = 0; i < titles.length; i++) {
            this.titles.add(titles[i]);
        }
    }

    /**
     * 选中ICON
     */
    public void setSelect(Integer... selectIcons) {
        this.selectIcons.clear();
        for (int i = 0; i < selectIcons.length; i++) {
            this.selectIcons.add(selectIcons[i]);
        }
    }

    /**
     * 没选中ICON
     */
    public void setNoSelect(Integer... noSelectIcons) {
        this.noSelectIcons.clear();
        for (int i = 0; i < noSelectIcons.length; i++) {
            this.noSelectIcons.add(noSelectIcons[i]);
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
        // Also resets the current selection; call it before rebuild, since items already built
        // keep their old highlight.
        this.currentIndex = this.defaultIndex;
    }

    /**
     * 设置当前选中项
     */
    public void setItem(int index) {
        // Selects without consulting the listener; the pager's page change then finds currentIndex
        // already equal to index.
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
    public void setViewPager(NoScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnTabSelectListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnTabSelectListener {
        /**
         * 回调该事件，返回true，才会进行视图切换(viewpager、selectIcons)
         */
        Boolean onTabSelect(int position);
    }
}
