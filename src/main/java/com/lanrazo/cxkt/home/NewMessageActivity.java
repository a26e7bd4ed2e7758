/*
 * Composes a text message, optionally with up to three photos, for a content item or as a reply to
 * a person, and publishes it. The four ids and the name arrive as intent extras written by startA.
 * The photo strip is backed by path, a list of picked file paths ending in a placeholder entry
 * that draws the add tile. Publishing either uploads the photos first and then sends the comment
 * with the returned image string, or sends the comment at once. Both routes end in onNext with
 * HTTP_COMMENT, which closes the screen.
 */
package com.lanrazo.cxkt.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.FileBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.refer.RecordVioceActivity;
import com.lanrazo.cxkt.util.DisplayUtil;
import com.lanrazo.cxkt.util.FileUtil;
import com.lanrazo.cxkt.util.GlideUtil;
import com.lanrazo.cxkt.util.NumberUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;
import com.lanrazo.selectimg.PictureSelectActivity;

import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewMessageActivity extends BaseActivity {
    /**
     * Upload form fields, created lazily on the first upload; later uploads reuse the map and
     * overwrite the same two keys.
     */
    private Map<String, Integer> params;

    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_datanum)
    TextView mTvDatanum;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;//回复的人
    @BindView(R.id.ll_publish)
    LinearLayout mLlPublish;
    /**
     * Read from extra cxkt_data4 and passed unchanged into both comment calls and into the
     * voice-recording screen.
     */
    private String contentUserId;

    private BaseQuickAdapter<String, BaseViewHolder> photoAdapter;
    /**
     * Backs the photo adapter: picked paths first, then at most one "0x11@type_add" entry for the
     * add tile. The add and delete handlers keep the count at three photos or fewer: the
     * placeholder is dropped once three photos are held and restored when a delete leaves fewer
     * than three entries.
     */
    private List<String> path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newmessage;
    }

    @Override
    protected void initView() {
        setToolbar(mToolbar);
        mToolbar.setToolBar(R.string.newmessage, true, -1, R.drawable.ic_back, true, -1, -1);
        // The extra keys match startA: cxkt_data is the reply name, cxkt_data2 the content id,
        // cxkt_data3 the reply id and cxkt_data4 the content user id.
        replayname = getIntent().getStringExtra("cxkt_data");
        contentid = getIntent().getStringExtra("cxkt_data2");
        replayid = getIntent().getStringExtra("cxkt_data3");
        contentUserId = getIntent().getStringExtra("cxkt_data4");
        // An empty or absent reply id hides the reply-to label; otherwise the label shows
        // replayname.
        if (TextUtils.isEmpty(replayid)) {
            mTvRemind.setVisibility(View.GONE);
        } else {
            mTvRemind.setVisibility(View.VISIBLE);
            mTvRemind.setText(replayname);
        }
    }

    @Override
    protected void initListener() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the characters left out of 1000, e.g. 12 typed characters give
                // "988/1000".
                int sum = mEtContent.getText().length();
                String strnum = (1000 - sum) + "/1000";
                mTvDatanum.setText(strnum);
            }
        });
        mRvOne.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder tile opens the picker; tapping a photo does nothing. The
                // pick limit counts the placeholder, e.g. [add] allows 3 and [a, b, add] allows 1.
                if (path.get(position).equals("0x11@type_add")) {
                    Intent intent = PictureSelectActivity.createIntent(mContext, 4 - path.size());
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Example: with [a, b, c] and b deleted, [a, c] has size 2 and no
                        // placeholder, so the add tile is appended again.
                        path.remove(position);
                        if (path.size() < 3 && !path.contains("0x11@type_add")) {
                            path.add("0x11@type_add");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        path = new ArrayList<>();
        // The strip starts with only the add tile.
        path.add("0x11@type_add");
        photoAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_item_photo, path) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                // Registers the delete icon so its taps reach onItemChildClick.
                baseViewHolder.addOnClickListener(R.id.iv_delete);
                ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.getView(R.id.sf_content).getLayoutParams();
                // Each tile is square: its height is copied from the width computed by
                // DisplayUtil.getWidth, and the same size is passed to Glide.
                layoutParams.width = DisplayUtil.getWidth(mContext, 20, 4, 10);
                layoutParams.height = layoutParams.width;
                layoutParams.setMargins(0, 0, DisplayUtil.dip2px(mContext, 10), 0);
                // The placeholder shows the add icon and has no delete button; real paths show the
                // image with a delete button.
                if (s.equals("0x11@type_add")) {
                    baseViewHolder.getView(R.id.iv_delete).setVisibility(View.GONE);
                    GlideUtil.loadOverrideImage(iv_pic, R.drawable.ic_addpic, layoutParams.width, layoutParams.width);
                } else {
                    baseViewHolder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                    GlideUtil.loadOverrideImage(iv_pic, s, layoutParams.width, layoutParams.width);
                }
            }
        };
        mRvOne.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvOne.setAdapter(photoAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the strip unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                if (data != null) {
                    List<String> resultList = data.getStringArrayListExtra("select_result");
                    // New picks go in at index 0, so the placeholder stays last.
                    path.addAll(0, resultList);
                    // Example: [a, b, add] plus one pick becomes [c, a, b, add], size 4, so the
                    // placeholder is removed and the strip holds three photos.
                    if (path.size() > 3 && path.contains("0x11@type_add")) {
                        path.remove("0x11@type_add");
                    }
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @OnClick({R.id.ll_publish, R.id.btn_recored})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_publish:
                // Appending "" turns the Editable into a String; empty text stops publishing with
                // a toast.
                content = mEtContent.getText() + "";
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeShortText(mContext, "请输入您的留言");
                    return;
                }
                // When FileUtil.getFiles yields files, the comment is sent from the upload
                // callback; otherwise it is sent now with an empty image string.
                List<File> files = FileUtil.getFiles(mContext, path);
                if (files.size() > 0) {
                    uploadFile(files);
                } else {
                    HttpMethods.getInstance().comment(mContext, getComp(), this, contentid, contentUserId, 0, 0, "", replayid, content, "");
                }
                break;
            case R.id.btn_recored:
                // Hands the same content id, reply id, content user id and reply name to the
                // voice-recording screen.
                RecordVioceActivity.startA(mContext, contentid, replayid,contentUserId,replayname);
                break;
        }
    }

    private String content;
    private String images;

    /**
     * Uploads the picked files, then sends the comment with the image string built from the upload
     * reply; content must already be set by onClick.
     */
    private void uploadFile(List<File> files) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The user id is the logged-in uid converted by NumberUtil.toInt; type is sent as 20.
        params.put("userId", NumberUtil.toInt(UserInfoBean.getInstance().getUid()));
        params.put("type", 20);

        ResourceSubscriber<FileBean> subscriber = new ResourceSubscriber<FileBean>() {

            @Override
            public void onStart() {
                // The wait dialog opens when the subscription starts and closes in onError or
                // onComplete.
                showWaitDialog();
                super.onStart();
            }

            @Override
            public void onNext(FileBean fileBean) {
                // A code other than 1 shows the server message. An empty data map, or an empty
                // string from StringUtils.getPics, shows the generic failure toast, and no comment
                // is sent.
                if (fileBean.code == 1) {
                    LinkedHashMap<String, String> data = fileBean.data;
                    if (data.keySet().size() > 0) {
                        images = StringUtils.getPics(data);
                        if (!TextUtils.isEmpty(images)) {
                            // The comment call uses the content captured in onClick before the
                            // upload began.
                            HttpMethods.getInstance().comment(mContext, getComp(), NewMessageActivity.this, contentid, contentUserId, 0, 0, images, replayid, content, "");
                        } else {
                            ToastUtil.makeShortText(mContext, "上传失败");
                        }
                    } else {
                        ToastUtil.makeShortText(mContext, "上传失败");
                    }
                } else {
                    ToastUtil.makeShortText(mContext, fileBean.message);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissWaitDialog();
                ToastUtil.makeShortText(mContext, "上传失败");
            }

            @Override
            public void onComplete() {
                dismissWaitDialog();
            }
        };
        HttpMethods.getInstance().uploadFile(this, subscriber, params, files, null, null);
        // The subscriber is added to the same getComp() container that the other requests receive.
        getComp().add(subscriber);
    }

    private String contentid;
    private String replayid;//回复人id
    private String replayname;//回复人名字

    /**
     * Starts this screen with the four values under the extra keys that initView reads; replayid
     * may be empty for a plain message.
     */
    public static void startA(Context context, String contentid, String replayid, String contentUserId,String replayname) {
        Intent intent = new Intent(context, NewMessageActivity.class);
        intent.putExtra("cxkt_data", replayname);
        intent.putExtra("cxkt_data2", contentid);
        intent.putExtra("cxkt_data3", replayid);
        intent.putExtra("cxkt_data4", contentUserId);
        context.startActivity(intent);
    }

    @Override
    public void onNext(Object o, int httpcode) {
        super.onNext(o, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_COMMENT:
                ToastUtil.makeShortText(mContext, "提交成功");
                finish();
                break;
        }
    }
}
