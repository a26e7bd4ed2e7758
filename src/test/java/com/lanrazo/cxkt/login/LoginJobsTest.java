/*
 * Runs log-in flows against the stub server and checks the app's shared UserInfoBean afterwards:
 * phone log-in with its input checks, third-party log-in, how interests move between device and
 * server, the log-in prompt on gated home buttons and log-out. freshUser creates the account on
 * the server but clears the device's user state, giving a logged-out start. Input checks toast at
 * once and are read without waiting; steps that need the server's answer wait for it first.
 */
package com.lanrazo.cxkt.login;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.MainActivity;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.http.httputil.RxBus;
import com.lanrazo.cxkt.mine.SettingActivity;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, third-party log in, log-in prompt, log out, the login events and chat. */
public class LoginJobsTest extends AppTest {

    private LoginBean freshUser() {
        LoginBean user = newUser();
        // Clearing the singleton's user info leaves the app logged out while the new account still
        // exists on the server.
        UserInfoBean.getInstance().clearUserInfo();
        return user;
    }

    @Test
    public void newUserLogsInPicksInterestsAndChatConnects() {
        LoginBean user = freshUser();
        launch(MainActivity.class);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, user.phone);
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // Success shows as the next started activity; this new user has no interests, so it is the
        // interest picker.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(UserInfoBean.getInstance().isLogin());
        assertEquals(user.userId, UserInfoBean.getInstance().getUid());
        SelectHobbyActivity hobby = follow(SelectHobbyActivity.class);
        RecyclerView rows = hobby.findViewById(R.id.rv_one);
        waitUntil(() -> rows.getChildCount() > 3);
        tap(rows, 0);
        tap(rows, 1);
        click(hobby, R.id.btn_todo);
        waitUntil(hobby::isFinishing);
        // Picking rows 0 and 1 stores interests 1 and 2 on the server.
        assertEquals("[\"1\",\"2\"]", user(user.userId).get("interests").toString());
        // The picker was started for a result, and delivering RESULT_OK back is what finishes the
        // log-in page.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        waitUntil(() -> "连接服务器成功".equals(Constant.RONGIMCONNECTSTATUS));
    }

    @Test
    public void interestsAreLoadedFromServerOrUploadedFromThisDevice() {
        // Each freshUser call clears the device's user info, so both accounts start logged out.
        LoginBean withInterests = freshUser(), without = freshUser();
        post("web/user/android/interest", "userId", withInterests.userId, "relations", "[{\"interestId\":\"6\"}]");
        UserInfoBean.getInstance().setHobbyids("[{\"interestId\":\"5\"}]"); // picked while logged out
        String[] ids = {"5", "6"};
        LoginBean[] users = {without, withInterests};
        // Order matters: the device's interest 5 is uploaded to the first account, which has none,
        // while the second already has 6 on the server, and that replaces the device's list.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = launch(LoginActivity.class);
            type(login, R.id.et_phone, users[i].phone);
            type(login, R.id.et_pwd, "123456");
            click(login, R.id.btn_login);
            waitUntil(login::isFinishing);
            assertTrue(UserInfoBean.getInstance().getHobbyids().contains("\"interestId\":\"" + ids[i] + "\""));
            assertEquals("[\"" + ids[i] + "\"]", user(users[i].userId).get("interests").toString());
        }
        // Both accounts ended with an interest, so neither log-in opened the interest picker.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        launch(LoginActivity.class); // a logged-in user's interests don't pass to the next account
        assertEquals("", UserInfoBean.getInstance().getHobbyids());
    }

    @Test
    public void loginChecksPhoneAndPassword() {
        LoginActivity login = launch(LoginActivity.class);
        // Each case fails a different check, in order: empty phone, ten digits, empty password,
        // five characters; the toast comes before any request.
        String[][] cases = {{"", "123456", "手机号不能为空"}, {"1380000000", "123456", "请输入11位手机号"},
                {"13800000000", "", "密码不能为空"}, {"13800000000", "12345", "密码不能少于6位"}};
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_pwd, c[1]);
            click(login, R.id.btn_login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed but wrong password reaches the server, whose refusal is toasted and leaves
        // the user logged out.
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitToast("密码错误");
        assertFalse(UserInfoBean.getInstance().isLogin());
    }

    @Test
    public void thirdPartyAccountsLogIn() {
        int[] buttons = {R.id.tv_wx, R.id.tv_qq, R.id.tv_wb};
        String[][] accounts = {{"wx", "wx_device_0001", "微信用户"}, {"qq", "qq_device_0001", "QQ用户"}, {"wb", "wb_device_0001", "微博用户"}};
        for (int i = 0; i < 3; i++) {
            LoginActivity login = launch(LoginActivity.class);
            click(login, buttons[i]);
            waitToast("授权成功,开始登陆");
            String[] account = accounts[i];
            // the account of the loop's last turn is still logged in: wait for this one
            waitUntil(() -> user(account[0], account[1]) != null
                    && StubServer.s(user(account[0], account[1]), "userId").equals(UserInfoBean.getInstance().getUid()));
            JsonObject stored = user(account[0], account[1]);
            assertEquals(StubServer.s(stored, "nickName"), UserInfoBean.getInstance().getNickName());
        }

        // WeChat is authorised on this device now: a returning user's tap logs in once
        synchronized (server.store) {
            user("wx", "wx_device_0001").getAsJsonArray("interests").add("1");
        }
        List<String> events = new ArrayList<>();
        // Events are counted from subscribe until dispose, and the 500 hold gives any second login
        // event time to arrive before the count.
        Disposable listening = RxBus.getInstance().toObservale(String.class).subscribe(events::add);
        click(launch(LoginActivity.class), R.id.tv_wx);
        waitUntil(() -> events.contains("rxbus_is_login"));
        hold(500);
        listening.dispose();
        assertEquals(1, Collections.frequency(events, "rxbus_is_login"));
    }

    @Test
    public void gatedHomeButtonsPromptToLogIn() {
        MainActivity main = launch(MainActivity.class);
        for (int id : new int[]{R.id.tv_zx, R.id.tv_tw}) {
            // The header buttons may not exist right after launch, hence the wait for each id.
            waitUntil(() -> main.findViewById(id) != null);
            click(main, id);
            Dialog prompt = dialog();
            assertTrue(prompt.isShowing());
            assertEquals("没有登录，去登录", dialogText(R.id.tv_content));
            click(prompt.findViewById(R.id.rl_right));
            assertFalse(prompt.isShowing());
            follow(LoginActivity.class);
        }
    }

    @Test
    public void logOutFromSettings() {
        newUser();
        // First-open is set to false before logging out, and the checks below show log-out leaves
        // it false while the uid drops to 0.
        UserInfoBean.getInstance().setFirstOpen(false);
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.btn_logout);
        assertEquals("确定要退出登录吗？", dialogText(R.id.tv_content));
        click(dialog().findViewById(R.id.rl_right));
        assertFalse(UserInfoBean.getInstance().isLogin());
        assertEquals("0", UserInfoBean.getInstance().getUid());
        assertFalse(UserInfoBean.getInstance().isFirstOpen());
        assertTrue(settings.isFinishing());
        started(LoginActivity.class);
    }
}
