// Stand-in for Android-PickerView 4.1 (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for year, month, day, hour, minute and second; PickerOptions.type says which are shown.
 * The day wheel follows the chosen year and month. Confirm hands the Date to OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        titleView.setText(options.textContentTitle);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                refillDays();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            }
        };
        boolean[] type = options.type;
        for (int f = 0; f < 6; f++) {
            if (type != null && f < type.length && type[f]) {
                wheels[f] = newWheel();
                wheels[f].setOnValueChangedListener(changed);
            }
        }
        fillAll();
    }

    private int min(int f) {
        return f == 0 ? mPickerOptions.startYear : (f == 1 || f == 2) ? 1 : 0;
    }

    private int max(int f) {
        switch (f) {
            case 0: return mPickerOptions.endYear;
            case 1: return 12;
            case 2: return current.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    /** Wheel index 0 is the field's lowest value; months show 1..12. */
    private int valueOf(int f) {
        int v = current.get(FIELDS[f]);
        return f == 1 ? v + 1 : v;
    }

    private void fillWheel(int f) {
        if (wheels[f] == null) {
            return;
        }
        int lo = min(f);
        int hi = max(f);
        String[] texts = new String[hi - lo + 1];
        for (int i = 0; i < texts.length; i++) {
            int v = lo + i;
            texts[i] = (f == 0 || v >= 10 ? String.valueOf(v) : "0" + v) + LABELS[f];
        }
        fill(wheels[f], texts, valueOf(f) - lo);
    }

    private void fillAll() {
        int year = current.get(Calendar.YEAR);
        if (year < mPickerOptions.startYear) {
            current.set(Calendar.YEAR, mPickerOptions.startYear);
        } else if (year > mPickerOptions.endYear) {
            current.set(Calendar.YEAR, mPickerOptions.endYear);
        }
        for (int f = 0; f < 6; f++) {
            fillWheel(f);
        }
    }

    private void readWheels() {
        // Day first set to 1 so that changing month/year never rolls over.
        int day = wheels[2] != null ? wheels[2].getValue() + 1 : current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        for (int f = 0; f < 6; f++) {
            if (f != 2 && wheels[f] != null) {
                int v = wheels[f].getValue() + min(f);
                current.set(FIELDS[f], f == 1 ? v - 1 : v);
            }
        }
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void refillDays() {
        if (wheels[2] != null && wheels[2].getMaxValue() + 1 != max(2)) {
            fillWheel(2);
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            readWheels();
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
