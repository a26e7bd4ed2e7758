/*
 * Cycles through the names of a NotifyBean list one at a time with marquee in and out animations,
 * advancing every stopMills milliseconds on the main thread. setResouce stores the list and calls
 * start, which creates the RxJava interval only once; later calls just swap the list that the
 * running timer reads. setStop pauses advancing without stopping the timer. A composite passed to
 * setComs before start receives the subscription so that its owner can dispose it.
 */
package com.lanrazo.cxkt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.NotifyBean;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.ListCompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private List<NotifyBean> datas;
    private Context context;
    private Disposable  subscribe_auto;
    private boolean isStop;
    private int stopMills=3000;
    /**
     * Starts at -1 so the first tick, which fires immediately, shows index 0; with three items the
     * ticks show 0, 1, 2, 0.
     */
    private int currentPos=-1;
    private ListCompositeDisposable coms;

    public void setComs(ListCompositeDisposable coms) {
        this.coms = coms;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public TextSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    private void init() {
        this.setFactory(this);

        this.setInAnimation(context, R.anim.anim_marquee_in);
        this.setOutAnimation(context, R.anim.anim_marquee_out);

    }
    public void start() {
        if (subscribe_auto==null){
            subscribe_auto = Observable.interval(0, stopMills, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // A paused state or an empty list skips the tick and leaves currentPos
                            // unchanged, so the cycle resumes where it stopped.
                            if(!isStop && !datas.isEmpty()){
                                currentPos=(currentPos+1)%datas.size();
                                setText(datas.get(currentPos).name);
                                Logger.e("subscribe_auto currentPos="+currentPos);
                            }
                        }
                    });
            // The composite must be set before the first start; calling setComs later does not add
            // the existing subscription.
            if (coms!=null)
            coms.add(subscribe_auto);
        }
    }

    public void setResouce(List<NotifyBean> datas) {
        // Null becomes an empty list, so the tick's isEmpty check always has a list to test.
        if(datas==null){
            this.datas=new ArrayList<>();
        }else {
            this.datas = datas;
        }
        start();

    }

    @Override
    public View makeView() {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    public NotifyBean getCurrentPosition() {
        return datas.get(currentPos);
    }
}
