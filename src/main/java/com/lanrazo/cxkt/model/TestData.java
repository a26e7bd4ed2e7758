/*
 * Builds fixed sample data for lists, pickers, tabs, a payment chooser and a month calendar, and
 * formats millisecond counts as HH:MM:SS text. Every method is static and creates a new ArrayList
 * on each call, so a caller can change the list it gets without affecting other callers. getRL is
 * the only method that reads outside state: it takes the current date from Calendar and asks
 * CalendarUtil.isSign whether each day cell counts as signed. PublishBean and PayRecodeBean
 * entries are filled through their setters, while the other beans are filled by assigning their
 * public fields directly.
 */
package com.lanrazo.cxkt.model;

import com.lanrazo.cxkt.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TestData {
    /**
     * Seven sample image URLs in a public, non-final static array, so any code can replace or
     * change its entries.
     */
    public static String[] images = new String[]{
            "http://images.example/uploads/allimg/170310/1-1F310154145c7.jpg",
            "http://images.example/uploads/allimg/160725/1-160H510511N51.jpg",
            "http://images.example/uploads/allimg/170303/1-1F3031313501C.jpg",
            "http://images.example/uploads/allimg/170223/1-1F223104155N6.jpg",
            "http://images.example/uploads/allimg/170217/1-1F21G02530Y2.jpg",
            "http://images.example/uploads/allimg/161011/1-161011144K0247.jpg",
            "http://images.example/uploads/allimg/160720/1-160H01F244526.jpg",
    };

    /**
     * Three URLs, the same as the first three in images; getPic1 makes one item for each entry, so
     * this array's length sets the size of that list.
     */
    public static String[] images3 = new String[]{
            "http://images.example/uploads/allimg/170310/1-1F310154145c7.jpg",
            "http://images.example/uploads/allimg/160725/1-160H510511N51.jpg",
            "http://images.example/uploads/allimg/170303/1-1F3031313501C.jpg",
    };
    /**
     * Eleven items named with their index 0 to 10, and isOk is true only for even indexes, which
     * gives six true entries and five false ones.
     */
    public static List<SimpleBean> getNBS() {
        List<SimpleBean> nbs = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            SimpleBean nb = new SimpleBean();
            nb.name = "滚动广告" + i;
            nb.isOk = i % 2 == 0 ? true : false;
            nbs.add(nb);
        }
        return nbs;
    }
    /**
     * Same as getNBS, except that the current minute is appended to each name with no separator;
     * for example, i = 3 at minute 7 gives "滚动广告37". The minute is read again for each item, so a
     * loop that crosses a minute boundary mixes two values.
     */
    public static List<OptionsBean> getObS() {
        List<OptionsBean> nbs = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            OptionsBean nb = new OptionsBean();
            nb.name = "滚动广告" + i+ Calendar.getInstance().get(Calendar.MINUTE);
            nb.isOk = i % 2 == 0 ? true : false;
            nbs.add(nb);
        }
        return nbs;
    }
    /**
     * Two payment options in a fixed order, WeChat at index 0 and Alipay at index 1; only name is
     * set on each.
     */
    public static List<OptionsBean> getPayStyle(){
        List<OptionsBean> nbs = new ArrayList<>();
        OptionsBean nb = new OptionsBean();
        nb.name = "微信支付";
        nbs.add(nb);

        // A new instance is created before the second add; reusing the first object would put the
        // same entry in the list twice, and both would show the second name.
        nb = new OptionsBean();
        nb.name = "支付宝支付";
        nbs.add(nb);
        return  nbs;
    }
    /**
     * Three filter names; id is left null on every entry.
     */
    public static List<OptionsBean> getDataType1() {
        List<OptionsBean> nbs = new ArrayList<>();
        OptionsBean nb = new OptionsBean();
        nb.name = "全部";
        nbs.add(nb);
        nb = new OptionsBean();
        nb.name = "我的提问";
        nbs.add(nb);
        nb = new OptionsBean();
        nb.name = "我的回答";
        nbs.add(nb);
        return nbs;

    }
    /**
     * Four filter options whose ids are "", "4", "5" and "6". The first entry uses an empty string
     * rather than null, so every entry returns a non-null id.
     */
    public static List<OptionsBean> getDataType2() {
        List<OptionsBean> nbs = new ArrayList<>();
        OptionsBean nb = new OptionsBean();
        nb.name = "全部";
        nb.id = "";
        nbs.add(nb);

        nb = new OptionsBean();
        nb.name = "咨询";
        nb.id = "4";
        nbs.add(nb);

        nb = new OptionsBean();
        nb.name = "测试";
        nb.id = "5";
        nbs.add(nb);

        nb = new OptionsBean();
        nb.name = "购买";
        nb.id = "6";
        nbs.add(nb);
        return nbs;

    }

    /**
     * Two fixed labels in this order.
     */
    public static List<String> getData3() {
        List<String> nbs = new ArrayList<>();
        nbs.add("一次");
        nbs.add("每次");
        return nbs;
    }

    /**
     * Returns the same five education labels as getXueLi, but each call builds its own separate
     * list.
     */
    public static List<String> getData() {
        List<String> nbs = new ArrayList<>();
        nbs.add("小学");
        nbs.add("初中");
        nbs.add("高中");
        nbs.add("大专");
        nbs.add("大学");
        return nbs;
    }
    public static List<String> getXueLi() {
        List<String> nbs = new ArrayList<>();
        nbs.add("小学");
        nbs.add("初中");
        nbs.add("高中");
        nbs.add("大专");
        nbs.add("大学");
        return nbs;
    }

    /**
     * Five top-level places. Index i here matches sub-list i of getCity2; for example, index 1
     * "上海" pairs with "上海1" to "上海5".
     */
    public static List<String> getCity1() {
        List<String> nbs = new ArrayList<>();
        nbs.add("北京");
        nbs.add("上海");
        nbs.add("广州");
        nbs.add("河南");
        nbs.add("山东");

        return nbs;
    }

    /**
     * Five income labels kept as plain strings.
     */
    public static List<String> getYearGet() {
        List<String> nbs = new ArrayList<>();
        nbs.add("5w");
        nbs.add("10w");
        nbs.add("15w");
        nbs.add("20w");
        nbs.add("30w");

        return nbs;
    }


    /**
     * Five relationship-status labels in a fixed order.
     */
    public static List<String> getQG() {
        List<String> nbs = new ArrayList<>();
        nbs.add("离异");
        nbs.add("丧偶");
        nbs.add("单身");
        nbs.add("恋爱");
        nbs.add("已婚");

        return nbs;
    }


    /**
     * Five sub-lists of five names each, 25 strings in total, in the same order as getCity1.
     */
    public static List<List<String>> getCity2() {
        List<List<String>> nbs = new ArrayList<>();
        List<String> datass = new ArrayList<>();
        datass.add("海淀");
        datass.add("朝阳");
        datass.add("丰台");
        datass.add("西城");
        datass.add("东城");
        nbs.add(datass);

        // A new list is assigned before each group is filled; adding to the old reference would
        // change a sub-list that is already in nbs.
        datass = new ArrayList<>();
        datass.add("上海1");
        datass.add("上海2");
        datass.add("上海3");
        datass.add("上海4");
        datass.add("上海5");
        nbs.add(datass);

        datass = new ArrayList<>();
        datass.add("广州1");
        datass.add("广州2");
        datass.add("广州3");
        datass.add("广州4");
        datass.add("广州5");
        nbs.add(datass);

        datass = new ArrayList<>();
        datass.add("河南1");
        datass.add("河南2");
        datass.add("河南3");
        datass.add("河南4");
        datass.add("河南5");
        nbs.add(datass);

        datass = new ArrayList<>();
        datass.add("山东1");
        datass.add("山东2");
        datass.add("山东3");
        datass.add("山东4");
        datass.add("山东5");
        nbs.add(datass);
        return nbs;
    }
    /**
     * Same content as getCity2, built separately, so changing one result does not affect the
     * other.
     */
    public static List<List<String>> getData2() {
        List<List<String>> nbs = new ArrayList<>();
        List<String> data1 = new ArrayList<>();
        data1.add("海淀");
        data1.add("朝阳");
        data1.add("丰台");
        data1.add("西城");
        data1.add("东城");
        nbs.add(data1);

        data1 = new ArrayList<>();
        data1.add("上海1");
        data1.add("上海2");
        data1.add("上海3");
        data1.add("上海4");
        data1.add("上海5");
        nbs.add(data1);

        data1 = new ArrayList<>();
        data1.add("广州1");
        data1.add("广州2");
        data1.add("广州3");
        data1.add("广州4");
        data1.add("广州5");
        nbs.add(data1);

        data1 = new ArrayList<>();
        data1.add("河南1");
        data1.add("河南2");
        data1.add("河南3");
        data1.add("河南4");
        data1.add("河南5");
        nbs.add(data1);

        data1 = new ArrayList<>();
        data1.add("山东1");
        data1.add("山东2");
        data1.add("山东3");
        data1.add("山东4");
        data1.add("山东5");
        nbs.add(data1);

        return nbs;
    }

    /**
     * Twenty identical items with only time set, each to "8:00-10:30".
     */
    public static List<NotifyBean> getTime() {
        List<NotifyBean> nbs = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            NotifyBean nb = new NotifyBean();
            nb.time="8:00-10:30";
            nbs.add(nb);
        }
        return nbs;
    }
    /**
     * Five identical items, each with the same week and date strings.
     */
    public static List<NotifyBean> getDay() {
        List<NotifyBean> nbs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            NotifyBean nb = new NotifyBean();
            nb.week="今天";
            nb.date="3月29日";
            nbs.add(nb);
        }
        return nbs;
    }




    /**
     * Six tab items. Only the first has isOk set to true, and the type values run 0, 1, 2, 2, 2, 1
     * in list order.
     */
    public static List<NotifyBean> getNBS1() {
        List<NotifyBean> nbs = new ArrayList<>();
        NotifyBean nb = new NotifyBean();
        nb.name = "精选";
        nb.type=0;
        nb.isOk=true;
        nbs.add(nb);

        nb = new NotifyBean();
        nb.name = "恋爱自由";
        nb.type=1;
        nbs.add(nb);

        nb = new NotifyBean();
        nb.name = "职业";
        nb.type=2;
        nbs.add(nb);

        nb = new NotifyBean();
        nb.name = "家庭关系";
        nb.type=2;
        nbs.add(nb);

        nb = new NotifyBean();
        nb.name = "学习";
        nb.type=2;
        nbs.add(nb);


        nb = new NotifyBean();
        nb.name = "人际关系";
        nb.type=1;
        nbs.add(nb);
        return nbs;
    }

    /**
     * One item per images3 entry, with only pic set.
     */
    public static List<NotifyBean> getPic1() {

        List<NotifyBean> nbs = new ArrayList<>();
        for (int i = 0; i < images3.length; i++) {
            NotifyBean nb = new NotifyBean();
            nb.pic = images3[i];
            nbs.add(nb);
        }
        return nbs;
    }
    /**
     * Fifteen items named A to O with expirationTime values from 11 to 98; the time field is left
     * null on every item.
     */
    public static List<TimerItem> getTimerItemList() {
        List<TimerItem> lstTimerItems = new ArrayList<TimerItem>();

        lstTimerItems.add(new TimerItem("A", 11));
        lstTimerItems.add(new TimerItem("B", 22));
        lstTimerItems.add(new TimerItem("C", 26));
        lstTimerItems.add(new TimerItem("D", 33));
        lstTimerItems.add(new TimerItem("E", 24));
        lstTimerItems.add(new TimerItem("F", 98));
        lstTimerItems.add(new TimerItem("G", 14));
        lstTimerItems.add(new TimerItem("H", 36));
        lstTimerItems.add(new TimerItem("I", 58));
        lstTimerItems.add(new TimerItem("J", 47));
        lstTimerItems.add(new TimerItem("K", 66));
        lstTimerItems.add(new TimerItem("L", 55));
        lstTimerItems.add(new TimerItem("M", 62));
        lstTimerItems.add(new TimerItem("N", 45));
        lstTimerItems.add(new TimerItem("O", 14));
        return lstTimerItems;
    }
    /**
     * Turns milliseconds into zero-padded HH:MM:SS text. Integer division drops fractions, so 1999
     * ms gives "00:00:01". 3,725,000 ms becomes 3725 s, which splits into 1 h, then 125 s into 2
     * min, leaving 5 s, giving "01:02:05". Hours are not wrapped at 24, so 90,000,000 ms gives
     * "25:00:00".
     */
    public static String getCountTimeByLong(long finishTime) {
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second = 0;
        // Each block runs only when enough seconds are left, and it passes the remainder on to the
        // next unit.
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        // A negative input skips every branch and leaves second at 0, so -5000 ms gives
        // "00:00:00".
        if (0 <= totalTime) {
            second = totalTime;
        }
        StringBuilder sb = new StringBuilder();
        // Values below 10 get a leading zero; 10 and above are written as they are, so 100 hours
        // prints three digits.
        if (hour < 10) {
            sb.append("0").append(hour).append(":");
        } else {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }
        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }

    /**
     * Builds a 42-cell grid, 6 rows of 7, for the current month. Column i % 7 = 0 lines up with
     * Sunday because Calendar numbers Sunday as 1. For example, a 30-day month starting on
     * Wednesday has fw = 4: cells 0 to 2 are empty leading cells, cells 3 to 32 hold days 1 to 30,
     * and cells 33 to 41 are trailing cells marked isNoHasBg. In the worst case, a Saturday start
     * (fw = 7) with 31 days, the last day lands in cell 36, so 42 cells are always enough.
     */
    public static List<RiLiBean> getRL(List<RiLiBean> signtime) {
        Calendar lastDate = Calendar.getInstance();
        // Moving the date to the 1st makes DAY_OF_WEEK report the weekday of the month's first
        // day, and it makes fd start counting at 1.
        lastDate.set(Calendar.DATE, 1);//设为当前月的1号
        int fw =lastDate.get(Calendar.DAY_OF_WEEK);
        int fd =lastDate.get(Calendar.DAY_OF_MONTH);
        int	fmax = lastDate.getActualMaximum(Calendar.DATE);
        List<RiLiBean> ri = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            RiLiBean rb = new RiLiBean();
            rb.week=i % 7;
            // A cell gets a day once the first weekday column is reached, and only while days
            // remain; fd goes past fmax after the last day, which stops the filling.
            if (i>=fw -1&& fd<fmax+1) {
                rb.day=fd;
                // rb.day is assigned first, so the cell passed to CalendarUtil.isSign already
                // carries its day number.
                rb.isSign=CalendarUtil.isSign(rb,signtime);
                rb.isHasData=true;
                fd+=1;
            } else {
                // Only cells after the last day are marked isNoHasBg; the empty cells before day 1
                // keep it false.
                if (fw+fmax-2 < i) {
                    rb.isNoHasBg=true;

                }
                rb.isHasData=false;
            }
            ri.add(rb);
        }
        return ri;
    }

    /**
     * Four posts with identical values: two with type "0" followed by two with type "1". pic is
     * set to an empty string rather than left unset.
     */
    public static List<PublishBean> getPublishData() {
        List<PublishBean> datalist = new ArrayList<>();

        for (int i = 0; i <2 ; i++) {
            PublishBean pb=new PublishBean();
            pb.setTitle("老公不专一，我应该继续下去么");
            pb.setType("0");
            pb.setApprovalNum("2");
            pb.setId("小文");
            pb.setPic("");
            pb.setDoc("我和老公");
            pb.setReplyNum("30");
            datalist.add(pb);
        }

        for (int i = 0; i < 2; i++) {
            PublishBean pb=new PublishBean();
            pb.setTitle("老公不专一，我应该继续下去么");
            pb.setType("1");
            pb.setApprovalNum("2");
            pb.setId("小文");
            pb.setPic("");
            pb.setDoc("我和老公");
            pb.setReplyNum("30");
            datalist.add(pb);
        }
        return datalist;
    }
    /**
     * Always returns an empty list.
     */
    public static List<ReservationBean> getReservationData() {
        List<ReservationBean> datalist = new ArrayList<>();
        return datalist;
    }
    /**
     * Three records with types "0", "1" and "2", the same time string and fees "50", "60" and "70"
     * stored as text. They are added in that order after all three are built.
     */
    public static List<PayRecodeBean> getPayRecodeData() {
        List<PayRecodeBean> datalist = new ArrayList<>();
        PayRecodeBean pb=new PayRecodeBean();
        pb.setType("0");
        pb.setTime("2016.09.09");
        pb.setFee("50");
        pb.setTitle("老公不专一，我还应该继续下去么");

        PayRecodeBean pb1=new PayRecodeBean();
        pb1.setType("1");
        pb1.setTime("2016.09.09");
        pb1.setFee("60");
        pb1.setTitle("咨询师的线上咨询");

        PayRecodeBean pb2=new PayRecodeBean();
        pb2.setType("2");
        pb2.setTime("2016.09.09");
        pb2.setFee("70");
        pb2.setTitle("你是一个值得信赖的人么");

        datalist.add(pb);
        datalist.add(pb1);
        datalist.add(pb2);
        return datalist;
    }

    /**
     * Always returns an empty list.
     */
    public static List<ExpenseRecodeBean> getExpenseRecodeData() {
        List<ExpenseRecodeBean> dataList = new ArrayList<>();

        return dataList;
    }

    /**
     * A public, mutable static string that starts empty.
     */
    public static String testdata1="";


}
