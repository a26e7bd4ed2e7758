/*
 * Shows the user's consultation reservations in a paged, pull-to-refresh list. The user can cancel
 * a pending reservation or open the chat for an accepted one. initView requests the cancellation
 * reasons, initData builds the adapter and requests page 1, and initListener wires
 * pull-to-refresh, load-more and the row button. Every server reply comes back through onNext,
 * keyed by request code, and either fills or extends dataList, builds the reason picker, or marks
 * a reservation cancelled. The row last tapped is held in reservationBean, so the cancel request
 * and its reply both act on that reservation.
 */
package com.lanrazo.cxkt.mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.RongIM.RongIMUtils;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ReservationBean;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class MyReserveActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;


    @BindView(R.id.recycle)
    RecyclerView recycleview;
    private static final String CANCEL="0";
    private static final String ING="1";
    private static final String OK="2";
    /**
     * Picker of cancellation reasons, built only when the HTTP_GETINFORMS reply arrives. Until
     * then it is null, and tapping a cancel button does nothing.
     */
    private OptionsPickerView opv1;
    /**
     * Backing list the adapter was built with. It is changed in place and followed by
     * notifyDataSetChanged, so it must stay this same instance.
     */
    private List<ReservationBean> dataList;
    private BaseQuickAdapter<ReservationBean, BaseViewHolder> adapter;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * Page last requested. refresh() resets it to 1, and onNext treats page 1 as "replace the
     * list" and any other page as "append".
     */
    private int page = 1;
    /**
     * Reservation whose button was last tapped. The cancel request reads its consult id and the
     * HTTP_CANCEL reply sets its status, so both act on the most recently tapped row.
     */
    ReservationBean reservationBean;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_titswirecy;
    }

    @Override
    protected void initView() {

        setToolbar(toolbar);
        toolbar.setToolBar("我的预约",true,"",R.drawable.ic_back,false,"",-1);

        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg, R.color.title_bg, R.color.title_bg);
        // Requests the cancellation reasons. The reply arrives in onNext as HTTP_GETINFORMS and
        // builds opv1.
        HttpMethods.getInstance().getInforms(mContext, getComp(), this);

    }

    @Override
    protected void initData() {
        dataList=new ArrayList<>();
        adapter=new BaseQuickAdapter<ReservationBean, BaseViewHolder>(R.layout.item_reservation,dataList) {
            @Override
            protected void convert(BaseViewHolder helper, ReservationBean item) {
                TextView tvOrderTime = helper.getView(R.id.tv_ordertime);
                TextView tvDesc = helper.getView(R.id.tv_desc);
                Button btnState = helper.getView(R.id.btn_state);
                tvOrderTime.setText(item.getCreateTime());
                // Registers the button as a child view, so its taps reach onItemChildClick rather
                // than onSimpleItemClick.
                helper.addOnClickListener(R.id.btn_state);
                // Type 1 maps to voice and 2 to video; type 0 and any other value keep the text
                // default. The word is joined with the nickname and fills the orderdesc template
                // together with the create time and amount.
                String datatype="文本";
                if(item.getType()==0){
                    datatype="文本";
                }else  if(item.getType()==1){
                    datatype="语音";
                }else  if(item.getType()==2){
                    datatype="视频";
                }
                tvDesc.setText(String.format(getResources().getString(R.string.orderdesc),item.getNickName()+"的"+datatype+"咨询",item.getCreateTime(),item.getTotalAmount()+""));

                // Status chooses the button look and label: 1 is pending (cancel), 2 accepted
                // (enter consultation), 3 ended and 4 cancelled, and the last two are greyed. Any
                // other value leaves the button unchanged.
                switch (item.getStatus()){
                    case 1:
                        btnState.setBackground(getResources().getDrawable(R.drawable.btn_background));
                        btnState.setTextColor(getResources().getColor(R.color.white));
                        btnState.setText("取消预约");
                        break;
                    case 2:
                        btnState.setBackground(getResources().getDrawable(R.drawable.btn_background_stoke));
                        btnState.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        btnState.setText("进入咨询");
                        break;
                    case 3:
                        btnState.setBackground(getResources().getDrawable(R.drawable.btn_background_gray));
                        btnState.setTextColor(getResources().getColor(R.color.black_transparent_50));
                        btnState.setText("已结束");
                        break;
                    case 4:
                        btnState.setBackground(getResources().getDrawable(R.drawable.btn_background_gray));
                        btnState.setTextColor(getResources().getColor(R.color.black_transparent_50));
                        btnState.setText("已取消");
                        break;

                }

            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(adapter);
        // The adapter is assigned just above, so refresh passes its null check and requests page
        // 1.
        refresh();
    }

    @Override
    protected void initListener() {
        super.initListener();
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
        recycleview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Remember the tapped row so the picker callback and the cancel reply can use it.
                reservationBean = dataList.get(position);
                switch (view.getId()) {
                    case R.id.btn_state:
                        switch (reservationBean.getStatus()){
                            // Status 1 shows the reason picker; choosing a reason sends the cancel
                            // request from doOne.
                            case 1:
                                if (opv1 != null)
                                    DialogUtil.showDialog(opv1);
                                break;
                            case 2:
                                // Status 2 opens the chat only when isPay is 1; otherwise a
                                // reminder toast is shown.
                                if(reservationBean.isPay==1){
                                    RongIMUtils.startChat(mContext,
                                            reservationBean.getType(),
                                            reservationBean.consultUserId,
                                            reservationBean.getConsultId() + "",
                                            reservationBean.startTime,
                                            reservationBean.endTime,
                                            reservationBean.headImg,
                                            reservationBean.nickName,
                                            reservationBean.getTotalAmount()
                                    );
                                }else {
                                    ToastUtil.makeShortText(mContext,R.string.orderremind);
                                }
                                break;
                        }
                        break;
                }
            }
        });
    }
    /**
     * Turns load-more off before resetting to page 1, so a scroll-triggered request cannot run
     * alongside the refresh; onNext turns it back on when page 1 arrives. Does nothing while
     * adapter is still null.
     */
    private void refresh() {
        if (adapter != null) {
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
            page = 1;
            HttpMethods.getInstance().userList(mContext, getComp(), this, page);
        }
    }
    /**
     * Turns pull-to-refresh off while a later page is in flight, because a refresh would reset
     * page to 1 mid-load; onNext re-enables it. For example, after page 1 the first call requests
     * page 2.
     */
    private void loadMore() {
        if (mSwipe.isEnabled()) {
            mSwipe.setEnabled(false);
        }
        page++;
        HttpMethods.getInstance().userList(mContext, getComp(), this, page);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode){
            case HttpApi.HTTP_USERLIST:
                // A reply without a list (data null) comes as "" and reads as an empty page.
                List<ReservationBean> obs = o instanceof List ? (List<ReservationBean>) o : new ArrayList<ReservationBean>();
                // Page 1 replaces the list even when it is empty, stops the refresh spinner and
                // re-enables the load-more that refresh turned off.
                if (page == 1) {
                    dataList.clear();
                    if (mSwipe.isRefreshing()) {
                        mSwipe.setRefreshing(false);
                    }
                    dataList.addAll(obs);
                    adapter.notifyDataSetChanged();
                    adapter.setEnableLoadMore(true);
                } else {
                    // An empty later page ends paging. For example, if page 3 returns nothing,
                    // loadMoreEnd marks the end and page stays 3.
                    if (obs == null || obs.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        dataList.addAll(obs);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    }
                    // Re-enabled after every later-page reply, whether empty or not.
                    if (!mSwipe.isEnabled()) {
                        mSwipe.setEnabled(true);
                    }
                }
                break;
            case HttpApi.HTTP_GETINFORMS:
                List<String> resons = (List<String>) o;
                // Reasons arrive as strings. The chosen one is sent as data1 with the tapped
                // reservation's consult id.
                opv1 = DialogUtil.getOpv(mContext, "请选择取消原因", resons, new DialogUtil.OpDoWhat() {
                    @Override
                    public void doOne(int pos1, int pos2, String data1, String data2) {
                        HttpMethods.getInstance().cancel(mContext,getComp(),MyReserveActivity.this,reservationBean.getConsultId(),data1);
                    }
                });
                break;
            case HttpApi.HTTP_CANCEL:
                // Marks the reservation cancelled locally instead of reloading; status 4 then
                // renders as the grey cancelled button.
                reservationBean.setStatus(4);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
