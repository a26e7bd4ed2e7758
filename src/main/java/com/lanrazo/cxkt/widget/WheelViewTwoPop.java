/*
 * Bottom popup with two linked wheel pickers, a cancel button and a confirm button, inflated from
 * R.layout.view_wheelview. The constructor runs initPop, initView and initListener in that order,
 * because the listeners need the views found in initView. Callers fill the left wheel with
 * setDataone and the right wheel with setDatatwo. When the left selection changes,
 * SelectListener.select lets the caller reload the right wheel, and confirming reports both
 * indices through getResult. The static helpers turn an OptionsBean list into wheel labels and
 * strip entries named 全部 beforehand.
 */
package com.lanrazo.cxkt.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.adapter.WheelTwoAdapter;
import com.lanrazo.cxkt.model.OptionsBean;
import com.lanrazo.cxkt.util.DisplayUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class WheelViewTwoPop extends PopupWindow implements View.OnClickListener {
    private View popView;
    private Context c;
    private WheelView wv1;
    private WheelView wv2;
    private ArrayList<String> data1;
    private ArrayList<String> data2;
    private Button btnCancel,btnSubmit;
    private SelectListener listener;
    private TextView tvTitle;
    /**
     * pos and poss hold the current left and right indices; each new data set resets its own index
     * to 0 so that it matches the wheel's first item.
     */
    private int pos=0,poss=0;
    private WheelTwoAdapter adapter1,adapter2;
    public WheelViewTwoPop(Context context){
        super(context);
        c=context;
        popView = LayoutInflater.from(c).inflate(R.layout.view_wheelview, null);
        setContentView(popView);
        initPop();
        initView();
        initListener();
    }
    //初始化监听滑轮
    private void initListener() {
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int index) {
                // select fires only when the index differs from the stored one, so settling on the
                // same item again does not reload the right wheel.
                if (listener!=null&&pos!=index){
                    listener.select(index);
                }
                pos=index;
            }
        });
        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int index) {
            poss=index;
            }
        });
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full background alpha through DisplayUtil on every dismissal, whether
                // it comes from a button or from a touch outside.
                DisplayUtil.backgroundAlpha(c,1f,false);
            }
        });
    }

    //点击结果回调
    public interface SelectListener{
        //点击确定
        void getResult(int option1,int option2);
        //选中左边实时联动变化,刷新右侧
        void select(int option1);
    }
    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    private void initPop() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//WRAP_CONTENT
        setOutsideTouchable(true);//在外可以点
        ColorDrawable dw = new ColorDrawable(c.getResources().getColor(android.R.color.white));
        setBackgroundDrawable(dw);//背景色
        // With a background set, outside touches dismiss the popup; focus lets it receive key
        // events such as back.
        setFocusable(true);
        setAnimationStyle(R.style.ActionSheetDialogAnimation);
    }

    //初始化控件
    private void initView() {
        wv1 = ViewFindUtils.find(popView, R.id.options1);
        wv2 = ViewFindUtils.find(popView, R.id.options2);
        btnCancel = ViewFindUtils.find(popView, R.id.btnCancel);
        btnSubmit = ViewFindUtils.find(popView, R.id.btnSubmit);
        tvTitle = ViewFindUtils.find(popView, R.id.tvTitle);
        wv1.setCyclic(false);
        wv2.setCyclic(false);
    }

    //这里是加载动态数据
    public void setDataone(ArrayList<String> data){
        data1=data;
        // Reset without calling select, so loading new left data does not by itself refresh the
        // right wheel.
        pos=0;
        adapter1=new WheelTwoAdapter(data1);
        wv1.setAdapter(adapter1);
        wv1.setCurrentItem(0);
        Logger.e("data1="+data.size());
    }
    public void setDatatwo(ArrayList<String> data){
        data2=data;
        poss=0;
        adapter2=new WheelTwoAdapter(data2);
        wv2.setAdapter(adapter2);
        wv2.setCurrentItem(0);
        Logger.e("data2="+data.size());
    }


    //按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnSubmit:
                if (listener!=null) {
                    // Reports pos and poss as the wheels' selection callbacks last delivered them, or 0 after new data.
                    listener.getResult(pos,poss);
                }
                dismiss();
                break;
        }
    }

    //取出各项的名称
    public static ArrayList<String> getData(ArrayList<OptionsBean> obs){
        ArrayList<String> datas=new ArrayList<>();
        // Keeps the order of obs, so index i on the wheel maps back to obs.get(i).
        for (int i = 0; i < obs.size(); i++) {
            datas.add(obs.get(i).name);
        }
        return datas;
}
    public static void removeOB(ArrayList<OptionsBean> op1){
        for (int i = 0; i < op1.size(); i++) {
            if (op1.get(i).name.equals("全部")){
                // The i-- cancels the loop's increment so the element shifted into slot i is
                // checked too; for 全部, 全部, A both leading entries are removed and A stays.
                op1.remove(i--);
            }
        }
    }
}
