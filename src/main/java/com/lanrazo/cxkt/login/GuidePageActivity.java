/*
 * First-launch guide built as a ViewPager of full-screen image views. initView passes the three
 * bundled drawables to fillGuanggao; each page gets one drawable as its background, and when a
 * ConfigBean list is given, the bean's image is also loaded through GlideUtil. Only the last page
 * is clickable: it clears the first-open flag, opens SelectHobbyActivity and finishes. The skip
 * button, hidden on the last page by the page-change listener, also clears the flag but opens
 * LoginActivity instead.
 */
package com.lanrazo.cxkt.login;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动欢迎界面
 */

public class GuidePageActivity extends BaseActivity {
    @BindView(R.id.vp_guide)
    ViewPager mGuidePages;
    @BindView(R.id.btn_pass)
    Button mBtnPass;
    /**
     * Index of the selected page, updated by the page-change listener.
     */
    private int currentItem = 0;
    /**
     * Three bundled guide drawables; their count also decides which page hides the skip button.
     */
    private int[] picss = {R.drawable.ic_guide01,R.drawable.ic_guide02, R.drawable.ic_guide03};
    private ArrayList<View> viewList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guidepage;
    }

    @Override
    protected void initView() {
        fillGuanggao(null,picss);

    }

    /**
     * With cb null the page count is arrayList.length; otherwise it is cb.size() and the
     * backgrounds still come from arrayList.
     */
    public void fillGuanggao(List<ConfigBean> cb,int[] arrayList) {
        // Clearing first means a repeat call rebuilds the pages instead of appending to the old
        // ones.
        viewList.clear();
        int size;
        if (cb==null){
            size = arrayList.length;
        }else {
            size=cb.size();
          }
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // i%3 cycles through indexes 0 to 2, so arrayList needs at least three entries;
                // e.g. with five beans, pages 3 and 4 reuse drawables 0 and 1.
                iv.setBackgroundResource(arrayList[i%3]);
                if(cb!=null){
                    GlideUtil.loadImg2(iv,cb.get(i).getImage());
                }
                // Only the final page gets a click handler, which ends the guide.
                if (i == size-1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfoBean.getInstance().setFirstOpen(false);
                            SelectHobbyActivity.startA(GuidePageActivity.this, 1);
                            finish();
                        }
                    });
                }
              iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewList.add(iv);
            }
        mGuidePages.setAdapter(new MyViewPagerAdapter(viewList));
    }

    @Override
    protected void initListener() {
        mGuidePages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
                // The last index is taken from picss (2 for three drawables), not from viewList.
                if (currentItem == picss.length - 1) {
                    mBtnPass.setVisibility(View.GONE);
                } else {
                    mBtnPass.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onNext(Object o, int httpcode) {

    }

    @OnClick({R.id.btn_pass})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pass:
                UserInfoBean.getInstance().setFirstOpen(false);
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }




    /**
     * viewpager适配器
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        /**
         * Pages come straight from the given list; instantiateItem returns the view itself as the
         * page key, so isViewFromObject is a plain identity check.
         */
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView(mListViews.get(position));
        }

        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
