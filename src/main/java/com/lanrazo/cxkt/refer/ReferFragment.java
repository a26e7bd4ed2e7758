/*
 * Shows the recommended consultant's profile and lets the user play the consultant's voice clip or
 * start a consultation. The profile covers avatars, name, type, price per minutes, text
 * introduction, clip length and first interest. getZXS requests the profile when the view is built
 * and on every pull-to-refresh. onNext fills the views and stores the consultant id and audio URL
 * that later clicks depend on. The chat button sends a consulting request, and its reply decides
 * between opening a chat, warning about an unpaid order and offering dialog2 to place a paid
 * order. The AudioPlayer is created on first play, paused when the fragment is hidden or stopped,
 * and released on destroy.
 */
package com.lanrazo.cxkt.refer;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.RongIM.RongIMUtils;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.base.WebViewActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ZiXunShiBean;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.cxkt.widget.RemindDialog;
import com.lanrazo.mp3.AudioPlayer;

public class ReferFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.iv_header)
    ImageView mIvHeader;
    @BindView(R.id.iv_header1)
    ImageView mIvHeader1;
    @BindView(R.id.iv_header2)
    ImageView mIvHeader2;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.tv_voicelong)
    TextView mTvVoicelong;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_voice)
    LinearLayout mLlVoice;
    @BindView(R.id.rl_voice)
    RelativeLayout mRlVoice;

    /**
     * Payment prompt. Its right button opens the paid order screen for the consultant held in
     * zxsid.
     */
    private RemindDialog dialog2;

    private RemindDialog dialog3;

    /**
     * Consultant user id from the last profile reply. It stays null until a reply arrives, and the
     * consulting reply checks it before offering payment.
     */
    private String zxsid;

    private int type;

    /**
     * Created on the first voice click and reused for later clicks.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Full audio URL from the last profile reply. Voice clicks do nothing while it is empty.
     */
    private String playurl;
    @BindView(R.id.srf_content)
    SwipeRefreshLayout srf_content;

    @BindView(R.id.iv_tochat)
    ImageView iv_tochat;
    @BindView(R.id.tv_hobby)
    TextView tv_hobby;

    /**
     * Stores type under the key that initView reads back. Type 0 gives a toolbar without a back
     * button, and type 1 adds one.
     */
    public static ReferFragment newInstance(int type) {
        Bundle args = new Bundle();
        ReferFragment fragment = new ReferFragment();
        args.putInt("cxkt_data", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refer;
    }

    @Override
    protected void userBundle(Bundle savedInstanceState) {
        super.userBundle(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
    type = getArguments().getInt("cxkt_data");
        setToolbar(mToolbar);
        // Any other type value skips both branches, so the toolbar gets no title or buttons.
        if (type == 0) {
            mToolbar.setToolBar("已接入", false, "", -1, true, "", R.drawable.ic_ask2);
        } else if (type == 1) {
            mToolbar.setToolBar("已接入", true, "", R.drawable.ic_back, true, "", R.drawable.ic_ask2);
        }
        dialog2 = new RemindDialog(mContext, "你需要先进行支付？", "取消", "付费咨询", R.style.MyCenterStyle);
        dialog3 = new RemindDialog(mContext, "我们的工作时间为   8:00～18:00 \n请您在此时间段再来咨询！", "", R.style.MyCenterStyle);
        srf_content.setColorSchemeResources(
                R.color.title_bg,
                R.color.title_bg,
                R.color.title_bg,
                R.color.title_bg);
        // The first profile load starts here. Pull-to-refresh later calls the same method.
        getZXS();
    }
     public void getZXS(){
         // The reply comes back through onNext, or through onError, under HTTP_REMCONSULTANT.
         HttpMethods.getInstance().remConsultant(mContext,getComp(),this);
     }

    @OnClick({R.id.rl_voice, R.id.iv_tochat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_voice:
                if(mAudioPlayer ==null){
                    mAudioPlayer = new AudioPlayer(mContext);
                }
                // Before the first profile reply there is no URL, so the click only creates the
                // player.
                if(!TextUtils.isEmpty(playurl)){
                    mAudioPlayer.play(playurl);
                }
                break;
            case R.id.iv_tochat:
                // The reply is handled in onNext under HTTP_CONSULTING.
                HttpMethods.getInstance().consulting(mContext,getComp(),this);
                break;
        }
    }

    @Override
    protected void initListener() {
       super.initListener(); 
       dialog2.setItemClickListener(new RemindDialog.ItemClickListener() {
           @Override
           public void left() {

           }

           @Override
           public void right() {
               // Uses the id from the last profile load. If no profile has loaded, this dialog is
               // never shown, because the consulting reply checks zxsid first.
               NotOnLineOrder2Activity.startA(ReferFragment.this,zxsid,"0","","");
           }
       });

        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startActivity(mContext, "帮助","60",2);
            }
        });

        // A pull reloads the profile. The spinner is stopped in onNext on success or in onError on
        // failure.
        srf_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getZXS();
            }
        });
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_REMCONSULTANT:
                ZiXunShiBean zxs = (ZiXunShiBean) o;
                // The same avatar URL is loaded into all three header views.
                GlideUtil.loadCircleImg(mIvHeader,StringUtils.getFullUrl(zxs.Consultant.headImg));
                GlideUtil.loadCircleImg(mIvHeader1,StringUtils.getFullUrl(zxs.Consultant.headImg));
                GlideUtil.loadCircleImg(mIvHeader2,StringUtils.getFullUrl(zxs.Consultant.headImg));
                mTvName.setText(zxs.Consultant.nickName);
                mTvPosition.setText(zxs.ConsulType);
                // Builds the price label from price and unit. For example, price 30 and unit 15
                // show as 30元/15分钟.
                mTvPrice.setText(zxs.Price+"元/"+zxs.Unit+"分钟");
                mTvContent.setText(zxs.TextContent);
                mTvVoicelong.setText(zxs.AudioTime+"s");
                // Converted to a string and kept for the payment dialog and for the check in the
                // consulting reply.
                zxsid = zxs.Consultant.userId+"";
                playurl = StringUtils.getFullUrl(zxs.AudioContent);
                // Only the first interest is shown. With none, the label keeps whatever text it
                // had before.
                if(zxs.Interest != null && zxs.Interest.size()>0){
                    tv_hobby.setText(zxs.Interest.get(0).name);
                }
                // Stops the spinner only when this load came from a pull-to-refresh.
                if(srf_content.isRefreshing()){
                    srf_content.setRefreshing(false);
                }
                break;
            case HttpApi.HTTP_CONSULTING:
                ZiXunShiBean zxs2 = (ZiXunShiBean) o;
                // Type 1 carries an existing consult in Consult. A paid one (isPay 1) opens the
                // chat with its id, users, times, avatar, name and amount, while an unpaid one
                // only shows a reminder toast.
                if(zxs2.Type == 1){
                    if(zxs2.Consult.isPay ==1 ){
                        RongIMUtils.startChat(mContext, zxs2.Consult.type,zxs2.Consult.consultUserId
                                ,zxs2.Consult.consultId,zxs2.Consult.startTime,zxs2.Consult.endTime
                                ,zxs2.Consult.headImg,zxs2.Consult.nickName,zxs2.Consult.totalAmount);
                    }else{
                        ToastUtil.makeShortText(mContext,R.string.orderremind);
                    }

                }else{
                    // Without an existing consult, an empty zxsid means no profile has loaded yet,
                    // so a toast replaces the payment prompt.
                    if(TextUtils.isEmpty(zxsid)){
                        ToastUtil.makeShortText(mContext,"没有推荐咨询师");
                    }else{
                        DialogUtil.showDialog(dialog2);
                    }

                }
                break;
        }

    }

    @Override
    public void onError(int httpcode) {
        super.onError(httpcode);
        // Only a failed profile load needs handling here, so that the refresh spinner stops and
        // the user can pull again.
        switch (httpcode){
            case HttpApi.HTTP_REMCONSULTANT:
                if(srf_content.isRefreshing()){
                    srf_content.setRefreshing(false);
                }
                break;
        }
    }

    @Override
        protected void onInvisible() {
                super.onInvisible();
        // Pauses playback when the fragment becomes hidden, skipping the call when the player is
        // already paused or was never created.
        if(mAudioPlayer!=null && !mAudioPlayer.isPause()){
            mAudioPlayer.pause();
        }
        }

    @Override
        public void onStop() {
                super.onStop();
        // Applies the same pause when the fragment stops, so the clip does not keep playing in the
        // background.
        if(mAudioPlayer!=null && !mAudioPlayer.isPause()){
            mAudioPlayer.pause();
        }
        }

    @Override
        public void onDestroy() {
                super.onDestroy();
        // Frees the player when the fragment is destroyed. If the player was never created, there
        // is nothing to release.
        if(mAudioPlayer!=null){
            mAudioPlayer.release();
        }
        }
}
