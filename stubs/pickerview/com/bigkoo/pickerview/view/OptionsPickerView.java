// Stand-in for Android-PickerView 4.1 (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Up to three linked wheels: the second lists options2Items.get(first), the third
 * options3Items.get(first).get(second). Confirm hands the three indexes to OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private NumberPicker wheel1, wheel2, wheel3;
    private int index1, index2, index3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        titleView.setText(options.textContentTitle);
        index1 = options.option1;
        index2 = options.option2;
        index3 = options.option3;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        wheelsLayout.removeAllViews();
        wheel1 = newWheel();
        wheel2 = options2Items == null ? null : newWheel();
        wheel3 = options3Items == null ? null : newWheel();
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == wheel1) {
                    index1 = newVal;
                    if (mPickerOptions.restoreItem) {
                        index2 = 0;
                        index3 = 0;
                    }
                    refill(2);
                } else if (picker == wheel2) {
                    index2 = newVal;
                    if (mPickerOptions.restoreItem) {
                        index3 = 0;
                    }
                    refill(3);
                } else {
                    index3 = newVal;
                }
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(index1, index2, index3);
                }
            }
        };
        wheel1.setOnValueChangedListener(changed);
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener(changed);
        }
        if (wheel3 != null) {
            wheel3.setOnValueChangedListener(changed);
        }
        refill(1);
    }

    /** Refills wheel level and the ones below it from the current indexes. */
    private void refill(int level) {
        if (level <= 1) {
            index1 = fill(wheel1, texts(items1), index1);
        }
        if (level <= 2 && wheel2 != null) {
            index2 = fill(wheel2, texts(at(items2, index1)), index2);
        }
        if (wheel3 != null) {
            List<List<T>> group = at(items3, index1);
            index3 = fill(wheel3, texts(at(group, index2)), index3);
        }
    }

    private static <E> E at(List<E> list, int i) {
        return list == null || i < 0 || i >= list.size() ? null : list.get(i);
    }

    private static String[] texts(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            Object o = list.get(i);
            out[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        return out;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(index1, index2, index3, clickView);
        }
    }
}
