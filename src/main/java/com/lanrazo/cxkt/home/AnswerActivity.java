/*
 * Shows a question-and-answer page in a WebView and lets the user reply with text or a
 * push-to-talk voice clip, or share the page. initView splits the intent data into a content id
 * and type, loads the share URL into the WebView and requests the content; that response supplies
 * zxsid, which every reply is sent with. All server replies come back through onNext, keyed by
 * HTTP code, and one of them fills the share-result dialog. Voice input runs through checkPer on
 * each touch of the record button, then a ticker thread (ImgThread) that counts seconds and posts
 * volume updates to imgHandle, then stopRecord, which ends the recording and passes a kept clip to
 * uploadFile. Recording state is shared through the static Constant.RECODE_STATE.
 */
package com.lanrazo.cxkt.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.AppContext;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.lanrazo.cxkt.model.BIgDetailBean;
import com.lanrazo.cxkt.model.FileBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.KeyboardUtil;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.PopupWindowUtil;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.ShareUtils;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.AndroidBug5497Workaround;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerActivity extends BaseActivity {
    @BindView(R.id.webview_url)
    WebView webView;
    /**
     * Not bound by ButterKnife; getDilaog assigns it from the share-result dialog's layout.
     */
    RecyclerView mRecyclerView;
    /**
     * Share-result dialog, built on the first HTTP_SHARES reply and reused after that.
     */
    private Dialog dialog;
    private PopupWindow pw1;
    /**
     * Raw "cxkt_data" extra in the form contentId★type.
     */
    private String data;
    private String sharecontent;
    private String sharetitle;
    private String share_url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initView() {
        super.initView();
        AndroidBug5497Workaround.assistActivity(this);
        initWebView();
        // Registers the JS bridge before loadUrl further down, so the first page load can already
        // reach it.
        setDoWhatListener(this);
        data = getIntent().getStringExtra("cxkt_data");
        // Example: "42★3" gives contentId "42" and contenttype "3"; the extra must hold at least
        // one ★ or arr[1] is out of range.
        String[] arr = data.split("★");
        contentId = arr[0];
        contenttype = arr[1];
        sharecontent = getIntent().getStringExtra("cxkt_data2");
        sharetitle = "初心客厅-问答";
        setToolbar(mToolbar);
        mToolbar.setToolBar("", true, "", R.drawable.ic_back, true, "", R.drawable.ic_share);
        // The callbacks read share_url when tapped, so assigning it after the popup is built is
        // enough. The third option passes sharecontent as both title and text.
        pw1 = PopupWindowUtil.getPopupWindowFromBottom(mContext, new PopupWindowUtil.ShareDoWhat() {
            @Override
            public void doone() {
                ShareUtils.shareQQ(sharetitle, sharecontent, share_url, "");
            }

            @Override
            public void dotwo() {
                ShareUtils.shareWeiXin(sharetitle, sharecontent, share_url, "");
            }

            @Override
            public void dothree() {
                ShareUtils.shareFriends(sharecontent, sharecontent, share_url, "");
            }
        }, "分享");
        //分享链接
        share_url = String.format("http://app.example/#/question-answers/%1$s/%2$s/1", UserInfoBean.getInstance().getUid(), contentId);
        // The same URL is shown in the page and sent by every share option.
        webView.loadUrl(share_url);
        // The HTTP_GETCONTENT reply to this request sets zxsid, which replies need.
        HttpMethods.getInstance().getContent(mContext, getComp(), this, contentId, NumberUtil.toInt(contenttype), 1);
    }

    private Dialog recoreddialog;
    private View recoreddialogview;

    /**
     * Builds the recording dialog and fixes the swipe-up cancel distance at 150 dp in pixels; at
     * density 2.0 that is 300 px. It runs only on the first press, so the threshold stays the same
     * afterwards.
     */
    private Dialog getDialog2() {
        mOffsetLimit = 150.0f * getResources().getDisplayMetrics().density;
        recoreddialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice, null);
        mStateIV = ViewFindUtils.find(recoreddialogview, R.id.dialog_img);
        mStateTV = ViewFindUtils.find(recoreddialogview, R.id.tv_data);
        return DialogUtil.getDialg(mContext, recoreddialogview);
    }
    private View dialogview;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapters;
    private List<SimpleBean> datas;

    /**
     * Builds the share-result dialog. Its adapter is bound to the datas list, so onNext refills
     * that same list in place rather than replacing it.
     */
    private Dialog getDilaog() {
        dialogview = getLayoutInflater().inflate(R.layout.dialog_shareok, null);
        mRecyclerView = ViewFindUtils.find(dialogview, R.id.rv_dialog);
        ViewFindUtils.find(dialogview, R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dissDialog(dialog);
            }
        });
        datas = new ArrayList<>();
        adapters = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_alldata, datas) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                //标签
                TextView tvtype = helper.getView(R.id.tv_onebg);
                tvtype.setText(StringUtils.getDataTepe1(item.type));
                //文字颜色
                tvtype.setTextColor(ResourceUtil.getColor(mContext, StringUtils.getRes(2, item.type)));
                //背景
                tvtype.setBackgroundResource(StringUtils.getRes(1, item.type));

                helper.setText(R.id.tv_one, item.title);
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapters);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index into datas, the list the adapter shows.
                SimpleBean itemDetail = datas.get(position);
                // Type 3 items open another AnswerActivity with the same contentId★type string
                // that initView splits; other types go to WebView2Activity.
                if (itemDetail.type == 3) {
                    AnswerActivity.startActivity(mContext, itemDetail.contentId + "★" + itemDetail.type, itemDetail.title);
                } else {
                    WebView2Activity.startActivity(mContext, "", itemDetail.contentId + "★" + itemDetail.type, 3);
                }
            }
        });
        return DialogUtil.getDialg2(mContext, dialogview);
    }

    private void initWebView() {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript must be on for the page to call the appdowhat bridge.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowUtil.showBottom(mContext, pw1, v);
            }
        });
        // A "rxbus_share_success" event closes the share popup and reports the share. The
        // HTTP_SHARES reply to that then opens the result dialog.
        Disposable subscribe = RxBus.getInstance().toObservale(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if ("rxbus_share_success".equals(s)) {
                            PopupWindowUtil.dissPw(pw1);
                            HttpMethods.getInstance().shares(mContext, getComp(), AnswerActivity.this,contentId);

                        }
                    }
                });
        // Kept in getComp() with the activity's other subscriptions.
        getComp().add(subscribe);
        // Returning false lets the button keep its own touch handling; every event, moves
        // included, also goes to checkPer.
        mBtnRecored.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkPer(v,event);
                return false;
            }
        });
    }

    /**
     * contentId must already be the joined contentId★type string, as the call in the share dialog
     * builds it.
     */
    public static void startActivity(Context context, String contentId,String data2) {
        Intent intent = new Intent(context, AnswerActivity.class);
        intent.putExtra("cxkt_data", contentId);
        intent.putExtra("cxkt_data2", data2);
        context.startActivity(intent);
    }

    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void toPay(String cmid,String price){
            // Bridge methods are called from a WebView background thread, so the launch is posted
            // to AppContext.mHandler instead of run here.
            AppContext.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PayAskActivity.startA(AnswerActivity.this, cmid, sharecontent, NumberUtil.toInt(contenttype), price);
                }
            });


        }
        @Override
        @android.webkit.JavascriptInterface
        public String toString() {
            return "appdowhat";
        }
    }

    @SuppressLint("JavascriptInterface")
    public void setDoWhatListener(Context context) {
        JavascriptInterface myJavascriptInterface = new JavascriptInterface(context);
        webView.addJavascriptInterface(myJavascriptInterface, myJavascriptInterface.toString());
    }

    private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed only after the zoom-controls timeout plus one second has passed
        // since the activity ended.
        AppContext.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
            }
        }, ZOOM_CONTROLS_TIMEOUT + 1000);

    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity, and onResume below resumes it.
        webView.onPause();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    private String contentId;
    private String contenttype;
    private String inputdata;
    private Map<String, Integer> params;
    private File voicefile;
    private String voiceurl;
    /**
     * Stays null until the HTTP_GETCONTENT reply arrives.
     */
    private String zxsid;

    @OnClick({R.id.iv_footer_textvoice, R.id.tv_footer_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_footer_textvoice:
                // Selected means voice mode: the record button shows and the text box hides.
                // INVISIBLE keeps the send button's space in the layout.
                iv_footer_textvoice.setSelected(!iv_footer_textvoice.isSelected());
                if (!iv_footer_textvoice.isSelected()) {
                    mBtnRecored.setVisibility(View.GONE);
                    mEtInputdata.setVisibility(View.VISIBLE);
                    mTvFooterSend.setVisibility(View.VISIBLE);
                } else {
                    mBtnRecored.setVisibility(View.VISIBLE);
                    mEtInputdata.setVisibility(View.GONE);
                    mTvFooterSend.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_footer_send:
                //提交问答
                inputdata = mEtInputdata.getText() + "";
                if (!TextUtils.isEmpty(inputdata)) {
                    // A text reply passes 0 and the typed text; a voice reply from uploadFile
                    // passes 1 and the uploaded URL instead.
                    HttpMethods.getInstance().comment(mContext, getComp(), this, contentId, zxsid, 0, 0, "", "", inputdata, "");
                } else {
                    ToastUtil.makeShortText(mContext, "请输入留言内容");
                }
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_COMMENT:
                ToastUtil.makeShortText(mContext, "提交成功");
                // Clears the input only after the server accepts the comment, so a failed send
                // keeps the text.
                mEtInputdata.setText("");
                KeyboardUtil.hideSoftKeyboard(this);
                break;
            case HttpApi.HTTP_SHARES:
                // The dialog is built once; later share results replace its list contents and show
                // it again.
                List<SimpleBean> sb = (List<SimpleBean>) o;
                if (dialog == null) {
                    dialog = getDilaog();
                }
                datas.clear();
                datas.addAll(sb);
                adapters.notifyDataSetChanged();
                DialogUtil.showDialog(dialog);
                break;
            //回答内容
            case HttpApi.HTTP_GETCONTENT:
                BIgDetailBean bean = (BIgDetailBean) o;
                BIgDetailBean.ContentBean content = bean.getContent();
                // Stored as a String because comment takes it in that form.
                zxsid = "" + content.getUserId();
                break;

        }
    }


    /**
     * Created on the first press with a usable path and reused afterwards, so later recordings go
     * to that same file.
     */
    private MP3Recorder mMediaRecorder;
    private boolean mUpDirection;
    private float mLastTouchY;
    private float mOffsetLimit;
    /**
     * Each touch event triggers a permission request, and the captured event is handled in the
     * request's callback. A refusal only shows a toast and records nothing.
     */
    private void checkPer(final View v, final MotionEvent event) {
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                // A second ACTION_DOWN while recording skips setup but still
                                // resets the touch tracking below.
                                if (Constant.RECODE_STATE != Constant.RECORD_ING) {
                                    if (recoreddialog == null) {
                                        recoreddialog = getDialog2();
                                    }
                                    filePath = StringUtils.getPath(mContext);
                                    if (!TextUtils.isEmpty(filePath) && mMediaRecorder == null) {
                                        voicefile = new File(filePath);
                                        mMediaRecorder = new MP3Recorder(voicefile);
                                    }
                                    Constant.RECODE_STATE = Constant.RECORD_ING;
                                    mStateTV.setText("正在录音");
                                    DialogUtil.showDialog(recoreddialog);
                                    try {
                                        mMediaRecorder.start();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // nothing records: the ticker started below ends at once
                                        Constant.RECODE_STATE = Constant.RECORD_NO;
                                        DialogUtil.dissDialog(recoreddialog);
                                    }
                                    mythread();

                                }
                                // Baseline for the swipe-up cancel check on later moves.
                                mLastTouchY = event.getY();
                                mUpDirection = false;
                                isCancleRecored = false;
                                ((Button) v).setText(R.string.rc_audio_input_hover);
                            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                //上滑取消录音
                                if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                                    ToastUtil.makeShortText(mContext, "取消录音");
                                    mStateIV.setImageResource(R.drawable.rc_ic_volume_cancel);
                                    isCancleRecored = true;
                                    mStateTV.setText("即将取消录音");
                                    mUpDirection = true;
                                    ((Button) v).setText(R.string.rc_audio_input);
                                    // The stop is delayed 500 ms so the cancel hint stays visible.
                                    // Because isCancleRecored is now true, stopRecord will not
                                    // upload.
                                    AppContext.mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            stopRecord();
                                        }
                                    }, 500);
                                } else if (event.getY() - mLastTouchY > -mOffsetLimit && mUpDirection) {
                                    mUpDirection = false;
                                    ((Button) v).setText(R.string.rc_audio_input_hover);
                                }
                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                ToastUtil.makeShortText(mContext, "停止录音");
                                ((Button) v).setText(R.string.rc_audio_input);
                                // Does nothing if a cancel or timeout already stopped the
                                // recording, since the state is no longer RECORD_ING.
                                stopRecord();
                            }
                        } else {
                            ToastUtil.makeShortText(mContext, "你拒绝了录音所需要的权限");
                        }
                    }
                });
    }

    @BindView(R.id.btn_recored)
    Button mBtnRecored;
    @BindView(R.id.et_inputdata)
    EditText mEtInputdata;
    @BindView(R.id.tv_footer_send)
    TextView mTvFooterSend;
    /**
     * Starts true, and every ACTION_DOWN resets it to false.
     */
    private boolean isCancleRecored = true;
//设置个静态变量，为录音时间
private static float recodeTime = 0.0f;
    //录音存储文件
    private String filePath;

    /**
     * Created while the activity is built on the main thread, so its messages run there. what 0
     * stops on timeout and what 1 refreshes the volume icon.
     */
    Handler imgHandle = new Handler() {//录音超时则自动停止，否则刷新音量图标
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    stopRecord();
                    break;
                case 1:
                    setDialogImage();

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Ticker thread: counts whole seconds of recording and samples the volume once per second.
     */
    private Runnable ImgThread = new Runnable() {
        @Override
        public void run() {
            recodeTime = 0.0f;
            // A later press's thread takes over from this one.
            while (Constant.RECODE_STATE == Constant.RECORD_ING && recordThread == Thread.currentThread()) {
                // A MAX_TIME of 0 turns off the limit. With MAX_TIME 60, the stop message goes out
                // once 60 ticks have been counted.
                if (recodeTime >= Constant.MAX_TIME && Constant.MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        // stopRecord interrupts this sleep; the exception is caught and the loop
                        // condition, now false, ends the thread.
                        Thread.sleep(1000);
                        recodeTime += 1;
                        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
                             // Read on the main thread by setDialogImage after message 1.
                             voiceValue = mMediaRecorder.getVolume();

                            imgHandle.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.iv_footer_textvoice)
    ImageView iv_footer_textvoice;
    private ImageView mStateIV;
    private TextView mStateTV;
    private Thread recordThread;
    private double voiceValue;

    /**
     * Acts only while recording, so a second stop request from timeout, cancel or release does
     * nothing.
     */
    public void stopRecord() {
        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
            Constant.RECODE_STATE = Constant.RECODE_ED;
            // 唤醒计时线程让它退出, 否则它会接着给下一次录音计时
            recordThread.interrupt();
            DialogUtil.dissDialog(recoreddialog);
            mMediaRecorder.stop();
            voiceValue = 0.0;

            // recodeTime counts completed one-second ticks. Example: release after 1.5 s with
            // MIX_TIME 2 leaves recodeTime at 1, so the clip is too short.
            if (recodeTime < Constant.MIX_TIME) {
                ToastUtil.makeShortText(mContext, "录音时间太短");
                // A too-short clip resets the state to RECORD_NO, while a kept one stays
                // RECODE_ED; neither blocks the next press, which only checks for RECORD_ING.
                Constant.RECODE_STATE = Constant.RECORD_NO;
            } else {
                ToastUtil.makeShortText(mContext, "录音结束");
                // A cancelled clip is never uploaded, however long it is.
                if (!isCancleRecored && voicefile != null) {
                    uploadFile(voicefile);
                }
            }
            // Resets the icon to the lowest level for the next recording.
            mStateIV.setImageResource(R.drawable.rc_ic_volume_1);
        }
    }

    /**
     * Maps the sampled volume to one of seven icons in bands that double from 200 to 3200, then
     * 5000 and 7000. For example, 900 shows level 4. Values of 7000 or more leave the icon
     * unchanged, and nothing changes during a cancel.
     */
    void setDialogImage() {
        if (!isCancleRecored) {
            Log.e(TAG, "voiceValue=" + voiceValue);
            if (voiceValue < 200.0) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_1);
            } else if (voiceValue > 200.0 && voiceValue < 400) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_2);
            } else if (voiceValue > 400.0 && voiceValue < 800) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_3);
            } else if (voiceValue > 800.0 && voiceValue < 1600) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_4);
            } else if (voiceValue > 1600.0 && voiceValue < 3200) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_5);
            } else if (voiceValue > 3200.0 && voiceValue < 5000) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_6);
            } else if (voiceValue > 5000.0 && voiceValue < 7000) {
                mStateIV.setImageResource(R.drawable.rc_ic_volume_7);
            }
        }
    }

    //启动录音计时与音量刷新线程
    void mythread() {
        // Each press starts a new thread. The older thread's loop ends because recordThread no
        // longer refers to it.
        recordThread = new Thread(ImgThread);
        recordThread.start();

    }

    /**
     * Uploads the clip with the user id and type 40. If the reply has code 1 and a non-empty
     * "fileVoice" URL, it deletes the local file and posts a voice comment with that URL.
     */
    private void uploadFile(File file) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("userId", NumberUtil.toInt(UserInfoBean.getInstance().getUid()));
        params.put("type", 40);
        ResourceSubscriber<FileBean> resourceSubscriber = new ResourceSubscriber<FileBean>() {

            @Override
            public void onStart() {
                // The wait dialog opens here and closes in onError or onComplete.
                showWaitDialog();
                super.onStart();
            }

            @Override
            public void onNext(FileBean fileBean) {
                if (fileBean.code == 1) {
                    voiceurl = fileBean.data.get("fileVoice");
                    if (!TextUtils.isEmpty(voiceurl)) {
                        StringUtils.deleteFile(voicefile);
                        HttpMethods.getInstance().comment(mContext, getComp(), AnswerActivity.this, contentId, zxsid, 1, 0, "", "", "", voiceurl);
                    } else {
                        ToastUtil.makeShortText(mContext, "上传失败");
                    }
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
        HttpMethods.getInstance().uploadFile(this, resourceSubscriber, params, null, file);
        // Kept in getComp() like the other subscriptions.
        getComp().add(resourceSubscriber);


    }


}
