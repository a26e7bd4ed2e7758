/*
 * Base for fragments that adds a lazy-load hook. Visibility changes from ViewPager
 * (setUserVisibleHint) and from hide/show transactions both go through visibleChanged. It runs
 * lazyLoadData once, on the first visible state after each view creation, and then onVisible; when
 * the fragment becomes invisible it runs onInvisible. onDestroyView disposes and replaces comp and
 * resets the flags, so a recreated view loads again.
 */
package com.lanrazo.cxkt.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrazo.cxkt.http.httputil.SubscriberListener;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import butterknife.ButterKnife;
import io.reactivex.internal.disposables.ListCompositeDisposable;

public abstract class BaseFragment extends Fragment implements SubscriberListener {
    protected Context mContext;
    private ListCompositeDisposable comp = new ListCompositeDisposable();
    /**
     * viewCreated is true from onCreateView until onDestroyView. loaded is true once lazyLoadData
     * has run for the current view.
     */
    private boolean viewCreated, loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userBundle(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        initData();
        initListener();
        viewCreated = true;
        // ViewPager can set the hint before the view exists, and visibleChanged is skipped in that
        // case. This check catches it: when the current page receives setUserVisibleHint(true)
        // first, creating its view here triggers lazyLoadData and then onVisible.
        if (getUserVisibleHint() && !isHidden()) {
            visibleChanged(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        comp.dispose();
        // A fresh composite is needed because a disposed ListCompositeDisposable disposes anything
        // added to it later, and this fragment instance may create its view again.
        comp = new ListCompositeDisposable();
        viewCreated = loaded = false;
    }

    // ViewPager页面
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            visibleChanged(isVisibleToUser);
        }
    }

    // hide/show切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleChanged(!hidden);
    }

    private void visibleChanged(boolean visible) {
        if (!visible) {
            onInvisible();
            return;
        }
        if (!loaded) {
            loaded = true;
            lazyLoadData();
        }
        onVisible();
    }

    protected abstract int getLayoutId();

    protected void userBundle(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    // 第一次可见时加载
    protected void lazyLoadData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    public ListCompositeDisposable getComp() {
        return comp;
    }

    /**
     * Both toolbar helpers cast the host to BaseActivity, so they throw ClassCastException in any
     * other host activity.
     */
    public void setToolbar(LlkjToolBar toolbar) {
        ((BaseActivity) getActivity()).setToolbar(toolbar);
    }

    public void setTitleNoBar() {
        ((BaseActivity) getActivity()).setTitleNoBar();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void onNext(Object t, int httpcode) {
    }

    @Override
    public void onError(int httpcode) {
    }
}
