/*
 * Lets the user pick interest tags from a list fetched from the server, in one of several modes
 * chosen by an int extra. setVisible reads that mode and sets up the toolbar, header and bottom
 * button. Item clicks toggle a tag's isOk flag and keep a selected list in step. doData turns the
 * selection into a JSON array that is posted to the server, or, when the user is not logged in, is
 * stored locally before the main screen opens. Server replies come back through onNext, which
 * fills the list and, after a successful save, returns RESULT_OK.
 */
package com.lanrazo.cxkt.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.BaseActivity;
import com.lanrazo.cxkt.home.AllTestActivity;
import com.lanrazo.cxkt.http.HttpApi;
import com.lanrazo.cxkt.http.HttpMethods;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.DisplayUtil;
import com.lanrazo.cxkt.util.StringUtils;
import com.lanrazo.cxkt.util.ToastUtil;
import com.lanrazo.cxkt.widget.LlkjToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHobbyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    LlkjToolBar mToolbar;
    @BindView(R.id.rv_one)
    RecyclerView rv_one;
    @BindView(R.id.btn_todo)
    Button btn_todo;
    @BindView(R.id.ll_header)
    LinearLayout ll_header;

    private int type; // 0 从别处过来选择所有兴趣  1 注册过来完善兴趣   2 选择兴趣后开始做题  3 展示用户已选择兴趣

    /**
     * The adapter is built over datas itself, so appending to datas and calling
     * notifyDataSetChanged is how new items reach the list.
     */
    private BaseQuickAdapter<SimpleBean, BaseViewHolder> adapter;
    private List<SimpleBean> datas;
    /**
     * Holds only the items of datas that have isOk set; getSelects rebuilds it, so it is only
     * current right after that call.
     */
    private List<SimpleBean> selectdatas;


    @Override
    protected void initView() {
        setToolbar(mToolbar);
        setVisible();
        // The reply is handled in onNext under HTTP_GETINTERESTS, where type decides how items are
        // pre-marked, so setVisible has to run before this request.
        HttpMethods.getInstance().getInterests(mContext, getComp(), this);

    }

    @Override
    protected void initListener() {
        rv_one.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In mode 2 a click opens the test list instead of toggling, whichever item was
                // tapped.
                if (type == 2) {
                    startActivity(AllTestActivity.class);
                } else {
                    datas.get(position).isOk = !datas.get(position).isOk;
                    adapter.notifyDataSetChanged();
                    getSelects();
                    // Finishing is enabled only with two or more tags selected: with one tag
                    // selected the size is 1 and the button stays disabled.
                    if (selectdatas.size() > 1) {
                        btn_todo.setEnabled(true);
                        btn_todo.setText("完成");
                    } else {
                        btn_todo.setEnabled(false);
                        btn_todo.setText("至少选择2项");
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }
        });
        mToolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's right button saves in modes 0 and 1 and just closes the screen in
                // mode 3; in mode 2 this listener does nothing.
                if (type == 0 || type == 1) {
                    doData();
                } else if (type == 3) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        selectdatas = new ArrayList<>();
        adapter = new BaseQuickAdapter<SimpleBean, BaseViewHolder>(R.layout.item_selecthobby, datas) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleBean item) {
                // The position, not the item, chooses the background picture and the label text,
                // so rows are styled by their place in the list.
                int pos = helper.getAdapterPosition();
                ImageView iv = helper.getView(R.id.iv_hbbg);
                TextView tv = helper.getView(R.id.tv_hobby);
                RelativeLayout rl_root = helper.getView(R.id.rl_root);
                iv.setBackgroundResource(StringUtils.getPicId(pos, item.isOk));
                tv.setText(StringUtils.getString(pos));
                tv.setSelected(item.isOk);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) iv.getLayoutParams();
                // Alternates the picture's side: even positions (0, 2, ...) align right and odd
                // ones align left. The opposite rule is cleared first because recycled views keep
                // the rules from the item they showed before.
                if (pos % 2 == 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                }
                RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) rl_root.getLayoutParams();
                // Every row except the first is pulled up by 13 dp so that neighbouring rows
                // overlap, while the first row keeps no top margin.
                if (pos == 0) {
                    layoutParams1.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams1.setMargins(0, -1 * DisplayUtil.dip2px(mContext, 13), 0, 0);
                }
            }
        };
        rv_one.setLayoutManager(new LinearLayoutManager(this));
        rv_one.setAdapter(adapter);
    }

    private void getSelects() {
        // The list is rebuilt from scratch each time in datas order, so repeated calls never add
        // duplicates.
        selectdatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isOk) {
                selectdatas.add(datas.get(i));
            }
        }
    }

    private void setVisible() {
        // A missing extra gives -1, which matches no case and leaves the views as the layout
        // defines them.
        type = getIntent().getIntExtra("cxkt_data", -1);
        switch (type) {
            // Modes 0 and 3 share one toolbar with a right-side finish button, and the header and
            // bottom button are hidden.
            case 0:
            case 3:
                mToolbar.setToolBar("兴趣标签", true, "", R.drawable.ic_back, true, "完成", -1);
                ll_header.setVisibility(View.GONE);
                btn_todo.setVisibility(View.GONE);
                break;
            case 1:
                // Mode 1 hides the toolbar and shows the header and bottom button instead, so
                // saving goes through btn_todo.
                setTitleNoBar();
                mToolbar.setVisibility(View.GONE);
                ll_header.setVisibility(View.VISIBLE);
                btn_todo.setVisibility(View.VISIBLE);
                break;
            case 2:
                mToolbar.setToolBar("选择你感兴趣的", true, "", R.drawable.ic_back, false, "完成", -1);
                ll_header.setVisibility(View.GONE);
                btn_todo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selecthobby;
    }

    @OnClick(R.id.btn_todo)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_todo:
                doData();
                break;
            default:
                break;
        }
    }

    private void doData() {
        getSelects();
        JSONArray arr = new JSONArray();
        // Creates one object per selected tag with its interestId and the current user's id; an
        // empty selection yields an empty array.
        for (int i = 0; i < selectdatas.size(); i++) {
            JSONObject relations = new JSONObject();
            try {
                relations.put("interestId", selectdatas.get(i).interestId);
                relations.put("userId", UserInfoBean.getInstance().getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            arr.put(relations);
        }
        // Logged-in users save remotely and the screen finishes in onNext; otherwise the choice is
        // only kept in UserInfoBean and the main screen opens right away.
        if (UserInfoBean.getInstance().isLogin()) {
            HttpMethods.getInstance().interest(mContext, getComp(), this, arr.toString());
        } else {
            UserInfoBean.getInstance().setHobbyids(StringUtils.getSelectHobby(selectdatas));
            startActivity(MainActivity.class);
            finish();

        }
    }

    public static void startA(Context context, int type) {
        Intent intent = new Intent(context, SelectHobbyActivity.class);
        intent.putExtra("cxkt_data", type);
        context.startActivity(intent);
    }

    /**
     * Opens for a result with request code 100, so the caller can receive the RESULT_OK set after
     * a successful save.
     */
    public static void startA(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectHobbyActivity.class);
        intent.putExtra("cxkt_data", type);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onNext(Object t, int httpcode) {
        super.onNext(t, httpcode);
        switch (httpcode) {
            case HttpApi.HTTP_GETINTERESTS:
                List<SimpleBean> sbs = (List<SimpleBean>) t;
                switch (type) {
                    case 1:
                    case 0:
                        // Modes 0 and 1 pre-tick the tags whose ids are already saved; mode 3 and
                        // any other mode keep isOk as received.
                        List<String> ids = StringUtils.getSelectIds();
                        for (int i = 0; i < sbs.size(); i++) {
                            sbs.get(i).isOk = ids.contains(sbs.get(i).interestId);
                        }
                        break;
                    case 3:
                        break;
                }
                // Items are appended, not replaced, so each reply adds to whatever datas already
                // holds.
                datas.addAll(sbs);
                adapter.notifyDataSetChanged();
                break;
            case HttpApi.HTTP_INTEREST:
                // selectdatas still holds the selection that doData built, so the stored ids match
                // what was just sent.
                UserInfoBean.getInstance().setHobbyids(StringUtils.getSelectHobby(selectdatas));
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean needBack = false;
        // In mode 1 every key returns false without the default handling, and back only shows a
        // toast, so the user cannot leave without choosing; other modes use the normal key
        // handling.
        if (type == 1) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ToastUtil.makeShortText(mContext, "请选择兴趣");
            }
        } else {
            needBack = super.onKeyDown(keyCode, event);
        }
        return needBack;

    }
}
