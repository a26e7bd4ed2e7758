/*
 * Shows and edits the signed-in user's profile. Server data fills the fields, each edit is
 * recorded in params1 as a pending change, and the toolbar's save button sends params1 through
 * updateMyInfo. A new avatar goes through a permission check, camera or gallery, resizing and
 * upload, and the returned URL is added to params1 as "headImg". A Handler starts one background
 * thread that parses province.json into the address picker lists, and the address picker opens
 * only after the success message sets isLoaded. While params1 holds changes, both the back key and
 * the toolbar's left button ask for confirmation. A successful save empties params1.
 */
package com.lanrazo.cxkt.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.model.FileBean;
import com.lanrazo.cxkt.model.JsonBean;
import com.lanrazo.cxkt.model.MyInfoBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.PicCameraLocalUtil;
import com.lanrazo.cxkt.util.PopupWindowUtil;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.InputDialog;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.cxkt.widget.RemindDialog;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class MyFileActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.iv_myfile)
    ImageView ivMyfile;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.income)
    TextView tvIncome;
    @BindView(R.id.tv_emmotion)
    TextView tvEmmotion;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    private PopupWindow pw;
    private File cameraFile;
    /**
     * Form fields for the avatar upload (userId and type 0), created on the first upload and
     * reused after that.
     */
    private Map<String, Integer> params;
    /**
     * URL returned by the last successful avatar upload; after a successful save it is copied into
     * the cached UserInfoBean.
     */
    private String picurl;
    private InputDialog inputDialog1;
    private InputDialog inputDialog2;
    /**
     * Last accepted nickname, copied into the cached UserInfoBean once a save succeeds.
     */
    private String nickName;
    private TimePickerView tv1;
    private String birthday;
    private OptionsPickerView opv1;
    private OptionsPickerView opv2;
    private OptionsPickerView opv3;
    private OptionsPickerView opv4;
    /**
     * Pending changes keyed by server field name. If it is empty, save does nothing and leaving
     * needs no confirmation. It is created in initData, and the dialog callbacks set up in
     * initView only write to it when the user picks something.
     */
    private Map<String, String> params1;
    private String userName;
    private String education;
    private String income;
    private String emotional;
    private RemindDialog mRemindDialog;
    /**
     * Message codes for mHandler: start parsing, parsing finished, parsing failed.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    private String province;
    private String city;


    /**
     * Province entries from province.json; options2Items holds each province's city names at the
     * same index.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Worker thread that parses the province data; it is created at most once.
     */
    private Thread thread;
    /**
     * 是否加载成功
     */
    public boolean isLoadSuccess;
    /**
     * Set only by mHandler on MSG_LOAD_SUCCESS, so it is read and written on the thread that runs
     * mHandler.
     */
    private boolean isLoaded = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfile;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbar(toolbar);
        toolbar.setToolBar("我的档案", true, "", R.drawable.ic_back, true, "保存", -1);


        // Separate text input dialogs for the nickname and the real name; their confirm callbacks
        // are wired in initListener.
        inputDialog1 = new InputDialog(this, "昵称", "", "取消", "确定", "", com.lanrazo.cxkt.R.style.MyCenterStyle);
        inputDialog2 = new InputDialog(this, "姓名", "", "取消", "确定", "", com.lanrazo.cxkt.R.style.MyCenterStyle);

        // Bottom popup for the avatar: the first option (camera) calls checkPer(1) and the second
        // (album) calls checkPer(0).
        pw = PopupWindowUtil.getPopupWindowFromBottom(this, new PopupWindowUtil.PhotoDoWhat() {
            @Override
            public void doone() {
                checkPer(1);
            }

            @Override
            public void dotwo() {
                checkPer(0);
            }
        }, "拍照", "相册");


        // Birth date picker. The chosen date is shown as is but sent with a midnight time
        // appended, e.g. a picked 1990-05-01 is stored as "1990-05-01 00:00:00".
        tv1 = DialogUtil.getTpv(mContext, 0, "选择出生日期", 50, 0, false, new DialogUtil.TimeDoWhat() {
            @Override
            public void doOne(String data) {
                tvBirth.setText(data);
                birthday = data;
                params1.put("birthday", birthday + " 00:00:00");
            }
        });


        // Single-column pickers for education, income and relationship status. Each callback shows
        // the chosen label and records it in params1 under the server's field name.
        opv1 = DialogUtil.getOpv(mContext, "选择学历", TestData.getXueLi(), new DialogUtil.OpDoWhat() {
            @Override
            public void doOne(int pos1, int pos2, String data1, String data2) {
                tvEducation.setText(data1);
                education = data1;
                params1.put("education", education);
            }
        });
        opv3 = DialogUtil.getOpv(mContext, "选择经济状况", TestData.getYearGet(), new DialogUtil.OpDoWhat() {
            @Override
            public void doOne(int pos1, int pos2, String data1, String data2) {
                tvIncome.setText(data1);
                income = data1;
                params1.put("income", income);
            }
        });
        opv4 = DialogUtil.getOpv(mContext, "选择情感情况", TestData.getQG(), new DialogUtil.OpDoWhat() {
            @Override
            public void doOne(int pos1, int pos2, String data1, String data2) {
                tvEmmotion.setText(data1);
                emotional = data1;
                params1.put("emotional", emotional);
            }
        });
        mRemindDialog = new RemindDialog(mContext, "有修改内容未保存，确定要返回吗？", "", "", R.style.MyCenterStyle);


        //初始化UserInfo
        GlideUtil.loadHeaderImg(ivMyfile, StringUtils.getFullUrl(UserInfoBean.getInstance().getHeadImg()));
        tvNick.setText((UserInfoBean.getInstance().getNickName()));
        // The reply comes back through onNext with HttpApi.HTTP_GETMYINFO.
        HttpMethods.getInstance().getMyInfo(mContext, getComp(), this);
        // Starts parsing the province data in the background so the address picker can be built
        // later.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }


    @Override
    protected void initData() {
        super.initData();
        params1 = new HashMap<>();
    }

    @Override
    protected void initListener() {
        inputDialog1.setItemClickListener(new InputDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right(String data) {
                // Empty input is rejected with a toast, and neither the field nor params1 changes.
                // The same rule applies to the name dialog below.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.makeShortText(MyFileActivity.this, "不能为空");
                } else {
                    params1.put("nickName", data);
                    nickName = data;
                    tvNick.setText(data);
                }

            }
        });
        inputDialog2.setItemClickListener(new InputDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right(String data) {
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.makeShortText(MyFileActivity.this, "不能为空");
                } else {
                    params1.put("userName", data);
                    userName = data;
                    tvName.setText(data);
                }

            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends only when something changed. The reply is handled in onNext under
                // HTTP_UPDATEMYINFO, which clears params1.
                if (params1.keySet().size() == 0) {
                    ToastUtil.makeShortText(mContext, "没有任何修改");
                } else {
                    HttpMethods.getInstance().updateMyInfo(mContext, getComp(), MyFileActivity.this, params1);
                }
            }
        });
        toolbar.setLeftButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same rule as onKeyDown: unsaved changes show the reminder dialog, and otherwise
                // the screen closes.
                if (params1.keySet().size() > 0) {
                    DialogUtil.showDialog(mRemindDialog);
                } else {
                    finish();
                }
            }
        });
        mRemindDialog.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right() {
                // Confirming the reminder closes the screen and drops the pending changes.
                finish();
            }
        });

    }


    /**
     * Sends each tapped profile row to its dialog or picker; the avatar opens the photo popup and
     * the hobby row opens another screen.
     */
    @OnClick({R.id.iv_myfile, R.id.tv_nick, R.id.tv_name, R.id.tv_birth, R.id.tv_address, R.id.income, R.id.tv_emmotion, R.id.tv_education, R.id.rl_hobby})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_myfile:
                PopupWindowUtil.showBottom(this, pw, view);
                break;
            case R.id.tv_nick:
                inputDialog1.show();
                break;
            case R.id.tv_name:
                inputDialog2.show();
                break;
            case R.id.tv_birth:
                DialogUtil.showDialog(tv1);
                break;
            case R.id.tv_address:


                // The address picker is built on first use and only after parsing has finished, so
                // it always receives the complete province and city lists. Later taps reuse it.
                if (isLoaded) {
                    if (opv2 == null) {
                        opv2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // options1 picks the province entry, and options2 indexes that
                                // province's own city list, because options2Items is aligned with
                                // options1Items by province.
                                String data1 = options1Items.get(options1).getPickerViewText();
                                String data2 = options2Items.get(options1).get(options2);
                                tvAddress.setText(data1 + " " + data2);
                                province = data1;
                                city = data2;
                                params1.put("province", province);
                                params1.put("city", city);
                            }
                        })
                                .setTitleText("城市选择")
                                .setTitleColor(ResourceUtil.getColor(AppContext.context(), R.color.title_bg))
                                .setSubmitColor(ResourceUtil.getColor(AppContext.context(), R.color.gray1))
                                .setCancelColor(ResourceUtil.getColor(AppContext.context(), R.color.gray1))
                                .setTitleBgColor(ResourceUtil.getColor(AppContext.context(), android.R.color.white))
                                .setBgColor(ResourceUtil.getColor(AppContext.context(), android.R.color.white))
                                .setContentTextSize(20)
                                .setOutSideCancelable(false)
                                .build();
                        opv2.setPicker(options1Items, options2Items);
                    }
                    DialogUtil.showDialog(opv2);
                } else {

                    Toast.makeText(this, "数据暂未解析成功，请等待", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.tv_emmotion:

                DialogUtil.showDialog(opv4);
                break;
            case R.id.tv_education:

                DialogUtil.showDialog(opv1);
                break;
            case R.id.income:
                DialogUtil.showDialog(opv3);
                break;
            case R.id.rl_hobby:
                // Opens the hobby selection screen with argument 0.
                SelectHobbyActivity.startA(mContext, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for storage and camera permission together, and RxPermissions reports a single true
     * only when all requested permissions are granted. Type 0 opens the gallery and type 1 the
     * camera. The returned camera file is kept in cameraFile so onActivityResult can find the
     * photo.
     */
    private void checkPer(final int type) {

        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (type == 0) {
                                PicCameraLocalUtil.selectPicFromLocal(MyFileActivity.this);
                            } else if (type == 1) {
                                cameraFile = PicCameraLocalUtil.selectPicFromCamera(MyFileActivity.this, cameraFile);
                            }
                        } else {
                            ToastUtil.makeShortText(mContext, "你拒绝了拍照所需要的权限");
                        }
                    }
                });
    }

    /**
     * Handles the gallery or camera result: it previews the image right away, then uploads a
     * resized copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or gallery run is ignored, and the photo popup stays open.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Both branches bail out quietly on a missing intent, URI or camera file. A resize
        // IOException shows the upload failure toast.
        switch (requestCode) {
            case Constant.REQUEST_CODE_LOCAL:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // Turns the content URI into a file path so the image can be previewed and
                        // resized from disk.
                        String picturePath = PicCameraLocalUtil.getPicByUri(this, selectedImage);

                        GlideUtil.loadHeaderImg(ivMyfile, picturePath);
                        try {
                            uploadFile(PicCameraLocalUtil.revitionImageSize(picturePath, this));
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.makeShortText(mContext, "上传失败");
                        }
                    }
                }
                break;
            case Constant.REQUEST_CODE_CAMERA:
                // The camera writes to cameraFile, so the file must exist before it is used.
                if (cameraFile != null && cameraFile.exists()) {

                    GlideUtil.loadHeaderImg(ivMyfile, cameraFile.getAbsolutePath());
                    try {
                        uploadFile(PicCameraLocalUtil.revitionImageSize(cameraFile.getAbsolutePath(), this));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.makeShortText(mContext, "上传失败");
                    }
                }
                break;
        }
        // The photo popup closes after any result that was not cancelled, whatever the request
        // code.
        PopupWindowUtil.dissPw(pw);
    }


    /**
     * 上传图片
     *
     * @param file
     */
    private void uploadFile(File file) {

        // The form map is created on first use. Later uploads overwrite the same two keys with the
        // current values.
        if (params == null) {
            params = new HashMap<>();
        }
        // The user id is converted to an int with NumberUtil.toInt before it goes into the form.
        params.put("userId", NumberUtil.toInt(UserInfoBean.getInstance().getUid()));
        params.put("type", 0);

        // The wait dialog shows when the request starts and is hidden on either error or
        // completion.
        ResourceSubscriber<FileBean> subscriber = new ResourceSubscriber<FileBean>() {
            @Override
            public void onStart() {
                showWaitDialog();
                super.onStart();
            }

            @Override
            public void onNext(FileBean fileBean) {
                // Code 1 means the upload succeeded. The URL under "pic" only becomes a pending
                // "headImg" change, so the profile's avatar field changes only when the user
                // saves.
                if (fileBean.code == 1) {
                    picurl = fileBean.data.get("pic");
                    ToastUtil.makeShortText(mContext, "上传成功");
                    PopupWindowUtil.dissPw(pw);
                    params1.put("headImg", picurl);
                } else {
                    ToastUtil.makeShortText(mContext, fileBean.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissWaitDialog();
                ToastUtil.makeShortText(mContext, "上传失败");
            }

            @Override
            public void onComplete() {
                dismissWaitDialog();
            }
        };
        HttpMethods.getInstance().uploadFile(this, subscriber, params, file, null);
        // The subscriber is added to the same getComp() collection that is passed to the getMyInfo
        // and updateMyInfo calls.
        getComp().add(subscriber);
    }


    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETMYINFO:
                MyInfoBean mif = (MyInfoBean) o;
                MyInfoBean.MyinfoBean lb = mif.getMyinfo();
                tvName.setText(lb.userName);

                // A birthday with a time part is cut at the first space, e.g. "1990-05-01
                // 00:00:00" shows as "1990-05-01". A value with no space is shown unchanged, and
                // an empty one leaves the field as it was.
                if (!TextUtils.isEmpty(lb.birthday)) {
                    if (lb.birthday.contains(" ")) {
                        tvBirth.setText(lb.birthday.split(" ", 2)[0]);
                    } else {
                        tvBirth.setText(lb.birthday);
                    }
                }
                tvEducation.setText(lb.education);
                tvIncome.setText(lb.income);
                tvEmmotion.setText(lb.emotional);
                // Province and city are joined with one space, the same format the address picker
                // writes.
                tvAddress.setText(lb.province + " " + lb.city);
                tvNick.setText(lb.nickName);
                break;

            case HttpApi.HTTP_UPDATEMYINFO:
                // Copies the uploaded avatar and the new nickname into the cached UserInfoBean,
                // but only if they were set on this screen.
                if (!TextUtils.isEmpty(picurl)) {
                    UserInfoBean.getInstance().setHeadImg(picurl);
                }
                if (!TextUtils.isEmpty(nickName)) {

                    UserInfoBean.getInstance().setNickName((nickName));
                }
                ToastUtil.makeShortText(mContext, "修改成功");
                // Clearing the pending map means the next save says nothing changed and leaving
                // needs no confirmation.
                params1.clear();

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. It either shows the reminder dialog or finishes
        // the screen, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (params1.keySet().size() > 0) {
                DialogUtil.showDialog(mRemindDialog);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created as a field with the no-argument Handler constructor, so it uses the looper of the
     * thread that builds the activity. The worker thread posts its results here. MSG_LOAD_FAILED
     * does nothing, so isLoaded stays false.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Repeated MSG_LOAD_DATA messages start no second parse once the thread
                    // exists.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. It reads province.json through StringUtils.getJson, converts it
     * with parseData, and fills options2Items with one city-name list per province in the same
     * order as options1Items.
     */
    private void initJsonData() {//解析数据

        String JsonData = StringUtils.getJson(this, "province.json");//获取json中原始数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // Each province appends exactly one list to options2Items, even an empty one, which keeps
        // the index alignment the address picker relies on.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

        }

        // Posting success through mHandler sets isLoaded on the handler's thread, after both lists
        // are filled.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    /**
     * Parses the text as a JSON array and converts each element to a JsonBean with Gson. Any
     * exception is logged and sends MSG_LOAD_FAILED, and the entries parsed before the error are
     * still returned, so the result may be empty.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);

            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


}
