/*
 * Lets the user pick a day and a time slot for a booking with one consultant, then continues to
 * NotOnLineOrder2Activity. The first bookTime request sends an empty date. Its reply fills the
 * week strip once and selects the first day. Each later reply, fetched when a day is tapped, only
 * replaces the grid of time slots. Selection lives in the isOk flags of the week and slot beans,
 * which the adapters draw and getSelectDay and getSelect read back.
 */
package com.lanrazo.cxkt.home;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.model.TimeBean;
import com.lanrazo.cxkt.refer.NotOnLineOrder2Activity;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class NotOnLineOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.rv_two)
    RecyclerView mRvTwo;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.iv_header)
    ImageView mIvHeader;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    /**
     * datas holds the week entries, filled only from the first reply; datas2 holds the slots for
     * the chosen day and is replaced by every reply.
     */
    private List<TimeBean.StaffWeeksBean> datas;
    private List<TimeBean.StaffTimeResultsBean> datas2;

    private BaseQuickAdapter<TimeBean.StaffWeeksBean, BaseViewHolder> adapter1;
    private BaseQuickAdapter<TimeBean.StaffTimeResultsBean, BaseViewHolder> adapter2;
    /**
     * Used when the intent carries no cxkt_data extra.
     */
    private String consultUserId="23";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ontlineorder;
    }

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.notonline, true, -1, R.drawable.ic_back, true, -1, -1);
        if (this.getIntent().hasExtra("cxkt_data")) {
            consultUserId = getIntent().getStringExtra("cxkt_data");
        }
        // The empty date string marks the first request; its reply sets up both lists.
        HttpMethods.getInstance().bookTime(mContext, getComp(), this, consultUserId, "");
    }

    @Override
    protected void initListener() {
        mRvOne.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectPosWeek must be set before setPos, which reads it both to mark the day and
                // to build the next request.
                selectPosWeek = position;
                setPos();
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        mRvTwo.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                setPos1(position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering needs a chosen slot. The chosen day is formatted by StringUtils.getDate
                // and passed along with the consultant id, "1" and the slot time.
                String date = getSelect();
                if (!TextUtils.isEmpty(date)) {
                    NotOnLineOrder2Activity.startA(NotOnLineOrderActivity.this,consultUserId,"1", StringUtils.getDate(getSelectDay()),date);
                } else {

                    ToastUtil.makeShortText(mContext, "请选择预约时间");
                }
            }
        });
    }

    @Override
    protected void initData() {
        mRvOne.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvTwo.setLayoutManager(new GridLayoutManager(mContext, 4));
        datas = new ArrayList<>();
        datas2 = new ArrayList<>();

        adapter1 = new BaseQuickAdapter<TimeBean.StaffWeeksBean, BaseViewHolder>(R.layout.item_week_time, datas) {
            @Override
            protected void convert(BaseViewHolder helper, TimeBean.StaffWeeksBean item) {
                helper.setText(R.id.tv_week, item.getWeek());
                helper.setText(R.id.tv_day, item.getDay());
                // isOk sets the selected state of both texts, so exactly the marked day is drawn
                // highlighted.
                helper.getView(R.id.tv_week).setSelected(item.isOk);
                helper.getView(R.id.tv_day).setSelected(item.isOk);
            }
        };
        mRvOne.setAdapter(adapter1);
        adapter2 = new BaseQuickAdapter<TimeBean.StaffTimeResultsBean, BaseViewHolder>(R.layout.item_timerange, datas2) {
            @Override
            protected void convert(BaseViewHolder helper, TimeBean.StaffTimeResultsBean item) {
                helper.setText(R.id.tv_stafftime, item.getTime());
                // Slots of type 1 are always drawn selected; other slots follow isOk.
                helper.getView(R.id.tv_stafftime).setSelected(item.getType()==1?true:item.isOk);
            }
        };
        mRvTwo.setAdapter(adapter2);
        GlideUtil.loadCircleImg(mIvHeader, TestData.images[2]);
    }

    private boolean isSetDate;

    public void setPos() {
        for (int i = 0; i < datas.size(); i++) {
            // Keeps a single selection: only the tapped day has isOk true.
            datas.get(i).isOk = (i == selectPosWeek);
        }
        // After the highlight is redrawn, the slots for that day are fetched with its date plus "
        // 00:00:00"; the reply replaces datas2.
        adapter1.notifyDataSetChanged();
        //再次请求数据
        HttpMethods.getInstance().bookTime(mContext, getComp(), this, consultUserId, StringUtils.getDate(datas.get(selectPosWeek).getDay()) + " 00:00:00");
    }

    public void setPos1(int pos) {
        for (int i = 0; i < datas2.size(); i++) {
            // Slots of type 1 keep their flag untouched; among the others only the tapped one
            // becomes selected.
            if (datas2.get(i).getType()!=1) {
                datas2.get(i).isOk = (i == pos);
            }
        }
        adapter2.notifyDataSetChanged();
    }

    /**
     * Returns the day text of the first selected week entry, or "" if none is selected.
     */
    public String getSelectDay() {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isOk) {
                return datas.get(i).getDay();
            }
        }
        return "";
    }

    /**
     * Returns the time of the first slot with isOk set, or "" if none is set, which the order
     * button treats as nothing chosen.
     */
    public String getSelect() {
        for (int i = 0; i < datas2.size(); i++) {
            if (datas2.get(i).isOk) {
                return datas2.get(i).getTime();
            }
        }
        return "";
    }

    private int selectPosWeek;

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_BOOKTIME:
                TimeBean tb = (TimeBean) o;
                // The week strip is filled only from the first reply, and its first day is
                // selected; this needs a non-empty week list. The flag then turns true, so later
                // replies skip this block.
                if (!isSetDate) {//只进行一次
                    datas.addAll(tb.getStaffWeeks());
                    datas.get(0).isOk = true;
                    adapter1.notifyDataSetChanged();
                    isSetDate = !isSetDate;
                }
                // Every reply clears the old slots before adding the new ones, so slots never
                // carry over between days.
                datas2.clear();
                datas2.addAll(tb.getStaffTimeResults());
                adapter2.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Opens the screen for a result with request code 100.
     */
    public static void startA(BaseActivity context, String consultUserId) {
        Intent intent = new Intent(context, NotOnLineOrderActivity.class);
        intent.putExtra("cxkt_data",consultUserId);
        context.startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!=RESULT_OK){
            return;
        }
        // An OK result for request code 100 closes this screen as well.
        if (requestCode==100){
            finish();
        }
    }
}
