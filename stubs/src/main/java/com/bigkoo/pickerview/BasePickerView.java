// Part of the stand-in for Android-PickerView's old API (com.bigkoo.pickerview), written for this app:
// the bottom dialog shared by OptionsPickerView and TimePickerView — a title row (取消 / title / 确定)
// over a row of wheel columns.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

abstract class BasePickerView {
    static final int BLUE = 0xFF057DFF, TITLE_BG = 0xFFF5F5F5;
    final Dialog dialog;
    final LinearLayout titleRow, columns;
    final TextView cancel, title, submit;

    BasePickerView(Context context, String titleText) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleRow = new LinearLayout(context);
        titleRow.setBackgroundColor(TITLE_BG);
        cancel = text(context, "取消", BLUE);
        title = text(context, titleText, Color.BLACK);
        submit = text(context, "确定", BLUE);
        titleRow.addView(cancel);
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(submit);
        root.addView(titleRow);
        columns = new LinearLayout(context);
        columns.setBackgroundColor(Color.WHITE);
        root.addView(columns);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        // This stub always shows the picker as a Dialog pinned to the bottom of the window, while
        // Android-PickerView's BasePickerView by default adds its view to the Activity's decor
        // view and uses a Dialog only when set up as one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView text(Context context, String s, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(s);
        return tv;
    }

    WheelView addWheel() {
        WheelView wheel = new WheelView(dialog.getContext(), null);
        columns.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** 确定 was tapped. */
    abstract void onSubmit(View v);

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Wheel items from a list. */
    static class ListAdapter implements WheelAdapter<Object> {
        private final List<?> items;

        ListAdapter(List<?> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return items.indexOf(o);
        }
    }
}
