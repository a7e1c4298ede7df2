// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView): a dialog with
// Android's DatePicker and/or TimePicker (24 h) as the type asks. The pick starts at now and is
// held inside the range; each change is reported to the change listener and OK reports the pick.
// Seconds are not picked (always 0).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar picked = Calendar.getInstance();
    private DatePicker datePicker;
    private TimePicker timePicker;

    public TimePickerView(Context context, OnTimeSelectListener selectListener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void show() {
        picked.setTimeInMillis(System.currentTimeMillis());
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        clamp();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (startDate != null) {
                datePicker.setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            datePicker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH),
                    (view, year, month, day) -> {
                        picked.set(year, month, day);
                        changed();
                    });
            content.addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(picked.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener((view, hour, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, type[3] ? hour : 0);
                picked.set(Calendar.MINUTE, type[4] ? minute : 0);
                changed();
            });
            content.addView(timePicker);
        }
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (selectListener != null) {
                        // The view passed is the dialog's content layout, where the library passes
                        // the view that was clicked.
                        selectListener.onTimeSelect(picked.getTime(), content);
                    }
                })
                .show();
    }

    private void changed() {
        if (clamp()) {
            // Move the pickers back inside the range; their listeners come back here.
            if (datePicker != null) {
                datePicker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
            }
            if (timePicker != null) {
                timePicker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(picked.get(Calendar.MINUTE));
            }
        }
        if (changeListener != null) {
            changeListener.onTimeSelectChanged(new Date(picked.getTimeInMillis()));
        }
    }

    /** Holds the pick inside the range, to the minute; true if it had to move. */
    private boolean clamp() {
        if (startDate != null && picked.before(startDate) && !sameMinute(picked, startDate)) {
            picked.setTimeInMillis(startDate.getTimeInMillis());
        } else if (endDate != null && picked.after(endDate)) {
            picked.setTimeInMillis(endDate.getTimeInMillis());
        } else {
            return false;
        }
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        return true;
    }

    private static boolean sameMinute(Calendar a, Calendar b) {
        return a.getTimeInMillis() / 60000 == b.getTimeInMillis() / 60000;
    }
}
