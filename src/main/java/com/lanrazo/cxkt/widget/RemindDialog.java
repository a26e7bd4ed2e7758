/*
 * Shows a reminder dialog with a message and either one or two tappable button areas, built from
 * R.layout.dialog_public. Constructors and setters only store text until onCreate finds the views;
 * after that the setters also write straight to the views, so text can be set before or after the
 * dialog is shown. Taps on either area go to onClick, which forwards them to the ItemClickListener
 * and then dismisses.
 */
package com.lanrazo.cxkt.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.cxkt.R;

/** 提供：
 * 1.内容
 * 2.单个按钮
 * 3.两个按钮
 *              */
public class RemindDialog extends Dialog implements View.OnClickListener {
    private ItemClickListener itemClickListener;
    private TextView tv_content;
    private TextView btn_right,btn_left;
    private RelativeLayout rl_left,rl_right;
    private View view_line;
    private String content,rightText,leftText;
    // 是否显示左边按钮
    private boolean isShowLeft=true;
    public RemindDialog(Context context,String content, int themeResId) {
        super(context, themeResId);
        this.content=content;
    }
    public RemindDialog(Context context,String content,String righttext, int themeResId) {
        super(context, themeResId);
        this.content=content;
        this.rightText=righttext;
        // This form takes one button text, so leftText stays null and the left area is turned off;
        // onCreate then calls setButtonSingle.
        this.isShowLeft=false;
    }
    public RemindDialog(Context context,String content,String lefttext,String righttext, int themeResId) {
        super(context, themeResId);
        this.content=content;
        this.leftText=lefttext;
        this.rightText=righttext;
    }


    public void setRightText(String rightText) {
        this.rightText = rightText;
        // Before onCreate the view is still null, so the value is only stored here and applied
        // when onCreate runs.
        if (btn_right!=null)
        btn_right.setText(rightText);
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        if (btn_left!=null)
        btn_left.setText(leftText);
    }

    public void setContent(String content) {
        this.content = content;
        if (tv_content!=null)
        tv_content.setText(content);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_public);
        this.setCanceledOnTouchOutside(true);


        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_left = (TextView) findViewById(R.id.btn_left);
        view_line = findViewById(R.id.view_line);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        tv_content.setText(content);
        // Null or empty button text keeps the label the layout already defines, so a constructor
        // without button text shows the layout's default labels.
        if (!TextUtils.isEmpty(rightText))
            btn_right.setText(rightText);
        if (!TextUtils.isEmpty(leftText))
            btn_left.setText(leftText);
        rl_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        // Hiding waits until here because rl_left and view_line are only looked up in this method;
        // setButtonSingle needs them to be non-null.
        if(!isShowLeft){
            setButtonSingle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.rl_left:
                // Without a listener a tap does nothing: the dialog stays open, and only a touch
                // outside or the back key closes it.
                if (itemClickListener!=null){
                    itemClickListener.left();
                    dismiss();
                }
                break;
            case R.id.rl_right:
                if (itemClickListener!=null){
                    itemClickListener.right();
                    dismiss();
                }
                break;
        }
    }
    public void setButtonSingle(){
        rl_left.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }
    public interface ItemClickListener{
        void right();
        void left();
    }
}
