// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served here:
// what a builder collects for the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    // time picker: shown columns year, month, day, hour, minute, second, with their labels
    public boolean[] type = {true, true, true, false, false, false};
    public String[] label = {"", "", "", "", "", ""};
    public Calendar startDate, endDate, date;

    public String titleText = "";
    public int option1;
    public int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleColor = Color.BLACK,
            titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE, textColorCenter = 0xFF2A2A2A, dividerColor = 0xFFD5D5D5;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
