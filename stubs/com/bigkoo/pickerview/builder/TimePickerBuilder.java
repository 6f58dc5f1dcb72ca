// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): options of a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public int layoutRes;
    public CustomListener customListener;
    /**
     * type is kept but the stub's TimePickerView never reads it, so no hour, minute or second
     * wheels appear; cyclic, centerLabel and isDialog go unread too.
     */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date = Calendar.getInstance();
    public boolean isDialog, cancelable = true, cyclic, centerLabel;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) { layoutRes = res; customListener = listener; return this; }
    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }
    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }
    public TimePickerBuilder isDialog(boolean isDialog) { this.isDialog = isDialog; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }
    public TimePickerBuilder isCenterLabel(boolean centerLabel) { this.centerLabel = centerLabel; return this; }
    public TimePickerView build() { return new TimePickerView(this); }
}
