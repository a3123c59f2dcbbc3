// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served here:
// one wheel per shown date field; submit hands the date, kept within the range, to the listener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Keeps the chosen date in selected: each shown wheel writes its pick into it, a year or month
 * change refills the day wheel, and submit rereads the wheels before clamping.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start, end, selected;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : date(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31, 23, 59, 59);
        // fields without a wheel keep the values of the initial date
        selected = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        clamp();
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            final int field = i;
            wheels[i] = addWheel();
            wheels[i].setOnItemSelectedListener(index -> select(field, first(field) + index));
            fill(i);
        }
    }

    private static Calendar date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    private void clamp() {
        if (selected.before(start)) selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end)) selected.setTimeInMillis(end.getTimeInMillis());
    }

    private int first(int field) {
        return field == 0 ? start.get(Calendar.YEAR) : field == 2 ? 1 : 0;
    }

    /**
     * Unlike Android-PickerView, which narrows the month and day wheels in the range's first and
     * last years, each wheel here spans its whole field and only clamp applies the range.
     */
    private int count(int field) {
        switch (field) {
            case 0: return end.get(Calendar.YEAR) - start.get(Calendar.YEAR) + 1;
            case 1: return 12;
            case 2: return selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 24;
            default: return 60;
        }
    }

    private void fill(int field) {
        if (wheels[field] == null) return;
        List<String> items = new ArrayList<>();
        // months count from 0 in Calendar and from 1 on the wheel
        int shown = first(field) + (field == 1 ? 1 : 0);
        for (int i = 0; i < count(field); i++) items.add((shown + i) + options.label[field]);
        wheels[field].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[field].setCurrentItem(selected.get(FIELDS[field]) - first(field));
    }

    private void select(int field, int value) {
        // a day past the end of the new month becomes its last day
        int day = field == 2 ? value : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        if (field != 2) selected.set(FIELDS[field], value);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (field < 2) fill(2);
    }

    @Override
    protected void onSubmit(View submit) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) if (wheels[i] != null) values[i] = first(i) + wheels[i].getCurrentItem();
        for (int i = 0; i < 6; i++) if (wheels[i] != null) select(i, values[i]);
        clamp();
        options.timeSelectListener.onTimeSelect(selected.getTime(), submit);
    }
}
