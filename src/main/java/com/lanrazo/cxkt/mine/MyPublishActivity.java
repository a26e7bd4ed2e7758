/*
 * One screen serves two lists, chosen by the "cxkt_data" extra, which defaults to 1. Type 1 lists
 * the user's published comment contents; any other type lists pay records with pull-to-refresh and
 * paging. initView picks the spinner data, the row layout and the first request. initData then
 * builds the single adapter from the layout field initView set, so it depends on initView running
 * first. Every reply arrives in onNext keyed by request code, which rewrites dataList in place and
 * notifies the adapter. The page, filter and deleteBean fields carry state from each request to
 * its reply.
 */
package com.lanrazo.cxkt.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.widget.NiceSpinner;
import com.lanrazo.mp3.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class MyPublishActivity extends BaseActivity {

    @BindView(R.id.recycle)
    RecyclerView recycleview;
    @BindView(R.id.toolbar_title)
    NiceSpinner toolbar_title;
    @BindView(R.id.toolbar_tv_left)
    TextView toolbar_tv_left;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * A 1-based page of pay records. Refresh and spinner changes reset it to 1, and loadMore
     * raises it before asking for the next page.
     */
    private int page=1;
    /**
     * Read once from the intent, it chooses the spinner data, row layout, requests, click targets
     * and row rendering throughout the class.
     */
    private int type;
    /** Id of the pay-record filter picked in the title spinner ("" 全部); refresh and load-more keep it. */
    private String filter="";
    /**
     * The row last tapped, whether on the row itself or on one of its child views.
     */
    private SimpleBean simpleBean;
    /** The row whose delete is pending, which the 100014 reply removes; other taps change simpleBean. */
    private SimpleBean deleteBean;
    private AudioPlayer mAudioPlayer;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter;
    private List<SimpleBean> dataList;
    /**
     * Row layout set in initView: item_publish for type 1, item_payrecode otherwise.
     */
    private int layout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView() {
        setTitleNoBar();
        type= getIntent().getIntExtra("cxkt_data",1);
        if (type==1){
            toolbar_title.setData(TestData.getDataType1());
            layout=R.layout.item_publish;
            // Published contents are fetched with filter 0 and page 1 only, and the swipe is
            // turned off, so this list has neither refresh nor paging.
            HttpMethods.getInstance().myPublicCommentContents(mContext,getComp(),this,0,1);
            mSwipe.setEnabled(false);
        }else {
            toolbar_title.setData(TestData.getDataType2());
            layout=R.layout.item_payrecode;
            // The first pay-record request uses the empty filter "", which stands for 全部, and page
            // 1.
            HttpMethods.getInstance().getPayedRecords(mContext,getComp(),this,"",page);
        }
        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg,
                R.color.title_bg, R.color.title_bg);
    }

    @Override
    protected void initListener() {
        // One listener handles both whole-row taps and child-view taps. The child views are the
        // ones convert registers through addOnClickListener.
        recycleview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                simpleBean = dataList.get(position);
                if (type==1){
                    AnswerActivity.startActivity(mContext,simpleBean.contentId+"★"+simpleBean.type,simpleBean.title);
                }else {
                    // A pay record of type 3 opens the answer screen with "businesId★type". Any
                    // other type opens the web screen with the same string and mode 3.
                    if (simpleBean.type==3){
                        AnswerActivity.startActivity(mContext,simpleBean.businesId+"★"+simpleBean.type,simpleBean.title);
                    }else {
                        WebView2Activity.startActivity(mContext,"",simpleBean.businesId+"★"+simpleBean.type,3);
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                simpleBean=dataList.get(position);
                switch (view.getId()) {
                    case R.id.rl_voice:
                        // The player is created on the first voice tap only and released in
                        // onDestroy.
                        if (mAudioPlayer==null){
                            mAudioPlayer=new AudioPlayer(mContext);
                        }
                        if (!TextUtils.isEmpty(simpleBean.linkUrl)){
                            mAudioPlayer.play(StringUtils.getFullUrl(simpleBean.linkUrl));
                        }
                        break;
                    case R.id.iv_delete:
                        // The reply removes deleteBean from dataList by object match.
                        deleteBean=simpleBean;
                        HttpMethods.getInstance().delete(mContext,getComp(),MyPublishActivity.this,simpleBean.contentId);
                        break;

                }


            }
        });
        toolbar_title.setSelectListener(new NiceSpinner.SelectListener() {
            @Override
            public void onSelected(int pos) {
                // Resetting to page 1 makes the HTTP_GETPAYEDRECORDS reply replace the list
                // instead of appending to it.
                page=1;
                if (type==1){
                    // For published contents, the spinner position itself is sent as the filter.
                    HttpMethods.getInstance().myPublicCommentContents(mContext,getComp(),MyPublishActivity.this,pos,1);
                }else {
                    // The picked entry's id is kept in filter so that later refresh and load-more
                    // requests stay on the same filter.
                    filter=toolbar_title.getSelected(pos).id;
                    HttpMethods.getInstance().getPayedRecords(mContext,getComp(),MyPublishActivity.this,filter,page);
                }

            }
        });
        toolbar_tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        dataList=new ArrayList<>();
        adapter=new BaseQuickAdapter<SimpleBean, BaseViewHolder>(layout,dataList) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                // Each branch looks up view ids from its own row layout, so this test must agree
                // with the layout that initView chose for the same type.
                if (type!=1){
                    TextView tvTitle=helper.getView(R.id.tv_title);
                    Button btnState=helper.getView(R.id.btn_type);
                    TextView tvTime=helper.getView(R.id.tv_time);
                    TextView tvFee=helper.getView(R.id.tv_fee);
                    // StringUtils.getRes is called with 1 for the badge background drawable and
                    // with 2 for its text colour; getDataTepe1 supplies the badge label for the
                    // record type.
                    btnState.setBackground(getResources().getDrawable(StringUtils.getRes(1,item.type)));
                    btnState.setText(StringUtils.getDataTepe1(item.type));
                    btnState.setTextColor(getResources().getColor(StringUtils.getRes(2,item.type)));
                    tvTitle.setText(item.title);
                    tvFee.setText("￥"+item.actualCost);
                    tvTime.setText(item.createTime);
                }else {
                    TextView tvTitle=helper.getView(R.id.tv_title);
                    TextView tvApprove=helper.getView(R.id.tv_approvenum);
                    TextView tvUser=helper.getView(R.id.tv_user);
                    ImageView ivUser= helper.getView(R.id.iv_user);
                    TextView tvReplyNum=helper.getView(R.id.tv_replyNum);
                    // A row counts as the user's own when the logged-in uid equals the row's
                    // userId. Own rows show the reply count and the delete icon; other rows show
                    // the author and the support count.
                    boolean isMy = UserInfoBean.getInstance().getUid().equals(item.userId);
                    tvReplyNum.setVisibility(isMy?View.VISIBLE:View.GONE);
                    helper.getView(R.id.rl_info).setVisibility(isMy?View.GONE:View.VISIBLE);
                    helper.getView(R.id.iv_delete).setVisibility(isMy?View.VISIBLE:View.GONE);
                    if (isMy){
                        tvReplyNum.setText(String.format(getResources().getString(R.string.reply),item.replayCount));
                    }else {
                        tvUser.setText(item.nickName);
                        GlideUtil.loadCircleImg(ivUser,StringUtils.getFullUrl(item.headImg));
                        tvApprove.setText(item.supportCount+"");
                    }
                    // Registering these two ids is what routes their taps to onItemChildClick
                    // rather than to onSimpleItemClick.
                    helper.addOnClickListener(R.id.rl_voice);
                    helper.addOnClickListener(R.id.iv_delete);
                    // askType 0 shows the text, with the greeting as fallback when it is empty.
                    // askType 1 shows the voice bar instead.
                    switch (item.askType) {
                        case 0:
                            helper.getView(R.id.ll_voice).setVisibility(View.GONE);
                            helper.getView(R.id.tv_item_content).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_item_content, TextUtils.isEmpty(item.content) ? "初心客厅欢迎你" : item.content);
                            break;
                        case 1:
                            helper.getView(R.id.ll_voice).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_item_content).setVisibility(View.GONE);
                            break;

                    }
                    tvTitle.setText(item.title);

                }


            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(adapter);
        // Refresh and load-more are wired only for pay records, which matches the swipe being
        // turned off for type 1.
        if (type!=1){
            mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, recycleview);

        }

    }
    /**
     * 下拉刷新
     */
    private void refresh() {
        // The request is sent only once initData has built the adapter.
        if (adapter!=null){
            // Load-more is paused during a refresh so a page-2 request cannot run alongside the
            // page-1 reload. The page-1 reply turns it back on.
            if (adapter.isLoadMoreEnable()){
                adapter.setEnableLoadMore(false);
            }
            page=1;
            HttpMethods.getInstance().getPayedRecords(mContext,getComp(),MyPublishActivity.this,filter,page);
        }

    }

    private void loadMore() {
        // The swipe is locked while a further page loads. The reply for any page after the first
        // unlocks it.
        if (mSwipe.isEnabled()){
            mSwipe.setEnabled(false);
        }
        // The page is raised before the request. For example, after page 1 has loaded, the next
        // load-more asks for page 2 with the current filter.
        page++;
        HttpMethods.getInstance().getPayedRecords(mContext,getComp(),MyPublishActivity.this,filter,page);
    }
    /**
     * Starts this screen with the given type stored under "cxkt_data", the key initView reads.
     */
    public static void startA(Context context,int type){
        Intent intent=new Intent(context,MyPublishActivity.class);
        intent.putExtra("cxkt_data",type);
        context.startActivity(intent);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode){
            case HttpApi.HTTP_MYPUBLICCOMMENTCONTENTS:
                // The published list always arrives whole, so it replaces what was shown.
                dataList.clear();
                // A reply without a list (data null) comes as "" and reads as an empty list.
                List<SimpleBean> data = o instanceof List ? (List<SimpleBean>) o : new ArrayList<SimpleBean>();
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_DELETE:
                // Removal is by object match. If deleteBean is null or no longer in the list,
                // nothing is removed.
                dataList.remove(deleteBean);
                adapter.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_GETPAYEDRECORDS:
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<SimpleBean> obs = o instanceof List ? (List<SimpleBean>) o : new ArrayList<SimpleBean>();
                // Page 1 replaces the list and turns load-more back on. A later page is appended,
                // and an empty later page ends load-more.
                if (page==1){
                    dataList.clear();
                    if (mSwipe.isRefreshing()){
                        mSwipe.setRefreshing(false);
                    }
                    dataList.addAll(obs);
                    adapter.notifyDataSetChanged();
                    adapter.setEnableLoadMore(true);
                }else {
                    if (obs==null||obs.size()==0){
                        adapter.loadMoreEnd();
                    }else {
                        dataList.addAll(obs);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                    if (!mSwipe.isEnabled()){
                        mSwipe.setEnabled(true);
                    }
                }
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is paused whenever the screen stops being visible. The player is released
        // later, in onDestroy.
        if (mAudioPlayer!=null&&!mAudioPlayer.isPause()){
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayer!=null){
            mAudioPlayer.release();
        }
    }
}
