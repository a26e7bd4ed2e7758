/*
 * Shows the order summary for a finished consultation and sends the user's star rating and written
 * review for it. Callers start it through either startA overload, which put the consult id, chat
 * type and price into the intent. initView reads those extras into the summary labels. The
 * complete button sends the review through HttpMethods together with the consult id read in
 * initView, so the extras must be present when the screen starts. The server reply comes back
 * through onNext, which closes the screen on success.
 */
package com.lanrazo.cxkt.refer;

import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.BaseFragment;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.mine.AdviceActivity;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class ReferCommentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.tv_contenttype)
    TextView mTvContenttype;
    @BindView(R.id.tv_buycontent)
    TextView mTvBuycontent;
    @BindView(R.id.tv_paymoney)
    TextView mTvPaymoney;
    @BindView(R.id.acrb_comment)
    AppCompatRatingBar mAcrbComment;
    @BindView(R.id.et_content)
    EditText mEtContent;
    private String consultId;
    private String contenttype;
    private String contentdata;
    private String price;
    private int type;
    private String evaluateDesc;
    private int evaluateStart;
    private String evaluateStatus;


    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.orderdetail, true, -1, R.drawable.ic_back, true, -1, -1);
        consultId = getIntent().getStringExtra("cxkt_data");
        // A missing extra yields 0. If the type matches none of the three chat constants,
        // contentdata and contenttype stay null when they are formatted below.
        type = getIntent().getIntExtra("cxkt_data2", 0);
        switch (type) {
            case Constant.CHAT_TEXT:
                contentdata = "文本聊天";
                contenttype = "文本";
                break;
            case Constant.CHAT_AUDIO:
                contentdata = "音频聊天";
                contenttype = "音频";
                break;
            case Constant.CHAT_VIDEO:
                contentdata = "视频聊天";
                contenttype = "视频";
                break;
        }
        price = getIntent().getStringExtra("cxkt_data3");
        mTvBuycontent.setText(String.format(ResourceUtil.getContent(mContext, R.string.buycontent), contentdata));
        mTvContenttype.setText(String.format(ResourceUtil.getContent(mContext, R.string.contenttype), contenttype));
        // The price string is shown exactly as received after the yuan sign. A missing extra is
        // concatenated as the text null.
        mTvPaymoney.setText("￥" + price);
    }

    @OnClick({R.id.tv_feedback, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback:
                startActivity(AdviceActivity.class);
                break;
            case R.id.btn_complete:
                // Appending an empty string turns the Editable into a String so the emptiness
                // check works on its text. Whitespace-only input still counts as non-empty and is
                // sent.
                evaluateDesc = mEtContent.getText() + "";
                // The rating is doubled and truncated to an int before sending. For example, 3.5
                // stars becomes 7 and 4 stars becomes 8.
                evaluateStart = (int) (2 * mAcrbComment.getRating());
                evaluateStatus = "0";
                if(!TextUtils.isEmpty(evaluateDesc)){
                    // The reply arrives in onNext under HTTP_EVALUATE. Until then the screen stays
                    // open, so a second tap sends the review again.
                    HttpMethods.getInstance().evaluate(mContext,getComp(),this,consultId,evaluateStatus,evaluateStart+"",evaluateDesc);
                }else{
                    ToastUtil.makeShortText(mContext,"请输入评论内容");
                }

                break;
            default:
                break;
        }
    }



    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refercomment;
    }


    /**
     * Both overloads write the same three intent keys that initView reads and start the screen for
     * request code 100, so the caller receives its result under that code. This one starts from an
     * activity. The other starts from a fragment and uses its host activity as the intent context.
     */
    public static void startA(BaseActivity c, String consultId, int type, String price) {
        Intent i = new Intent(c, ReferCommentActivity.class);
        i.putExtra("cxkt_data", consultId);
        i.putExtra("cxkt_data2", type);
        i.putExtra("cxkt_data3", price);
        c.startActivityForResult(i, 100);
    }
    public static void startA(BaseFragment c, String consultId, int type, String price) {
        Intent i = new Intent(c.getActivity(), ReferCommentActivity.class);
        i.putExtra("cxkt_data", consultId);
        i.putExtra("cxkt_data2", type);
        i.putExtra("cxkt_data3", price);
        c.startActivityForResult(i, 100);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        // The base handler runs first. Only a successful evaluate reply shows a toast and finishes
        // the screen, which returns control to whoever started it for result.
        super.onNext(o, httpcode);
        switch (httpcode){
            case HttpApi.HTTP_EVALUATE:
                ToastUtil.makeShortText(this,"评价成功");
                finish();
                break;
        }
    }
}
