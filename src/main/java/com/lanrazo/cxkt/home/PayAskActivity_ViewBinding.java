/*
 * Connects PayAskActivity's annotated fields to views in its layout, and routes clicks on five
 * views to the activity's onClick. The constructor looks up each view by id, fails if a required
 * one is missing, and keeps each clickable view so that unbind can detach its listener. unbind
 * clears every reference and may run only once.
 */
package com.lanrazo.cxkt.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrazo.cxkt.R;

public class PayAskActivity_ViewBinding implements Unbinder {
  private PayAskActivity target;

  private View view2131755292;

  private View view2131755293;

  private View view2131755281;

  private View view2131755297;

  private View view2131755299;

  @UiThread
  public PayAskActivity_ViewBinding(PayAskActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayAskActivity_ViewBinding(final PayAskActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type, naming the field in the message.
    target.mTvBuycontent = Utils.findRequiredViewAsType(source, R.id.tv_buycontent, "field 'mTvBuycontent'", TextView.class);
    target.mTvPaymoney = Utils.findRequiredViewAsType(source, R.id.tv_paymoney, "field 'mTvPaymoney'", TextView.class);
    target.mTvCxb = Utils.findRequiredViewAsType(source, R.id.tv_cxb, "field 'mTvCxb'", TextView.class);
    target.tv_contenttype = Utils.findRequiredViewAsType(source, R.id.tv_contenttype, "field 'tv_contenttype'", TextView.class);
    target.mIvPaystyle = Utils.findRequiredViewAsType(source, R.id.iv_paystyle, "field 'mIvPaystyle'", ImageView.class);
    // Each clickable view is fetched, cast into its field and kept in a view… field for unbind,
    // and it then gets a listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.iv_onoff, "field 'iv_onoff' and method 'onClick'");
    target.iv_onoff = Utils.castView(view, R.id.iv_onoff, "field 'iv_onoff'", ImageView.class);
    view2131755292 = view;
    // The debouncing listener ignores clicks that arrive in rapid succession, which limits
    // repeated buy requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_paystyle, "field 'mRlPaystyle' and method 'onClick'");
    target.mRlPaystyle = Utils.castView(view, R.id.rl_paystyle, "field 'mRlPaystyle'", RelativeLayout.class);
    view2131755293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    view2131755281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAcountmoney = Utils.findRequiredViewAsType(source, R.id.tv_acountmoney, "field 'mTvAcountmoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_blance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'tv_blance'", TextView.class);
    // iv_back has no field in the activity; only its listener is bound and kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755299 = view;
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
    PayAskActivity target = this.target;
    // target is nulled below, so a second call fails here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBuycontent = null;
    target.mTvPaymoney = null;
    target.mTvCxb = null;
    target.tv_contenttype = null;
    target.mIvPaystyle = null;
    target.iv_onoff = null;
    target.mRlPaystyle = null;
    target.mBtnPay = null;
    target.mTvAcountmoney = null;
    target.iv_check = null;
    target.tv_blance = null;

    // Removing the listeners stops the views from keeping the activity reachable through onClick
    // after unbinding.
    view2131755292.setOnClickListener(null);
    view2131755292 = null;
    view2131755293.setOnClickListener(null);
    view2131755293 = null;
    view2131755281.setOnClickListener(null);
    view2131755281 = null;
    view2131755297.setOnClickListener(null);
    view2131755297 = null;
    view2131755299.setOnClickListener(null);
    view2131755299 = null;
  }
}
