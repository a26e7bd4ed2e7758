/*
 * Connects NotOnLineOrder2Activity to its layout. The constructor looks up seventeen views by id,
 * casts each to its declared type and stores it in a field of the activity. It also sets a
 * listener on eight views that forwards every click to the activity's single onClick. The binder
 * keeps the activity and those eight views so unbind can later reverse both steps, nulling the
 * activity's fields and removing the listeners. unbind may be called only once.
 */
package com.lanrazo.cxkt.refer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.widget.AmountView;

public class NotOnLineOrder2Activity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind, so null here marks a binder that has
   * already been released.
   */
  private NotOnLineOrder2Activity target;

  /**
   * Each clickView field keeps a view this binder gave a listener to, because unbind must reach
   * the same views again. That includes iv_back, which has no field on the activity.
   */
  private View clickViewStyleOne;

  private View clickViewStyleTwo;

  private View clickViewStyleThree;

  private View clickViewOnOff;

  private View clickViewPayStyle;

  private View clickViewPay;

  private View clickViewCheck;

  private View clickViewBack;

  @UiThread
  public NotOnLineOrder2Activity_ViewBinding(NotOnLineOrder2Activity target) {
    // Searches the activity's whole window from its decor view, so every bound id must already be
    // in the content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotOnLineOrder2Activity_ViewBinding(NotOnLineOrder2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in the message. castView then checks that the found view is a TextView before it is stored.
    view = Utils.findRequiredView(source, R.id.tv_styleone, "field 'tv_styleone' and method 'onClick'");
    target.tv_styleone = Utils.castView(view, R.id.tv_styleone, "field 'tv_styleone'", TextView.class);
    clickViewStyleOne = view;
    // The listener holds the activity and hands it the clicked view, so the shared onClick must
    // tell the eight views apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_styletwo, "field 'tv_styletwo' and method 'onClick'");
    target.tv_styletwo = Utils.castView(view, R.id.tv_styletwo, "field 'tv_styletwo'", TextView.class);
    clickViewStyleTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call with the same failure rules.
    target.mTvCxb = Utils.findRequiredViewAsType(source, R.id.tv_cxb, "field 'mTvCxb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stylethree, "field 'tv_stylethree' and method 'onClick'");
    target.tv_stylethree = Utils.castView(view, R.id.tv_stylethree, "field 'tv_stylethree'", TextView.class);
    clickViewStyleThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvPaystyle = Utils.findRequiredViewAsType(source, R.id.iv_paystyle, "field 'mIvPaystyle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_onoff, "field 'iv_onoff' and method 'onClick'");
    target.iv_onoff = Utils.castView(view, R.id.iv_onoff, "field 'iv_onoff'", ImageView.class);
    clickViewOnOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_paystyle, "field 'mRlPaystyle' and method 'onClick'");
    target.mRlPaystyle = Utils.castView(view, R.id.rl_paystyle, "field 'mRlPaystyle'", RelativeLayout.class);
    clickViewPayStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = Utils.castView(view, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    clickViewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvAcountmoney = Utils.findRequiredViewAsType(source, R.id.tv_acountmoney, "field 'mTvAcountmoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'iv_check' and method 'onClick'");
    target.iv_check = Utils.castView(view, R.id.iv_check, "field 'iv_check'", ImageView.class);
    clickViewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_blance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'tv_blance'", TextView.class);
    target.tv_paymoney = Utils.findRequiredViewAsType(source, R.id.tv_paymoney, "field 'tv_paymoney'", TextView.class);
    target.av_todo = Utils.findRequiredViewAsType(source, R.id.av_todo, "field 'av_todo'", AmountView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
    target.nsv_content = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsv_content'", NestedScrollView.class);
    target.tv_contenttype = Utils.findRequiredViewAsType(source, R.id.tv_contenttype, "field 'tv_contenttype'", TextView.class);
    target.mTvBuycontent = Utils.findRequiredViewAsType(source, R.id.tv_buycontent, "field 'mTvBuycontent'", TextView.class);
    // iv_back gets only a listener and no activity field, so it is kept solely in clickViewBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    clickViewBack = view;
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
    // Clearing this.target before anything else makes a second call fail at the check below
    // instead of repeating the release.
    NotOnLineOrder2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the seventeen fields stops the activity from reaching views of a layout that is
    // being torn down.
    target.tv_styleone = null;
    target.tv_styletwo = null;
    target.mTvCxb = null;
    target.tv_stylethree = null;
    target.mIvPaystyle = null;
    target.iv_onoff = null;
    target.mRlPaystyle = null;
    target.mBtnPay = null;
    target.mTvAcountmoney = null;
    target.iv_check = null;
    target.tv_blance = null;
    target.tv_paymoney = null;
    target.av_todo = null;
    target.ll_root = null;
    target.nsv_content = null;
    target.tv_contenttype = null;
    target.mTvBuycontent = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // holds. Each clickView field is nulled only after its listener is cleared.
    clickViewStyleOne.setOnClickListener(null);
    clickViewStyleOne = null;
    clickViewStyleTwo.setOnClickListener(null);
    clickViewStyleTwo = null;
    clickViewStyleThree.setOnClickListener(null);
    clickViewStyleThree = null;
    clickViewOnOff.setOnClickListener(null);
    clickViewOnOff = null;
    clickViewPayStyle.setOnClickListener(null);
    clickViewPayStyle = null;
    clickViewPay.setOnClickListener(null);
    clickViewPay = null;
    clickViewCheck.setOnClickListener(null);
    clickViewCheck = null;
    clickViewBack.setOnClickListener(null);
    clickViewBack = null;
  }
}
