/*
 * selectCity builds the popup in code: a confirm button above a row of three equal-width wheels.
 * The data are parallel tables: cities[p] lists province p's cities, and counties[p][c] lists city
 * c's counties. Turning the province wheel rebuilds the city and county wheels at index 0; turning
 * the city wheel rebuilds only the county wheel. On confirm the indexes are clamped to the current
 * arrays, and the listener gets all three callbacks in turn.
 */
package com.garlaren.cnbuyers.mine.addressUtils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garlaren.cnbuyers.mine.activity.AddressEditActivity;
import com.garlaren.cnbuyers.widget.datepicker.ArrayWheelAdapter;
import com.garlaren.cnbuyers.widget.datepicker.OnWheelChangedListener;

/**
 * Province / city / county picker of the address page: three wheels over the region names that
 * AddressEditActivity has loaded (its static provice / city / countrys arrays), shown at the bottom of
 * the screen. Confirm reports the chosen indexes and names (county -1 and "" when the city has none).
 */
public class PopupUtils {

    /**
     * On each confirm the three methods are called in the order declared here.
     */
    public interface OnFinishListener {
        /**
         * Receives the province wheel itself.
         */
        void onFinish(WheelView wheelView);

        void onFinishItem(int provinceIndex, int cityIndex, int countyIndex);

        void onFinish(String provinceName, String cityName, String countyName);
    }

    public static void selectCity(final Activity activity, final OnFinishListener listener) {
        final String[] provinces = AddressEditActivity.provice;
        final String[][] cities = AddressEditActivity.city;
        final String[][][] counties = AddressEditActivity.countrys;
        // Only the outer tables are checked. If they are not loaded yet, nothing is shown; null
        // inner entries are handled later as empty wheels.
        if (activity == null || provinces == null || provinces.length == 0 || cities == null || counties == null) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        Button confirm = new Button(activity);
        confirm.setText("确定");
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        root.addView(confirm, buttonParams);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final WheelView provinceWheel = wheel(activity, wheels);
        final WheelView cityWheel = wheel(activity, wheels);
        final WheelView countyWheel = wheel(activity, wheels);

        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, provinces));
        provinceWheel.setCurrentItem(0);
        // Starts on the first province. A null city or county table for it just gives empty
        // wheels.
        showCities(activity, cityWheel, countyWheel, cities[0], counties[0]);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.garlaren.cnbuyers.widget.datepicker.WheelView wv, int oldIndex, int newIndex) {
                // newIndex indexes cities and counties directly, so both tables need at least as
                // many entries as provinces.
                showCities(activity, cityWheel, countyWheel, cities[newIndex], counties[newIndex]);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.garlaren.cnbuyers.widget.datepicker.WheelView wv, int oldIndex, int newIndex) {
                // The county table comes from the province wheel's current item. A null table or a
                // city index past its end empties the county wheel.
                String[][] ofProvince = counties[provinceWheel.getCurrentItem()];
                showCounties(activity, countyWheel, ofProvince == null || newIndex >= ofProvince.length
                        ? null : ofProvince[newIndex]);
            }
        });

        // This is focusable, and with the transparent background and outside touches enabled, a
        // tap outside closes it without any callback.
        final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes on every confirm tap, even when no callback follows.
                popup.dismiss();
                if (listener == null) {
                    return;
                }
                int p = provinceWheel.getCurrentItem();
                String[] cityNames = cities[p];
                // If the chosen province has no cities, the popup closes without calling the
                // listener at all.
                if (cityNames == null || cityNames.length == 0) {
                    return;
                }
                // This clamps to the last city: with 3 cities and a wheel index of 5, c becomes 2.
                int c = Math.min(cityWheel.getCurrentItem(), cityNames.length - 1);
                String[] countyNames = counties[p] == null ? null : counties[p][c];
                // k is -1 when the city has no counties; otherwise it is clamped the same way, so
                // 4 counties and a wheel index of 2 give k = 2.
                int k = countyNames == null || countyNames.length == 0 ? -1
                        : Math.min(countyWheel.getCurrentItem(), countyNames.length - 1);
                listener.onFinish(provinceWheel);
                listener.onFinishItem(p, c, k);
                // A county index of -1 is reported as an empty name.
                listener.onFinish(provinces[p], cityNames[c], k == -1 ? "" : countyNames[k]);
            }
        });
        // Anchoring on the decor view puts the popup at the bottom of the whole screen.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static WheelView wheel(Activity activity, LinearLayout parent) {
        WheelView wheel = new WheelView(activity);
        // Each wheel shows 5 rows at a time.
        wheel.setVisibleItems(5);
        // Width 0 with weight 1 splits the row equally among the three wheels.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static void showCities(Activity activity, WheelView cityWheel, WheelView countyWheel, String[] cities,
            String[][] counties) {
        // A null list becomes an empty array, so the wheel always has an adapter.
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, cities == null ? new String[0] : cities));
        // This resets to the top, since the old index may not exist in the new list.
        cityWheel.setCurrentItem(0);
        // The county wheel follows the first city of the new list.
        showCounties(activity, countyWheel, counties == null || counties.length == 0 ? null : counties[0]);
    }

    private static void showCounties(Activity activity, WheelView countyWheel, String[] counties) {
        countyWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, counties == null ? new String[0] : counties));
        countyWheel.setCurrentItem(0);
    }
}
