// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a date picker in a dialog.
// The custom layout is shown with an android DatePicker placed on top of it; returnData() reports the picked date.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final View root;
    private final DatePicker picker;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        LinearLayout box = new LinearLayout(options.context);
        box.setOrientation(LinearLayout.VERTICAL);
        picker = new DatePicker(options.context);
        Calendar c = options.date;
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // A DatePicker is shown above the custom layout instead of the library's wheels inside it.
        box.addView(picker);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, box, false);
            box.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        }
        root = box;
        dialog = new Dialog(options.context);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.cancelable);
    }

    public View findViewById(int id) { return root.findViewById(id); }

    public Dialog getDialog() { return dialog; }

    public void show() { dialog.show(); }

    public void dismiss() { dialog.dismiss(); }

    public boolean isShowing() { return dialog.isShowing(); }

    public void returnData() {
        if (options.listener == null) return;
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set, so the returned time of day is the current one.
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        options.listener.onTimeSelect(c.getTime(), root);
    }
}
