/*
 * A form for submitting a question, with title and content fields, a live count of characters left
 * out of 1000, and a checkbox for making the question open. Submit checks that both fields are
 * non-empty and then sends the ask request with this activity as the callback. When onNext reports
 * HTTP_ASK, it shows a toast and closes the screen. The record button opens the voice recording
 * activity instead.
 */
package com.lanrazo.cxkt.find;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.refer.RecordVioce2Activity;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class AskActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.tv_datanum)
    TextView mTvDatanum;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.cb_open)
    CheckBox cb_open;

    private String title, content;


    @Override
    protected void initView() {

        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.ask, true, -1, R.drawable.ic_back,
                true, -1, -1);
    }

    @Override
    protected void initListener() {

        mEtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is 1000 minus the current length, so 37 characters show "963/1000".
                // This code does not cap the length, so 1005 characters would show "-5/1000".
                int sum = mEtContent.getText().length();
                String strnum = (1000 - sum) + "/1000";
                mTvDatanum.setText(strnum);

            }


        });

    }


    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask;
    }


    @OnClick({R.id.ll_sumit, R.id.btn_recored})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sumit:
                // Appending "" turns the Editable into a String.
                title = et_title.getText() + "";
                content = mEtContent.getText() + "";
                // The title is checked before the content, so only the first missing field is
                // reported. isEmpty tests length only, so whitespace-only input passes.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.makeShortText(mContext, "\u8bf7\u8f93\u5165\u95ee\u9898");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeShortText(mContext, "\u8bf7\u8f93\u5165\u5185\u5bb9");
                    return;
                }
                // The open flag is sent as 1 when the checkbox is ticked and 0 otherwise. The last
                // argument is an empty string.
                HttpMethods.getInstance().ask(mContext, getComp(), this, 3, 0, cb_open.isChecked() ? 1 : 0, title, content, "");
                break;
            case R.id.btn_recored:
                RecordVioce2Activity.startA(mContext);
                break;
        }
    }


    @Override
    public void onNext(Object data, int httpcode) {
        super.onNext(data, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_ASK:
                ToastUtil.makeShortText(mContext, "\u63d0\u95ee\u6210\u529f");
                // The screen closes only after the server confirms the ask request.
                finish();
                break;

        }
    }


}
