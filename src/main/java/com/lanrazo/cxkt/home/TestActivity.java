/*
 * Loads the user's tags and test projects and shows them in a grid with a header view. initView
 * inflates the header, finds its views, and requests both the tags and the projects. initData
 * builds the two-column adapter, attaches the header and loads the avatar. In onNext, the tag
 * reply fills the counter slots and the reply with code 100047 replaces the grid data. Header
 * panels, the toolbar's right button and grid items each open another screen through onClick and
 * the listeners set in initListener.
 */
package com.lanrazo.cxkt.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.DisplayUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：测试
 *
 * Test home screen. A header shows the avatar and up to five tag counters, above a two-column
 * grid of projects.
 */

public class TestActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    /**
     * Projects in the grid. They back adapter1 and are cleared and refilled in place.
     */
    private List<SimpleBean> datas;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter1;
    private View header;
    /**
     * Parallel five-slot arrays: slot i of tvnums and of tvnames both show tag i, and onNext fills
     * them.
     */
    private TextView[] tvnums;
    private TextView[] tvnames;
    /**
     * Tags received so far; at most the first five are shown.
     */
    private List<SimpleBean> tags;
    ImageView mIvHeader;
    LinearLayout mLlZcnl;
    LinearLayout mLlRhrz;
    LinearLayout mLlAqgn;
    LinearLayout mLlZwrz;
    LinearLayout mLlRjgx;
    LinearLayout mLlAll;
    TextView tv_all2;
    @BindView(R.id.tv_jiesuonum)
    TextView mTvJiesuonum;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.test, true, -1, R.drawable.ic_back, true, -1, R.drawable.ic_mine2);
        // Inflated with no parent; initData adds it to the adapter as its header.
        header = getLayoutInflater().inflate(R.layout.header_test, null);
        tvnums = new TextView[5];
        tvnames = new TextView[5];
        mIvHeader = ViewFindUtils.find(header, R.id.iv_header);
        tvnums[0] = ViewFindUtils.find(header, R.id.tv_zwrznum);
        tvnames[0] = ViewFindUtils.find(header, R.id.tv_zwrzname);
        mLlZcnl = ViewFindUtils.find(header, R.id.ll_zcnl);
        tvnums[1] = ViewFindUtils.find(header, R.id.tv_shrznum);
        tvnames[1] = ViewFindUtils.find(header, R.id.tv_shrzname);
        mLlRhrz = ViewFindUtils.find(header, R.id.ll_rhrz);
        tvnums[2] = ViewFindUtils.find(header, R.id.tv_aqgnnum);
        tvnames[2] = ViewFindUtils.find(header, R.id.tv_aqgnname);
        mLlAqgn = ViewFindUtils.find(header, R.id.ll_aqgn);
        tvnums[3] = ViewFindUtils.find(header, R.id.tv_zcnlnum);
        tvnames[3] = ViewFindUtils.find(header, R.id.tv_zcnlname);
        mLlZwrz = ViewFindUtils.find(header, R.id.ll_zwrz);
        tvnums[4] = ViewFindUtils.find(header, R.id.tv_rjgxnum);
        tvnames[4] = ViewFindUtils.find(header, R.id.tv_rjgxname);
        mLlRjgx = ViewFindUtils.find(header, R.id.ll_rjgx);
        tv_all2 = ViewFindUtils.find(header, R.id.tv_all2);
        mLlAll = ViewFindUtils.find(header, R.id.ll_all);
        HttpMethods.getInstance().myTags(mContext, getComp(), this);
        HttpMethods.getInstance().projects(mContext, getComp(), this, "1", 2);
    }

    @Override
    protected void initListener() {
        mRvOne.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped project's name is passed twice, along with its id, 1 and its price.
                WebView2Activity.startActivity(mContext, datas.get(position).name, datas.get(position).id, 1, datas.get(position).name, datas.get(position).price);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllTestActivity.startActivity(mContext, 3);
            }
        });
        // All header panels share this activity's onClick, which tells them apart by view id.
        mLlZcnl.setOnClickListener(this);
        mLlRhrz.setOnClickListener(this);
        mLlAqgn.setOnClickListener(this);
        mLlZwrz.setOnClickListener(this);
        mLlAll.setOnClickListener(this);
        mLlRjgx.setOnClickListener(this);
        tv_all2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mRvOne.setLayoutManager(new GridLayoutManager(mContext, 2));
        datas = new ArrayList<>();
        tags = new ArrayList<>();
        adapter1 = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_hottest, datas) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.rl_root).getLayoutParams();
                // Each cell's width comes from DisplayUtil; its margins then depend on the cell's
                // position.
                layoutParams.width = DisplayUtil.getWidth(mContext, 14, 2, 10);
                // The header sits at layout position 0, so projects start at 1. Odd positions get
                // 14dp left, 10dp top and 10dp right margins; even positions get only a 10dp top
                // margin. For example, the first project, at position 1, gets the left margin.
                if (helper.getLayoutPosition() % 2 == 1) {
                    layoutParams.setMargins(DisplayUtil.dip2px(mContext, 14), DisplayUtil.dip2px(mContext, 10), DisplayUtil.dip2px(mContext, 10), 0);
                } else {
                    layoutParams.setMargins(0, DisplayUtil.dip2px(mContext, 10), 0, 0);
                }
                // coverPic is turned into a full URL before Glide loads it.
                GlideUtil.loadImg(helper.getView(R.id.iv_pic), StringUtils.getFullUrl(item.coverPic));
                helper.setText(R.id.tv_item_name, item.name);

            }
        };
        adapter1.addHeaderView(header);
        mRvOne.setAdapter(adapter1);
        // The avatar is drawn as a circle from the head image stored on the shared user singleton.
        GlideUtil.loadCircleImg(mIvHeader, StringUtils.getFullUrl(UserInfoBean.getInstance().getHeadImg()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The five tag panels open AllTestActivity with 1. tv_all2 opens it with 2, and ll_all
            // opens SelectHobbyActivity with 2.
            case R.id.ll_zcnl:
                AllTestActivity.startActivity(mContext, 1);
                break;
            case R.id.ll_rhrz:
                AllTestActivity.startActivity(mContext, 1);
                break;
            case R.id.ll_aqgn:
                AllTestActivity.startActivity(mContext, 1);
                break;
            case R.id.ll_zwrz:
                AllTestActivity.startActivity(mContext, 1);
                break;
            case R.id.ll_all:
                SelectHobbyActivity.startA(mContext, 2);
                break;
            case R.id.ll_rjgx:
                AllTestActivity.startActivity(mContext, 1);
                break;
            case R.id.tv_all2:
                AllTestActivity.startActivity(mContext, 2);

                break;
        }
    }

    @Override
    public void onNext(Object info, int httpcode) {
        super.onNext(info, httpcode);
        switch (httpcode) {

            case HttpApi.HTTP_MYTAGS:

                List<SimpleBean> sbs = (List<SimpleBean>) info;
                // New tags are added after those already held, and the loop reads from the start
                // of the list.
                tags.addAll(sbs);
                // Shows at most five tags, one per slot. With 7 tags all five slots fill; with 3
                // tags, slots 0 to 2 fill and slots 3 and 4 keep their layout text.
                int length = tags.size() > 5 ? 5 : tags.size();
                for (int i = 0; i < length; i++) {
                    tvnames[i].setText(tags.get(i).name);
                    // Each counter reads testCount/projectCount, so 2 and 6 give 2/6.
                    tvnums[i].setText(tags.get(i).testCount + "/" + tags.get(i).projectCount);
                }


                break;
            case 100047:
                List<SimpleBean> sbss = (List<SimpleBean>) info;
                // Each such reply replaces the grid contents rather than appending to them.
                datas.clear();
                datas.addAll(sbss);
                adapter1.notifyDataSetChanged();
                break;
        }
    }
}
