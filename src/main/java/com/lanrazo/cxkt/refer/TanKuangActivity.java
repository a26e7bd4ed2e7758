/*
 * Builds a screen of sample dialogs, date/time pickers, option pickers and bottom popups, each
 * opened by its own button, plus a header image that can be replaced from the album or the camera.
 * initView creates every dialog, picker and popup once and binds the pickers to the text views
 * they fill. initListener attaches the dialog button handlers, and onClick only shows what was
 * already built. The photo flow runs from the pw1 popup through checkPer, which requests storage
 * and camera permission before opening the album or camera. It ends in onActivityResult, which
 * shows the picture in the header and passes a resized copy to uploadFile. cameraFile is the state
 * shared between launching the camera and reading its result.
 */
package com.lanrazo.cxkt.refer;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.model.OptionsBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.PicCameraLocalUtil;
import com.lanrazo.cxkt.util.PopupWindowUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.InputDialog;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.cxkt.widget.RemindDialog;
import com.lanrazo.cxkt.widget.WheelViewTwoPop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TanKuangActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.iv_header)
    ImageView mIvHeadPic;
    /**
     * Input dialog prefilled with sample values. Its button handlers are set in initListener.
     */
    private InputDialog dialog1;
    private RemindDialog dialog2;
    private RemindDialog dialog3;

    private PopupWindow pw1;
    private PopupWindow pw2;

    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.tv_5)
    TextView tv_5;
    @BindView(R.id.tv_6)
    TextView tv_6;


    /**
     * Time pickers that write the chosen value into tv_1, tv_2 and tv_3 respectively.
     */
    private TimePickerView tv1,tv2,tv3;

    /**
     * Option pickers that fill tv_4 with one column and tv_5 with two columns of TestData values.
     */
    private OptionsPickerView opv1,opv2;

    public WheelViewTwoPop pw3;
    /**
     * Separate lists holding the same TestData items. getResult indexes them with the wheel
     * positions, so each list must keep the order that was given to its wheel.
     */
    private ArrayList<OptionsBean> op3,op4;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.record, true, -1, R.drawable.ic_back, true, -1, -1);

         dialog1 =  new InputDialog(mContext,"爱好","篮球","","","请输入爱好",R.style.MyCenterStyle);
         dialog2 =  new RemindDialog(mContext,"确定要退出吗？","","",R.style.MyCenterStyle);
         dialog3 =  new RemindDialog(mContext,"你的账号在别处被登录，被迫退出","",R.style.MyCenterStyle);



        // Each picker receives its target view, a mode number and a title. It is only shown later,
        // from onClick.
        tv1 = DialogUtil.getTpv(mContext,tv_1,0,"年月日");
        tv2 = DialogUtil.getTpv(mContext,tv_2,1,"时分秒");
        tv3 = DialogUtil.getTpv(mContext,tv_3,2,"年月日时分秒");

        opv1 = DialogUtil.getOpv(mContext,tv_4,"单列",TestData.getData());
        opv2 = DialogUtil.getOpv(mContext,tv_5,"双列",TestData.getData(), TestData.getData2(), new DialogUtil.OpDoWhat() {
            @Override
            public void doOne(int opt1pos, int opt2pos, String opt1tx, String opt2tx) {

            }
        });

        // 1 = camera, 0 = album
        pw1 = PopupWindowUtil.getPopupWindowFromBottom(mContext, new PopupWindowUtil.PhotoDoWhat() {
            @Override
            public void doone() {
                checkPer(1);
            }

            @Override
            public void dotwo() {
                checkPer(0);

            }
        },"照相","相册");
        // Share popup with three choices, opened by btn_4.
        pw2 = PopupWindowUtil.getPopupWindowFromBottom(mContext, new PopupWindowUtil.ShareDoWhat() {
            @Override
            public void doone() {

            }

            @Override
            public void dotwo() {

            }

            @Override
            public void dothree() {

            }
        },"分享");

        pw3 = new WheelViewTwoPop(this);
        op3 = new ArrayList<>();
        op4 = new ArrayList<>();
        // Both lists are filled once here, and the wheels are built from these same lists so that
        // positions line up.
        op3.addAll(TestData.getObS());
        op4.addAll(TestData.getObS());
        pw3.setDataone(WheelViewTwoPop.getData(op3));
        pw3.setDatatwo(WheelViewTwoPop.getData(op4));
        pw3.setListener(new WheelViewTwoPop.SelectListener() {
            @Override
            public void select(int pos) {

            }
            @Override
            public void getResult(int poss1, int poss2) {
                // Joins the two selected names with no separator. For example, positions 0 and 2
                // show the first name of op3 followed directly by the third name of op4.
                tv_6.setText(op3.get(poss1).name+op4.get(poss2).name);
            }
        });
        
    }

    @Override
    protected void initListener() {
        dialog1.setItemClickListener(new InputDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right(String str) {

            }
        });

        dialog2.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right() {

            }
        });

        dialog3.setItemClickListener(new RemindDialog.ItemClickListener() {
            @Override
            public void left() {

            }

            @Override
            public void right() {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tankuang;
    }


    @OnClick({R.id.btn_1, R.id.btn_4, R.id.btn_5, R.id.btn_2, R.id.btn_3, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_10,R.id.btn_11,R.id.iv_header})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_1:
                dialog1.show();
                break;
            case R.id.btn_2:
                dialog2.show();
                break;
            case R.id.btn_3:
                dialog3.show();
                break;
            case R.id.btn_4:
                // Hides the photo popup before showing the share popup, and btn_5 does the
                // reverse, so at most one of the two bottom popups is open at a time.
                PopupWindowUtil.dissPw(pw1);
                PopupWindowUtil.showBottom(mContext,pw2,view);
                break;
            case R.id.btn_5:
                PopupWindowUtil.dissPw(pw2);
                PopupWindowUtil.showBottom(mContext,pw1,view);
                break;
            case R.id.btn_9:
                DialogUtil.showDialog(opv1);
                break;
            case R.id.btn_10:
                DialogUtil.showDialog(opv2);
                break;
            case R.id.btn_11:
                // The wheel popup reports its result through the getResult listener set in
                // initView.
                PopupWindowUtil.showBottom(mContext,pw3,view);
                break;
            case R.id.btn_6:
                DialogUtil.showDialog(tv1);
                break;
            case R.id.btn_7:
                DialogUtil.showDialog(tv2);
                break;
            case R.id.btn_8:
                DialogUtil.showDialog(tv3);
                break;
        }
    }


    /**
     * Type 0 opens the album and type 1 the camera, matching the popup's two choices. Any other
     * value does nothing once permission is granted.
     */
    private void checkPer(final int type){
        // Requests storage and camera permission together, even for the album. The callback
        // receives one Boolean that is true only when both are granted.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)

                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (type == 0) {
                                PicCameraLocalUtil.selectPicFromLocal(TanKuangActivity.this);
                            } else if (type == 1) {
                                // The returned file is kept in cameraFile because case REQUEST_CODE_CAMERA in
                                // onActivityResult reads it when the camera comes back.
                                cameraFile = PicCameraLocalUtil.selectPicFromCamera(TanKuangActivity.this, cameraFile);
                            }
                        } else {
                            ToastUtil.makeShortText(mContext, "你拒绝了拍照所需要的权限");
                        }
                    }
                });
    }

    /**
     * File the camera writes to. It is set when the camera is launched and read when the result
     * returns, so it must hold its value between the two.
     */
    private File cameraFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled album pick or camera shot stops here and leaves the header image unchanged.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            // picked from album
            case Constant.REQUEST_CODE_LOCAL:
                // The picker may return no intent or no URI, and either case is skipped.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        // The URI is turned into a file path so that the image loader and the
                        // resizer can read it.
                        String picturePath = PicCameraLocalUtil.getPicByUri(this, selectedImage);
                        GlideUtil.loadHeaderImg(mIvHeadPic, picturePath);
                        // If resizing throws, the stack trace is printed and nothing is uploaded,
                        // though the header already shows the picked image.
                        try {
                            uploadFile(PicCameraLocalUtil.revitionImageSize(picturePath, this));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // taken with camera
            case Constant.REQUEST_CODE_CAMERA:
                // The file must exist, because the camera can return without having written it.
                if (cameraFile != null && cameraFile.exists()) {
                    GlideUtil.loadHeaderImg(mIvHeadPic, cameraFile.getAbsolutePath());
                    try {
                        uploadFile(PicCameraLocalUtil.revitionImageSize(cameraFile.getAbsolutePath(), this));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void uploadFile(final File files) {
    }
}
