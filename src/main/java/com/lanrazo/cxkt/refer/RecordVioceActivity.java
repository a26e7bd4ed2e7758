/*
 * Records a spoken reply while a button is held, lets the user play it back or discard it, then
 * uploads the MP3 and posts it as a comment. Once the comment call returns, it closes itself and
 * NewMessageActivity. Touch events on mBtnRecored start and stop an MP3Recorder and a background
 * thread running ImgThread. That thread counts whole seconds and posts messages to imgHandle on
 * the main thread, which update the timer and the level image and stop recording at the maximum
 * length. Constant.RECODE_STATE is the state that all of these read and write, and the visibility
 * of rl_play marks whether a take long enough to submit exists. Upload results come back through a
 * subscriber, and the comment result comes back through onNext(Object, int).
 */
package com.lanrazo.cxkt.refer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.home.NewMessageActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.FileBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.AppManager;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.mp3.AudioPlayer;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecordVioceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_recordtime)
    TextView mTvRecordtime;
    @BindView(R.id.rl_voice)
    RelativeLayout mRlVoice;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.ll_sumit)
    LinearLayout mLlSumit;
    @BindView(R.id.btn_recored)
    Button mBtnRecored;
    /**
     * This view is shown only while a kept take exists, and onClick checks its visibility before
     * uploading.
     */
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;

    /**
     * contentid, replayid and contentUserId are passed on to the comment request, while replayname
     * is only displayed.
     */
    private String contentid;
    private String replayid;

    private String replayname;

    private String contentUserId;

    /**
     * This file is created together with mRecorder on the first press that gets a non-empty path.
     */
    private File voicefile;

    // 录音
    private static double voiceValue = 0.0;
    /**
     * recodeTime and voiceValue are written by the ImgThread thread and read on the main thread.
     * They are static, so every instance of this activity shares them.
     */
    private static float recodeTime = 0.0f;
    /**
     * This holds the thread now counting. It is replaced on each press, and ImgThread's identity
     * check relies on that.
     */
    private Thread recordThread;

    private String filePath;

    private MP3Recorder mRecorder;

    private View dialogview;
    private Dialog dialog;
    private ImageView dialog_img;

    private AudioPlayer audioPlayer;


    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.newmessage,true,-1,R.drawable.ic_back,true,-1,-1);
        replayname = getIntent().getStringExtra("cxkt_data");
        contentid = getIntent().getStringExtra("cxkt_data2");
        replayid = getIntent().getStringExtra("cxkt_data3");
        contentUserId = getIntent().getStringExtra("cxkt_data4");
        // A reply target is shown only when a replay id was passed, and replayname is its label.
        if (TextUtils.isEmpty(replayid)){
            mTvRemind.setVisibility(View.GONE);
        }else {
            mTvRemind.setVisibility(View.VISIBLE);
            mTvRemind.setText(replayname);
        }

    }

    @Override
    protected void initListener() {
        mBtnRecored.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second DOWN while already recording is ignored. RECODE_ED and
                        // RECORD_NO both allow a new take.
                        if (Constant.RECODE_STATE != Constant.RECORD_ING) {
                            filePath = StringUtils.getPath(mContext);
                            // The recorder is built once. Later presses record through the same
                            // recorder and file.
                            if (!TextUtils.isEmpty(filePath)&&mRecorder==null){
                                voicefile=new File(filePath);
                                mRecorder = new MP3Recorder(voicefile);
                            }
                            // The state is set before start() so that a failure can roll it back,
                            // and so that ImgThread, started afterwards, sees RECORD_ING.
                            Constant.RECODE_STATE = Constant.RECORD_ING;
                            DialogUtil.showDialog(dialog);
                            try {
                                mRecorder.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Nothing records: the press ends here and the user is told.
                                Constant.RECODE_STATE = Constant.RECORD_NO;
                                DialogUtil.dissDialog(dialog);
                                ToastUtil.makeShortText(mContext, "录音失败");
                                break;
                            }
                            // The thread starts only after start() succeeds, because the failure
                            // branch breaks out before reaching this line.
                            mythread();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (Constant.RECODE_STATE == Constant.RECORD_ING) {// 松开手势时执行录制完成

                            // Leaving RECORD_ING also ends ImgThread's loop; the interrupt wakes it so that it
                            // does not go on counting into the next recording.
                            Constant.RECODE_STATE = Constant.RECODE_ED;
                            recordThread.interrupt();
                            DialogUtil.dissDialog(dialog);
                            mRecorder.stop();
                            // This reset keeps the next take's first level image from using this
                            // take's last volume.
                            voiceValue = 0.0;
                            // recodeTime holds whole seconds. For example, a press held 2.5 s
                            // reads 2.0, because the last half second never finished its sleep.
                            if (recodeTime < Constant.MIX_TIME) {
                                ToastUtil.makeShortText(mContext, "录音时间太短");
                                // The file now holds this take, not the kept one.
                                rl_play.setVisibility(View.GONE);
                                Constant.RECODE_STATE = Constant.RECORD_NO;
                            } else {
                                ToastUtil.makeShortText(mContext, "录音结束");
                                rl_play.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets the Button's own touch handling run. Because a clickable
                // Button consumes DOWN, the UP and CANCEL events still reach this listener.
                return false;
            }
        });
    }

    private void checkPer() {
        // RxPermissions asks for both permissions together and emits a single Boolean, which is
        // true only when every one of them is granted.
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A denial only shows a toast; nothing else reads the result.
                        if (!aBoolean){
                            ToastUtil.makeShortText(mContext,"请打开权限");
                        }
                    }
                });
    }

    /**
     * Each call makes a fresh Thread and stores it before starting it, so the previous thread's
     * identity check fails and that thread stops.
     */
    void mythread() {
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    @Override
    protected void initData() {
        // The voice dialog is built once here and is shown and dismissed for each take.
        dialogview = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice, null);
        dialog_img = ViewFindUtils.find(dialogview, R.id.dialog_img);
        dialog = DialogUtil.getDialg(mContext, dialogview);
        // Playback progress arrives as message 1 with milliseconds in obj, and integer division
        // gives whole seconds: 4500 becomes "4s". It writes the same TextView the recording timer
        // uses.
        audioPlayer = new AudioPlayer(mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mTvRecordtime.setText(NumberUtil.toInt(msg.obj) / 1000 + "s");
                        break;
                }
            }
        });
        // Permissions are requested last, after the dialog and the player exist.
        checkPer();
    }

    private void playRecord() {
        // Playback runs only when a path was chosen and the file is on disk. Otherwise a toast is
        // shown instead.
        if (TextUtils.isEmpty(filePath)||!(new File(filePath).exists())){
            ToastUtil.makeShortText(mContext,"文件不存在");
            return;
        }
        audioPlayer.playUrl(filePath);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }

    /**
     * 录音时间消息处理
     */
    Handler imgHandle = new Handler() {
        // This Handler was created on the thread that built the activity, so ImgThread's messages
        // are handled on the main thread, where the views can be touched.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 means the length limit was reached. The state check makes the
                    // repeated 0 messages from the loop take effect only once.
                    if (Constant.RECODE_STATE == Constant.RECORD_ING) {// 达到最长录音时间时执行录制完成
                        Constant.RECODE_STATE = Constant.RECODE_ED;
                        DialogUtil.dissDialog(dialog);
                        mRecorder.stop();
                        // On this path the state ends as RECORD_NO whether or not the take was
                        // long enough.
                        if (recodeTime < Constant.MIX_TIME) {
                            ToastUtil.makeShortText(mContext, "录音时间太短");
                        } else {
                            ToastUtil.makeShortText(mContext, "录音结束");
                            rl_play.setVisibility(View.VISIBLE);
                        }
                        Constant.RECODE_STATE = Constant.RECORD_NO;
                    }
                    break;
                case 1:
                    // Message 1 arrives about once a second with recodeTime already advanced.
                    // Because recodeTime is a float, the text reads "3.0s" after the third tick.
                    mTvRecordtime.setText(recodeTime + "s");
                    setDialogImage();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 录音线程
     **/
    private Runnable ImgThread = new Runnable() {
        @Override
        public void run() {
            // The loop runs until RECODE_STATE leaves RECORD_ING, or a later press's thread takes
            // over, adding 1 s after each sleep.
            recodeTime = 0.0f;
            while (Constant.RECODE_STATE == Constant.RECORD_ING && recordThread == Thread.currentThread()) {
                // A MAX_TIME of 0 means there is no limit. At the limit the loop does not sleep
                // and posts message 0 on each pass until the handler moves the state out of
                // RECORD_ING.
                if (recodeTime >= Constant.MAX_TIME && Constant.MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(1000);
                        recodeTime += 1.0f;
                        // The state is checked again after the sleep, so a press that ended during
                        // it reads no volume and posts no tick.
                        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
                            voiceValue = mRecorder.getVolume();
                            imgHandle.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    @OnClick({R.id.rl_voice, R.id.iv_delete, R.id.ll_sumit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sumit:
                // A visible rl_play marks a kept take. After a short take or a delete, upload is
                // refused even though voicefile is still set.
                if (voicefile != null && rl_play.getVisibility()==View.VISIBLE) {
                    uploadFile(voicefile);
                } else {
                    ToastUtil.makeShortText(mContext, "请录音");
                }
                break;
            case R.id.rl_voice:
                playRecord();
                break;
            case R.id.iv_delete:
                // Delete only hides rl_play and pauses playback; the recorded file stays on disk.
                rl_play.setVisibility(View.GONE);
                if (!audioPlayer.isPause()) {
                    audioPlayer.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRecorder is null if no press ever created it.
        if (mRecorder!=null){
            mRecorder.release();
        }
        // A recording left running ends with the screen, or the shared state would block the next press.
        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
            Constant.RECODE_STATE = Constant.RECORD_NO;
        }
        if (audioPlayer!=null)
        audioPlayer.release();
    }

    /**
     * This is a launch helper. Its argument order differs from the numbering of the extras:
     * replayname goes under cxkt_data and the ids go under cxkt_data2 to cxkt_data4, which matches
     * what initView reads.
     */
    public static void startA(Context c, String contentid,String replayid,String contentUserId,String replayname){
        Intent i = new Intent(c,RecordVioceActivity.class);
        i.putExtra("cxkt_data",replayname);
        i.putExtra("cxkt_data2",contentid);
        i.putExtra("cxkt_data3",replayid);
        i.putExtra("cxkt_data4",contentUserId);
        c.startActivity(i);
    }


    /**
     * This is called from imgHandle's message 1 on the main thread. It compares voiceValue, as
     * ImgThread last stored it from mRecorder.getVolume(), against fixed ranges.
     */
    void setDialogImage() {

        if (voiceValue < 200.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 200.0 && voiceValue < 400) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 400.0 && voiceValue < 800) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 800.0 && voiceValue < 1600) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 1600.0 && voiceValue < 3200) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 3200.0 && voiceValue < 5000) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 5000.0 && voiceValue < 7000) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 14000.0 && voiceValue < 17000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 17000.0 && voiceValue < 20000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 20000.0 && voiceValue < 24000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 24000.0 && voiceValue < 28000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        } else if (voiceValue > 28000.0) {
            dialog_img.setImageResource(R.drawable.ic_voice3);
        }
    }


    /**
     * The map is reused across submits. Each put replaces the same two keys, so a repeat upload
     * sends the same two entries.
     */
    private Map<String,Integer> params;
    private String voiceurl;
    private void uploadFile(File file) {
        if (params==null)
        params = new HashMap<>();
        // userId is the logged-in user's id converted to an int, and type is the fixed value 40.
        params.put("userId",NumberUtil.toInt(UserInfoBean.getInstance().getUid()));
        params.put("type",40);
        ResourceSubscriber<FileBean> subscriber = new ResourceSubscriber<FileBean>() {
            @Override
            public void onStart() {
                showWaitDialog();
                super.onStart();
            }

            @Override
            public void onNext(FileBean fileBean) {
                // Code 1 marks success. The returned fileVoice URL then starts the comment
                // request, and its result arrives in onNext(Object, int).
                if (fileBean.code==1){
                    voiceurl = fileBean.data.get("fileVoice");
                    if (!TextUtils.isEmpty(voiceurl)){
                        HttpMethods.getInstance().comment(mContext,getComp(),RecordVioceActivity.this,contentid,contentUserId,1,0,"",replayid,"",voiceurl);
                    }else {
                        ToastUtil.makeShortText(mContext, "上传失败");
                    }
                }else {
                    ToastUtil.makeShortText(mContext,fileBean.message);
                }
            }

            // The wait dialog is closed on both error and completion, the two ways this stream can
            // end.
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
        HttpMethods.getInstance().uploadFile(this,subscriber,params,null,file);
        // The subscriber is added to getComp(), the same object passed to the comment call.
        getComp().add(subscriber);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode){
            case HttpApi.HTTP_COMMENT:
                AppManager.getAppManager().finishActivity(NewMessageActivity.class);
                finish();
                break;
        }
    }
}
