/*
 * Builds the home screen: a header with a banner, a row of interest tabs and shortcut buttons,
 * placed above a list of recommended content. initView inflates the header and fires four HTTP
 * requests, and each result comes back through onNext under its own HttpApi code to fill the
 * banner, the hot-word labels, the tab row or the list. initListener and initData use header and
 * mRvOne, which initView assigns, and onNext writes into the lists and adapters that initData
 * creates. Tapping a tab re-queries, and either response replaces the list's content in place;
 * clicks elsewhere open other screens or post a not-logged-in event.
 */
package com.lanrazo.cxkt.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.find.AskActivity;
import com.lanrazo.cxkt.find.CxktFragmentActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.lanrazo.cxkt.login.SelectHobbyActivity;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.model.ItemDetail;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.DisplayUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.MyClickableSpan;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves the ButterKnife-bound views of the fragment layout and the header views
 * that initListener wires by hand.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    @BindView(R.id.tv_four)
    TextView mTvFour;
    @BindView(R.id.tv_five)
    TextView mTvFive;
    /**
     * These three live in the separately inflated header, so they are looked up with ViewFindUtils
     * in initView rather than bound by annotation.
     */
    private View header;
    ConvenientBanner mConvenientBanner;
    RecyclerView mRvOne;

    @BindView(R.id.rv_two)
    RecyclerView mRvTwo;

    /**
     * Sets an empty arguments bundle; nothing is read back from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void userBundle(Bundle savedInstanceState) {
        super.userBundle(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Array slot i is the label for hot word i, so onNext can fill labels by index and
        // onClick's size checks line up with the same order.
        hotWordViews = new TextView[5];
        hotWordViews[0] = mTvOne;
        hotWordViews[1] = mTvTwo;
        hotWordViews[2] = mTvThree;
        hotWordViews[3] = mTvFour;
        hotWordViews[4] = mTvFive;

        // Inflated with no parent; it joins the screen only when initData adds it as the header
        // row of adapter2.
        header = LayoutInflater.from(mContext).inflate(R.layout.header_home, null);
        mConvenientBanner = ViewFindUtils.find(header, R.id.convenientBanner);
        mRvOne = ViewFindUtils.find(header, R.id.rv_one);
        // Every request names this fragment as its callback, so results arrive in onNext in
        // whatever order the network returns them.
        HttpMethods.getInstance().getConfigs(mContext, getComp(), this, "30");
        HttpMethods.getInstance().gethotwords(mContext,getComp(),this);
        HttpMethods.getInstance().recommends(mContext, getComp(), this);

        HttpMethods.getInstance().getInterests(mContext,getComp(),this);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Header buttons are not in the @OnClick list, so each gets this fragment as its listener
        // here and lands in the same switch.
        ViewFindUtils.find(header, R.id.iv_addhobby).setOnClickListener(this);
        ViewFindUtils.find(header, R.id.tv_zx).setOnClickListener(this);
        ViewFindUtils.find(header, R.id.tv_ht).setOnClickListener(this);
        ViewFindUtils.find(header, R.id.tv_tw).setOnClickListener(this);
        ViewFindUtils.find(header,R.id.tv_cs).setOnClickListener(this);
        mRvOne.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped tab selected before the new request, so the highlight moves at
                // once while the list still shows the old results.
                setPos(position);
                // Index 0 is the tab that onNext inserts in front of the interests, so it reloads
                // the general recommendations; every other index reads the same hobbyList that
                // adapter1 displays.
                if (position == 0) {
                    HttpMethods.getInstance().recommends(mContext, getComp(), HomeFragment.this);
                } else {
                    SimpleBean detail = hobbyList.get(position);
                    HttpMethods.getInstance().interestSearch(mContext, getComp(), HomeFragment.this, detail.interestId,detail.name, 1);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });

        mRvTwo.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemDetail itemDetail = recommendList.get(position);
                // The content id and type are joined with a star; contentId 12 with type 1 gives
                // "12★1". Type 3 opens the answer screen with the title, and any other type goes
                // to the web view.
                if(itemDetail.getType()==3){
                    AnswerActivity.startActivity(mContext,itemDetail.getContentId()+"★"+itemDetail.getType(),itemDetail.getTitle());
                }else{
                    WebView2Activity.startActivity(mContext,"",itemDetail.getContentId()+"★"+itemDetail.getType(),3);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });

    }

    /**
     * Sets isOk true only at pos and false everywhere else; with four tabs and pos 2, only index 2
     * stays selected, and a pos outside the list clears every tab.
     */
    public void setPos(int pos) {
        for (int i = 0; i < hobbyList.size(); i++) {
            hobbyList.get(i).isOk = i == pos;
        }
        // A full refresh re-runs convert for each tab, which is where isOk becomes the view's
        // selected state.
        adapter1.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        super.initData();
        hobbyList = new ArrayList<>();
        recommendList = new ArrayList<>();
        adapter1 = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_hobby, hobbyList) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                // The selected state lets the tab's drawable and colour selectors show which tab
                // is active.
                helper.getView(R.id.tv_hobby).setSelected(item.isOk);
                helper.setText(R.id.tv_hobby, item.name);
            }
        };
        adapter2 = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.item_recommendcontent, recommendList) {
            @Override
            protected void convert(BaseViewHolder helper, ItemDetail item) {
                helper.setText(R.id.tv_item_title, item.getTitle());
                // Concatenating with an empty string turns the count into text before it is set.
                helper.setText(R.id.tv_item_commentnum, "" + item.getReplayCount());
                helper.setText(R.id.tv_item_time, item.getCreateTime());
                TextView tvtype = helper.getView(R.id.tv_item_type);
                // Label text, text colour and background are all derived from the item type
                // through StringUtils; the first argument of getRes picks the background resource
                // (1) or the colour resource (2).
                tvtype.setText(StringUtils.getDataTepe1(item.getType()));
                tvtype.setTextColor(ResourceUtil.getColor(mContext, StringUtils.getRes(2, item.getType())));
                tvtype.setBackgroundResource(StringUtils.getRes(1, item.getType()));

                // Types 0 and 3 show the text body and hide the media block, types 1 and 2 do the
                // reverse; any other type changes neither view's visibility.
                switch (item.getType()) {
                    case 0:
                    case 3:
                        helper.getView(R.id.rl_item_media).setVisibility(View.GONE);
                        helper.getView(R.id.tv_item_content).setVisibility(View.VISIBLE);
                        MyClickableSpan.setText(helper.getView(R.id.tv_item_content), item.getContent());
                        break;
                    case 1:
                    case 2:
                        final ImageView iv = helper.getView(R.id.iv_item_bg);
                        final String picrul = StringUtils.getFullUrl(item.getImage());
                        // The row may be bound to another item before this load ends; the tag
                        // names the picture of the item it shows now.
                        iv.setTag(R.id.iv_item_bg, picrul);
                        // In this Glide version a size of Integer.MIN_VALUE asks for the original
                        // bitmap, which is fetched only to read its dimensions.
                        Glide.with(mContext).load(picrul).asBitmap().into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Drops the result when the row has since been bound to another
                                // picture, so a slow load cannot resize or fill the wrong row.
                                if (!picrul.equals(iv.getTag(R.id.iv_item_bg))) return;
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // The image is scaled to the screen width minus 30 dp, keeping its
                                // aspect ratio; at 1080 px wide and density 3 that is 990 px, and
                                // an 800 by 400 image gets 990 * 400 / 800 = 495 px.
                                int screenWidth = DisplayUtil.getDensityWdith(mContext) - DisplayUtil.dip2px(mContext, 30);
                                int height = screenWidth * imageHeight / imageWidth;
                                ViewGroup.LayoutParams para = iv.getLayoutParams();
                                // Changes the existing params object in place; the new height
                                // applies when the view is next laid out, which the second load
                                // into iv brings about.
                                para.height = height;
                                Glide.with(mContext).load(picrul).asBitmap().into(iv);
                            }
                        });
                        helper.getView(R.id.rl_item_media).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_item_content).setVisibility(View.GONE);
                        // Type 1 selects the media-type icon and type 2 leaves it unselected, so
                        // its state drawable tells the two media kinds apart.
                        helper.getView(R.id.iv_mediatype).setSelected(item.getType() == 1);
                        break;
                }
            }
        };
        // The horizontal manager goes to the interest tabs; the content list gets a default
        // vertical one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTwo.setLayoutManager(new LinearLayoutManager(mContext));
        mRvOne.setLayoutManager(linearLayoutManager);
        // As the header row, the banner, tabs and shortcuts scroll away with the list.
        adapter2.addHeaderView(header);
        adapter2.openLoadAnimation();
        mRvOne.setAdapter(adapter1);
        mRvTwo.setAdapter(adapter2);
    }

    private List<SimpleBean> hobbyList;
    private List<com.lanrazo.cxkt.model.ItemDetail> recommendList;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter1;
    private BaseQuickAdapter<com.lanrazo.cxkt.model.ItemDetail, BaseViewHolder> adapter2;

    @OnClick({R.id.iv_rili, R.id.rl_search, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_addhobby:
                SelectHobbyActivity.startA(mContext, 3);
                break;
            case R.id.iv_rili:
                startActivity(SignActivity.class);
                break;
            case R.id.rl_search:
                SearchActivity.startA(mContext, "","");
                break;
            case R.id.tv_one:
                // size is 0 until hot words arrive and never exceeds 5, so a label with no word
                // behind it ignores taps.
                if (size > 0) {
                    SearchActivity.startA(mContext, hotWords.get(0).wordId,hotWords.get(0).name);
                }
                break;
            case R.id.tv_two:
                if (size > 1) {
                    SearchActivity.startA(mContext, hotWords.get(1).wordId,hotWords.get(1).name);
                }
                break;
            case R.id.tv_three:
                if (size > 2) {
                    SearchActivity.startA(mContext, hotWords.get(2).wordId,hotWords.get(2).name);
                }
                break;
            case R.id.tv_four:
                if (size > 3) {
                    SearchActivity.startA(mContext, hotWords.get(3).wordId,hotWords.get(3).name);
                }
                break;
            case R.id.tv_five:
                if (size > 4) {
                    SearchActivity.startA(mContext, hotWords.get(4).wordId,hotWords.get(4).name);
                }
                break;
            case R.id.tv_zx:
                // Without a login, the event string is posted on RxBus and the next screen is not
                // opened; whatever subscribes to that event reacts to it.
                if (UserInfoBean.getInstance().isLogin()) {
                    CxktFragmentActivity.startActivity(mContext, 1);
                } else {
                    RxBus.getInstance().send("rxbus_not_login");
                }
                break;
            case R.id.tv_ht:
                startActivity(TopicActivity.class);
                break;
            case R.id.tv_tw:
                if (UserInfoBean.getInstance().isLogin()) {
                    startActivity(AskActivity.class);
                } else {
                    RxBus.getInstance().send("rxbus_not_login");
                }
                break;
            case R.id.tv_cs:
                startActivity(TestActivity.class);
                break;
        }
    }

    /**
     * Each banner page is built by NetworkImageHolderView2, the indicator alternates between the
     * two point drawables, and the pages turn every 5000 ms; the page-change and click listeners
     * add nothing of their own.
     */
    public void setBanner(List<ConfigBean> networkImages) {
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView2>() {
                    @Override
                    public NetworkImageHolderView2 createHolder() {
                        return new NetworkImageHolderView2();
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_point, R.drawable.ic_pointed})
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                }).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        }).startTurning(5000);
    }

    /**
     * The banner calls createView once per page holder and then UpdateUI each time a ConfigBean is
     * bound to it.
     */
    class NetworkImageHolderView2 implements Holder<ConfigBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ConfigBean data) {
            String picurl = StringUtils.getFullUrl(data.getImage());
            int width = DisplayUtil.getDensityWdith(HomeFragment.this.mContext);
            // The banner is 2.5 times as wide as it is tall; a 1080 px screen gives 432 px, and
            // the image is loaded at exactly that size.
            int height = (int) (width / 2.5);
            GlideUtil.loadOverrideImage(imageView, picurl, width, height);
        }
    }

    private TextView[] hotWordViews;
    private List<SimpleBean> hotWords;
    /**
     * Count of hot words actually shown, at most 5; onClick uses it to ignore taps on empty
     * labels.
     */
    private int size;

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETCONFIGS:
                // The cast depends on httpcode; a null or empty config list leaves the banner as
                // it was.
                List<ConfigBean> cb = (List<ConfigBean>) o;
                if (cb != null && cb.size() > 0)
                    setBanner(cb);
                break;
            case HttpApi.HTTP_GETHOTWORDS:
                hotWords = (List<SimpleBean>) o;
                if (hotWords != null && hotWords.size() > 0) {
                    // Caps the count at the five labels; 8 words give 5, while 3 words fill labels
                    // 0 to 2 and leave labels 3 and 4 with their earlier text.
                    size = hotWords.size() <= 5 ? hotWords.size() : 5;
                    for (int i = 0; i < size; i++) {
                        hotWordViews[i].setText(hotWords.get(i).name);
                    }
                }
                break;
            case HttpApi.HTTP_RECOMMENDS:
            // Both the general recommendations and a tab search fill the same list, so whichever
            // response arrives last decides what is shown; clearing first means a null or empty
            // result leaves the list empty.
            case HttpApi.HTTP_INTERESTSEARCH:
                List<ItemDetail> ids = (List<ItemDetail>) o;
                recommendList.clear();
                if (ids != null && ids.size() > 0)
                    recommendList.addAll(ids);
                adapter2.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_GETINTERESTS:
                // hobbyList is not cleared here, so each response appends its interests and one
                // more leading tab.
                List<SimpleBean> sbs = (List<SimpleBean>) o;
                SimpleBean sb = new SimpleBean();
                // The leading tab starts selected and sits at index 0, which the tab click
                // listener treats as a reload of the general recommendations.
                sb.isOk = true;
                sb.name = "精选";
                hobbyList.addAll(sbs);
                hobbyList.add(0, sb);
                adapter1.notifyDataSetChanged();
                break;
        }
    }

}
