/*
 * Sends a feedback message with a contact phone. The phone field starts with the logged-in user's
 * number. Submitting rejects empty content with a toast, checks the phone with
 * StringUtils.isPhone, and only then calls HttpMethods.feedback. The HTTP_FEEDBACK reply in onNext
 * shows a success toast and closes the screen.
 */
package com.lanrazo.cxkt.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class AdviceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    LlkjToolBar toolbar;
    @BindView(R.id.et_doc)
    EditText etDoc;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    private String data;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initView() {
        setToolbar(toolbar);
        toolbar.setToolBar("反馈与投诉", true, "", R.drawable.ic_back, false, "", -1);
        etPhone.setText(UserInfoBean.getInstance().getPhone());
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked(View view) {
        data = etDoc.getText() + "";
        phone = etPhone.getText() + "";
        if (TextUtils.isEmpty(data)) {
            ToastUtil.makeShortText(AdviceActivity.this, "内容不能为空");
        } else {
            // When isPhone returns false nothing is sent; this method shows no message of its own
            // for that case.
            if (StringUtils.isPhone(mContext, phone)) {
                HttpMethods.getInstance().feedback(mContext, getComp(), this, phone, data);
            }
        }
    }

    /**
     * Only HTTP_FEEDBACK is handled; the activity finishes right after the toast.
     */
    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_FEEDBACK:
                ToastUtil.makeShortText(mContext, "提交成功");
                finish();
                break;
        }
    }
}
