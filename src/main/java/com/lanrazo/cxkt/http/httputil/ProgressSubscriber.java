/*
 * RxJava subscriber that can show a loading dialog while a request runs. It forwards each item to
 * a SubscriberListener tagged with the caller's httpcode. On error it shows a toast chosen by
 * exception type and then calls listener.onError. Cancelling the dialog disposes the subscription,
 * which cancels upstream, so neither onError nor onComplete follows.
 */
package com.lanrazo.cxkt.http.httputil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrazo.cxkt.util.ToastUtil;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 请求时显示进度框（可取消），结果按httpcode交给SubscriberListener
 */
public class ProgressSubscriber<T> extends ResourceSubscriber<T> implements ProgressCancelListener {
    private SubscriberListener listener;
    private Context context;
    /**
     * A caller-chosen request id, passed back unchanged so one listener can tell several requests
     * apart.
     */
    private int httpcode;
    private boolean showDialog;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberListener listener, Context context, int httpcode) {
        this(listener, context, httpcode, true);
    }

    public ProgressSubscriber(SubscriberListener listener, Context context, int httpcode, boolean showDialog) {
        this.listener = listener;
        this.context = context;
        this.httpcode = httpcode;
        this.showDialog = showDialog;
    }

    @Override
    protected void onStart() {
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancelProgress();
                }
            });
            dialog.show();
        }
        // super.onStart requests unbounded items, so the dialog is already showing before anything
        // can be emitted.
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t, httpcode);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // ApiException carries the server's text, and IOException covers connection and timeout
        // failures. Anything else gets a generic message.
        if (e instanceof ApiException) {
            ToastUtil.makeShortText(context, e.getMessage());
        } else if (e instanceof IOException) {
            ToastUtil.makeShortText(context, "网络连接失败，请检查网络");
        } else {
            ToastUtil.makeShortText(context, "请求失败");
        }
        listener.onError(httpcode);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    @Override
    public void onCancelProgress() {
        dispose();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
