// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, old 3.x API), written for
// this app: a bottom dialog with one wheel, or two linked wheels (the second shows the list belonging to
// the first's item); 确定 reports the chosen indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/**
 * Builds two wheels, hides the second when setPicker gets no second-level list, and refills the
 * second from options2Items each time the first settles; the library's picker can also take a
 * third linked level, which this one cannot.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView wheel1, wheel2;
    private List<List<T>> options2Items;

    private OptionsPickerView(Builder b) {
        super(b.context, b.title);
        listener = b.listener;
        title.setTextColor(b.titleColor);
        submit.setTextColor(b.submitColor);
        cancel.setTextColor(b.cancelColor);
        titleRow.setBackgroundColor(b.titleBgColor);
        columns.setBackgroundColor(b.bgColor);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setTextSize(b.textSize);
        wheel2.setTextSize(b.textSize);
        wheel1.setOnItemSelectedListener(index -> {
            if (options2Items != null) {
                wheel2.setAdapter(new ListAdapter(options2Items.get(index)));
            }
        });
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel1.setAdapter(new ListAdapter(options1Items));
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            wheel2.setAdapter(new ListAdapter(options2Items.get(0)));
        }
    }

    @Override
    void onSubmit(View v) {
        // options3 is always 0 here, since there is no third wheel.
        listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), 0, v);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int titleColor = Color.BLACK, submitColor = BLUE, cancelColor = BLUE, titleBgColor = TITLE_BG,
                bgColor = Color.WHITE, textSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setContentTextSize(int size) {
            textSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView<>(this);
        }
    }
}
