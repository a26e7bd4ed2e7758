/*
 * Acts as a dropdown selector: a text view that, when tapped, opens a popup list of OptionsBean
 * names at its own width and then shows the picked name as its text. The adapter is built over the
 * same datas list the widget keeps, so setData only appends to that list and then notifies the
 * adapter. A pick sets the text, closes the popup and passes the position to SelectListener.
 */
package com.lanrazo.cxkt.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.OptionsBean;
import com.lanrazo.cxkt.util.PopupWindowUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Spinner控件封装
 */

public class NiceSpinner extends AppCompatTextView {
    private PopupWindow pw;
    private View popview;
    private RecyclerView rv;
    private List<OptionsBean> datas;
    private BaseQuickAdapter<OptionsBean, BaseViewHolder> adapterr;
    private SelectListener listener;
    public NiceSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressWarnings("all")
    private void init(Context context, AttributeSet attrs) {

        popview = LayoutInflater.from(context).inflate(R.layout.layout_recy, null);
        rv = ViewFindUtils.find(popview, R.id.recycle);
        pw = PopupWindowUtil.getPopupWindow(context, popview);
        // Shared with the adapter below; assigning a new list here instead of changing this one
        // would leave the adapter showing old items.
        datas = new ArrayList();
        adapterr = new BaseQuickAdapter<OptionsBean, BaseViewHolder>(R.layout.item_spinner, datas) {
            @Override
            protected void convert(BaseViewHolder helper, OptionsBean item) {
                helper.setText(R.id.tv_spinner, item.name);
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapterr);
        setListener();
    }

    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Width is set on each open so the list matches the spinner's current measured
                // width.
                pw.setWidth(getWidth());
                pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw.showAsDropDown(NiceSpinner.this);
            }
        });
        rv.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes datas directly, which works because the adapter shows that
                // same list.
                setText(datas.get(position).name);
                PopupWindowUtil.dissPw(pw);
                if (listener != null)
                    listener.onSelected(position);
            }
        });
    }

    /**
     * Overloads setSelected(boolean) rather than overriding it; it only changes the shown text and
     * does not call the listener, and an index outside datas throws IndexOutOfBoundsException.
     */
    public void setSelected(int pos) {
        setText(datas.get(pos).name);
    }

    public OptionsBean getSelected(int pos) {
        return datas.get(pos);
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<OptionsBean> datas) {
        // Appends rather than replaces: calling it twice with [A, B] leaves four rows, A, B, A, B.
        this.datas.addAll(datas);
        adapterr.notifyDataSetChanged();
    }


    public interface SelectListener {
        void onSelected(int pos);
    }


}
