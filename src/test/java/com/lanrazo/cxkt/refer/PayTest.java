/*
 * Drives the pay screen end to end against the local server. Each test gives a user a balance and
 * coins, reaches PayAskActivity through a page's script bridge, switches coins and balance on or
 * picks a channel, and pays. It then reads the server's store to check what was charged and
 * recorded. payAudio and toPay share the way to the pay screen, and every read of the store goes
 * through row, which holds the lock the server takes while it handles a request.
 */
package com.lanrazo.cxkt.refer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.base.WebView2Activity;
import com.lanrazo.cxkt.home.AllTestActivity;
import com.lanrazo.cxkt.home.AnswerActivity;
import com.lanrazo.cxkt.home.PayAskActivity;

import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** Paying for a paid item from its page, through the page's bridge and PayAskActivity. */
public class PayTest extends ConsultTest {

    /**
     * Opens item 102's page and waits until it shows the author's name before paying. The item it
     * expects is a ￥5.0 audio.
     */
    private PayAskActivity payAudio() {
        WebView2Activity page = launch(WebView2Activity.class, new Intent(app, WebView2Activity.class)
                .putExtra("cxkt_data", "").putExtra("cxkt_data2", "102★1").putExtra("cxkt_data3", 3));
        waitUntil(() -> text(page, R.id.tv_name).equals("李明远"));
        return toPay(page, "缓解焦虑的五分钟冥想", "音频", "￥5.0");
    }

    /** The page's script pays for its item: the pay screen shows the item, its type and its price. */
    private PayAskActivity toPay(WebView2Activity page, String item, String type, String price) {
        ((WebView2Activity.JavascriptInterface) bridge(page)).toPay();
        // The bridge call starts the pay screen asynchronously. Peeking leaves the queued start in
        // place so that follow can still take it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayAskActivity pay = follow(PayAskActivity.class);
        // The labels carry fixed prefixes, so callers pass only the bare values: "音频" is checked
        // as "内容类型：音频".
        assertEquals("购买内容：" + item, text(pay, R.id.tv_buycontent));
        assertEquals("内容类型：" + type, text(pay, R.id.tv_contenttype));
        assertEquals(price, text(pay, R.id.tv_paymoney));
        return pay;
    }

    /**
     * Gives the user's first row in a store list, or null when there is none, and the assertNull
     * below relies on that null. The server adds pay records at the front, so the first match is
     * the newest.
     */
    private JsonObject row(List<JsonObject> rows, String userId) {
        // Holding server.store keeps this read from overlapping a request that is changing the
        // same list.
        synchronized (server.store) {
            return StubServer.find(rows, "userId", userId);
        }
    }

    @Test
    public void buyAudioWithCoinsAndBalance() {
        // The labels below read ￥100 and ￥2, so richUser takes the balance first and then the
        // coins.
        JsonObject user = richUser("100", "2");
        PayAskActivity pay = payAudio();
        // The balance arrives after the screen opens, so the test waits for it before clicking.
        waitUntil(() -> text(pay, R.id.tv_blance).equals("￥100"));
        assertEquals("￥2", text(pay, R.id.tv_cxb));
        // Worked case: turning coins on (iv_onoff) takes the 2 coins off the ￥5.0 price, leaving
        // ￥3.0. Checking the balance then pays those 3 from the 100.
        click(pay, R.id.iv_onoff);
        assertEquals("合计：￥3.0", text(pay, R.id.tv_acountmoney));
        click(pay, R.id.iv_check);
        click(pay, R.id.btn_pay);
        waitToast("购买成功");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The result is 100 − 3 = 97 balance and 2 − 2 = 0 coins, with one money row of 3 and one
        // coin row of 2. The user object is expected to show the server's new values without
        // another request.
        assertEquals("97", s(user, "money"));
        assertEquals("0", s(user, "gold"));
        String uid = s(user, "userId");
        // The purchase is recorded against the item id 102 given in the page's extra "102★1".
        assertEquals("102", s(row(server.store.payRecords, uid), "businesId"));
        assertEquals("3", s(row(server.store.moneyRecords, uid), "money"));
        assertEquals("2", s(row(server.store.goldRecords, uid), "gold"));
    }

    @Test
    public void buyPaidTestFromItsPage() {
        JsonObject user = richUser("10", "1");
        // Row 1 of the test list is the paid test, so the test waits for the list to fill before
        // tapping it.
        RecyclerView tests = launch(AllTestActivity.class).findViewById(R.id.recycle);
        waitUntil(() -> "婚姻满意度测试".equals(rowText(tests, 1, R.id.tv_item_title)));
        tap(tests, 1);
        PayAskActivity pay = toPay(follow(WebView2Activity.class), "婚姻满意度测试", "测试", "￥3.0");
        waitUntil(() -> text(pay, R.id.tv_blance).equals("￥10"));
        click(pay, R.id.iv_onoff);
        click(pay, R.id.iv_check);
        click(pay, R.id.btn_pay);
        waitToast("购买成功");
        // Worked case: the price is 3.0 and the 1 coin is used, so the balance goes from 10 to 8
        // and the coins to 0.
        assertEquals("8 0", s(user, "money") + " " + s(user, "gold"));
        JsonObject record = row(server.store.payRecords, s(user, "userId"));
        // The record keeps business id 2 and type 5, and an actual cost of 3, the full price with
        // the coin included.
        assertEquals("2 5 3", s(record, "businesId") + " " + s(record, "type") + " " + s(record, "actualCost"));
    }

    @Test
    public void buyPaidAnswerWithCoinsOnly() {
        // Worked case: there is no balance and there are 5 coins. Coins cover the whole price, so
        // the total reads ￥0.0, the balance is never checked, and the coins drop to 3, a cost of
        // 2.
        JsonObject user = richUser("0", "5");
        AnswerActivity answer = launch(AnswerActivity.class, new Intent(app, AnswerActivity.class)
                .putExtra("cxkt_data", "105★3").putExtra("cxkt_data2", "和孩子沟通总是吵起来怎么办"));
        ((AnswerActivity.JavascriptInterface) bridge(answer)).toPay("202", "2");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        PayAskActivity pay = follow(PayAskActivity.class);
        assertEquals("内容类型：问答", text(pay, R.id.tv_contenttype));
        waitUntil(() -> text(pay, R.id.tv_cxb).equals("￥5"));
        click(pay, R.id.iv_onoff);
        assertEquals("合计：￥0.0", text(pay, R.id.tv_acountmoney));
        click(pay, R.id.btn_pay);
        waitToast("购买成功");
        assertEquals("3", s(user, "gold"));
        // The record carries 105, the id from the page's extra, not the 202 handed to toPay.
        assertEquals("105", s(row(server.store.payRecords, s(user, "userId")), "businesId"));
    }

    @Test
    public void shortBalanceRefusedAndChannelPaymentStaysUnpaid() {
        // Worked case: a balance of 1 against a ￥5.0 item, so choosing the balance must be
        // refused.
        JsonObject user = richUser("1", "0");
        PayAskActivity pay = payAudio();
        waitUntil(() -> text(pay, R.id.tv_blance).equals("￥1"));
        click(pay, R.id.iv_check);
        waitToast("余额不够支付，不用选择余额支付");
        assertFalse(pay.findViewById(R.id.iv_check).isSelected());
        // In the sheet, tapping tv_alipay alone must not mark the pay style. Only tv_wx followed
        // by tv_sure marks it.
        click(pay, R.id.rl_paystyle);
        Dialog sheet = dialog();
        click(sheet.findViewById(R.id.tv_alipay));
        assertFalse(pay.findViewById(R.id.iv_paystyle).isSelected());
        click(sheet.findViewById(R.id.tv_wx));
        click(sheet.findViewById(R.id.tv_sure));
        assertTrue(pay.findViewById(R.id.iv_paystyle).isSelected());
        click(pay, R.id.btn_pay);
        // With a null result the screen must show an alert starting with "fail", and the order
        // stays unpaid on the server.
        payment(pay, null);
        assertEquals("fail\n此环境无法使用支付服务", alert());
        // The order made after picking tv_wx has payType 1, the full 5 as its amount (no coins
        // were used) and status 0. There is no purchase record yet.
        JsonObject pending = row(server.store.orders, s(user, "userId"));
        assertEquals("1", s(pending, "payType"));
        assertEquals("5", s(pending, "amount"));
        assertEquals("0", s(pending, "status"));
        assertNull(row(server.store.payRecords, s(user, "userId")));

        // A second try with "success" must report 支付成功 and finish with RESULT_OK. Only the screen
        // is checked here, not the order.
        click(pay, R.id.btn_pay);
        payment(pay, "success");
        waitToast("支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
    }
}
