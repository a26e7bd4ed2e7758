/*
 * Connects the views of WebView2Activity's layout to its fields, and routes clicks on the two
 * header icons and the bottom button area to its onClick. The constructor does the binding and
 * unbind undoes it: it nulls the fields and removes the listeners from the three clickable views
 * it kept.
 */
package com.lanrazo.cxkt.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.widget.LlkjToolBar;

public class WebView2Activity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the bindings as already released.
   */
  private WebView2Activity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View view2131755859;

  private View view2131755861;

  private View view2131755367;

  @UiThread
  public WebView2Activity_ViewBinding(WebView2Activity target) {
    // Binds against the window's decor view, so every bound id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebView2Activity_ViewBinding(final WebView2Activity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when an id is missing, and castView throws when a view has
    // another type. The quoted field name goes into the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LlkjToolBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_url, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.am_left_tv, "field 'mAmLeftTv' and method 'onClick'");
    target.mAmLeftTv = Utils.castView(view, R.id.am_left_tv, "field 'mAmLeftTv'", TextView.class);
    view2131755859 = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled, so one tap cannot run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIddata = Utils.findRequiredViewAsType(source, R.id.tv_iddata, "field 'mTvIddata'", TextView.class);
    view = Utils.findRequiredView(source, R.id.am_right_tv, "field 'mAmRightTv' and method 'onClick'");
    target.mAmRightTv = Utils.castView(view, R.id.am_right_tv, "field 'mAmRightTv'", TextView.class);
    view2131755861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, because only its visibility is changed.
    target.layout_title = Utils.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    target.btn_todo = Utils.findRequiredViewAsType(source, R.id.btn_todo, "field 'btn_todo'", TextView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_todo, "field 'rl_todo' and method 'onClick'");
    target.rl_todo = Utils.castView(view, R.id.rl_todo, "field 'rl_todo'", RelativeLayout.class);
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebView2Activity target = this.target;
    // A second call to unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.webView = null;
    target.mAmLeftTv = null;
    target.mTvName = null;
    target.mTvIddata = null;
    target.mAmRightTv = null;
    target.layout_title = null;
    target.btn_todo = null;
    target.mRlContent = null;
    target.iv_header = null;
    target.rl_todo = null;

    // Removing the listeners stops the kept views from holding this binding and, through it, the
    // activity.
    view2131755859.setOnClickListener(null);
    view2131755859 = null;
    view2131755861.setOnClickListener(null);
    view2131755861 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
  }
}
