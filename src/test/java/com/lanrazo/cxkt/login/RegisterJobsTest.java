/*
 * Drives the registration and forgotten-password screens through the UI against the stub server.
 * It reads each verification code from the server's shared code store instead of a text message.
 * requestCode is the common first step: it types a phone, taps the get-code button and blocks
 * until the app's latest toast equals the stored code. Each test then checks validation toasts in
 * order, the get-code countdown, and what lands in the server's store, such as the MD5 of the
 * password.
 */
package com.lanrazo.cxkt.login;

import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrazo.cxkt.AppTest;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.Md5Utils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Register, reset a forgotten password. */
public class RegisterJobsTest extends AppTest {

    /**
     * Builds an 11-digit number: "137" plus an 8-digit value from 10000000 to 99999998, since
     * Math.random() stays below 1 and the cast truncates. For example, 0.5 gives 10000000 +
     * 44999999 = 54999999, so reruns rarely meet a phone the store already holds.
     */
    private static String newPhone() {
        return "137" + (10000000 + (int) (Math.random() * 89999999));
    }

    /** Asks for a code and returns the one the server sent, which the app shows. */
    private String requestCode(android.app.Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_getcode);
        // The toast is compared with the stored code on every poll, so the wait ends only when the
        // server has a code for this phone and the app has shown that same code. The null check
        // comes first because no toast may exist yet.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals(code(phone)));
        return code(phone);
    }

    private static String code(String phone) {
        // Locks the store object while reading, so the read is ordered with any writer holding the
        // same lock.
        synchronized (server.store) {
            return server.store.codes.get(phone);
        }
    }

    @Test
    public void registerThenBackToLoginWithPhone() {
        ActivityController<LoginActivity> loginScreen = screen(LoginActivity.class, null);
        click(loginScreen.get(), R.id.tv_register);
        RegisterActivity register = follow(RegisterActivity.class);
        String phone = newPhone();
        // requestCode leaves the button counting down, which the next checks read before and after
        // the clock moves.
        String code = requestCode(register, phone);
        TextView getCode = register.findViewById(R.id.tv_getcode);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // A full minute ends the countdown, after which the button offers a fresh code and is
        // enabled again.
        advance(60000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(register, R.id.et_code, code);
        type(register, R.id.et_pwd, "abcdef");
        ((CheckBox) register.findViewById(R.id.cb_agreen)).setChecked(true);
        click(register, R.id.btn_register);
        waitToast("注册成功");
        assertTrue(register.isFinishing());
        // The server keeps the MD5 hex of the password, not the typed text, so the check hashes
        // "abcdef" with the same Md5Utils call.
        JsonObject stored = StubServer.find(server.store.users, "phone", phone);
        assertEquals(Md5Utils.string2MD5("abcdef"), StubServer.s(stored, "password"));
        // Pausing and resuming the login screen makes it fill in the phone just registered;
        // registering does not sign the user in.
        loginScreen.pause().resume();
        assertEquals(phone, text(loginScreen.get(), R.id.et_phone));
        assertFalse(UserInfoBean.getInstance().isLogin());
    }

    @Test
    public void registerChecksCodeAgreementAndTakenPhone() {
        RegisterActivity register = launch(RegisterActivity.class);
        String code = requestCode(register, "13800000000");
        type(register, R.id.et_pwd, "123456");
        // Each pair is a code to type and the toast expected. Order matters: every bad code is
        // refused before the agreement box is looked at, and the last pair has the right code
        // while the box is still unchecked.
        String[][] codes = {{"", "验证码不能为空"}, {"123", "验证码格式不正确"}, {code + "9", "验证码错误"}, {code, "请阅读并同意"}};
        for (String[] c : codes) {
            type(register, R.id.et_code, c[0]);
            click(register, R.id.btn_register);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // the code is for the phone it was sent to
        type(register, R.id.et_phone, "13800000001");
        click(register, R.id.btn_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13800000000");
        ((CheckBox) register.findViewById(R.id.cb_agreen)).setChecked(true);
        click(register, R.id.btn_register);
        // 13800000000 is already in the store, so even a right code with the box ticked ends in
        // the already-registered toast, and the screen stays open.
        waitToast("手机号已注册");
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetForgottenPassword() {
        // newUser registers a fresh account, and its phone is the one that gets the code. The next
        // two tries pair the code with another phone, then the phone with a wrong code, and both
        // are refused.
        String phone = newUser().phone;
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forgetpwd);
        FindPwdActivity find = follow(FindPwdActivity.class);
        String code = requestCode(find, phone);
        type(find, R.id.et_phone, "13800000000");
        type(find, R.id.et_code, code);
        click(find, R.id.btn_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_phone, phone);
        type(find, R.id.et_code, code + "1");
        click(find, R.id.btn_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_code, code);
        click(find, R.id.btn_next);
        ResetPwdActivity reset = follow(ResetPwdActivity.class);
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd1, "654320");
        click(reset, R.id.btn_sumit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_pwd1, "654321");
        click(reset, R.id.btn_sumit);
        // Finishing the reset screen also finishes the find screen below it, leaving login on top.
        waitUntil(reset::isFinishing);
        assertTrue(find.isFinishing());

        // Posts straight to the login endpoint with the MD5 of the old password and checks the
        // reply's code field, then signs in through the UI with the new password.
        assertEquals(0, post("login/android/login", "phone", phone, "password", Md5Utils.string2MD5("123456"), "userType", "0").get("code").getAsInt());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        waitUntil(UserInfoBean.getInstance()::isLogin);
    }
}
