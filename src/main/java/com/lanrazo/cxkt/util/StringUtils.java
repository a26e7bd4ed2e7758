/*
 * Static helpers that turn small integer codes into display resources and labels, check
 * user-entered phone numbers, codes and passwords (showing a toast on each rejection), build and
 * read JSON for interest selections, reshape strings, read asset text and start a phone call. The
 * methods keep no state of their own; the interest helpers read the user singleton. getSelectIds2
 * builds on getSelectIds, getPics on getSubStringEnd, getFullUrl on isUrl, and call on
 * isCanUseSim. Most code-to-value mappings return an empty string or 0 for codes they do not list.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.mp3.FileUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示界面信息的类
 */

public class StringUtils {
    /**
     * Maps positions 0 to 10 to a green icon when checked and a gray one otherwise. Any other
     * position falls back to the position-0 pair, so -1 or 11 gives the same icon as 0.
     */
    public static int getPicId(int pos, boolean checked) {
        int id;
        switch (pos) {
            case 0:
                id = checked ? R.drawable.ic_l_green : R.drawable.ic_l_gray;
                break;
            case 1:
                id = checked ? R.drawable.ic_h_green : R.drawable.ic_h_gray;
                break;
            case 2:
                id = checked ? R.drawable.ic_f_green : R.drawable.ic_f_gray;
                break;
            case 3:
                id = checked ? R.drawable.ic_j_green : R.drawable.ic_j_gray;
                break;
            case 4:
                id = checked ? R.drawable.ic_z_green : R.drawable.ic_z_gray;
                break;
            case 5:
                id = checked ? R.drawable.ic_p_green : R.drawable.ic_p_gray;
                break;
            case 6:
                id = checked ? R.drawable.ic_q_green : R.drawable.ic_q_gray;
                break;
            case 7:
                id = checked ? R.drawable.ic_g_green : R.drawable.ic_g_gray;
                break;
            case 8:
                id = checked ? R.drawable.ic_s_green : R.drawable.ic_s_gray;
                break;
            case 9:
                id = checked ? R.drawable.ic_x_green : R.drawable.ic_x_gray;
                break;
            case 10:
                id = checked ? R.drawable.ic_r_green : R.drawable.ic_r_gray;
                break;
            default:
                id = checked ? R.drawable.ic_l_green : R.drawable.ic_l_gray;
                break;
        }

        return id;
    }


    /**
     * Returns a topic label for codes 0 to 10, indexed like getPicId. Any other code gives an
     * empty string.
     */
    public static String getString(int tp) {
        String data = "";
        switch (tp) {
            case 0:
                data = "恋爱";
                break;
            case 1:
                data = "婚姻";
                break;
            case 2:
                data = "亲子";
                break;
            case 3:
                data = "家庭关系";
                break;
            case 4:
                data = "职场";
                break;
            case 5:
                data = "人际关系";
                break;
            case 6:
                data = "青少年问题";
                break;
            case 7:
                data = "个人成长";
                break;
            case 8:
                data = "神经病";
                break;
            case 9:
                data = "性问题";
                break;
            case 10:
                data = "人格障碍";
                break;

        }
        return data;
    }

    /**
     * When tp is 1 this returns a bordered drawable, otherwise a color resource. Positions outside
     * 0 to 5 return 0, which is never a valid resource id.
     */
    public static int getRes(int tp, int position) {
        int res = 0;
        switch (position) {
            case 0:
                res = tp == 1 ? R.drawable.bound_yellow2_shape : R.color.yellow;
                break;
            case 1:
                res = tp == 1 ? R.drawable.bound_blue2_shape : R.color.blue;
                break;
            case 2:
                res = tp == 1 ? R.drawable.bound_green2_shape : R.color.green;
                break;
            case 3:
                res = tp == 1 ? R.drawable.bound_red22_shape : R.color.red2;
                break;
            case 4:
                res = tp == 1 ? R.drawable.bound_purple2_shape : R.color.purple;
                break;
            case 5:
                res = tp == 1 ? R.drawable.bound_pink2_shape : R.color.pink;
                break;
        }
        return res;
    }

    /**
     * Labels content kinds for codes 0 to 5. Other codes give an empty string.
     */
    public static String getDataTepe1(int type) {
        String data = "";
        switch (type) {
            case 0:
                data = "文章";
                break;
            case 1:
                data = "音频";
                break;
            case 2:
                data = "视频";
                break;
            case 3:
                data = "问答";
                break;
            case 4:
                data = "咨询";
                break;
            case 5:
                data = "测试";
                break;
        }
        return data;
    }

    /**
     * Labels consultation kinds for codes 0 to 5. Other codes give an empty string.
     */
    public static String getDataType(int type) {
        String data = "";
        switch (type) {
            case 0:
                data = "咨询提问";
                break;
            case 1:
                data = "付费问题";
                break;
            case 2:
                data = "语音咨询";
                break;
            case 3:
                data = "视频咨询";
                break;
            case 4:
                data = "测试";
                break;
            case 5:
                data = "文字咨询";
                break;
        }
        return data;
    }

    public static String getStatus(int type) {
        // Starting with the code-0 label means codes outside 0 to 3 show the same text as code 0.
        String data = "预约参加";
        switch (type) {
            case 0:
                data = "预约参加";
                break;
            case 1:
                data = "正在直播";
                break;
            case 2:
                data = "进入直播";
                break;
            case 3:
                data = "已结束";
                break;
        }
        return data;
    }

    public static void setMaxLenght(TextView tv, int num) {
        // Replaces every existing input filter on the view with a single length cap, so any
        // filters set earlier are dropped.
        tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
    }

    public static boolean isUrl(String httpurl) {
        // The scheme is matched anywhere in the string, not only at its start, so text containing
        // it midway also counts. Empty or null input gives false.
        return TextUtils.isEmpty(httpurl) ? false : (httpurl.contains("http://") || httpurl.contains("https://"));
    }

    /**
     * 获取网络地址
     *
     * @param url
     * @return
     */
    public static String getFullUrl(String url) {
        // Strings that are not absolute are put after the API base (the server setting + "api"). It has no trailing
        // slash, so relative paths should start with one.
        return isUrl(url) ? url : com.lanrazo.cxkt.base.AppConfig.SERVER + "api" + url;
    }

    /**
     * 获取文件方法
     *
     * @param mContext
     * @return
     */
    public static String getPath(Context mContext) {
        // If the app directory is missing and cannot be created, a toast is shown and the prefix
        // becomes empty, so the result is just the bare file name.
        String path = FileUtils.getAppPath();
        File parentFile = new File(path);
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                ToastUtil.makeShortText(mContext, "创建文件失败");
                path = "";
            }
        }
        // The file name is fixed, so every caller gets the same path.
        String name = "cxktly.mp3";
        return path + name;
    }

    /**
     * 删除文件
     *
     * @param file
     */
    public static void deleteFile(File file) {
        if (file != null)
            if (file.exists()) {
                // The boolean result of delete is ignored, so a failed deletion is silent.
                file.delete();

            }
    }

    /**
     * 判断当前电话号码是否合法
     *
     * @param phone
     * @return
     */
    public static boolean isPhone(Context mContext, String phone) {
        // Only emptiness and a length of exactly 11 characters are checked, not that the
        // characters are digits. Each rejection shows its own toast, so callers need only test the
        // result.
        boolean ret = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.makeShortText(mContext, R.string.phone_is_null);
        } else if (phone.length() != 11) {
            ToastUtil.makeShortText(mContext, R.string.phone_is_err);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断当前验证码是否合法
     *
     * @param code
     * @return
     */
    public static boolean isCodeLegal(Context mContext, String code) {
        // Accepts any non-empty code of at least 4 characters, with no upper bound.
        boolean ret = false;
        if (TextUtils.isEmpty(code)) {
            ToastUtil.makeShortText(mContext, R.string.code_is_null);
        } else if (code.length() < 4) {
            ToastUtil.makeShortText(mContext, R.string.code_is_err);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断当前密码是否合法
     *
     * @param pwd
     * @return
     */
    public static boolean isPwdLegal(Context mContext, String pwd) {
        // Accepts any non-empty password of 6 or more characters, with the same structure as the
        // code check.
        boolean ret = false;
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.makeShortText(mContext, R.string.pwd_is_null);
        } else if (pwd.length() < 6) {
            ToastUtil.makeShortText(mContext, R.string.pwd_is_err);
        } else {
            ret = true;
        }
        return ret;
    }


    public static String getDataRemoveBlank(String data) {
        // Only plain spaces become %20; other characters are left as they are. Null or empty input
        // is returned unchanged.
        return !TextUtils.isEmpty(data) ? data.replaceAll(" ", "%20") : data;
    }


    /**
     * Both bounds are inclusive, so a length of exactly a or b passes. A null string throws
     * NullPointerException.
     */
    public static boolean isRange(String str, int a, int b) {
        return str.length() >= a && str.length() <= b;
    }

    /**
     * Clamps start into 0 to length and end to length, so out-of-range arguments never throw, and
     * a negative count becomes 1. Example: "abcdef", start 4, num 5 gives end 9, clamped to 6,
     * returning "ef". Null returns an empty string.
     */
    public static String getSubString(String str, int start, int num) {
        String s = "";
        if (str == null) {
            s = "";
        } else {
            int leng = str.length();
            if (start < 0) {
                start = 0;
            }
            if (start > leng) {
                start = leng;
            }
            if (num < 0) {
                num = 1;
            }
            int end = start + num;
            if (end > leng) {
                end = leng;
            }
            s = str.substring(start, end);

        }

        return s;
    }

    /**
     * Drops the last character of any non-empty string. getPics relies on this to remove its
     * trailing comma.
     */
    public static String getSubStringEnd(String str) {
        return TextUtils.isEmpty(str) ? "" : str.substring(0, str.length() - 1);
    }

    /**
     * When str ends with s, one trailing character is cut. For example ("a,b,", ",") gives "a,b".
     * Empty or null str gives an empty string.
     */
    public static String getSubStringEnd(String str, String s) {
        String value = TextUtils.isEmpty(str) ? "" : str;
        if (!TextUtils.isEmpty(str) && str.endsWith(s)) {
            value = str.substring(0, str.length() - 1);
        }
        return value;
    }

    /**
     * Builds a JSON array with one object per bean, holding its interestId and name. This is the
     * shape getSelectIds reads back.
     */
    public static String getSelectHobby(List<SimpleBean> lists) {
        JSONArray arr = new JSONArray();
        JSONObject ob = null;
        for (int i = 0; i < lists.size(); i++) {
            ob = new JSONObject();
            try {
                ob.put("interestId", lists.get(i).interestId);
                ob.put("name", lists.get(i).name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arr.put(ob);
        }
        return arr.toString();
    }

    public static List<String> getSelectIds() {
        List<String> ids = new ArrayList<>();
        // Reads the stored interest JSON from the user singleton. Malformed JSON is logged, and
        // the ids collected before the error are returned.
        String json = UserInfoBean.getInstance().getHobbyids();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                // The cast expects each element to be an object. A missing interestId yields an
                // empty string from optString.
                JSONObject ob = (JSONObject) arr.get(i);
                ids.add(ob.optString("interestId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;


    }

    /**
     * Pairs each stored interest id with the current user's id. For example, ids ["3","7"] become
     * two objects that carry the same userId.
     */
    public static String getSelectIds2() {
        JSONArray arr = new JSONArray();
        List<String> selectIds = getSelectIds();
        int size = selectIds == null ? 0 : selectIds.size();
        for (int i = 0; i < size; i++) {
            JSONObject relations = new JSONObject();
            try {
                relations.put("interestId", selectIds.get(i));
                relations.put("userId", UserInfoBean.getInstance().getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arr.put(relations);
        }
        return arr.toString();
    }

    /**
     * Expects a range such as "09:00-10:30" and prefixes each half with the date and appends
     * seconds. Date D gives {"D 09:00:00", "D 10:30:00"}. Without a dash the second index throws;
     * with extra dashes only the first two elements are rewritten.
     */
    public static String[] getTime(String date, String time) {
        String[] times = time.split("-");
        times[0] = date + " " + times[0] + ":00";
        times[1] = date + " " + times[1] + ":00";
        return times;
    }

    /**
     * Turns a month-day label such as 3月15日 into "<current year>-3-15", with no zero padding on
     * month or day. Input lacking either marker gives an empty string.
     */
    public static String getDate(String day) {
        String date = "";
        if (!TextUtils.isEmpty(day) && day.contains("月") && day.contains("日")) {
            Calendar calendar = Calendar.getInstance();
            String m = day.substring(0, day.indexOf("月"));
            String d = day.substring(day.indexOf("月") + 1, day.indexOf("日"));
            date = calendar.get(Calendar.YEAR) + "-" + m + "-" + d;
        }
        return date;
    }

    /**
     * Joins the map values in insertion order with commas, then drops the last comma. An empty map
     * gives an empty string.
     */
    public static String getPics(LinkedHashMap<String, String> lists) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = lists.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            sb.append(lists.get(key) + ",");
        }

        return getSubStringEnd(sb.toString());
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * Share titles exist only for codes 0 to 2, matching getDetailUrl. Other codes give an empty
     * string.
     */
    public static String getShareTitle(int tp) {
        String title = "";
        switch (tp) {
            case 0:
                title = "初心客厅-文章详情";
                break;
            case 1:
                title = "初心客厅-音频详情";
                break;
            case 2:
                title = "初心客厅-视频详情";
                break;
        }

        return title;
    }

    /**
     * Returns a template with two positional placeholders that the caller fills, for example with
     * String.format. Codes other than 0 to 2 give an empty string.
     */
    public static String getDetailUrl(int tp) {
        String url = "";
        switch (tp) {
            case 0:
                url = "http://app.example/#/wonderful-article/%1$s/%2$s/1";
                break;
            case 1:
                url = "http://app.example/#/audio-topic/%1$s/%2$s/1";
                break;
            case 2:
                url = "http://app.example/#/video-topic/%1$s/%2$s/1";
                break;
        }

        return url;
    }


    /**
     * 获取json文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {
        // Lines are appended without separators, so line breaks in the asset are lost; this suits
        // JSON but not line-sensitive text. A read failure is logged and the text read so far is
        // returned.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void call(Context context, String phone) {
        // The SIM is checked first, so the user gets a toast instead of a failed call attempt.
        if (!isCanUseSim(context)) {
            ToastUtil.makeShortText(context, "请确认sim卡是否插入或者sim卡暂时不可用！");
            return;
        }

        Intent phoneintent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
        // A startActivity failure, such as a missing call permission, is caught and only logged.
        try {
            context.startActivity(phoneintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure while querying, including a missing telephony service, is treated as no usable
     * SIM.
     */
    public static boolean isCanUseSim(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
