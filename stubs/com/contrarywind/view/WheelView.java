// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview), which is not served here:
// a framework NumberPicker showing the adapter's items, one of them selected.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends NumberPicker {
    public enum DividerType { FILL, WRAP }

    private WheelAdapter<?> adapter;
    // the selection asked for before an adapter is set
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** NumberPicker draws its own dividers. */
    public void setDividerType(DividerType type) {
    }

    public void setTextColorCenter(int color) {
        setTextColor(color);
    }

    /** NumberPicker draws all rows in one colour, the centre one. */
    public void setTextColorOut(int color) {
    }

    /** The size in sp. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Keeps the selected index, clamped to the new items. */
    public void setAdapter(WheelAdapter<?> adapter) {
        int selected = getCurrentItem();
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        String[] items = new String[Math.max(count, 1)];
        items[0] = "";
        for (int i = 0; i < count; i++) items[i] = String.valueOf(adapter.getItem(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setCurrentItem(selected);
    }

    public int getCurrentItem() {
        return adapter == null ? currentItem : getValue();
    }

    public void setCurrentItem(int index) {
        currentItem = Math.max(index, 0);
        if (adapter != null) setValue(Math.min(currentItem, getMaxValue()));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldValue, newValue) -> listener.onItemSelected(newValue));
    }
}
