/*
 * Runs the discovery tab: a horizontal row of interest tags above a vertical paged list of content
 * items, with a header of up to five questionnaire entries. Tag index 0 is a local "我" entry that
 * loads the user's own list plus the questionnaire header; any other tag loads a search for that
 * interest. Every reply comes back through onNext, keyed by request code. List replies go to
 * doData, which uses the shared page counter to decide between replacing and appending. refresh
 * and loadMore coordinate through the load-more flag and the swipe layout's enabled state, so that
 * a refresh and a next-page load never run at the same time.
 */
package com.lanrazo.cxkt.find;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.model.ItemDetail;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.recycle)
    RecyclerView mRvTwo;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * Tags for the horizontal row. Once the tags load, index 0 is the synthetic "我" entry and
     * server tags start at index 1, so a tag's index is the same as position.
     */
    private List<SimpleBean> datas;
    /**
     * Backs adapter2. It is cleared on page 1 and appended to on later pages.
     */
    private List<ItemDetail> datas1;
    /**
     * Questionnaire items for the header rows. Only the first pos entries are shown or clickable.
     */
    private List<ItemDetail> datas2;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter1;
    private BaseQuickAdapter<ItemDetail, BaseViewHolder> adapter2;

    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void userBundle(Bundle savedInstanceState) {
        super.userBundle(savedInstanceState);
    }

    /**
     * Page of the current list request. doData reads it to choose between replacing and appending,
     * so it must already hold the requested page when the reply arrives.
     */
    private int page = 1;
    private View header;
    private LinearLayout[] lines;
    private TextView[] tvs2;
    private TextView[] tvs1;
    /**
     * Index of the selected tag in datas. 0 means the user's own list; any other value searches
     * that tag's interest.
     */
    private int position;
    private View ll_header_find;

    @Override
    protected void initView() {
        super.initView();
        setToolbar(mToolbar);
        mToolbar.setToolBar("发现", false, "", -1, true, "", R.drawable.ic_ask);
        tvs1 = new TextView[5];
        tvs2 = new TextView[5];
        lines = new LinearLayout[5];
        // Inflated without a parent because it is attached later as adapter2's header. Its five
        // rows are split into three arrays: lines for the clickable row, tvs1 for the title and
        // tvs2 for the type badge.
        header = LayoutInflater.from(mContext).inflate(R.layout.header_find, null);
        ll_header_find = ViewFindUtils.find(header, R.id.ll_header_find);
        lines[0] = ViewFindUtils.find(header, R.id.ll_header);
        lines[1] = ViewFindUtils.find(header, R.id.ll_header_one);
        lines[2] = ViewFindUtils.find(header, R.id.ll_header_two);
        lines[3] = ViewFindUtils.find(header, R.id.ll_header_three);
        lines[4] = ViewFindUtils.find(header, R.id.ll_header_four);
        tvs1[0] = ViewFindUtils.find(header, R.id.tv_one);
        tvs1[1] = ViewFindUtils.find(header, R.id.tv_two);
        tvs1[2] = ViewFindUtils.find(header, R.id.tv_three);
        tvs1[3] = ViewFindUtils.find(header, R.id.tv_four);
        tvs1[4] = ViewFindUtils.find(header, R.id.tv_five);
        tvs2[0] = ViewFindUtils.find(header, R.id.tv_onebg);
        tvs2[1] = ViewFindUtils.find(header, R.id.tv_twobg);
        tvs2[2] = ViewFindUtils.find(header, R.id.tv_threebg);
        tvs2[3] = ViewFindUtils.find(header, R.id.tv_fourbg);
        tvs2[4] = ViewFindUtils.find(header, R.id.tv_fivebg);
        mSwipe.setColorSchemeResources(R.color.title_bg, R.color.title_bg, R.color.title_bg, R.color.title_bg);
    }

    @Override
    protected void initData() {
        super.initData();
        datas = new ArrayList<>();
        datas1 = new ArrayList<>();
        datas2 = new ArrayList<>();
        adapter1 = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_hobby, datas) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                // isOk drives the selected state, which setPos keeps true for one tag only.
                helper.getView(R.id.tv_hobby).setSelected(item.isOk);
                helper.setText(R.id.tv_hobby, item.name);
            }
        };
        adapter2 = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.item_oldtopic, datas1) {
            @Override
            protected void convert(BaseViewHolder helper, ItemDetail item) {
                // The image path goes through StringUtils.getFullUrl before loading. The content
                // text is set through MyClickableSpan rather than a plain setText.
                GlideUtil.loadRoundImg(helper.getView(R.id.iv_pic), StringUtils.getFullUrl(item.getImage()));
                MyClickableSpan.setText(helper.getView(R.id.tv_item_data), item.getContent());
                helper.setText(R.id.tv_item_title, item.getTitle());
            }
        };
        mRvOne.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvOne.setAdapter(adapter1);
        mRvTwo.setLayoutManager(new LinearLayoutManager(mContext));
        // The header becomes the first row of the vertical list and scrolls with the items.
        adapter2.addHeaderView(header);

        mRvTwo.setAdapter(adapter2);
        // Fetches the tag list; the reply arrives as HTTP_GETINTERESTS.
        HttpMethods.getInstance().getInterests(mContext, getComp(), this);
        // Setting the spinner from code does not call the refresh listener, so refresh is called
        // directly next.
        mSwipe.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        if (adapter2 != null) {
            // Load-more is off while page 1 loads, so no next-page request can change page
            // meanwhile. doData turns it back on after page 1 arrives.
            if (adapter2.isLoadMoreEnable()) adapter2.setEnableLoadMore(false);
            // A tag tapped while a later page loads: that page's request is dropped, so its reply
            // cannot be taken for this page 1, and pull-to-refresh is free again.
            if (!mSwipe.isEnabled()) {
                getComp().clear();
                mSwipe.setEnabled(true);
            }
            page = 1;
            // The own-list view needs two requests: the list itself and the questionnaire entries
            // for the header.
            if (position == 0) {
                HttpMethods.getInstance().myList(mContext, getComp(), this, page);
                //调查问卷列表
                HttpMethods.getInstance().relationContents(mContext, getComp(), this, 1);
            } else {
                // Reads the tapped tag's interestId and name for the search.
                SimpleBean detail = datas.get(position);
                HttpMethods.getInstance().interestSearch(mContext, getComp(), this, detail.interestId, detail.name, page);
            }
        }
    }

    private void loadMore() {
        // A disabled swipe layout is also the flag that tells refresh a later-page request is in
        // flight.
        if (mSwipe.isEnabled()) {
            // Pull-to-refresh is blocked while a later page loads, so a refresh cannot reset page
            // mid-request; doData enables it again (or refresh, which drops the request).
            mSwipe.setEnabled(false);
        }
        // page is raised before the request, so doData sees the new value. For example, after page
        // 1 this asks for 2 and doData appends.
        page++;
        if (position == 0)
            HttpMethods.getInstance().myList(mContext, getComp(), this, page);
        else {
            SimpleBean detail = datas.get(position);
            HttpMethods.getInstance().interestSearch(mContext, getComp(), this, detail.interestId, detail.name, page);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRvOne.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The parameter hides the field, so the field is set through FindFragment.this
                // before refresh reads it.
                FindFragment.this.position = position;
                setPos(position);
                mSwipe.setRefreshing(true);
                refresh();
            }
        });
        mRvTwo.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemDetail itemDetail = datas1.get(position);
                // Type 3 opens AnswerActivity with the title. Any other type opens the web view
                // with code 3. Both receive contentId and type joined by "★".
                if (itemDetail.getType() == 3) {
                    AnswerActivity.startActivity(mContext, itemDetail.getContentId() + "★" + itemDetail.getType(), itemDetail.getTitle());
                } else {
                    WebView2Activity.startActivity(mContext, "", itemDetail.getContentId() + "★" + itemDetail.getType(), 3);
                }
            }
        });
        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AskActivity.class);
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        adapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, mRvTwo);
        // Header rows are plain views inside the header, so their taps go through onClick rather
        // than the adapter's item listener.
        for (int i = 0; i < lines.length; i++) {
            lines[i].setOnClickListener(this);
        }
    }

    /**
     * Marks exactly the tag at pos as selected when pos is within range, then redraws the whole
     * row.
     */
    public void setPos(int pos) {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).isOk = i == pos;
        }
        adapter1.notifyDataSetChanged();
    }

    /**
     * Number of header rows filled from datas2, from 0 to 5. It gates the row taps in onClick.
     */
    private int pos;

    /**
     * The add-interest icon is bound through the OnClick annotation, while the five header rows
     * are registered in initListener. Both paths arrive here.
     */
    @Override
    @OnClick(R.id.iv_addhobby)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_addhobby:
                SelectHobbyActivity.startA(mContext, 3);
                break;
            case R.id.ll_header:
                // Each row acts only if its index is below pos, so a hidden row never reads past
                // the end of datas2. The same check repeats for rows 1 to 4.
                if (pos > 0) {
                    ItemDetail itemDetail = datas2.get(0);
                    if (itemDetail.getType() == 3) {
                        AnswerActivity.startActivity(mContext, itemDetail.getContentId() + "★" + itemDetail.getType(), itemDetail.getTitle());
                    } else {
                        WebView2Activity.startActivity(mContext, "", itemDetail.getContentId() + "★" + itemDetail.getType(), 3);
                    }
                }
                break;
            case R.id.ll_header_one:
                if (1 < pos) {
                    ItemDetail itemDetail = datas2.get(1);
                    if (itemDetail.getType() == 3) {
                        AnswerActivity.startActivity(mContext, itemDetail.getContentId() + "★" + itemDetail.getType(), itemDetail.getTitle());
                    } else {
                        WebView2Activity.startActivity(mContext, "", itemDetail.getContentId() + "★" + itemDetail.getType(), 3);
                    }
                }
                break;
            case R.id.ll_header_two:
                if (2 < pos) {
                    ItemDetail itemDetail = datas2.get(2);
                    if (itemDetail.getType() == 3) {
                        AnswerActivity.startActivity(mContext, itemDetail.getContentId() + "★" + itemDetail.getType(), itemDetail.getTitle());
                    } else {
                        WebView2Activity.startActivity(mContext, "", itemDetail.getContentId() + "★" + itemDetail.getType(), 3);
                    }
                }
                break;
            case R.id.ll_header_three:
                if (3 < pos) {
                    ItemDetail itemDetail = datas2.get(3);
                    if (itemDetail.getType() == 3) {
                        AnswerActivity.startActivity(mContext, itemDetail.getContentId() + "★" + itemDetail.getType(), itemDetail.getTitle());
                    } else {
                        WebView2Activity.startActivity(mContext, "", itemDetail.getContentId() + "★" + itemDetail.getType(), 3);
                    }
                }
                break;
            case R.id.ll_header_four:
                if (4 < pos) {
                    ItemDetail itemDetail = datas2.get(4);
                    if (itemDetail.getType() == 3) {
                        AnswerActivity.startActivity(mContext, itemDetail.getContentId() + "★" + itemDetail.getType(), itemDetail.getTitle());
                    } else {
                        WebView2Activity.startActivity(mContext, "", itemDetail.getContentId() + "★" + itemDetail.getType(), 3);
                    }
                }
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETINTERESTS://获取用户感兴趣的标签
                List<SimpleBean> sbs = (List<SimpleBean>) o;
                SimpleBean sb = new SimpleBean();
                sb.isOk = true;
                sb.name = "我";
                // Server tags go in first and the selected "我" entry is then inserted at 0, which
                // shifts them to start at index 1.
                datas.addAll(sbs);
                datas.add(0, sb);
                adapter1.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_INTERESTSEARCH:
                // Search results hide the questionnaire block in the header, and the own list
                // shows it again.
                ll_header_find.setVisibility(View.GONE);
                doData(o);
                break;
            case HttpApi.HTTP_MYLIST:
                ll_header_find.setVisibility(View.VISIBLE);
                doData(o);
                break;
            case HttpApi.HTTP_RELATIONCONTENTS: //问卷
                List<ItemDetail> ids = (List<ItemDetail>) o;
                datas2.clear();
                if (ids != null && ids.size() > 0) datas2.addAll(ids);
                // pos is the item count capped at 5. For example, 3 items fill rows 0 to 2 and
                // hide rows 3 and 4, and taps on those two rows are ignored.
                pos = datas2.size() > 5 ? 5 : datas2.size();
                for (int i = 0; i < pos; i++) {
                    ItemDetail id = datas2.get(i);
                    lines[i].setVisibility(View.VISIBLE);
                    tvs1[i].setText(id.getTitle());
                    tvs2[i].setText(StringUtils.getDataTepe1(id.getType()));
                    // The badge's text, text colour and background are all chosen from the item's
                    // type through StringUtils.
                    tvs2[i].setTextColor(ResourceUtil.getColor(mContext, StringUtils.getRes(2, id.getType())));
                    tvs2[i].setBackgroundResource(StringUtils.getRes(1, id.getType()));
                }
                if (pos < 5) {
                    for (int i = pos; i < 5; i++) {
                        lines[i].setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles list replies for both myList and interestSearch. The page field, not the reply,
     * decides whether the list is replaced or extended.
     */
    public void doData(Object o) {
        List<ItemDetail> obs = (List<ItemDetail>) o;
        if (page == 1) {
            datas1.clear();
            // Stops a spinner started by a tag tap, initData or a pull.
            if (mSwipe.isRefreshing()) mSwipe.setRefreshing(false);
            datas1.addAll(obs);
            adapter2.notifyDataSetChanged();
            adapter2.setEnableLoadMore(true);
        } else {
            if (obs == null || obs.size() == 0) {
                // An empty later page tells the adapter there is no more data, so it stops asking
                // for more pages.
                adapter2.loadMoreEnd();
            } else {
                datas1.addAll(obs);
                adapter2.notifyDataSetChanged();
                adapter2.loadMoreComplete();
            }
            // Frees pull-to-refresh again after loadMore disabled it.
            if (!mSwipe.isEnabled()) mSwipe.setEnabled(true);
        }
    }
}
