/*
 * Binds MyPublishActivity's four view fields by looking up each id under a root view and casting
 * it to the field's type. The one-argument constructor uses the activity window's decor view as
 * that root. unbind clears the stored target first and then nulls each bound field.
 */
package com.lanrazo.cxkt.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.widget.NiceSpinner;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target){
      // The decor view is used as the root so that every bound id in the activity's window is
      // within reach.
      this(target,target.getWindow().getDecorView());
  }

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target, View source) {
    this.target=target;
    target.recycleview= Utils.findRequiredViewAsType(source,R.id.recycle,"field 'recycleview'",RecyclerView.class);
    target.toolbar_title=Utils.findRequiredViewAsType(source,R.id.toolbar_title,"field 'toolbar_title'",NiceSpinner.class);
    target.toolbar_tv_left=Utils.findRequiredViewAsType(source,R.id.toolbar_tv_left,"field 'toolbar_tv_left'",TextView.class);
    target.mSwipe=Utils.findRequiredViewAsType(source,R.id.swipe,"field 'mSwipe'",SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishActivity myPublishActivity=target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (myPublishActivity==null)throw new IllegalStateException("Bindings already cleared.");
    target=null;
    myPublishActivity.recycleview=null;
    myPublishActivity.toolbar_title=null;
    myPublishActivity.toolbar_tv_left=null;
    myPublishActivity.mSwipe=null;
  }
}
