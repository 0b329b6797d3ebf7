/*
 * Exercises InfoActivity's pages: bind and unbind phone, change password, bind QQ, the message
 * centre and the web pages. Each page is reached from the user centre or opened straight at its
 * page number, against the local account server. Each test builds its own AccountScreens, with
 * PHONE bound or not as it needs, then taps through the screens. Checks read the preferences the
 * SDK writes, the server's maps and request log, toasts, the next started activity and WebView
 * shadows. A step that reaches the server is followed by awaitReply before its results are read.
 */
package com.rallator.sdk;

import static com.rallator.sdk.AccountScreens.NAME;
import static com.rallator.sdk.AccountScreens.PASSWORD;
import static com.rallator.sdk.AccountScreens.await;
import static com.rallator.sdk.AccountScreens.awaitReply;
import static com.rallator.sdk.AccountScreens.click;
import static com.rallator.sdk.AccountScreens.open;
import static com.rallator.sdk.AccountScreens.text;
import static com.rallator.sdk.AccountScreens.toast;
import static com.rallator.sdk.AccountScreens.type;
import static com.rallator.sdk.AccountScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.activity.PageActivity;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.Tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user centre's jobs, from its entry page, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Ends in 5678, so the masked number on the unbind page keeps the first three and last four
     * digits: 138****5678.
     */
    private static final String PHONE = "13812345678";
    private AccountScreens screens;

    @After
    public void stopServer() {
        // Each AccountScreens starts its own server, so the one this test made is stopped here.
        screens.server.stop();
    }

    /**
     * A successful bind or unbind must finish the page and start InfoActivity at PAGE_USER_CENTER;
     * the -1 default makes a missing page extra fail.
     */
    private static void assertBackOnTheUserCentre(InfoActivity left) {
        Intent next = shadowOf(left).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(InfoActivity.PAGE_USER_CENTER, next.getIntExtra(PageActivity.EXTRA_PAGE, -1));
        assertTrue(left.isFinishing());
    }

    /** The user follows a link in the page: the loaded page and the new one are its history. */
    private static void followLink(WebView web, String url) {
        // Pushing the loaded URL and then the link gives a history of two, so one step back is
        // possible, and onPageFinished lets the screen react as it would to a real load.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void bindPhoneCountsDownThenStoresThePhone() throws Exception {
        screens = new AccountScreens("");
        InfoActivity centre = open(InfoActivity.class, 0).get();
        click(centre, "xdsy_center_phone");
        // Ten digits fail the screen's phone check, and the toast shows without a reply.
        type(centre, "xdsy_bindphone_phone", "1381234567");
        click(centre, "xdsy_bindphone_getcode");
        assertEquals("电话号码格式错误!", toast());

        type(centre, "xdsy_bindphone_phone", PHONE);
        click(centre, "xdsy_bindphone_getcode");
        awaitReply();
        // Once the code is sent, the button shows a countdown; await polls until its first tick
        // shows, and the phone field stays locked meanwhile.
        await(() -> text(centre, "xdsy_bindphone_getcode").startsWith("可重取("));
        assertFalse(view(centre, "xdsy_bindphone_phone").isEnabled());

        // setphone takes the code once; binding records PHONE against NAME on the server, and the
        // screen stores it in the preferences.
        type(centre, "xdsy_bindphone_code", screens.server.smsCode(PHONE));
        click(centre, "xdsy_bindphone_submit");
        awaitReply();
        assertEquals(PHONE, screens.prefs.getString("phone", ""));
        assertEquals(PHONE, screens.server.boundPhone(NAME));
        assertBackOnTheUserCentre(centre);
    }

    @Test
    public void bindPhoneFromAutoLoginReportsTheLoginWhenClosed() throws Exception {
        screens = new AccountScreens("");
        // bind_from 1 with a uid, tstamp and sign marks a bind page reached from an auto-login;
        // closing it must pass that login to XDSdk.userListener.
        screens.prefs.edit().putInt("bind_from", 1).putInt("uid", 7).putInt("login_tstamp", 123)
                .putString("login_sign", "ab").commit();
        List<String> logins = new ArrayList<>();
        XDSdk.userListener = (uid, tstamp, sign) -> logins.add(uid + " " + tstamp + " " + sign);
        ActivityController<InfoActivity> bind = open(InfoActivity.class, InfoActivity.PAGE_BIND_PHONE);
        click(bind.get(), "xdsy_bindphone_back");
        assertTrue(bind.get().isFinishing());
        // The lifecycle is run down to destroy before checking, since the login is to be reported
        // once the page is closed.
        bind.pause().stop().destroy();
        assertEquals("[7 123 ab]", logins.toString());
        // A float request follows on another thread, so the request log is polled rather than read
        // once.
        await(() -> screens.server.requests.contains("float"));
    }

    @Test
    public void unbindPhoneShowsTheMaskedPhoneThenClearsIt() throws Exception {
        screens = new AccountScreens(PHONE);
        InfoActivity centre = open(InfoActivity.class, 0).get();
        // With PHONE bound at login, the centre's phone entry leads to unbinding.
        assertEquals("解绑手机", text(centre, "xdsy_center_phone"));
        click(centre, "xdsy_center_phone");
        assertEquals("已绑定手机：138****5678", text(centre, "xdsy_unbindphone_num"));
        // No phone is typed: the code goes to the phone bound on the server, and smsCode(PHONE)
        // then reads it.
        click(centre, "xdsy_unbindphone_getcode");
        awaitReply();
        type(centre, "xdsy_unbindphone_code", screens.server.smsCode(PHONE));
        click(centre, "xdsy_unbindphone_submit");
        awaitReply();
        // The stored phone becomes the empty string rather than being removed; the null default
        // would reveal a removal.
        assertEquals("", screens.prefs.getString("phone", null));
        assertNull(screens.server.boundPhone(NAME));
        assertBackOnTheUserCentre(centre);
        assertEquals("绑定手机", text(open(InfoActivity.class, 0).get(), "xdsy_center_phone"));
    }

    @Test
    public void changePasswordChecksTheInputThenKeepsTheNewPassword() throws Exception {
        screens = new AccountScreens("");
        InfoActivity centre = open(InfoActivity.class, 0).get();
        click(centre, "xdsy_center_changepass");
        assertEquals("当前帐号:" + NAME, text(centre, "xdsy_changepass_name"));
        assertEquals(View.VISIBLE, view(centre, "xdsy_changepass_notice").getVisibility());
        // Each row is current password, new password and expected toast: a wrong current password,
        // a new one under six characters, and one equal to the old. Each toast is read with no
        // reply awaited.
        String[][] refused = {{"wrong1", "newpass9", "当前密码错误！"},
                {PASSWORD, "short", "新密码格式错误,正确格式：6-20位字母数字！"},
                {PASSWORD, PASSWORD, "新旧密码不能相同！"}};
        for (String[] input : refused) {
            type(centre, "xdsy_changepass_curpass", input[0]);
            type(centre, "xdsy_changepass_newpass", input[1]);
            click(centre, "xdsy_changepass_submit");
            assertEquals(input[2], toast());
        }

        // The current-password field still holds PASSWORD from the last row, so only the new
        // password changes.
        type(centre, "xdsy_changepass_newpass", "newpass9");
        click(centre, "xdsy_changepass_submit");
        awaitReply();
        assertEquals("newpass9", screens.prefs.getString("password", ""));
        // The matching userlist entry must change too, not only the stored password.
        assertEquals("newpass9", Tool.String2AccountList(screens.prefs.getString("userlist", "")).get(0).get("userpass"));
        assertEquals("密码修改成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // After success the page returns to the centre's entries and the current-password field is
        // emptied.
        assertTrue(view(centre, "xdsy_center_changepass").isShown());
        assertFalse(view(centre, "xdsy_changepass_submit").isShown());
        assertEquals("", text(centre, "xdsy_changepass_curpass"));

        // Without a stored userlist, a successful change must create one whose first entry holds
        // the new password.
        screens.prefs.edit().remove("userlist").commit();
        InfoActivity noList = open(InfoActivity.class, InfoActivity.PAGE_CHANGE_PASS).get();
        type(noList, "xdsy_changepass_curpass", "newpass9");
        type(noList, "xdsy_changepass_newpass", "newpass8");
        click(noList, "xdsy_changepass_submit");
        awaitReply();
        assertEquals("newpass8", screens.prefs.getString("password", ""));
        assertEquals("newpass8", Tool.String2AccountList(screens.prefs.getString("userlist", "")).get(0).get("userpass"));
    }

    @Test
    public void bindQQShowsTheBoundNumberAndUnlocksToChangeIt() throws Exception {
        screens = new AccountScreens("");
        InfoActivity centre = open(InfoActivity.class, 0).get();
        click(centre, "xdsy_center_bindqq");
        // 0123 starts with 0 and is refused on the screen; its toast is read with no reply
        // awaited.
        type(centre, "xdsy_bindqq_edit", "0123");
        click(centre, "xdsy_bindqq_submit");
        assertEquals("qq号码格式错误", toast());

        type(centre, "xdsy_bindqq_edit", "12345678");
        click(centre, "xdsy_bindqq_submit");
        awaitReply();
        assertEquals("12345678", screens.server.boundQQ(NAME));
        assertEquals("您已绑定QQ号:12345678", text(centre, "xdsy_hasbang_qq_view").trim());
        assertEquals("更换QQ", text(centre, "xdsy_bindqq_submit"));
        assertFalse(view(centre, "xdsy_bindqq_edit").isEnabled());

        // Tapping the same button again only unlocks the field for a new number: the label changes
        // back and the field is emptied.
        click(centre, "xdsy_bindqq_submit");
        assertEquals("立即绑定", text(centre, "xdsy_bindqq_submit"));
        assertTrue(view(centre, "xdsy_bindqq_edit").isEnabled());
        assertEquals("", text(centre, "xdsy_bindqq_edit"));
    }

    @Test
    public void messageCentreLoadsTheSignedUrlAndBackWalksItsHistory() throws Exception {
        screens = new AccountScreens("");
        InfoActivity centre = open(InfoActivity.class, 0).get();
        click(centre, "xdsy_center_message");
        WebView web = view(centre, "xdsy_mes_center_webview");
        String token = screens.prefs.getString("token", "");
        // The expected sign comes from DesTool.getSign over channel_ad_id 1001 and the token, so
        // an exact URL match shows the screen signed those two values and built the query in this
        // order.
        String sign = DesTool.getSign(centre, "{\"channel_ad_id\":\"1001\",\"token\":\"" + token + "\"}", screens.prefs);
        assertEquals("https://web.sdk.example/messages?sign=" + sign + "&channel_ad_id=1001&token=" + token,
                shadowOf(web).getLastLoadedUrl());

        // The first back tap goes back within the page once; a second tap returns to the centre.
        followLink(web, "https://web.sdk.example/messages/1");
        click(centre, "xdsy_fra_mes_center_back");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click(centre, "xdsy_fra_mes_center_back");
        assertTrue(view(centre, "xdsy_center_message").isShown());

        // recreate() rebuilds the activity first; the standalone page must still hide the in-page
        // back and finish from its own close button.
        InfoActivity alone = open(InfoActivity.class, InfoActivity.PAGE_MESSAGE_CENTER_ALONE).recreate().get();
        assertEquals(View.GONE, view(alone, "xdsy_fra_mes_center_back").getVisibility());
        click(alone, "xdsy_mes_center_colse");
        assertTrue(alone.isFinishing());
    }

    @Test
    public void webPagesCarryTheirQueryAndGoBackWithinThePage() throws Exception {
        screens = new AccountScreens("");
        // serverId 5 must appear as server_id in the gift page's query.
        screens.prefs.edit().putInt("serverId", 5).commit();
        ActivityController<InfoActivity> giftPage = open(InfoActivity.class, InfoActivity.PAGE_GIFT);
        InfoActivity gift = giftPage.get();
        assertEquals("礼包中心", text(gift, "xdsy_web_title"));
        String token = screens.prefs.getString("token", "");
        String giftUrl = shadowOf((WebView) view(gift, "xdsy_web_webview")).getLastLoadedUrl();
        assertTrue(giftUrl.endsWith("&channel_ad_id=1001&server_id=5&token=" + token));
        FragmentManager pages = gift.getSupportFragmentManager();
        Fragment page = pages.findFragmentById(Helper.getResId(gift, "xdsy_info_content"));
        // Detaching and reattaching the fragment rebuilds its view; the page must load the same
        // signed URL again, and must do so after a full recreate too.
        pages.beginTransaction().detach(page).commit();
        pages.beginTransaction().attach(page).commit();
        pages.executePendingTransactions();
        assertEquals(giftUrl, shadowOf((WebView) view(gift, "xdsy_web_webview")).getLastLoadedUrl());
        gift = giftPage.recreate().get();
        assertEquals("礼包中心", text(gift, "xdsy_web_title"));
        assertEquals(giftUrl, shadowOf((WebView) view(gift, "xdsy_web_webview")).getLastLoadedUrl());

        InfoActivity other = open(InfoActivity.class, InfoActivity.PAGE_ACTIVITY).get();
        WebView web = view(other, "xdsy_web_webview");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://web.sdk.example/activity?sign="));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&channel_ad_id=1001&token=" + token));
        // Finishing the first page leaves no history, so a back tap only hides the in-page back
        // arrow; after a followed link the same tap goes back once and the arrow stays visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        click(other, "xdsy_fra_web_back");
        assertEquals(View.INVISIBLE, view(other, "xdsy_fra_web_back").getVisibility());
        followLink(web, "https://web.sdk.example/activity/2");
        click(other, "xdsy_fra_web_back");
        assertEquals(View.VISIBLE, view(other, "xdsy_fra_web_back").getVisibility());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The title bar's back finishes the activity rather than walking the page.
        click(other, "xdsy_web_back");
        assertTrue(other.isFinishing());
    }

    @Test
    public void expiredTokensAndFailedRequestsShowTheirMessages() throws Exception {
        screens = new AccountScreens(PHONE);
        // A token the server never issued makes each logged-in call answer errno 2, so every page
        // must toast the expiry message.
        screens.prefs.edit().putString("token", "expired").commit();
        // A LinkedHashMap keeps the pages in insertion order, and each key is named in the failure
        // message.
        Map<Integer, Consumer<InfoActivity>> requests = new LinkedHashMap<>();
        requests.put(InfoActivity.PAGE_BIND_PHONE, page -> {
            type(page, "xdsy_bindphone_phone", PHONE);
            click(page, "xdsy_bindphone_getcode");
        });
        requests.put(InfoActivity.PAGE_UNBIND_PHONE, page -> click(page, "xdsy_unbindphone_getcode"));
        requests.put(InfoActivity.PAGE_CHANGE_PASS, page -> {
            type(page, "xdsy_changepass_curpass", PASSWORD);
            type(page, "xdsy_changepass_newpass", "newpass9");
            click(page, "xdsy_changepass_submit");
        });
        requests.put(InfoActivity.PAGE_BIND_QQ, page -> {
            type(page, "xdsy_bindqq_edit", "12345678");
            click(page, "xdsy_bindqq_submit");
        });
        // The first pass runs with the server up and an expired token. Stopping the server after
        // it makes the second pass expect request failures, whose toasts begin with the shorter
        // prefix.
        for (String message : new String[] {"登录已过期，请重新登录", "请求"}) {
            for (Map.Entry<Integer, Consumer<InfoActivity>> request : requests.entrySet()) {
                request.getValue().accept(open(InfoActivity.class, request.getKey()).get());
                awaitReply();
                assertTrue(request.getKey() + ": " + toast(), toast().startsWith(message));
            }
            screens.server.stop();
        }
    }

    @Test
    public void bindPhoneShowsTheServersReasonForAWrongCode() throws Exception {
        screens = new AccountScreens("");
        InfoActivity bind = open(InfoActivity.class, InfoActivity.PAGE_BIND_PHONE).get();
        type(bind, "xdsy_bindphone_phone", PHONE);
        // A 2-digit code is refused on the screen before any request.
        type(bind, "xdsy_bindphone_code", "12");
        click(bind, "xdsy_bindphone_submit");
        assertEquals("验证码格式错误!", toast());
        type(bind, "xdsy_bindphone_code", "123456");
        // A well-formed code that the server never sent fails its check, so the server's message
        // shows and no phone is stored.
        click(bind, "xdsy_bindphone_submit");
        awaitReply();
        assertEquals("验证码错误", toast());
        assertEquals("", screens.prefs.getString("phone", ""));
    }
}
