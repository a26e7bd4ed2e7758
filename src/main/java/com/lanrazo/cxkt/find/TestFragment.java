/*
 * Shows a list of countdown items from TestData and refreshes their text once a second. A
 * background thread lowers each item's expirationTime and rebuilds its time string. It then posts
 * a message to the main-thread handler, which writes the new text straight into the bound view
 * holders instead of rebinding the list. Setting endThread in onDestroy ends the loop.
 */
package com.lanrazo.cxkt.find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.model.TestData;
import com.lanrazo.cxkt.model.TimerItem;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.recycle)
    RecyclerView mRecycle;
    @BindView(R.id.swipe)
    SwipeRefreshLayout mSwipe;
    /**
     * Items built from TestData. The counting thread changes their time fields, and notify1 reads
     * them by adapter position.
     */
    private List<TimerItem> datas;

    //List存储TextView的布局
    private List<BaseViewHolder> myViewHolderList = new ArrayList<BaseViewHolder>();
    /**
     * volatile so the counting thread sees the flag set by onDestroy on the main thread.
     */
    private volatile boolean endThread = false;
    public static TestFragment newInstance() {
        Bundle args = new Bundle();
        TestFragment fragment = new TestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_titswirecy;
    }

    @Override
    protected void userBundle(Bundle savedInstanceState) {
        super.userBundle(savedInstanceState);
        // Only on recreation, the saved hidden flag is applied again in a transaction, so the
        // fragment is shown or hidden as it was before.
        if (savedInstanceState != null) {
            //被系统回收了,在显示的时候找不到了，所以需要重新显示一下
            boolean isSupportHidden = savedInstanceState.getBoolean("state_save_is_hidden");

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbar(mToolbar);
        mToolbar.setToolBar("测试", false, "", -1, false, "", -1);
    }

    BaseQuickAdapter<TimerItem, BaseViewHolder> adapter;

    @Override
    protected void initData() {
        super.initData();
        datas=new ArrayList<>();
        datas.addAll(TestData.getTimerItemList());
         adapter = new BaseQuickAdapter<TimerItem, BaseViewHolder>(R.layout.item_list_time, datas) {
            @Override
            protected void convert(BaseViewHolder holder, TimerItem data) {
                // Holders are reused for other rows, so the contains check keeps each one listed
                // once. The list grows only to the number of holders created.
                if (!myViewHolderList.contains(holder)) {
                    myViewHolderList.add(holder);
                }
                holder.setText(R.id.tv_status,data.name);
                holder.setText(R.id.tv_time, data.time);
            }
        };
        mRecycle.setLayoutManager(new LinearLayoutManager(mContext));

        mRecycle.setAdapter(adapter);
        // Starts the counter after the adapter is attached.
        new Thread(new MyThread()).start();
        adapter.notifyDataSetChanged();
    }

    //自定义一个线程，在线程中调用handler的sendMessage
    class MyThread implements Runnable {
        @Override
        public void run() {
            // Each pass sleeps a second first, so the first update comes about one second after
            // start.
            while (!endThread) {
                try {
                    Thread.sleep(1000); // 线程暂停1秒，单位毫秒
                    for (int i = 0; i < datas.size(); i++) {
                        long timee = datas.get(i).expirationTime;
                        // The text uses the value from before the decrement. For example, with
                        // expirationTime 3 the field becomes 2 and the text shows 3 with the "后开始"
                        // suffix. Once it reaches 0 it stays there and the text switches to the
                        // "一开始" suffix.
                        if (timee>0) {
                            datas.get(i).expirationTime = timee - 1;
                            datas.get(i).time = datas.get(i).name + timee + "后开始";
                        }else{
                            datas.get(i).time = datas.get(i).name + timee + "一开始";
                        }
                    }
                    // what = 1 is the only code the handler acts on.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message); // 发送消息
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs on the thread that created the fragment, so notify1 can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notify1();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void notify1() {
        for (int i = 0; i < myViewHolderList.size(); i++) {
            // Holders are matched to items by their current adapter position. Holders without a
            // position, such as those being removed, are skipped.
            int pos = myViewHolderList.get(i).getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                myViewHolderList.get(i).setText(R.id.tv_time, datas.get(pos).time);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread finishes its current pass, including one last message, before it sees the
        // flag and exits.
        endThread = true;
    }
}
