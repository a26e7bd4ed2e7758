/*
 * Search screen that lists hot words in a five-column grid and shows search hits in a second list.
 * On start it requests the hot words. When launched through startA with a word id, it also runs
 * that hot-word search at once and puts the keyword in the input box. Pressing Enter on typed
 * text, or tapping a hot word, sends a search. onNext sorts each reply by its request code,
 * refills the shared hit list datas2 and switches between the two panels with setVi. Tapping a hit
 * opens AnswerActivity for type 3 and WebView2Activity for any other type.
 */
package com.lanrazo.cxkt.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.ItemDetail;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.util.ResourceUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_data)
    EditText mEtData;
    @BindView(R.id.rv_one)
    RecyclerView mRvOne;
    @BindView(R.id.ll_hotword)
    LinearLayout ll_hotword;
    @BindView(R.id.rv_two)
    RecyclerView mRvTwo;
    /**
     * Hot words shown in mRvOne. It backs adapters, so it is changed in place and never
     * reassigned.
     */
    private List<SimpleBean> datas;
    /**
     * Search hits shown in mRvTwo and backing adapter2. Both search replies clear and refill this
     * same list.
     */
    private List<ItemDetail> datas2;
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapters;
    private BaseQuickAdapter<ItemDetail, BaseViewHolder> adapter2;
    /**
     * Search text: first the keyword from the launching intent, then whatever is typed before
     * Enter.
     */
    private String key;
    /**
     * Hot word id from the launching intent. When it is non-empty, initData runs a hot-word search
     * with it.
     */
    private String keyid;

    @Override
    protected void initView() {
        setTitleNoBar();
    }

    @Override
    protected void initListener() {
        mEtData.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent arg2) {
                // Only the Enter key-down is handled, and it returns true to consume the event.
                // The matching key-up and every other key return false, so the EditText handles
                // them normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER && arg2.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only if the input method is active, and this happens
                    // before the query is read.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Concatenating with an empty string turns the Editable into a String. Only
                    // the trimmed text is checked, but the untrimmed text is sent: two spaces show
                    // a prompt toast, while " tea " is searched as " tea ".
                    key = mEtData.getText() + "";
                    if (TextUtils.isEmpty(key.trim())) {
                        ToastUtil.makeShortText(mContext, "请输入内容");
                    } else {
                        HttpMethods.getInstance().search(mContext, getComp(), SearchActivity.this, key);
                    }
                    return true;
                }
                return false;
            }

        });
        mRvOne.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the tapped hot word's id and name from datas at click time. The reply is
                // handled in onNext under HTTP_HOTWORDSEARCH.
                HttpMethods.getInstance().hotWordSearch(mContext, getComp(), SearchActivity.this, datas.get(position).wordId, datas.get(position).name);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        mRvTwo.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes datas2 directly, since adapter2 has no header view added.
                ItemDetail bean = datas2.get(position);
                // Content id and type are joined with a star character, so id 12 of type 3 gives
                // 12★3. Type 3 goes to AnswerActivity with the title; every other type goes to
                // WebView2Activity with an empty first argument and 3.
                if (bean.getType() == 3) {
                    AnswerActivity.startActivity(mContext, bean.getContentId() + "★"
                            + bean.getType(), bean.getTitle());
                } else {
                    WebView2Activity.startActivity(mContext, "", bean.getContentId() + "★"
                            + bean.getType(), 3);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

            }
        });
    }

    /**
     * 切换布局展示
     *
     * @param type 0热门动态展示，1搜索结果展示
     */
    private void setVi(int type) {
        // Values other than 0 and 1 fall to default and leave both panels as they are.
        switch (type) {
            case 0:
                ll_hotword.setVisibility(View.VISIBLE);
                mRvTwo.setVisibility(View.GONE);
                break;
            case 1:
                ll_hotword.setVisibility(View.GONE);
                mRvTwo.setVisibility(View.VISIBLE);
                break;


            default:
                break;
        }
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        datas2 = new ArrayList<>();
        adapters = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_hotword, datas) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {

                // Each hot word cell shows only the word's name.
                helper.setText(R.id.tv_hotword, item.name);
            }
        };
        adapter2 = new BaseQuickAdapter<ItemDetail, BaseViewHolder>(R.layout.item_hotdata, datas2) {
            @Override
            protected void convert(BaseViewHolder helper, ItemDetail item) {
                helper.setText(R.id.tv_hottitle, item.getTitle());
                TextView tv = helper.getView(R.id.tv_hottype);
                // The type badge takes its text, text color and background from StringUtils, all
                // keyed by the item's type.
                tv.setText(StringUtils.getDataTepe1(item.getType()));
                tv.setTextColor(ResourceUtil.getColor(mContext, StringUtils.getRes(2, item.getType())));
                tv.setBackgroundResource(StringUtils.getRes(1, item.getType()));
                // The view count is turned into text and formatted into the R.string.hotdu
                // template.
                helper.setText(R.id.tv_hotnum, String.format(ResourceUtil.getContent(mContext, R.string.hotdu), item.getViewCount() + ""));
            }
        };
        mRvOne.setLayoutManager(new GridLayoutManager(this, 5));
        mRvOne.setAdapter(adapters);
        mRvTwo.setLayoutManager(new LinearLayoutManager(mContext));
        mRvTwo.setAdapter(adapter2);
        // Both extras are null when the launching intent lacks them. TextUtils.isEmpty treats null
        // as empty, so in that case only the hot words load.
        key = getIntent().getStringExtra("cxkt_data");
        keyid = getIntent().getStringExtra("cxkt_data2");
        HttpMethods.getInstance().gethotwords(mContext, getComp(), this);
        if (!TextUtils.isEmpty(keyid)) {
            HttpMethods.getInstance().hotWordSearch(mContext, getComp(), this, keyid, key);
            mEtData.setText(key);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @OnClick({R.id.iv_cleardata, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cleardata:
                // Clearing the input returns to the hot word panel. datas2 keeps the last hits
                // until the next search reply.
                mEtData.setText("");
                setVi(0);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Stores the keyword under cxkt_data and the word id under cxkt_data2, the keys initData reads
     * back. The id comes before the keyword in the parameters.
     */
    public static void startA(Context c, String keyid, String keyword) {
        Intent i = new Intent(c, SearchActivity.class);
        i.putExtra("cxkt_data", keyword);
        i.putExtra("cxkt_data2", keyid);
        c.startActivity(i);

    }

    @Override
    public void onNext(Object info, int httpcode) {
        super.onNext(info, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETHOTWORDS:
                List<SimpleBean> sbs = (List<SimpleBean>) info;
                // Hot words are appended, not replaced. A null or empty reply leaves the grid
                // unchanged.
                if (sbs != null && sbs.size() > 0) {
                    datas.addAll(sbs);
                    adapters.notifyDataSetChanged();
                }

                break;
            case HttpApi.HTTP_SEARCH:
                List<ItemDetail> ds = (List<ItemDetail>) info;
                // The old hits are cleared before the reply is checked. An empty reply therefore
                // both empties the list and falls back to the hot word panel with a no-data toast.
                datas2.clear();
                if (ds != null && ds.size() > 0) {
                    datas2.addAll(ds);
                    setVi(1);
                } else {
                    setVi(0);
                    ToastUtil.makeShortText(mContext, "没有相关数据");
                }
                // Called after either branch, so a list emptied by an empty reply is redrawn as
                // empty.
                adapter2.notifyDataSetChanged();
                break;
            // Handled exactly like HTTP_SEARCH; only the request behind it differs.
            case HttpApi.HTTP_HOTWORDSEARCH:
                List<ItemDetail> ds2 = (List<ItemDetail>) info;
                datas2.clear();
                if (ds2 != null && ds2.size() > 0) {
                    datas2.addAll(ds2);
                    setVi(1);
                } else {
                    setVi(0);
                    ToastUtil.makeShortText(mContext, "没有相关数据");
                }
                adapter2.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
