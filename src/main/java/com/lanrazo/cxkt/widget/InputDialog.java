/*
 * Shows a titled dialog with one text field and left and right buttons, reporting through
 * ItemClickListener. The constructor and setters only store strings until onCreate inflates the
 * layout and applies them. After that, each setter also updates its view directly. The right
 * button passes the typed text and closes the dialog, while empty text shows a toast and keeps it
 * open.
 */
package com.lanrazo.cxkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.util.ToastUtil;

public class InputDialog extends Dialog implements View.OnClickListener {
    private ItemClickListener itemClickListener;
    private TextView tv_dialog_title;
    private EditText et_dialog_content;
    private TextView btn_right, btn_left;
    private View view_line;
    private RelativeLayout rl_left, rl_right;
    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private String hinit;
    /**
     * Works before or after onCreate: the view is null until then, and onCreate applies the stored
     * title when it runs.
     */
    public void setDialogTitle(String title) {
        this.title = title;
        if (tv_dialog_title != null) tv_dialog_title.setText(title);
    }
    public void setRightText(String rightText) {
        this.rightText = rightText;
        if (btn_right != null) btn_right.setText(rightText);
    }
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        if (btn_left != null) btn_left.setText(leftText);
    }
    public void setContent(String content) {
        this.content = content;
        if (et_dialog_content != null) et_dialog_content.setText(content);
    }
    public void setHinit(String hinit) {
        this.hinit = hinit;
        if (et_dialog_content != null) et_dialog_content.setHint(hinit);
    }

    public InputDialog(Context context, String title, String content, String lefttext, String righttext,
                       String hinit,int theme) {
        super(context, theme);
        this.title = title;
        this.content = content;
        leftText = lefttext;
        rightText = righttext;
        this.hinit=hinit;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_public);
        // A tap outside cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        et_dialog_content = (EditText) findViewById(R.id.et_dialog_content);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_left = (TextView) findViewById(R.id.btn_left);
        view_line = findViewById(R.id.view_line);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_dialog_title.setText(title);
        et_dialog_content.setText(content);
        et_dialog_content.setHint(hinit);
        // Button labels are replaced only by non-empty strings, so a null or empty value keeps the
        // layout's own text.
        if (!TextUtils.isEmpty(rightText)) btn_right.setText(rightText);
        if (!TextUtils.isEmpty(leftText)) btn_left.setText(leftText);
        rl_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // Without a listener the left button does nothing, not even dismiss.
                if (itemClickListener != null) {
                    itemClickListener.left();
                    dismiss();
                }
                break;
            case R.id.rl_right:
                // The entered text overwrites the stored content field.
                content = et_dialog_content.getText() + "";
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeShortText(getContext(), "请输入内容");
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.right(content);
                        // As with the left button, the dialog closes only when a listener is set.
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Uses the views directly, so it must be called after onCreate has run, that is after the
     * dialog is first shown; before that these views are null.
     */
    public void setButtonSingle() {
        rl_left.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }

    public interface ItemClickListener {
        void left();

        void right(String content);
    }
}
