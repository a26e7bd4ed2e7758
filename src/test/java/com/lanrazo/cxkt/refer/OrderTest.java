/*
 * Tests ordering a consult by the hour and booking a timed session, then paying from balance,
 * coins or the payment channel. order() opens the hourly order screen for counsellor 1 and waits
 * for its prices; booking() opens the slot screen and waits for 7 days and 4 slots. The tests
 * check the displayed totals, then the consult and order rows and the user's money and gold in
 * server.store, and whether the screens close. A channel payment reported as successful does not
 * mark the consult paid, so the chat it would open is refused.
 */
package com.lanrazo.cxkt.refer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanrazo.RongIM.ConversationActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.home.NotOnLineOrderActivity;

import org.junit.Test;

import java.util.Calendar;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** Ordering an online consult by the hour, booking a session, and their payment. */
public class OrderTest extends ConsultTest {

    private NotOnLineOrder2Activity order() {
        // Counsellor 1 with the type extra "0" and empty time extras gives an order without a
        // booked slot; the wait ends once the first price is loaded.
        NotOnLineOrder2Activity order = launch(NotOnLineOrder2Activity.class, new Intent(app, NotOnLineOrder2Activity.class)
                .putExtra("cxkt_data", "1").putExtra("cxkt_data2", "0").putExtra("cxkt_data3", "").putExtra("cxkt_data4", ""));
        waitUntil(() -> text(order, R.id.tv_styleone).equals("在线聊天 ￥50"));
        return order;
    }

    @Test
    public void orderVoiceHoursWithCoinsFromBalanceThenChatOpens() {
        JsonObject user = richUser("500", "20");
        NotOnLineOrder2Activity order = order();
        assertEquals("语音聊天 ￥100", text(order, R.id.tv_styletwo));
        assertEquals("视频聊天 ￥150", text(order, R.id.tv_stylethree));
        assertEquals("￥500", text(order, R.id.tv_blance));
        assertEquals("￥20", text(order, R.id.tv_cxb));
        assertEquals("合计：￥50.0", text(order, R.id.tv_acountmoney));
        click(order, R.id.tv_styletwo);
        assertEquals("￥100.0", text(order, R.id.tv_paymoney));
        assertEquals("咨询方式：语音聊天", text(order, R.id.tv_contenttype));
        // Two hours of voice at 100 each make 200; turning coins on takes off all 20 coins, giving
        // 180.
        click(order, R.id.ibtn_amountview_add);
        assertEquals("2", text(order, R.id.tv_amountview__num));
        assertEquals("合计：￥200.0", text(order, R.id.tv_acountmoney));
        click(order, R.id.iv_onoff);
        assertEquals("合计：￥180.0", text(order, R.id.tv_acountmoney));
        click(order, R.id.iv_check);
        assertTrue(order.findViewById(R.id.iv_check).isSelected());
        assertEquals(View.INVISIBLE, order.findViewById(R.id.iv_paystyle).getVisibility());
        click(order, R.id.btn_pay);
        waitToast("支付成功,请等待咨询师响应");
        JsonObject consult = lastConsult(s(user, "userId"));
        assertEquals("1", s(consult, "type"));
        assertEquals("2", s(consult, "num"));
        assertEquals("1", s(consult, "isPay"));
        // The balance of 500 pays the 180 left after coins, leaving 320, and the coins drop to 0.
        assertEquals("320", s(user, "money"));
        assertEquals("0", s(user, "gold"));

        advance(2000);
        // Two seconds after paying the app starts the chat, whose URI carries the new consult's
        // id.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ConversationActivity chat = follow(ConversationActivity.class);
        assertEquals(s(consult, "consultId"), chat.getIntent().getData().getQueryParameter("consultid"));
        assertTrue(order.isFinishing());
    }

    @Test
    public void shortBalanceRefusedAndChannelPaymentStaysUnpaid() {
        JsonObject user = richUser("60", "0");
        NotOnLineOrder2Activity order = order();
        click(order, R.id.iv_check);
        assertTrue(order.findViewById(R.id.iv_check).isSelected());
        // a second hour is more than the balance: the balance is let go, and refused when tapped
        click(order, R.id.ibtn_amountview_add);
        // A balance of 60 covers one hour at 50 but not two at 100, so the balance choice is
        // cleared.
        assertFalse(order.findViewById(R.id.iv_check).isSelected());
        click(order, R.id.iv_check);
        waitToast("余额不够支付，不用选择余额支付");
        assertFalse(order.findViewById(R.id.iv_check).isSelected());
        click(order, R.id.ibtn_amountview_jian);
        assertEquals("合计：￥50.0", text(order, R.id.tv_acountmoney));

        click(order, R.id.rl_paystyle);
        Dialog sheet = dialog();
        assertTrue(sheet.isShowing());
        click(sheet.findViewById(R.id.tv_alipay));
        assertTrue(sheet.findViewById(R.id.tv_alipay).isSelected());
        assertFalse(sheet.findViewById(R.id.tv_wx).isSelected());
        click(sheet.findViewById(R.id.tv_sure));
        assertFalse(sheet.isShowing());
        click(order, R.id.btn_pay);
        payment(order, null);
        assertEquals("fail\n此环境无法使用支付服务", alert());
        JsonObject consult = lastConsult(s(user, "userId"));
        assertEquals("0", s(consult, "isPay"));
        synchronized (server.store) {
            JsonObject pending = StubServer.find(server.store.orders, "orderId", s(consult, "orderId"));
            // Alipay is stored as payType 2, and the failed payment leaves the order at status 0
            // and the balance untouched.
            assertEquals("2", s(pending, "payType"));
            assertEquals("0", s(pending, "status"));
        }
        assertEquals("60", s(user, "money"));

        click(order, R.id.btn_pay);
        payment(order, "cancel");
        assertEquals("取消支付\n确认取消支付吗？", alert());
        click(order, R.id.btn_pay);
        // The channel reports success, but the consult was never marked paid on the server, so the
        // chat start after two seconds is refused and the screen stays open.
        payment(order, "success");
        waitToast("支付成功,请等待咨询师响应");
        advance(2000);
        waitToast("订单尚未支付，无法开始咨询");
        assertFalse(order.isFinishing());
    }

    /**
     * Builds tomorrow as year-month-day with no zero padding; the caller pads single digits before
     * comparing to startTime.
     */
    private String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private NotOnLineOrderActivity booking() {
        // The extra "2" makes the screen load the counsellor's week of days and its slots.
        NotOnLineOrderActivity book = launch(NotOnLineOrderActivity.class, new Intent(app, NotOnLineOrderActivity.class).putExtra("cxkt_data", "2"));
        RecyclerView days = book.findViewById(R.id.rv_one), slots = book.findViewById(R.id.rv_two);
        waitUntil(() -> days.getAdapter().getItemCount() == 7 && slots.getAdapter().getItemCount() == 4);
        return book;
    }

    private View slot(NotOnLineOrderActivity book, int i) {
        return row(book.findViewById(R.id.rv_two), i);
    }

    @Test
    public void bookTomorrowsSlotFromBalanceThenSlotIsTaken() {
        JsonObject user = richUser("500", "0");
        NotOnLineOrderActivity book = booking();
        RecyclerView days = book.findViewById(R.id.rv_one), slots = book.findViewById(R.id.rv_two);
        assertEquals("今天", rowText(days, 0, R.id.tv_week));
        click(book, R.id.ll_order);
        waitToast("请选择预约时间");
        tap(slots, 0);
        assertTrue(slot(book, 0).isSelected());
        // Choosing another day clears the slot picked on the first one.
        tap(days, 1);
        waitUntil(() -> !slot(book, 0).isSelected());
        assertTrue(row(days, 1).findViewById(R.id.tv_week).isSelected());
        tap(slots, 0);
        assertTrue(slot(book, 0).isSelected());
        assertFalse(slot(book, 1).isSelected());
        click(book, R.id.ll_order);

        NotOnLineOrder2Activity order = follow(NotOnLineOrder2Activity.class);
        assertEquals("预约时段：09:00-10:00", text(order, R.id.tv_buycontent));
        assertEquals(View.INVISIBLE, order.findViewById(R.id.av_todo).getVisibility());
        waitUntil(() -> text(order, R.id.tv_styleone).equals("在线聊天 ￥80"));
        click(order, R.id.iv_check);
        click(order, R.id.btn_pay);
        waitToast("预约成功");
        assertTrue(order.isFinishing());
        JsonObject consult = lastConsult(s(user, "userId"));
        assertEquals("1", s(consult, "status"));
        assertEquals("1", s(consult, "isPay"));
        // Pads single-digit month and day, so month 3 and day 5 become 03 and 05, to match the
        // stored yyyy-MM-dd form.
        assertEquals(tomorrow().replaceAll("-(\\d)\\b", "-0$1") + " 09:00:00", s(consult, "startTime"));
        // The booked session costs 80, taken from the 500 balance, leaving 420.
        assertEquals("420", s(user, "money"));

        // the slot chosen before stays marked until the day's slots are read again: another day's first
        tap(days, 0);
        waitUntil(() -> !slot(book, 0).isSelected());
        tap(days, 1);
        waitUntil(() -> slot(book, 0).isSelected());
        // Tapping the slot still shown as selected leaves no slot chosen, so ordering asks for a
        // time again.
        tap(slots, 0);
        click(book, R.id.ll_order);
        waitToast("请选择预约时间");
    }

    @Test
    public void bookingPaidThroughPingppClosesBothScreens() {
        // With no balance the order goes through the payment channel, whose success returns
        // RESULT_OK and lets the booking screen finish on that result.
        richUser("0", "0");
        NotOnLineOrderActivity book = booking();
        tap(book.findViewById(R.id.rv_two), 3);
        click(book, R.id.ll_order);
        NotOnLineOrder2Activity order = follow(NotOnLineOrder2Activity.class);
        waitUntil(() -> text(order, R.id.tv_styleone).equals("在线聊天 ￥80"));
        click(order, R.id.btn_pay);
        payment(order, "success");
        waitToast("预约成功");
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        assertTrue(order.isFinishing());
        shadowOf(book).receiveResult(order.getIntent(), Activity.RESULT_OK, null);
        assertTrue(book.isFinishing());
    }
}
