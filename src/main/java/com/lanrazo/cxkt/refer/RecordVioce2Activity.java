/*
 * Lets the user type a question, hold a button to record a voice clip, play it back and submit
 * both. A press starts an MP3Recorder and a timer thread that each second adds to recodeTime,
 * reads the volume and posts to imgHandle, which updates the shown time and the dialog icon on the
 * main thread. Releasing the button, or reaching Constant.MAX_TIME, stops the recorder. Recording
 * state is the static Constant.RECODE_STATE, shared by the touch listener, the timer thread, the
 * handler and onDestroy. Submitting uploads the file, then sends the question with the returned
 * URL; an HTTP_ASK reply closes this screen and AskActivity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.find.AskActivity;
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

public class RecordVioce2Activity extends BaseActivity {


    /**
     * Static, so shared by every instance. The timer thread writes the recorder's latest volume
     * here, a button release resets it to 0, and setDialogImage reads it on the main thread.
     */
    private static double voiceValue = 0.0;


    /**
     * Created without a looper argument, so it runs on the thread that builds the activity and may
     * touch views. Message 0 means the timer reached the length cap; message 1 is the
     * once-a-second tick.
     */
    Handler imgHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Acts only while still recording. The timer keeps posting 0 without sleeping
                    // until the state changes, so later copies find RECODE_ED or RECORD_NO and do
                    // nothing.
                    if (Constant.RECODE_STATE == Constant.RECORD_ING) {
                        Constant.RECODE_STATE = Constant.RECODE_ED;
                        DialogUtil.dissDialog(dialog);
                        mRecorder.stop();
                        if (recodeTime < Constant.MIX_TIME) {
                            ToastUtil.makeShortText(mContext,"录音时间太短");
                        } else {
                            ToastUtil.makeShortText(mContext,"录音结束");
                            rl_play.setVisibility(View.VISIBLE);
                        }
                        // Unlike a button release, which leaves a long enough clip at RECODE_ED,
                        // this path always ends at RECORD_NO.
                        Constant.RECODE_STATE = Constant.RECORD_NO;
                    }
                    break;
                case 1:
                    // recodeTime is a float, so after three ticks this shows "3.0s".
                    mTvRecordtime.setText(recodeTime+"s");
                    setDialogImage();
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Seconds recorded so far, counted in whole steps by the timer thread. Like voiceValue it is
     * static and shared between instances.
     */
    private static float recodeTime = 0.0f;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.rl_voice)
    RelativeLayout mRlVoice;
    @BindView(R.id.btn_recored)
    Button mBtnRecored;
    @BindView(R.id.tv_recordtime)
    TextView mTvRecordtime;
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;

    private ImageView dialog_img;
    private Dialog dialog;

    private View dialogview;
    private Thread recordThread;

    private String content;
    @BindView(R.id.cb_open)
    CheckBox cb_open;
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;
    private String voiceurl;

    private MP3Recorder mRecorder;
    private String filePath;
    private File voicefile;
    @BindView(R.id.ll_sumit)
    LinearLayout mLlSumit;
    @BindView(R.id.et_title)
    EditText et_title;
    private AudioPlayer audioPlayer;
    private Map<String,Integer> params;
    /**
     * Timer body run on the thread mythread starts. It resets recodeTime, then loops while
     * recording. Once the cap is reached it posts 0; otherwise it sleeps a second, counts it and,
     * if still recording, posts 1 with a fresh volume.
     */
    private Runnable ImgThread = new Runnable() {
        public void run() {
            //循环判断是否正在录音
            recodeTime = 0.0f;
            // A later press's thread takes over from this one.
            while (Constant.RECODE_STATE == Constant.RECORD_ING && recordThread == Thread.currentThread()) {
                // A MAX_TIME of 0 turns the cap off. Otherwise the tick that brings recodeTime up
                // to MAX_TIME makes the next pass post 0 instead of sleeping.
                if ((recodeTime >= Constant.MAX_TIME) && Constant.MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(1000);
                        recodeTime += 1.0;
                        // Rechecked after the sleep because the button may have been released in
                        // the meantime, so a stopped recorder is not asked for its volume.
                        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
                            voiceValue = mRecorder.getRealVolume();
                            imgHandle.sendEmptyMessage(1);
                        }

                    } catch (InterruptedException e) {
                        // An interrupt from ACTION_UP lands here. The loop condition is now false,
                        // so the thread ends.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.ask, true, -1, R.drawable.ic_back, true, -1, -1);
    }

    @Override
    protected void initListener() {
        // The button works by press and release rather than by click: DOWN starts a recording, and
        // UP or CANCEL ends it.
        mBtnRecored.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Ignored while a recording runs, so a second press does not restart it.
                        if (Constant.RECODE_STATE != Constant.RECORD_ING) {

                            filePath=StringUtils.getPath(mContext);

                            // The recorder is built only on the first press with a non-empty path
                            // and is reused afterwards, so voicefile keeps pointing at that first
                            // file.
                            if (!TextUtils.isEmpty(filePath)&&mRecorder==null){
                                voicefile=new File(filePath);
                                mRecorder = new MP3Recorder(voicefile);
                            }

                            // The state must be RECORD_ING before mythread starts, because the
                            // timer loop exits at once unless it sees that state.
                            Constant.RECODE_STATE = Constant.RECORD_ING;
                            DialogUtil.showDialog(dialog);
                            try {
                                mRecorder.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Nothing records: the press ends here and the user is told.
                                Constant.RECODE_STATE = Constant.RECORD_NO;
                                DialogUtil.dissDialog(dialog);
                                ToastUtil.makeShortText(mContext,"录音失败");
                                break;
                            }
                            // Reached only when start did not throw.
                            mythread();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Ending applies only to a running recording, so an UP after a failed
                        // start, or after the cap already stopped it, does nothing here.
                        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
                            Constant.RECODE_STATE = Constant.RECODE_ED;
                            // 唤醒计时线程让它退出, 否则它会接着给下一次录音计时
                            recordThread.interrupt();
                            DialogUtil.dissDialog(dialog);
                            mRecorder.stop();
                            voiceValue = 0.0;
                            // A too-short clip resets the state to RECORD_NO and hides the play panel,
                            // as it has overwritten the file. A long enough one stays RECODE_ED and
                            // shows the play panel. Either way the next press can start again.
                            if (recodeTime < Constant.MIX_TIME) {
                                ToastUtil.makeShortText(mContext,"录音时间太短");
                                rl_play.setVisibility(View.GONE);
                                Constant.RECODE_STATE = Constant.RECORD_NO;
                            } else {
                                ToastUtil.makeShortText(mContext,"录音结束");
                                rl_play.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Asks for microphone and storage access. A refusal only shows a toast; nothing here disables
     * the record button.
     */
    private void checkPer() {
        RxPermissions rxPermissions = new RxPermissions(RecordVioce2Activity.this); // where this is an Activity instance
        rxPermissions.request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean){
                    ToastUtil.makeShortText(mContext,"请打开权限");
                }
            }
        });
    }

    /**
     * Each call replaces recordThread, which is the thread ACTION_UP interrupts and the one the
     * timer loop compares itself with.
     */
    void mythread() {
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    @Override
    protected void initData() {
        // The dialog shown while recording is built once here, with dialog_img as the icon that
        // setDialogImage changes.
        dialogview = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_voice, null);
        dialog_img = ViewFindUtils.find(dialogview, R.id.dialog_img);
        dialog = DialogUtil.getDialg(mContext, dialogview);

        audioPlayer=new AudioPlayer(mContext, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // msg.obj is divided by 1000 in integer arithmetic, so 2500 shows as "2s".
                        mTvRecordtime.setText(NumberUtil.toInt(msg.obj)/1000+"s");
                        break;

                    default:
                        break;
                }
            }
        });
        checkPer();
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_ASK:
                AppManager.getAppManager().finishActivity(AskActivity.class);
                finish();
                break;

            default:
                break;
        }
    }



    private void playRecord() {

        // Plays the recorded file from its path. After iv_delete empties filePath, this reports a
        // missing file instead.
        if (!TextUtils.isEmpty(filePath)&&new File(filePath).exists()){
            audioPlayer.playUrl(filePath);
            return;
        }


        ToastUtil.makeShortText(mContext,"文件不存在");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record2;
    }

    @OnClick({R.id.ll_sumit, R.id.rl_voice,R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sumit:

                // Appending "" turns the editor text into a String for the empty check.
                content=et_title.getText()+"";


                if (TextUtils.isEmpty(content)){
                    ToastUtil.makeShortText(mContext,"请输入你的问题");
                    return;
                }

                // The play panel is shown only after a long enough recording and hidden by a
                // too-short one or by delete, so its visibility stands for a usable clip.
                if (voicefile==null||rl_play.getVisibility()!=View.VISIBLE){
                    ToastUtil.makeShortText(mContext,"请录音");
                    return;
                }

                uploadFile(voicefile);
                break;
            case R.id.rl_voice:
                playRecord();
                break;
            case R.id.iv_delete:
                // Delete hides the panel, which blocks submit, and pauses playback. voicefile
                // stays, so a new recording goes through the same recorder.
                rl_play.setVisibility(View.GONE);
                if (!audioPlayer.isPause()){
                    audioPlayer.pause();
                }
                filePath="";
                break;

            default:
                break;
        }
    }

    /**
     * Releases the recorder only if it was ever created, ends a recording left running, then the
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRecorder!=null)
        {
            mRecorder.release();
        }
        // A recording left running ends with the screen, or the shared state would block the next press.
        if (Constant.RECODE_STATE == Constant.RECORD_ING) {
            Constant.RECODE_STATE = Constant.RECORD_NO;
        }

        if (audioPlayer!=null){
            audioPlayer.release();
        }
    }

    /**
     * Starts this screen from any Context with an explicit intent.
     */
    public static void startA(Context c) {
        Intent i = new Intent(c, RecordVioce2Activity.class);
        c.startActivity(i);
    }

    /**
     * Runs on each message 1 tick, using the volume the timer thread stored. Every branch sets
     * ic_voice3.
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
     * Uploads the clip first. Only a reply with code 1 and a non-empty fileVoice URL goes on to
     * send the question, so a failed upload never posts a question.
     */
    private void uploadFile(File file) {
         // params is kept across submits, and its two keys are overwritten each time.
         if (params==null){
             params=new HashMap<>();
         }
        params.put("userId", NumberUtil.toInt(UserInfoBean.getInstance().getUid()));
        params.put("type", 40);
        ResourceSubscriber<FileBean> subscriber=new ResourceSubscriber<FileBean>() {
            @Override
            public void onStart() {
                showWaitDialog();
                super.onStart();
            }

            @Override
            public void onNext(FileBean bean) {

                if (bean.code== 1){
                    voiceurl=bean.data.get("fileVoice");
                    if (!TextUtils.isEmpty(voiceurl)){
                        // The question goes out with the typed text, the uploaded URL, and 1 or 0
                        // from the cb_open box. Its reply arrives in onNext(Object, int) as
                        // HTTP_ASK.
                        HttpMethods.getInstance().ask(mContext,getComp(),RecordVioce2Activity.this, 3,1,cb_open.isChecked()?1:0,content,"",voiceurl);

                    }else{
                        ToastUtil.makeShortText(mContext,"上传失败");
                    }
                }else{
                    ToastUtil.makeShortText(mContext,bean.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                // The wait dialog is closed on both error and completion, since onNext never
                // closes it.
                dismissWaitDialog();
                ToastUtil.makeShortText(mContext,"上传失败");
            }

            @Override
            public void onComplete() {

                dismissWaitDialog();
            }
        };

        HttpMethods.getInstance().uploadFile(this,subscriber,params,null,file);


        // The subscriber joins getComp(), the same container that is handed to the ask call.
        getComp().add(subscriber);

    }

}
