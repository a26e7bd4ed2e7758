/*
 * Shows the contents the user has supported, each with a nested list of its supported comments,
 * and lets the user withdraw a support or play a voice comment. Opening the screen and each swipe
 * call refresh. Its reply reaches onNext under HTTP_MYSUPPORTCONTENTS, which refills dataList in
 * place and redraws the outer adapter built in initData. Each outer row builds an inner adapter
 * through getAdapter2 and stamps every comment with the row's adapter position. A support-removal
 * reply then uses that position to find the row and drop the comment. One audio player is shared
 * by all rows and released in onDestroy.
 */
package com.lanrazo.cxkt.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.CommentListBean;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.mp3.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class MyPraiseActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.recycle)
    RecyclerView recycleview;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * The comment whose count was last tapped; onNext reads it, so when two taps come before a
     * reply, the later one is acted on.
     */
    private CommentListBean.CommentBean simpleBean;
    private AudioPlayer mAudioPlayer;
    private BaseQuickAdapter<CommentListBean, BaseViewHolder> adapter;
    private List<CommentListBean> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("我赞过的", true, "", R.drawable.ic_back, false, "", -1);
        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg,
                R.color.title_bg, R.color.title_bg);
        // Loads the list as soon as the view is set up, without waiting for a swipe.
        refresh();
    }

    @Override
    protected void initListener() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void refresh(){
        // The page argument is always 1, so this screen has no paging and every refresh replaces
        // the whole list.
        HttpMethods.getInstance().mySupportContents(mContext, getComp(), this, 1);
    }


    @Override
    protected void initData() {
        dataList=new ArrayList<>();
        adapter=new BaseQuickAdapter<CommentListBean, BaseViewHolder>(R.layout.item_praise, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, CommentListBean item) {
                // Read once per bind and reused by the click listener and by every comment below.
                // Every list change in this class goes through notifyDataSetChanged, which rebinds
                // all rows, so the value is renewed after each change.
                final int adapterPosition = helper.getAdapterPosition();
                TextView tvTitle=helper.getView(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                RecyclerView rv= helper.getView(R.id.srv_content);
                rv.setLayoutManager(new LinearLayoutManager(mContext));
                List<CommentListBean.CommentBean> comments = item.comments;
                // Each comment records the row it sits in, because onNext needs it to index
                // dataList when removing that comment. For example, the comments of the third row
                // all get position 2.
                for (int i=0;i<comments.size();i++){
                    comments.get(i).position=adapterPosition;
                }
                // A fresh inner adapter is built on every bind, over the row's own comments list
                // rather than a copy of it.
                rv.setAdapter(getAdapter2(comments));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is looked up in dataList at click time, using the position
                        // captured when the row was bound.
                        CommentListBean commentListBean = dataList.get(adapterPosition);
                        // Content id and type travel as one string joined by ★. For example, id 12
                        // and type 1 give "12★1".
                        AnswerActivity.startActivity(mContext,commentListBean.getContentId()+"★"+commentListBean.getType(),commentListBean.getTitle());
                    }
                });
            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(adapter);
    }

    /**
     * The inner adapter shows the very list it is given. When onNext removes a comment from a
     * row's comments, the change appears once the outer adapter rebinds that row.
     */
    public BaseQuickAdapter getAdapter2(List<CommentListBean.CommentBean> dlist) {
        BaseQuickAdapter adapter2 = new BaseQuickAdapter<CommentListBean.CommentBean, BaseViewHolder>(R.layout.item_praise2, dlist) {
            @Override
            protected void convert(BaseViewHolder helper, final CommentListBean.CommentBean item) {
                TextView tvApprove=helper.getView(R.id.tv_approvenum);
                TextView tvUser=helper.getView(R.id.tv_user);
                ImageView ivUser= helper.getView(R.id.iv_user);
                helper.getView(R.id.rl_info).setVisibility(View.VISIBLE);
                tvUser.setText(item.getNickName());
                GlideUtil.loadCircleImg(ivUser,StringUtils.getFullUrl(item.getHeadImg()));
                // Appending "" turns the count into a String before it reaches setText.
                tvApprove.setText(item.getSupportCount()+"");
                helper.getView(R.id.rl_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // simpleBean is left to a pending support removal, whose reply removes it.
                        // The player is created on the first voice tap only and released in
                        // onDestroy.
                        if (mAudioPlayer==null){
                            mAudioPlayer=new AudioPlayer(mContext);
                        }
                        if (!TextUtils.isEmpty(item.getLinkUrl())){
                            mAudioPlayer.play(StringUtils.getFullUrl(item.getLinkUrl()));
                        }
                    }
                });
                helper.getView(R.id.tv_approvenum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before the request so that the HTTP_DELETECOMMENTSUPPORT reply
                        // knows which comment to remove. The comment id is sent as a string.
                        simpleBean=item;
                        HttpMethods.getInstance().deleteCommentSupport(mContext,getComp(),MyPraiseActivity.this,simpleBean.getCommentId()+"");

                    }
                });
                // Type 1 shows the voice bar and hides the text. Type 0 and every other type show
                // the text instead, falling back to the greeting when the content is empty.
                switch (item.getType()) {
                    case 0:
                        helper.getView(R.id.ll_voice).setVisibility(View.GONE);
                        helper.getView(R.id.tv_item_content).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_content, TextUtils.isEmpty(item.getContent()) ? "初心客厅欢迎你" : item.getContent());
                        break;
                    case 1:
                        helper.getView(R.id.ll_voice).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_item_content).setVisibility(View.GONE);
                        break;
                    default:
                        helper.getView(R.id.ll_voice).setVisibility(View.GONE);
                        helper.getView(R.id.tv_item_content).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_item_content, TextUtils.isEmpty(item.getContent()) ? "初心客厅欢迎你" : item.getContent());
                        break;

                }

            }
        };
        return adapter2;
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        // Replies are told apart by the request code that the HttpMethods call reports.
        switch (httpcode){
            case HttpApi.HTTP_DELETECOMMENTSUPPORT:
                // The stamped position picks the row, and the comment is then removed by object
                // match. If the comment is no longer in that list, nothing is removed and the list
                // is only redrawn.
                dataList.get(simpleBean.position).comments.remove(simpleBean);
                adapter.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_MYSUPPORTCONTENTS:
                // A reply without a list (data null) comes as "" and reads as an empty list.
                List<CommentListBean> obs = o instanceof List ? (List<CommentListBean>) o : new ArrayList<CommentListBean>();
                dataList.clear();
                // The spinner is running only when the request came from a swipe, so it is stopped
                // only in that case.
                if (mSwipe.isRefreshing()){
                    mSwipe.setRefreshing(false);
                }
                dataList.addAll(obs);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only if a voice row was tapped at some point.
        if (mAudioPlayer!=null){
            mAudioPlayer.release();
        }
    }
}
