/*
 * Booking grid for a consultant. staffWeeks lists the selectable days and staffTimeResults lists
 * the time slots, each read through getters. Both item types add a public isOk flag for the
 * current selection; it defaults to false and is changed directly by the code that shows the grid.
 */
package com.lanrazo.cxkt.model;

import java.util.List;

/**
 * 咨询师可预约时间 (bookTime.json): day 形如 "3月29日", time 形如 "08:00-10:30", type 1 = 已被预约
 */
public class TimeBean {
    private List<StaffWeeksBean> staffWeeks;
    private List<StaffTimeResultsBean> staffTimeResults;

    public List<StaffWeeksBean> getStaffWeeks() {
        return staffWeeks;
    }

    public List<StaffTimeResultsBean> getStaffTimeResults() {
        return staffTimeResults;
    }

    public static class StaffWeeksBean {
        private String week;
        private String day;
        public boolean isOk;//选中

        public String getWeek() {
            return week;
        }

        public String getDay() {
            return day;
        }
    }

    public static class StaffTimeResultsBean {
        private String time;
        private int type;
        public boolean isOk;//选中

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }
    }
}
