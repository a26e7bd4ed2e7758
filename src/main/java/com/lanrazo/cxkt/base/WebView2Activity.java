/*
 * Shows a web page for one of four page kinds chosen by an int extra, and wraps it with a header,
 * a share popup and a bottom action button. For kinds 0 and 3 it also requests the author's
 * details, and onNext fills the header, the ids and the share text from the reply and may add a
 * draggable button. Sharing goes through pw1. When the RxBus event for a finished share arrives,
 * the share is reported and onNext shows the returned related items in a dialog whose rows reopen
 * this screen. The page can call back into the activity through the object registered as
 * "appdowhat", to reply or to pay, using the ids the replies stored.
 */
package com.lanrazo.cxkt.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.home.NewMessageActivity;
import com.lanrazo.cxkt.home.NotOnLineOrderActivity;
import com.lanrazo.cxkt.home.PayAskActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.lanrazo.cxkt.model.BIgDetailBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.TopicsBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.refer.NotOnLineOrder2Activity;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.DialogUtil;
import com.lanrazo.cxkt.util.DisplayUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.NetStateUtils;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.PopupWindowUtil;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.ShareUtils;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.util.ViewFindUtils;
import com.lanrazo.cxkt.widget.FloatDragView;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WebView2Activity extends BaseActivity {
    @BindView(R.id.layout_title)
    View layout_title;
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.webview_url)
    WebView webView;
    @BindView(R.id.am_left_tv)
    TextView mAmLeftTv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_iddata)
    TextView mTvIddata;
    @BindView(R.id.am_right_tv)
    TextView mAmRightTv;
    @BindView(R.id.btn_todo)
    TextView btn_todo;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.rl_todo)
    RelativeLayout rl_todo;
    RecyclerView mRecyclerView;
    /**
     * Page kind from the "cxkt_data3" extra: 0 to 3 pick the layout and URL in initView; a missing
     * extra gives -1, which matches no case, so no page is loaded.
     */
    private int type;
    private String title;
    /**
     * Two-step state of the bottom button for kinds 0 to 2: it starts at 0, the first tap sets it
     * to 1, and taps after that open the test list page.
     */
    private int buttontype;
    private Dialog dialog;
    private String sharetitle, price;
    private String data, sharecontent, share_url;
    private PopupWindow pw1;
    private View dialogview;
    /**
     * zxsId is the author's user id and contentid the content's id; the order button, messages,
     * payment and share reporting use them. For kind 3 both stay null until the content reply
     * arrives, and zxsId does the same for kind 0.
     */
    private String zxsId, contentid;
    /**
     * Set to 4 for kind 1 and to the reply's type for kind 3; only payment reads it.
     */
    private int contenttype;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapters;
    private List<SimpleBean> datas;
    /**
     * Base delay for destroying the WebView after the activity ends; see onDestroy.
     */
    private static final long ZOOM_CONTROLS_TIMEOUT = ViewConfiguration.getZoomControlsTimeout();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview2;
    }

    @Override
    protected void initView() {
        super.initView();
        initWebView();
        // Extras written by startActivity: title, the kind-specific data string, and the page
        // kind.
        title = getIntent().getStringExtra("cxkt_data");
        data = getIntent().getStringExtra("cxkt_data2");
        type = getIntent().getIntExtra("cxkt_data3", -1);
        switch (type) {
            case 0:
                setShow(0);
                sharetitle = "初心客厅-话题";
                // The current uid and the topic id in data fill the two placeholders. contentid
                // keeps the id for share reporting and replies.
                share_url = String.format("http://h5.app.example/#/topic-introduction/%1$s/%2$s/1", UserInfoBean.getInstance().getUid(), data);
                webView.loadUrl(share_url);
                contentid = data;
                getApiHT(data);
                break;
            case 1:
                setShow(1);
                sharetitle = "初心客厅-测试";
                // Only kind 1 reads the name and price extras; toPay uses them later.
                share_url = String.format("http://h5.app.example/#/%1$s/%2$s/1", UserInfoBean.getInstance().getUid(), data);
                webView.loadUrl(share_url);
                contentid = data;
                contenttype = 4;
                sharecontent = getIntent().getStringExtra("cxkt_data4");
                price = getIntent().getStringExtra("cxkt_data5");
                break;
            case 2:
                setShow(1);
                sharetitle = "初心客厅-测试列表";
                btn_todo.setText("开始测试");
                // Here data is already the full URL, and no request follows.
                share_url = data;
                webView.loadUrl(data);
                break;
            case 3:
                NetStateUtils.showRemind(mContext);
                setShow(3);
                btn_todo.setText("留言");
                DisplayUtil.setDrawbleLeft(mContext, btn_todo, R.drawable.ic_newmessage, 10);
                // data holds "contentId★type"
                String[] arr = data.split("★");
                // For data "12★5", arr is {"12","5"}: type 5 picks the share title and URL
                // template, and "12" fills the template's second placeholder after the uid. data
                // must contain ★, or arr[1] throws.
                sharetitle = StringUtils.getShareTitle(NumberUtil.toInt(arr[1]));
                share_url = String.format(StringUtils.getDetailUrl(NumberUtil.toInt(arr[1])), UserInfoBean.getInstance().getUid(), arr[0]);
                webView.loadUrl(share_url);
                // The reply arrives in onNext under HTTP_GETCONTENT.
                getApi(arr);
                break;
        }
        // Built after the switch. Each callback reads sharetitle, sharecontent and share_url when
        // tapped, so values filled in later by onNext are what get shared.
        pw1 = PopupWindowUtil.getPopupWindowFromBottom(mContext, new PopupWindowUtil.ShareDoWhat() {
            @Override
            public void doone() {
                ShareUtils.shareQQ(sharetitle, sharecontent, share_url, "");
            }

            @Override
            public void dotwo() {
                ShareUtils.shareWeiXin(sharetitle, sharecontent, share_url, "");
            }

            @Override
            public void dothree() {
                ShareUtils.shareFriends(sharetitle, sharecontent, share_url, "");
            }
        }, "分享");
    }

    /**
     * Puts back and share icons on the custom header that layouts 0 and 3 use; their clicks reach
     * onClick as am_left_tv and am_right_tv.
     */
    private void setLayouTitle() {
        DisplayUtil.setLeftImg(mAmLeftTv, R.drawable.ic_back);
        DisplayUtil.setRightImg(mAmRightTv, R.drawable.ic_share);
    }

    /**
     * Builds the related-items dialog. datas is the adapter's own list, so onNext refreshes the
     * rows by editing it in place and calling notifyDataSetChanged, without replacing it.
     */
    private Dialog getDilaog() {
        dialogview = getLayoutInflater().inflate(R.layout.dialog_shareok, null);
        mRecyclerView = ViewFindUtils.find(dialogview, R.id.rv_dialog);
        ViewFindUtils.find(dialogview, R.id.iv_closed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dissDialog(dialog);
            }
        });
        datas = new ArrayList<>();
        adapters = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_alldata, datas) {

            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                TextView tvtype = helper.getView(R.id.tv_onebg);
                // getRes(2, …) is used as a color resource and getRes(1, …) as a background, both
                // keyed on the item type.
                tvtype.setText(StringUtils.getDataTepe1(item.type));
                tvtype.setTextColor(ResourceUtil.getColor(mContext, StringUtils.getRes(2, item.type)));
                tvtype.setBackgroundResource(StringUtils.getRes(1, item.type));
                helper.setText(R.id.tv_one, item.title);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapters);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                SimpleBean itemDetail = datas.get(position);
                // Type 3 items open the answer screen. Any other type reopens this activity as
                // kind 3, with data in the same "contentId★type" form that initView splits.
                if (itemDetail.type == 3) {
                    AnswerActivity.startActivity(mContext, itemDetail.contentId + "★" + itemDetail.type, itemDetail.title);
                } else {
                    startActivity(mContext, "", itemDetail.contentId + "★" + itemDetail.type, 3);
                }
            }
        });
        return DialogUtil.getDialg2(mContext, dialogview);
    }

    /**
     * Layout 0 shows the custom header with no bottom button. Layouts 1 and 2 show the toolbar
     * with title, back and share, plus the bottom button. Layout 3 shows the custom header plus
     * the bottom button.
     */
    private void setShow(int stype) {
        switch (stype) {
            case 0:
                mToolbar.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                rl_todo.setVisibility(View.GONE);
                setLayouTitle();
                break;
            case 1:
                mToolbar.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                setToolbar(mToolbar);
                mToolbar.setToolBar(title, true, "", R.drawable.ic_back, true, "", R.drawable.ic_share);
                rl_todo.setVisibility(View.VISIBLE);
                break;
            case 2:
                mToolbar.setVisibility(View.VISIBLE);
                layout_title.setVisibility(View.GONE);
                setToolbar(mToolbar);
                mToolbar.setToolBar(title, true, "", R.drawable.ic_back, true, "", R.drawable.ic_share);
                rl_todo.setVisibility(View.VISIBLE);
                break;
            case 3:
                mToolbar.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                rl_todo.setVisibility(View.VISIBLE);
                setLayouTitle();
                break;
        }
    }

    /**
     * Adds a draggable floating button to mRlContent. Type 0 uses the order icon and opens
     * NotOnLineOrderActivity; other values open NotOnLineOrder2Activity. A click does nothing
     * while zxsId is empty.
     */
    private void addButton(final int type) {
        FloatDragView.addFloatDragView(this, type == 0 ? R.drawable.ic_order : R.drawable.ic_zx, mRlContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(zxsId)) {
                    if (type == 0) {
                        NotOnLineOrderActivity.startA(WebView2Activity.this, zxsId);
                    } else {
                        NotOnLineOrder2Activity.startA(WebView2Activity.this, zxsId, "0", "", "");
                    }
                }
            }
        });
    }

    private void initWebView() {
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript must be on for the page to reach the interface registered next.
        webView.getSettings().setJavaScriptEnabled(true);
        setDoWhatListener(this);
    }

    public void getApi(String[] arr) {
        // arr[0] is the content id and arr[1] its type as text; the first page of data is
        // requested.
        HttpMethods.getInstance().getContent(mContext, getComp(), this, arr[0], NumberUtil.toInt(arr[1]), Constant.START_PAGE);
    }

    public void getApiHT(String data) {
        HttpMethods.getInstance().details(mContext, getComp(), this, data);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's share button, shown in layouts 1 and 2, opens the same popup as
                // the header's share icon.
                PopupWindowUtil.showBottom(mContext, pw1, v);
            }
        });
        // Only "rxbus_share_success" is acted on: it closes the share popup and reports the share
        // for contentid, and the HTTP_SHARES reply opens the related-items dialog.
        Disposable subscribe = RxBus.getInstance().toObservale(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if ("rxbus_share_success".equals(s)) {
                    PopupWindowUtil.dissPw(pw1);
                    HttpMethods.getInstance().shares(mContext, getComp(), WebView2Activity.this, contentid);
                }
            }
        });
        // Goes into the same composite from getComp() that every request here uses, so it is
        // released together with them.
        getComp().add(subscribe);
    }

    public static void startActivity(Context c, String title, String data, int type) {
        // Callers that are not opening a test pass no name or price, so both extras are null.
        startActivity(c, title, data, type, null, null);
    }

    /** A test's page (type 1) also takes the test's name and price, which paying and sharing use. */
    public static void startActivity(Context c, String title, String data, int type, String name, String price) {
        Intent i = new Intent(c, WebView2Activity.class);
        i.putExtra("cxkt_data", title);
        i.putExtra("cxkt_data2", data);
        i.putExtra("cxkt_data3", type);
        i.putExtra("cxkt_data4", name);
        i.putExtra("cxkt_data5", price);
        c.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy waits for the zoom controls timeout plus one second, so it runs after any zoom
        // controls the page showed have timed out. Until then the Runnable keeps this activity
        // reachable.
        AppContext.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.destroy();

            }
        }, ZOOM_CONTROLS_TIMEOUT + 1000);

    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // The WebView's own processing pauses and resumes together with the activity.
        webView.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @OnClick({R.id.am_left_tv, R.id.am_right_tv, R.id.rl_todo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_todo:
                // For kinds 0 to 2 the first tap only relabels the button and sets buttontype to
                // 1; each later tap opens a test list page as kind 2. Kind 3 opens the message
                // screen for this content and author.
                switch (type) {
                    case 0:
                        if (buttontype == 0) {
                            buttontype = 1;
                            btn_todo.setText("立即测试");
                        } else if (buttontype == 1) {
                            startActivity(mContext, "心理测试", "http://www.forum.example/xinliwenda/744.html", 2);
                        }
                        break;
                    case 1:
                        if (buttontype == 0) {
                            buttontype = 1;
                            btn_todo.setText("立即测试");
                        } else if (buttontype == 1) {
                            startActivity(mContext, "心理测试", "http://www.forum.example/xinliwenda/744.html", 2);
                        }
                        break;
                    case 2:
                        if (buttontype == 0) {
                            buttontype = 1;
                            btn_todo.setText("立即测试");
                        } else if (buttontype == 1) {
                            startActivity(mContext, "心理测试", "http://www.forum.example/xinliwenda/744.html", 2);
                        }
                        break;
                    case 3:
                        NewMessageActivity.startA(mContext, contentid, "", zxsId, "");
                        break;
                }
                break;
            case R.id.am_left_tv:
                // Header back icon.
                finish();
                break;
            case R.id.am_right_tv:
                // Header share icon; it opens the same popup as the toolbar's share button.
                PopupWindowUtil.showBottom(mContext, pw1, view);
                break;
        }
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETCONTENT:
                BIgDetailBean bean = (BIgDetailBean) o;
                BIgDetailBean.ContentBean content = bean.getContent();
                // userType 1 leads to addButton(1) and userType 2 to addButton(0); any other value
                // adds no button.
                if (content.getUserType() == 1) {
                    addButton(1);
                } else if (content.getUserType() == 2) {
                    addButton(0);
                }
                GlideUtil.loadCircleImg(iv_header, StringUtils.getFullUrl(content.getHeadImg()));
                mTvIddata.setText("ID:" + content.getUserId());
                mTvName.setText(content.getNickName());
                // The ids and price are turned into text. The price is taken from this reply.
                zxsId = "" + content.getUserId();
                contentid = "" + content.getContentId();
                contenttype = content.getType();
                sharecontent = content.getTitle();
                price="" + content.getPrice();
                break;
            case HttpApi.HTTP_DETAILS:
                TopicsBean topicBean = (TopicsBean) o;
                if (topicBean.getTopic().getUserType() == 1) {
                    addButton(1);
                } else if (topicBean.getTopic().getUserType() == 2) {
                    addButton(0);
                }
                GlideUtil.loadCircleImg(iv_header, StringUtils.getFullUrl(topicBean.getTopic().headImg));
                mTvIddata.setText("ID:" + topicBean.getTopic().getUserId());
                mTvName.setText(topicBean.getTopic().nickName);
                zxsId = "" + topicBean.getTopic().getUserId();
                sharecontent = topicBean.getTopic().getTitle();
                break;
            case HttpApi.HTTP_SUPPORT:
                ToastUtil.makeShortText(mContext, "点赞成功");
                break;
            case HttpApi.HTTP_SHARES:
                List<SimpleBean> sb = (List<SimpleBean>) o;
                // The dialog is built on the first share report only and reused after that; its
                // rows are replaced with each new reply.
                if (dialog == null) {
                    dialog = getDilaog();
                }
                datas.clear();
                datas.addAll(sb);
                adapters.notifyDataSetChanged();
                DialogUtil.showDialog(dialog);
                break;
        }
    }


    @SuppressLint("JavascriptInterface")
    public void setDoWhatListener(Context context) {
        // The page reaches this object by the name its toString returns, "appdowhat", so the page
        // must call it by that name.
        JavascriptInterface javascriptInterface = new JavascriptInterface(context);
        webView.addJavascriptInterface(javascriptInterface, javascriptInterface.toString());
    }

    /**
     * JavaScript calls arrive on a WebView thread, so each method hands its work to
     * AppContext.mHandler and does not run it in place.
     */
    public class JavascriptInterface {
        private android.content.Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void toNewMessage(final String replayid, final String replayname) {
            AppContext.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply to the current user's own id is refused with a toast. Otherwise the
                    // message screen opens with the target's id and the name prefixed by "@".
                    if (UserInfoBean.getInstance().getUid().equals(replayid)) {
                        ToastUtil.makeShortText(mContext, "不能自己回复自己");
                    } else {
                        NewMessageActivity.startA(mContext, contentid, replayid, zxsId, "@" + replayname);
                    }
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void toPay() {
            AppContext.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the values stored earlier: for kind 1 they come from the intent, for
                    // kind 3 from the content reply.
                    PayAskActivity.startA(WebView2Activity.this, contentid, sharecontent, contenttype, price);
                }
            });
        }

        @Override
        @android.webkit.JavascriptInterface
        public String toString() {
            return "appdowhat";
        }
    }
}
