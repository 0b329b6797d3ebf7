/*
 * Drives the find-account page of LoginActivity against the local account server. One test runs an
 * SMS reset that must leave the account filled in on the login page. Another follows a service
 * link that opens a chat or shows a toast, and a third checks refusals shown as toasts. Each test
 * gets a fresh server and preferences with PHONE bound, since the server's no-login calls find an
 * account only through a bound phone.
 */
package com.rallator.sdk;

import static com.rallator.sdk.AccountScreens.NAME;
import static com.rallator.sdk.AccountScreens.awaitReply;
import static com.rallator.sdk.AccountScreens.click;
import static com.rallator.sdk.AccountScreens.open;
import static com.rallator.sdk.AccountScreens.text;
import static com.rallator.sdk.AccountScreens.toast;
import static com.rallator.sdk.AccountScreens.type;
import static com.rallator.sdk.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.rallator.sdk.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finding the account without login, in LoginActivity, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountTest {
    private static final String PHONE = "13800000001";
    private AccountScreens screens;

    @Before
    public void startServer() throws Exception {
        screens = new AccountScreens(PHONE);
    }

    @After
    public void stopServer() {
        // isHideLogo is static, so it is reset here or it would carry into later tests.
        screens.server.stop();
        XDSdk.isHideLogo = false;
    }

    @Test
    public void resetStoresTheAccountAndShowsItOnTheLoginPage() throws Exception {
        // The stored login differs from NAME, so the final checks show that the reset, not the
        // set-up, filled the login fields.
        screens.prefs.edit().putString("name", "guest").putString("password", "guest1").commit();
        XDSdk.isHideLogo = true;
        LoginActivity login = open(LoginActivity.class, 0).get();
        assertEquals("guest", text(login, "xdsy_login_account"));
        click(login, "xdsy_login_findpass");
        assertEquals(View.GONE, view(login, "xdsy_top_logo").getVisibility());
        assertEquals("找回帐号", text(login, "xdsy_top_name"));

        type(login, "xdsy_findpass_mobile", PHONE);
        // The server keeps a six-digit code for PHONE, read back below as a user would read the
        // SMS.
        click(login, "xdsy_findpass_getcode");
        awaitReply();
        type(login, "xdsy_findpass_code", screens.server.smsCode(PHONE));
        type(login, "xdsy_findpass_newpass", "fresh123");
        // resetpassnologin accepts the code once and answers with the user bound to PHONE, which
        // the screen must store along with the new password.
        click(login, "xdsy_findpass_confirm");
        awaitReply();
        assertEquals(NAME, screens.prefs.getString("name", ""));
        assertEquals("fresh123", screens.prefs.getString("password", ""));
        assertTrue(view(login, "xdsy_login_account").isShown());
        assertEquals(NAME, text(login, "xdsy_login_account"));
        assertEquals("fresh123", text(login, "xdsy_login_pass"));
    }

    @Test
    public void serviceLinkOpensAQQChatOrSaysQQIsMissing() {
        LoginActivity login = open(LoginActivity.class, LoginActivity.PAGE_FIND_ACCOUNT).get();
        click(login, "xdsy_to_ser");
        // Nothing resolves the mqqwpa chat intent yet, so the toast names the number stored under
        // platform_qq.
        assertEquals("请先安装QQ，客服QQ：800012345", toast());

        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800012345"));
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "qq.chat";
        qq.activityInfo.name = "qq.chat.ChatActivity";
        // With a resolver registered for that exact intent, the same tap must start it instead.
        shadowOf(login.getPackageManager()).addResolveInfoForIntent(chat, qq);
        click(login, "xdsy_to_ser");
        assertEquals(chat.getData(), shadowOf(login).getNextStartedActivity().getData());
    }

    @Test
    public void badInputRefusalsAndFailedRequestsShowTheirMessages() throws Exception {
        LoginActivity login = open(LoginActivity.class, LoginActivity.PAGE_FIND_ACCOUNT).get();
        // Ten digits starting with 2 fail the 11-digit check; the toast is read straight after the
        // tap, with no wait for a reply.
        type(login, "xdsy_findpass_mobile", "2380000000");
        click(login, "xdsy_findpass_getcode");
        assertEquals("手机号格式错误,正确格式:11位手机号！", toast());
        // Each row is code, new password and expected toast: a 2-digit code and a 5-letter
        // password are each refused before any reply is awaited.
        String[][] refused = {{"12", "fresh123", "验证码格式错误！"}, {"123456", "fresh", "密码格式错误！"}};
        for (String[] input : refused) {
            type(login, "xdsy_findpass_mobile", PHONE);
            type(login, "xdsy_findpass_code", input[0]);
            type(login, "xdsy_findpass_newpass", input[1]);
            click(login, "xdsy_findpass_confirm");
            assertEquals(input[2], toast());
        }

        // A well-formed phone that no account has bound gets the server's refusal message as the
        // toast.
        type(login, "xdsy_findpass_mobile", "13900000000");
        click(login, "xdsy_findpass_getcode");
        awaitReply();
        assertEquals("该手机号未绑定帐号", toast());
        type(login, "xdsy_findpass_mobile", PHONE);
        // No code was sent to PHONE in this test, so the server's code check fails.
        type(login, "xdsy_findpass_code", "123456");
        type(login, "xdsy_findpass_newpass", "fresh123");
        click(login, "xdsy_findpass_confirm");
        awaitReply();
        assertEquals("验证码错误", toast());

        // With the server stopped the request cannot connect, so the toast reports a request
        // failure instead of a server message.
        screens.server.stop();
        click(login, "xdsy_findpass_getcode");
        awaitReply();
        assertTrue(toast(), toast().startsWith("请求失败:"));
    }
}
