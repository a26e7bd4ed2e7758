/*
 * Runs a timed consultation screen that is started with a data URI whose query parameters carry
 * the avatar link, consult id, start and end times, advisor name and price. initView reads these
 * parameters and registers a call listener that records the id of any incoming call. initListener
 * then starts a countdown. When the countdown finishes, or the user taps finish, a finishAdvice
 * request is sent, and the HTTP_FINISHADVICE reply in onNext closes this screen and opens the
 * comment screen. The back key hangs up the recorded call, and onDestroy stops the countdown and
 * clears the call listener.
 */
package com.lanrazo.RongIM;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.refer.ReferCommentActivity;
import com.lanrazo.cxkt.util.DateUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.widget.CounterDown;

import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

public class ConversationActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_finish)
    LinearLayout llFinish;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_advicer)
    TextView tvAdvicer;
    @BindView(R.id.iv_advicer)
    ImageView ivAdvicer;
    @BindView(R.id.ll_advicer)
    LinearLayout llAdvicer;
    @BindView(R.id.ll_timeoradvicer)
    LinearLayout llTimeoradvicer;
    @BindView(R.id.iv_timeoradvicer)
    ImageView ivTimeoradvicer;


    private String picUri;
    private String consultId;
    /**
     * Countdown length in milliseconds handed to CounterDown, computed by DateUtil.dateTodate from
     * startTime and endTime.
     */
    private Long aLong;
    private String startTime;
    private String endTime;
    private String advicerName;
    /**
     * Null until the first tick, so toggling back to the time view before then sets null text.
     */
    private String lastTime;
    /**
     * Read from RongIMUtils at start-up and only passed on to the comment screen.
     */
    private int chatType;
    /**
     * Set only by the received-call listener, so it stays null if no call arrives while this
     * screen's listener is registered.
     */
    private String callId;
    private String price;
    private CounterDown counterDown;

    @Override
    protected int getLayoutId() {
        return R.layout.conversation;
    }

    @Override
    protected void initView() {
        super.initView();
        // getData() must be non-null, so this screen can only be opened with a data URI; any query
        // parameter missing from it comes back as null.
        picUri = getIntent().getData().getQueryParameter("uri");
        consultId = getIntent().getData().getQueryParameter("consultid");
        startTime = getIntent().getData().getQueryParameter("starttime");
        advicerName = getIntent().getData().getQueryParameter("name");
        endTime = getIntent().getData().getQueryParameter("endtime");
        price = getIntent().getData().getQueryParameter("price");
        chatType = RongIMUtils.getChatType();
        aLong = DateUtil.dateTodate(startTime, endTime);

        // The listener is set through a static setter, so it replaces any listener registered
        // before; onDestroy sets it back to null.
        RongCallClient.setReceivedCallListener(new IRongReceivedCallListener() {
            @Override
            public void onCheckPermission(RongCallSession rongCallSession) {

            }

            @Override
            public void onReceivedCall(RongCallSession rongCallSession) {
                callId = rongCallSession.getCallId();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Ticks every 1000 ms for aLong ms. lastTime keeps the latest text so the title toggle can
        // show it again. onDestroy cancels it.
        counterDown = new CounterDown(aLong, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats the remaining time with the inherited toClock and keeps the text for the
                // advisor/time toggle.
                lastTime = toClock(millisUntilFinished);
                tvTime.setText(lastTime);
                // Shown only on the tick whose clock reads 05:00 (five minutes left). The dialog
                // cannot be cancelled, and its button just closes it.
                if (millisUntilFinished <= 300000 && millisUntilFinished > 299000) {
                    new AlertDialog.Builder(ConversationActivity.this).setMessage("咨询时间还有5分钟").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
            }

            @Override
            public String toClock(long millisUntilFinished) {
                return super.toClock(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // On timeout this sends the same request as the finish button, so both paths end
                // in the HTTP_FINISHADVICE branch of onNext.
                HttpMethods.getInstance().finishAdvice(ConversationActivity.this, getComp(), ConversationActivity.this, consultId);
            }
        };
        counterDown.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick writes to tvTime or opens the
        // five-minute dialog after the screen is gone.
        counterDown.cancel();
        RongCallClient.setReceivedCallListener(null);
        super.onDestroy();
    }


    @OnClick({R.id.ll_back, R.id.ll_timeoradvicer, R.id.ll_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_timeoradvicer:
                // Each tap swaps which view is shown. The time text is restored from lastTime, and
                // the advisor name and avatar are set again, with the image reloaded each time the
                // advisor block is shown.
                if (llAdvicer.getVisibility() == View.VISIBLE) {
                    llAdvicer.setVisibility(View.GONE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(lastTime);
                } else {
                    llAdvicer.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.GONE);
                    tvAdvicer.setText(advicerName);
                    GlideUtil.loadHeaderImg(ivAdvicer,picUri);
                }
                break;
            case R.id.ll_finish:
                // Ends the consultation early. The reply is handled in onNext, the same as when
                // the countdown runs out.
                HttpMethods.getInstance().finishAdvice(this, getComp(), this, consultId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_FINISHADVICE:
                // Closes this screen first, then opens the comment screen with the consult id,
                // chat type and price taken from the launch URI.
                finish();
                ReferCommentActivity.startA(this, consultId,chatType,price);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the hardware back key passes through here; the ll_back tap calls finish()
            // directly and does not hang up. callId is null when no call was received.
            RongCallClient.getInstance().hangUpCall(callId);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
