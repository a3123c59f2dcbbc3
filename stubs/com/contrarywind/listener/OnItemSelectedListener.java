// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview), which is not served here.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
