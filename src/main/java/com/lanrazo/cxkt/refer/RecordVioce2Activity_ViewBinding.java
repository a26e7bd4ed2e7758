/*
 * Binds RecordVioce2Activity's layout views into its fields and sends clicks on the voice area,
 * the delete icon and the submit row to the activity's onClick. It implements ButterKnife's
 * Unbinder, so unbind() can later drop every reference it set. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches any root it is given. Each
 * view is looked up with findRequiredView and checked with castView, so a missing id or a view of
 * the wrong class fails at bind time instead of later as a null or a cast error. The three
 * clickable views are also kept in fields of this binding, because unbind() still needs them to
 * remove listeners after the target's fields are cleared.
 */
package com.lanrazo.cxkt.refer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class RecordVioce2Activity_ViewBinding implements Unbinder {
  private RecordVioce2Activity target;

  /**
   * These are held only so unbind() can detach the click listeners set here, because the matching
   * target fields are nulled before that happens.
   */
  private View rlVoiceView;
  private View ivDeleteView;
  private View llSumitView;

  @UiThread
  public RecordVioce2Activity_ViewBinding(RecordVioce2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVioce2Activity_ViewBinding(final RecordVioce2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", LlkjToolBar.class);
    view = Utils.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = Utils.castView(view, R.id.et_title, "field 'et_title'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_recordtime, "field 'mTvRecordtime'");
    target.mTvRecordtime = Utils.castView(view, R.id.tv_recordtime, "field 'mTvRecordtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'mRlVoice' and method 'onClick'");
    target.mRlVoice = Utils.castView(view, R.id.rl_voice, "field 'mRlVoice'", RelativeLayout.class);
    rlVoiceView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run its re-enable post, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play, "field 'rl_play'");
    target.rl_play = Utils.castView(view, R.id.rl_play, "field 'rl_play'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sumit, "field 'mLlSumit' and method 'onClick'");
    target.mLlSumit = Utils.castView(view, R.id.ll_sumit, "field 'mLlSumit'", LinearLayout.class);
    llSumitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recored, "field 'mBtnRecored'");
    target.mBtnRecored = Utils.castView(view, R.id.btn_recored, "field 'mBtnRecored'", Button.class);
    view = Utils.findRequiredView(source, R.id.cb_open, "field 'cb_open'");
    target.cb_open = Utils.castView(view, R.id.cb_open, "field 'cb_open'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVioce2Activity target = this.target;
    // unbind() may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.et_title = null;
    target.mTvRecordtime = null;
    target.mRlVoice = null;
    target.rl_play = null;
    target.mIvDelete = null;
    target.mLlSumit = null;
    target.mBtnRecored = null;
    target.cb_open = null;

    // Removing the listeners stops the views from holding the activity through these anonymous
    // classes.
    rlVoiceView.setOnClickListener(null);
    rlVoiceView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    llSumitView.setOnClickListener(null);
    llSumitView = null;
  }
}
