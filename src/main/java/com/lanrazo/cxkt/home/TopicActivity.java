/*
 * Shows the topic screen: a toolbar over a tab strip and a ViewPager with two pages, TopicFragment
 * and OldTopicFragment. initData builds the two titles, the pager adapter and one tab per title,
 * then adds the fragments and notifies the adapter. initListener keeps tab and page in step both
 * ways: a tab tap moves the pager and a page swipe moves the tab strip.
 */
package com.lanrazo.cxkt.home;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.adapter.AllFragmentPagerAdapter;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.model.TabEntity;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity {
    @BindView(R.id.tab)
    CommonTabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;

    /**
     * Tab and page titles, whose count and order decide how many tabs exist; they must match the
     * fragments added to mFragments.
     */
    private List<String> datas;
    private AllFragmentPagerAdapter adapter;

    private List<BaseFragment> mFragments;

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.topic, true, -1, R.drawable.ic_back, true, -1, -1);
    }

    @Override
    protected void initListener() {
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTab.setCurrentTab(position);
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        datas.add("话题直播");
        datas.add("往期话题");
        // Handed to the adapter while still empty; the fragments are added at the end of this
        // method, and notifyDataSetChanged makes the pager show them.
        mFragments = new ArrayList<>();
        adapter = new AllFragmentPagerAdapter(getSupportFragmentManager(), mFragments, datas);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // 初始化tab
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        // One tab entity per title, so tab i and page i share the title datas.get(i).
        for (int i = 0; i < datas.size(); i++) {
            customTabEntities.add(new TabEntity(datas.get(i)));
        }
        mTab.setTabData(customTabEntities);
        mTab.setCurrentTab(0);
        // Order must follow datas: index 0 sits under the first title and index 1 under the
        // second.
        mFragments.add(TopicFragment.newInstance());
        mFragments.add(OldTopicFragment.newInstance());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic;
    }
}
