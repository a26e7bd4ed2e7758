/*
 * Builds the app's dialogs and pickers and runs the APK update. The show and dismiss helpers act
 * only when the dialog exists and its showing state needs to change. Option pickers write the
 * chosen text into an optional TextView and call an optional OpDoWhat. Time pickers format the
 * picked date by type and hand it to a TimeDoWhat. The update dialog's right button starts
 * downApk, which fetches the APK through Retrofit, writes it to app storage and opens the system
 * installer.
 */
package com.lanrazo.cxkt.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.http.HttpService;
import com.lanrazo.cxkt.widget.RemindDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对话框、选择器、版本更新
 */
public class DialogUtil {

    // getTpv 的 type：0 年月日，1 时分秒，2 年月日时分秒
    private static final boolean[][] TIME_TYPES = {{true, true, true, false, false, false},
            {false, false, false, true, true, true}, {true, true, true, true, true, true}};
    /**
     * Both arrays are indexed by the type argument, 0 to 2. Each TIME_TYPES row switches the year,
     * month, day, hour, minute and second columns, and the matching TIME_FORMATS entry formats the
     * picked Date. For example, type 1 shows only the time columns and yields text like 14:05:00.
     * Any other type throws ArrayIndexOutOfBoundsException when the builder is made.
     */
    private static final String[] TIME_FORMATS = {"yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

    public static void showDialog(Dialog dialog) {
        // The null and already-showing checks let callers call this repeatedly without stacking
        // dialogs or crashing.
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    public static void dissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static void showDialog(OptionsPickerView pv) {
        if (pv != null && !pv.isShowing()) pv.show();
    }

    public static void showDialog(TimePickerView pv) {
        if (pv != null && !pv.isShowing()) pv.show();
    }

    /**
     * 居中显示自定义布局（录音音量等），点外面不关闭
     */
    public static Dialog getDialg(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyCenterStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 居中、屏宽 85% 的自定义布局（启动广告、分享结果列表），点外面可关闭
     */
    public static Dialog getDialg2(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyCenterStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Width is multiplied before dividing so integer math keeps precision: a width of 1080
        // gives 918.
        dialog.getWindow().setLayout(DisplayUtil.getDensityWdith(context) * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 版本更新提示，确定后下载 AppConfig.APK_DOWN_URL 并安装
     */
    public static Dialog getUpdateDialog(final Activity activity, String message) {
        RemindDialog dialog = new RemindDialog(activity, message, "以后再说", "立即更新", R.style.MyCenterStyle);
        dialog.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void right() {
                // The application context is passed, so the download callbacks hold no reference
                // to the activity.
                downApk(activity.getApplicationContext());
            }

            @Override
            public void left() {

            }
        });
        return dialog;
    }

    /**
     * 经 HttpService.loadFile 下载（地址：APK_DOWN_URL 中 "api/" 之后的部分，或以 / 开头的路径，相对于服务器 api/），
     * 下载中的 Call 放在 AppConfig.downCalls，完成后移除，再交给系统安装
     */
    private static void downApk(final Context context) {
        final String url = AppConfig.APK_DOWN_URL;
        // Path trace: a value containing api/file/x.apk puts i at api/ and sends file/x.apk. A
        // value of /file/x.apk has no api/ and sends file/x.apk once its leading slash is removed.
        // The request runs on a Retrofit built for AppConfig.SERVER.
        int i = url.indexOf("api/");
        HttpMethods hm = HttpMethods.getInstance();
        Call<ResponseBody> call = hm.getRetrofit(hm.getOkHttpClient(), AppConfig.SERVER).create(HttpService.class)
                .loadFile(i < 0 ? url.replaceFirst("^/", "") : url.substring(i + 4));
        // Keyed by the full download value, so a second download of the same value replaces the
        // stored Call.
        AppConfig.downCalls.put(url, call);
        ToastUtil.makeShortText(context, "开始下载");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The entry is removed first in both callbacks, so the map holds only downloads
                // still in flight.
                AppConfig.downCalls.remove(url);
                try {
                    // A non-2xx response becomes an IOException so it shares the failure toast
                    // below.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Every download overwrites the same cxkt.apk in the app's external files
                    // directory, and the whole body is read into memory before writing.
                    File apk = new File(context.getExternalFilesDir(null), "cxkt.apk");
                    FileOutputStream out = new FileOutputStream(apk);
                    try {
                        out.write(response.body().bytes());
                    } finally {
                        out.close();
                    }
                    // Android 7+ 需经 FileProvider 给出 content Uri
                    Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(apk)
                            : FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                    // The authority must match a FileProvider declared as the package name plus
                    // .fileprovider. NEW_TASK is needed because a non-activity context starts the
                    // activity, and the read grant lets the installer open the content Uri.
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                } catch (IOException e) {
                    ToastUtil.makeShortText(context, "下载失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppConfig.downCalls.remove(url);
                ToastUtil.makeShortText(context, "下载失败");
            }
        });
    }

    /**
     * 单列选择
     */
    public static OptionsPickerView getOpv(Context context, String title, List<String> items, OpDoWhat cb) {
        // No target is passed, so only cb receives the choice.
        return getOpv(context, null, title, items, null, cb);
    }

    /**
     * 单列选择，结果写入 target
     */
    public static OptionsPickerView getOpv(Context context, TextView target, String title, List<String> items) {
        return getOpv(context, target, title, items, null, null);
    }

    /**
     * 两列联动选择（col2 为 col1 每项的子列表），结果写入 target（"一级 二级"）并回调 cb；col2 为 null 时单列
     */
    public static OptionsPickerView getOpv(Context context, final TextView target, String title, final List<String> col1,
                                           final List<List<String>> col2, final OpDoWhat cb) {
        // Two-column example: with col1 [A, B] and col2 [[A1, A2], [B1]], choosing 0 and 1 writes
        // A A2 to target and calls cb with 0, 1, A, A2. With col2 null, data2 is empty and target
        // gets only the first value. col2 needs one inner list per col1 entry.
        OptionsPickerView<String> pv = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String data1 = col1.get(options1);
                String data2 = col2 == null ? "" : col2.get(options1).get(options2);
                if (target != null) target.setText(col2 == null ? data1 : data1 + " " + data2);
                if (cb != null) cb.doOne(options1, options2, data1, data2);
            }
        })
                .setTitleText(title)
                .setTitleColor(ResourceUtil.getColor(context, R.color.title_bg))
                .setSubmitColor(ResourceUtil.getColor(context, R.color.gray1))
                .setCancelColor(ResourceUtil.getColor(context, R.color.gray1))
                .setTitleBgColor(ResourceUtil.getColor(context, android.R.color.white))
                .setBgColor(ResourceUtil.getColor(context, android.R.color.white))
                .setContentTextSize(20)
                .setOutSideCancelable(true)
                .build();
        if (col2 == null) pv.setPicker(col1);
        else pv.setPicker(col1, col2);
        return pv;
    }

    /**
     * 时间选择，结果写入 target
     */
    public static TimePickerView getTpv(Context context, final TextView target, int type, String title) {
        return getTpvBuilder(context, type, title, new TimeDoWhat() {
            @Override
            public void doOne(String data) {
                // target must be non-null, since this callback calls setText on it.
                target.setText(data);
            }
        }).build();
    }

    /**
     * 时间选择，可选范围从 before 年前到 after 年后（选择器不支持循环滚动，cyclic 不起作用）
     */
    public static TimePickerView getTpv(Context context, int type, String title, int before, int after, boolean cyclic, TimeDoWhat cb) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -before);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, after);
        // Example: before 100 and after 0 allow dates from a century ago up to today, and the
        // picker opens on the current moment.
        return getTpvBuilder(context, type, title, cb).setRangDate(start, end).setDate(Calendar.getInstance()).build();
    }

    private static TimePickerView.Builder getTpvBuilder(Context context, final int type, String title, final TimeDoWhat cb) {
        return new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The format is picked when the user confirms, using the same type that set the
                // visible columns.
                cb.doOne(new SimpleDateFormat(TIME_FORMATS[type], Locale.CHINA).format(date));
            }
        }).setType(TIME_TYPES[type]).setTitleText(title);
    }

    public interface OpDoWhat {
        void doOne(int pos1, int pos2, String data1, String data2);
    }

    public interface TimeDoWhat {
        void doOne(String data);
    }
}
