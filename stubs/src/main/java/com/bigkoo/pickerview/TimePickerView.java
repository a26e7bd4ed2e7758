// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, old 3.x API), written for this
// app: a bottom dialog with year/month/day/hour/minute/second wheels (those chosen by setType), kept
// inside the range; 确定 reports the picked date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private final OnTimeSelectListener listener;
    private final Calendar start, end;
    private final WheelView[] wheels = new WheelView[6];

    private TimePickerView(Builder b) {
        super(b.context, b.title);
        listener = b.listener;
        start = b.start;
        end = b.end;
        for (int i = 0; i < 6; i++) {
            wheels[i] = addWheel();
            wheels[i].setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(index -> setDate(read()));
        }
        setDate(b.date);
    }

    /** Shows the date (kept within the range) on the wheels. */
    private void setDate(Calendar date) {
        Calendar c = date.before(start) ? start : date.after(end) ? end : date;
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? start.get(Calendar.YEAR) : i == 2 ? 1 : 0;
            int max = i == 0 ? end.get(Calendar.YEAR) : c.getActualMaximum(FIELDS[i]);
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add((i == 1 ? v + 1 : v) + LABELS[i]);
            }
            wheels[i].setAdapter(new ListAdapter(items));
            wheels[i].setCurrentItem(c.get(FIELDS[i]) - min);
        }
    }

    private Calendar read() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(start.get(Calendar.YEAR) + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    @Override
    void onSubmit(View v) {
        listener.onTimeSelect(read().getTime(), v);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String title = "";
        private Calendar start = new GregorianCalendar(1900, 0, 1),
                end = new GregorianCalendar(2100, 11, 31, 23, 59, 59), date = Calendar.getInstance();

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hours, minutes, seconds get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
