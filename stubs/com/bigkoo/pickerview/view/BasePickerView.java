// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served here:
// a bottom dialog with a cancel / title / submit bar above a row of wheels, built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final PickerOptions options;
    private final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        bar.addView(text("取消", options.cancelColor));
        bar.getChildAt(0).setOnClickListener(v -> dismiss());
        TextView title = text(options.titleText, options.titleColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(text("确定", options.submitColor));
        bar.getChildAt(2).setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        wheels = new LinearLayout(context);
        wheels.setBackgroundColor(options.bgColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        root.addView(wheels);
        // The picker is always a Dialog placed at the bottom of the window, whereas the library by
        // default adds its view to the activity's decor view and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(17);
        view.setPadding(40, 30, 40, 30);
        return view;
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(options.context);
        wheel.setCyclic(false);
        wheel.setTextColorCenter(options.textColorCenter);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Hands the selection to the app's listener. */
    protected abstract void onSubmit(View submit);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // The picker closes at once with no exit animation, whereas the library animates the
        // picker out before removing it.
        dialog.dismiss();
    }
}
