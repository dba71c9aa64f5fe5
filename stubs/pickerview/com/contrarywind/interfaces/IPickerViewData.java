// Stand-in for Android-PickerView 4.1 / WheelView (not served by any registry): the text a wheel shows for a bean.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
