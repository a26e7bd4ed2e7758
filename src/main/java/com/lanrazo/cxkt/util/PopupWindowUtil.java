/*
 * Builds PopupWindow instances for this app: two generic wrappers around a view the caller
 * supplies, and two bottom action sheets inflated from layouts whose rows pass clicks on to a
 * ShareDoWhat or PhotoDoWhat callback. Every builder makes the window focusable. The builders that
 * register a dismiss listener call DisplayUtil.backgroundAlpha with 1.0f on close, which pairs
 * with showBottom passing 0.5f before it shows the window. Callers build a window, show it with
 * showBottom or their own show call, and close it with dissPw or by a touch outside where that is
 * enabled.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.cxkt.R;

public class PopupWindowUtil {

    /**
     * With outsideTouch true the window gets a white background and no dismiss listener, so no
     * backgroundAlpha call runs when it closes. With false it gets no background drawable, but its
     * listener calls backgroundAlpha with 1.0f.
     */
    public static PopupWindow getPopupWindow(final Context context, View layoutid, boolean outsideTouch) {
        // PopupWindow(View) leaves width and height at zero, so callers must set a size before
        // showing the window.
        PopupWindow popupWindow = new PopupWindow(layoutid);
        popupWindow.setOutsideTouchable(outsideTouch);
        if (outsideTouch) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        } else {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DisplayUtil.backgroundAlpha(context, 1.0f, false);

                }
            });
        }
        // A focusable window takes key input such as Back, so Back can close it.
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    /**
     * Same as the first overload with outsideTouch true, except that it also registers the dismiss
     * listener, so a window shown through showBottom gets backgroundAlpha 1.0f when it closes.
     */
    public static PopupWindow getPopupWindow(final Context context, View layoutid) {
        PopupWindow popupWindow = new PopupWindow(layoutid);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DisplayUtil.backgroundAlpha(context, 1.0f, false);

            }
        });
        popupWindow.setFocusable(true);

        return popupWindow;
    }

    /**
     * Calls backgroundAlpha with 0.5f first, then shows the window at the bottom with zero
     * offsets. dwin only identifies the window to attach to.
     */
    public static void showBottom(Context context, PopupWindow pw, View dwin) {
        DisplayUtil.backgroundAlpha(context, 0.5f, false);
        pw.showAtLocation(dwin, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The title goes to tv_title. The three share rows call doone, dotwo and dothree and leave the
     * sheet open; only the cancel row closes it, through dissPw.
     */
    public static PopupWindow getPopupWindowFromBottom(final Context context, final ShareDoWhat dw, String title) {
        // The layout is inflated with a null parent, so the layout params of its root are dropped
        // and the width and height are set explicitly below.
        View layout_share = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final PopupWindow popupWindow = new PopupWindow(layout_share);
        // A background drawable, even a transparent one, is what lets outside touches dismiss a
        // PopupWindow on older platform releases.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen width and
        // fit its rows.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DisplayUtil.backgroundAlpha(context, 1.0f, false);

            }
        });
        TextView tv_title = (TextView) (layout_share.findViewById(R.id.tv_title));
        tv_title.setText(title);

        layout_share.findViewById(R.id.tv_shareqq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dw.doone();
            }
        });
        layout_share.findViewById(R.id.tv_sharewx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dw.dotwo();
            }
        });
        layout_share.findViewById(R.id.tv_sharewb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dw.dothree();
            }
        });
        layout_share.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissPw(popupWindow);
            }
        });
        return popupWindow;

    }

    /**
     * Same pattern as the share sheet, but with two caller-supplied row labels and outside touch
     * turned off.
     */
    public static PopupWindow getPopupWindowFromBottom(final Context context, final PhotoDoWhat dw,String itemone,
                                            String itemtwo) {
        View layout_photofrom = LayoutInflater.from(context).inflate(R.layout.lanling_layout_picfrom, null);
        final PopupWindow popupWindow = new PopupWindow(layout_photofrom);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DisplayUtil.backgroundAlpha(context, 1.0f, false);

            }
        });
        TextView tv_one = (TextView) (layout_photofrom.findViewById(R.id.tv_paizhao));
        TextView tv_two = (TextView) (layout_photofrom.findViewById(R.id.tv_xiangce));
        tv_one.setText(itemone);
        tv_two.setText(itemtwo);
        layout_photofrom.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dw.doone();
            }
        });
        layout_photofrom.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dw.dotwo();
            }
        });
        layout_photofrom.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissPw(popupWindow);
            }
        });
        return popupWindow;
    }

    /**
     * doone, dotwo and dothree match the rows tv_shareqq, tv_sharewx and tv_sharewb, in that
     * order.
     */
    public interface ShareDoWhat {
        void doone();

        void dotwo();

        void dothree();
    }

    /**
     * doone matches row tv_paizhao and dotwo matches row tv_xiangce.
     */
    public interface PhotoDoWhat {
        void doone();

        void dotwo();
    }

    /**
     * Does nothing for null or for a window that is already hidden, so it can be called more than
     * once. A real dismiss fires the window's dismiss listener.
     */
    public static void dissPw(PopupWindow pw) {
        if (pw != null) {
            if (pw.isShowing()) {
                pw.dismiss();
            }
        }
    }
}
