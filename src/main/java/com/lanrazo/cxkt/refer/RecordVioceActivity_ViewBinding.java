/*
 * Binds RecordVioceActivity's views, including the reply hint mTvRemind, into its fields. It also
 * wires the voice area, the delete icon and the submit row to the activity's onClick through
 * debounced listeners. Binding searches either the window's decor view or a given root. Each
 * lookup fails at bind time if the id is missing or the view has the wrong class. unbind() nulls
 * the target's fields and then removes the three listeners through references this binding keeps.
 */
package com.lanrazo.cxkt.refer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class RecordVioceActivity_ViewBinding implements Unbinder {
  private RecordVioceActivity target;

  /**
   * The clickable views are kept here because the target's fields are cleared before the listeners
   * are removed.
   */
  private View rlVoiceView;
  private View ivDeleteView;
  private View llSumitView;

  @UiThread
  public RecordVioceActivity_ViewBinding(RecordVioceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVioceActivity_ViewBinding(final RecordVioceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", LlkjToolBar.class);
    view = Utils.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind'");
    target.mTvRemind = Utils.castView(view, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_recordtime, "field 'mTvRecordtime'");
    target.mTvRecordtime = Utils.castView(view, R.id.tv_recordtime, "field 'mTvRecordtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'mRlVoice' and method 'onClick'");
    target.mRlVoice = Utils.castView(view, R.id.rl_voice, "field 'mRlVoice'", RelativeLayout.class);
    rlVoiceView = view;
    // The debounced listener drops a click that comes before the main thread re-enables clicking,
    // so a quick double tap calls onClick once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVioceActivity target = this.target;
    // A second unbind() finds target already cleared and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvRemind = null;
    target.mTvRecordtime = null;
    target.mRlVoice = null;
    target.rl_play = null;
    target.mIvDelete = null;
    target.mLlSumit = null;
    target.mBtnRecored = null;

    // Clearing the listeners releases the activity held by the anonymous listener classes.
    rlVoiceView.setOnClickListener(null);
    rlVoiceView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    llSumitView.setOnClickListener(null);
    llSumitView = null;
  }
}
