/*
 * Gives the screen tests one fixture and the user's actions. The constructor starts a local
 * account server and writes the shared preferences a login would leave, including a token that
 * server issued, so screens opened afterwards act as logged in. Static helpers open a page
 * activity, find views by resource name, type, tap and read toasts. A tap idles the main looper;
 * await and awaitReply keep idling it until answers from background requests have been handled.
 */
package com.rallator.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rallator.sdk.activity.PageActivity;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.Tool;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import accountserver.AccountServer;

/** Shared set-up of the screens' tests and example: the server stand-in, what a login leaves, a user's taps. */
public class AccountScreens {
    public static final String NAME = "player1";
    public static final String PASSWORD = "abc123";
    public final AccountServer server;
    public final SharedPreferences prefs;

    /** A logged-in user whose bound phone is phone ("" for none). */
    public AccountScreens(String phone) throws IOException {
        // Starting also routes https URLs on *.example hosts, such as the web URLs stored below,
        // to this server's free port on 127.0.0.1.
        server = AccountServer.start();
        HashMap<String, String> account = new HashMap<>();
        account.put("username", NAME);
        account.put("userpass", PASSWORD);
        // commit() writes synchronously, so an activity opened right after this constructor reads
        // every value.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
        // The token is one the server issued for NAME, so logged-in requests pass its check; an
        // empty phone leaves the account unbound both here and on the server.
        prefs.edit().putString("name", NAME).putString("password", PASSWORD)
                .putString("token", server.issueToken(NAME, phone)).putString("phone", phone)
                .putString("userlist", Tool.AccountList2String(Collections.singletonList(account)))
                .putString("gift_url", "https://web.sdk.example/gift")
                .putString("activity_url", "https://web.sdk.example/activity")
                .putString("message_center_url", "https://web.sdk.example/messages")
                .putString("platform_qq", "800012345").commit();
    }

    public static <T extends PageActivity> ActivityController<T> open(Class<T> screen, int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(PageActivity.EXTRA_PAGE, page);
        // setup() runs create, start, resume and visible, so the page chosen by EXTRA_PAGE is on
        // screen when this returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String name) {
        return (T) activity.findViewById(Helper.getResId(activity, name));
    }

    public static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    public static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    public static void click(Activity activity, String name) {
        // Idling runs what the click posted to the main thread before the caller asserts; work on
        // other threads still needs await.
        view(activity, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main thread until done holds, as the answers of the server arrive. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so
        // callbacks posted from background threads run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the screen has the server's answer: its loading dialog has closed. */
    public static void awaitReply() throws InterruptedException {
        await(() -> {
            // A null dialog means none has shown yet, so waiting goes on; one that exists but no
            // longer shows counts as the reply having arrived.
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
    }
}
