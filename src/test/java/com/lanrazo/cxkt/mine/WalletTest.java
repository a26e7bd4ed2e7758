/*
 * Covers the "me" tab's account summary and the wallet screens: balance and coins from the user's
 * server row, the unread-message dot, calling the service phone, recharging through the payment
 * result path, and the money and coin records. Tests edit the user's JSON row returned by me() or
 * server.store directly, drive the screens, and compare the views and the stored orders or
 * records. The recharge test also shows that a refused server call leaves the submit button
 * usable.
 */
package com.lanrazo.cxkt.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.LoginBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.s;

/** The 我 tab's summary; wallet, service phone, recharge; money and coin records. */
public class WalletTest extends MineTest {

    @Test
    public void mineTabShowsAccountAndUnreadDot() {
        LoginBean user = newUser();
        JsonObject me = me();
        // Name, money and gold set on the server row must appear on tab 3 as name plus ID, a
        // yuan-prefixed balance and the coin count.
        me.addProperty("nickName", "小周");
        me.addProperty("money", "88.5");
        me.addProperty("gold", "7");
        MainActivity main = launch(MainActivity.class);
        tab(main, 3);
        waitUntil(() -> text(main, R.id.tv_nameandid).equals("小周\nID:" + user.userId));
        assertEquals("￥88.5 7", text(main, R.id.tv_money) + " " + text(main, R.id.tv_glod));
        View dot = main.findViewById(R.id.iv_havemsg);
        assertEquals(View.INVISIBLE, dot.getVisibility());

        server.store.msgs.add(message(user.userId, 0, "新的回复"));
        // Leaving tab 3 and coming back makes the tab read the messages again, so the newly stored
        // message turns the dot visible.
        tab(main, 0);
        tab(main, 3);
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void walletCallsServicePhone() {
        newUser();
        me().addProperty("money", "66");
        MyWalletActivity wallet = open(R.id.ll_money, MyWalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_goldnum).equals("￥66") && text(wallet, R.id.tv_servicephone).equals("客服电话:400-000-0000"));
        // With CALL_PHONE denied, confirming the dialog ends in a refusal toast; once granted, the
        // same steps start an ACTION_CALL intent for the tel: URI.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(wallet, R.id.tv_servicephone);
        assertEquals("确定要拨打客服电话400-000-0000?", dialogText(R.id.tv_content));
        click(dialog().findViewById(R.id.rl_right));
        deny(wallet, Manifest.permission.CALL_PHONE);
        waitToast("你拒绝了拨打电话所需要的权限");

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(wallet, R.id.tv_servicephone);
        click(dialog().findViewById(R.id.rl_right));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void rechargeEndsUnpaidThroughPingpp() {
        newUser();
        MyWalletActivity wallet = open(R.id.ll_money, MyWalletActivity.class);
        click(wallet, R.id.btn_recharge);
        // Peeked, not consumed, so the intent can later be fed back to the wallet as the request
        // answered by the recharge screen.
        Intent toCharge = shadowOf(app).peekNextStartedActivity();
        AccountChargeActivity charge = follow(AccountChargeActivity.class);
        type(charge, R.id.et_chargenum, "9");
        click(charge, R.id.btn_commit);
        // Amounts under 10 are rejected before any request is sent.
        waitToast("最小充值10元");

        // a recharge the server refuses leaves the button for another try
        JsonObject me = me();
        // Removing the user's row makes the server reject the recharge with a login prompt; the
        // row is put back under the same lock.
        synchronized (server.store) {
            server.store.users.remove(me);
        }
        type(charge, R.id.et_chargenum, "50");
        click(charge, R.id.btn_commit);
        waitToast("请先登录");
        assertTrue(charge.findViewById(R.id.btn_commit).isEnabled());
        synchronized (server.store) {
            server.store.users.add(me);
        }
        click(charge, R.id.btn_commit);
        // While a payment is in progress the button is disabled, and it is enabled again once the
        // result arrives.
        assertFalse(charge.findViewById(R.id.btn_commit).isEnabled());
        payment(charge, null);
        assertEquals("fail\n此环境无法使用支付服务", alert());
        assertTrue(charge.findViewById(R.id.btn_commit).isEnabled());
        JsonObject order = server.store.orders.get(server.store.orders.size() - 1);
        // A 50 recharge through the first pay style is stored as amount 50, payType 1 and status
        // 0, so the failed payment leaves it unpaid.
        assertEquals("50 1 0", s(order, "amount") + " " + s(order, "payType") + " " + s(order, "status"));

        click(charge, R.id.ns_paystyle);
        // Choosing the second entry in the pay-style popup makes the next order store payType 2.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycle), 1);
        click(charge, R.id.btn_commit);
        // a paid result, which only a test can give, closes the recharge and the wallet
        payment(charge, "success");
        assertEquals("2", s(server.store.orders.get(server.store.orders.size() - 1), "payType"));
        waitToast("支付成功");
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
        // The wallet finishes when it gets RESULT_OK back from the recharge request.
        shadowOf(wallet).receiveResult(toCharge, Activity.RESULT_OK, null);
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void recordsShowWhatTheLedgersMoved() {
        LoginBean user = newUser();
        me().addProperty("money", "100");
        // none yet: the server sends no list
        click(open(R.id.ll_money, MyWalletActivity.class), R.id.tb_right);
        RecyclerView none = follow(ExpenseRecodeActivity.class).findViewById(R.id.recycle);
        waitUntil(() -> !dialog().isShowing());
        assertEquals(0, none.getAdapter().getItemCount());
        // One purchase and eleven further purchases, plus a sign-in that grants coins; the newest
        // record shows -5 and the twelfth row, reached after scrolling, shows -10.
        buy(user.userId, 2, 1, "103");
        post("web/user/android/sign", "userId", user.userId);
        for (int i = 0; i < 11; i++) {
            buy(user.userId, 1, 1, "102");
        }
        MyWalletActivity wallet = open(R.id.ll_money, MyWalletActivity.class);
        click(wallet, R.id.tb_right);
        RecyclerView list = follow(ExpenseRecodeActivity.class).findViewById(R.id.recycle);
        assertEquals("-5", rowText(list, 0, R.id.tv_expensenum));
        // The list first holds 11 rows; index 11 only appears after scrolling to the end loads
        // more.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        waitUntil(() -> rowText(list, 11, R.id.tv_title).equals("婆媳相处之道"));
        assertEquals("-10", rowText(list, 11, R.id.tv_expensenum));

        VirtualGoldActivity gold = open(R.id.ll_gold, VirtualGoldActivity.class);
        waitUntil(() -> text(gold, R.id.tv_desc).startsWith("舒心币可在购买内容和咨询时抵扣"));
        // The sign-in gives 5 coins, which the coin screen and the first row of its records show
        // as +5.
        assertEquals("5初心币", text(gold, R.id.tv_goldnum));
        click(gold, R.id.tb_right);
        RecyclerView rows = follow(UseRecodeActivity.class).findViewById(R.id.recycle);
        waitUntil(() -> rowText(rows, 0, R.id.tv_title).equals("签到"));
        assertEquals("+5", rowText(rows, 0, R.id.tv_expensenum));
    }
}
