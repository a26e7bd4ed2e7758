/*
 * Shows a purchase record list filled once at setup from TestData.getPayRecodeData(), with no
 * request, refresh or paging. Each row shows the title, time and fee, plus a colored tag chosen by
 * the record's type string.
 */
package com.lanrazo.cxkt.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.model.PayRecodeBean;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class PayRecodeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private BaseQuickAdapter<PayRecodeBean, BaseViewHolder> adapter;
    private List<PayRecodeBean> dataList;
    private static final String QUESTION="0";
    private static final String VOICE="1";
    private static final String TEST="2";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_only_listview;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("购买记录", true, "", R.drawable.ic_back, false, "", -1);
    }

    @Override
    protected void initData() {
        // Copies the records into dataList before the adapter is built on it.
        dataList = new ArrayList<>();
        dataList.addAll(TestData.getPayRecodeData());
        adapter = new BaseQuickAdapter<PayRecodeBean, BaseViewHolder>(R.layout.item_payrecode,dataList) {
            @Override
            protected void convert(BaseViewHolder helper, PayRecodeBean item) {
                TextView tvTitle = helper.getView(R.id.tv_title);
                Button btnState = helper.getView(R.id.btn_type);
                TextView tvTime = helper.getView(R.id.tv_time);
                TextView tvFee = helper.getView(R.id.tv_fee);
                // Type "0" is a paid question, "1" a voice consultation and "2" a test, each with
                // its own background and text color. These are separate checks, so any other type
                // leaves the tag as the layout or a recycled row left it. getType must not be
                // null, because equals is called on it.
                if(item.getType().equals(QUESTION)){
                    btnState.setBackground(getResources().getDrawable(R.drawable.btn_background_payrecode1));
                    btnState.setText("付费问题");
                    btnState.setTextColor(getResources().getColor(R.color.payrecode1));
                }
                if(item.getType().equals(VOICE)) {
                    btnState.setBackground(getResources().getDrawable(R.drawable.btn_background_payrecode2));
                    btnState.setText("语音咨询");
                    btnState.setTextColor(getResources().getColor(R.color.payrecode2));
                }
                if(item.getType().equals(TEST)) {
                    btnState.setBackground(getResources().getDrawable(R.drawable.btn_background_payrecode3));
                    btnState.setText("测试");
                    btnState.setTextColor(getResources().getColor(R.color.payrecode3));
                }
                // Time and fee are shown exactly as given, with no formatting.
                tvTime.setText(item.getTime());
                tvFee.setText(item.getFee());
                tvTitle.setText(item.getTitle());
            }
        };
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(adapter);
    }
}
