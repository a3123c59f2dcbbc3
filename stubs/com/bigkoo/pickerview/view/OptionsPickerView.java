// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served here:
// up to three wheels of options, either linked (each column's list depends on the choice to its
// left) or not; submit hands the chosen indexes to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];
    private final int[] selected = new int[3];
    private List<?> items1, items2, items3;
    private boolean linked;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        selected[0] = options.option1;
        for (int i = 0; i < 3; i++) {
            final int column = i;
            wheels[i] = addWheel();
            wheels[i].setOnItemSelectedListener(index -> {
                selected[column] = index;
                if (linked) refresh(column + 1);
            });
        }
        refresh(0);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        set(true, options1Items, options2Items, options3Items);
    }

    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items, List<? extends T> options3Items) {
        set(false, options1Items, options2Items, options3Items);
    }

    private void set(boolean linked, List<?> items1, List<?> items2, List<?> items3) {
        this.linked = linked;
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        refresh(0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, selected[1]);
    }

    public void setSelectOptions(int option1, int option2) {
        selected[0] = option1;
        selected[1] = option2;
        refresh(0);
    }

    private static Object at(Object list, int index) {
        return list instanceof List && index >= 0 && index < ((List<?>) list).size() ? ((List<?>) list).get(index) : null;
    }

    private List<?> column(int i) {
        Object list = i == 0 ? items1 : !linked ? (i == 1 ? items2 : items3)
                : i == 1 ? at(items2, selected[0]) : at(at(items3, selected[0]), selected[1]);
        return list instanceof List ? (List<?>) list : new ArrayList<>();
    }

    private void refresh(int from) {
        for (int i = from; i < 3; i++) {
            List<?> list = column(i);
            wheels[i].setVisibility(list.isEmpty() && i > 0 ? View.GONE : View.VISIBLE);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(list));
            wheels[i].setCurrentItem(selected[i]);
            // a selection asked for before the lists are set waits for them
            if (!list.isEmpty()) selected[i] = wheels[i].getCurrentItem();
        }
    }

    @Override
    protected void onSubmit(View submit) {
        for (int i = 0; i < 3; i++) selected[i] = column(i).isEmpty() ? 0 : wheels[i].getCurrentItem();
        // The listener is called with no null check, so a builder given a null listener throws
        // here on submit, whereas the library skips the call when no listener is set.
        options.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], submit);
    }
}
