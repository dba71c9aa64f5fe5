/*
 * Builds a horizontal category tab strip with MagicIndicator. onBindItem copies each category name
 * from GroupBookingTabBean into names and titles. It then installs a CommonNavigator whose adapter
 * reads titles for the tab count and labels, with a red wrap indicator behind the selected tab. A
 * click moves the indicator through a FragmentContainerHelper, shows a toast, and reports the
 * category id and name to the TabSelectedListener, which must be set before the first click.
 */
package com.garlaren.cnbuyers.adapter.groupBookingHomeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garlaren.cnbuyers.R;
import com.garlaren.cnbuyers.adapter.BaseDelegateAdapter;
import com.garlaren.cnbuyers.adapter.ViewHolder;
import com.garlaren.cnbuyers.bean.GroupBookingTabBean;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GroupBookingTabAdapter extends BaseDelegateAdapter<GroupBookingTabBean> {

    private GroupBookingListAdapter listAdapter;
    private GroupBookingTabAdapter linkedTabAdapter;
    /**
     * Rebuilt from the bean on every bind. titles is a fixed-size list backed by this array, so
     * add or remove on it throws.
     */
    private String[] names = null;
    private List<String> titles = null;
    private TabSelectedListener tabListener;

    public GroupBookingTabAdapter(LayoutHelper layoutHelper) {
        super(layoutHelper);
    }

    /**
     * Returns the same list the navigator reads, not a copy; it is null until the first bind or
     * setTitles call.
     */
    public List<String> refresh() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getLayoutId() {
        return R.layout.group_booking_home_tab;
    }

    @Override
    public void onBindItem(ViewHolder holder, final GroupBookingTabBean bean, int position) {
        // An empty data list gives an empty array, so the navigator reports zero tabs.
        names = new String[bean.data.size()];
        for (int i = 0; i < bean.data.size(); i++) {
            names[i] = bean.data.get(i).name;
        }
        //刷新的时候的数据源
        titles = Arrays.asList(names);
        setTitles(titles);
        MagicIndicator magicIndicator = (MagicIndicator) holder.getView(R.id.magic_indicator9);
        magicIndicator.setBackgroundColor(Color.WHITE);
        final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Places the selected tab about 35% of the strip width from the left when the strip
        // scrolls, rather than in the centre.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the field on each call, so a list later stored through setTitles is used
                // the next time the navigator asks for the count.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                // Unselected titles are dark grey and the selected one is white, which stands out
                // on the red indicator fill.
                simplePagerTitleView.setNormalColor(Color.parseColor("#454545"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the indicator to this tab without needing a ViewPager.
                        helper.handlePageSelected(position);
                        Toast.makeText(GroupBookingTabAdapter.this.context, titles.get(position), Toast.LENGTH_SHORT).show();
                        tabListener.onTabSelected(bean.data.get(position).id,bean.data.get(position).name);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#D8242D"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Only stores the two peer adapters. The parameter order is tab first, then list.
     */
    public void setLinkedAdapters(GroupBookingTabAdapter tabAdapter, GroupBookingListAdapter listAdapter) {
        this.listAdapter = listAdapter;
        this.linkedTabAdapter = tabAdapter;
    }

    public interface TabSelectedListener{
        void onTabSelected(String id,String name);
    }

    public void setTabSelectedListener(TabSelectedListener tabListener){
        this.tabListener = tabListener;
    }
}
