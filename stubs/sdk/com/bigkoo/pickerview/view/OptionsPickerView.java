// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView): a dialog with a
// NumberPicker over the items' text; OK reports the picked index to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final boolean outSideCancelable;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int selectOption, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.selectOption = selectOption;
        this.outSideCancelable = outSideCancelable;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                // Labels are String.valueOf each item, whereas the library shows
                // getPickerViewText() for items that implement IPickerViewData.
                labels[i] = String.valueOf(items.get(i));
            }
            picker.setDisplayedValues(labels);
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setValue(Math.max(0, Math.min(selectOption, labels.length - 1)));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (!items.isEmpty() && listener != null) {
                        // The view passed is the NumberPicker, not the clicked view the library
                        // passes.
                        listener.onOptionsSelect(picker.getValue(), 0, 0, picker);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
