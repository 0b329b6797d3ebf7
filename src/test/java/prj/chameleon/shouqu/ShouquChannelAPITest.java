/*
 * Calls ShouquChannelAPI as a game would and checks both what reaches the SqSdk instance and what
 * comes back through IDispatcherCb. Tests steer the SDK by setting its fields initFailure,
 * loginUser, paid and channelExit. They read what it was handed from lastPayParams, lastUserInfo
 * and calls. Callback results collect in results as code-and-JSON strings, so each check compares
 * codes and payloads in call order.
 */
package prj.chameleon.shouqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.SplashScreenActivity;

/** The plug-in as a game calls it, on the channel SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShouquChannelAPITest {
    /**
     * Code and JSON are joined by a space, and a null JSON becomes the text null, as in 0 null.
     */
    private final List<String> results = new ArrayList<>();
    private final IDispatcherCb cb = (code, json) -> results.add(code + " " + json);
    private Activity activity;
    private SqSdk sdk;
    private ShouquChannelAPI api;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = SqSdk.getInstance(activity);
        api = new ShouquChannelAPI();
        // Set by hand here; it comes back as the channel field of the login JSON.
        api.mChannelId = "shouqu";
    }

    @Test
    public void initReportsZeroAndEightWhenTheSdkFails() {
        // The first init reports 0; once initFailure is set, the next one reports 8.
        api.init(activity, false, cb);
        sdk.initFailure = "no network";
        api.init(activity, false, cb);
        assertEquals(Arrays.asList("0 null", "8 null"), results);
    }

    @Test
    public void loginReportsTheLoginJsonAndFourWhenTheSdkFails() throws Exception {
        api.init(activity, false, cb);
        results.clear();
        sdk.loginUser = new SqUser("u42", 123, "ab");
        api.login(activity, cb, () -> results.add("account logout"));
        // substring(2) drops a one-digit code and its space, leaving the login JSON.
        JSONObject login = new JSONObject(results.get(0).substring(2));
        assertEquals("u42", login.getString("uid"));
        assertEquals("name", login.getString("name"));
        assertEquals("MTIzI2Fi", login.getString("session"));
        assertEquals("shouqu", login.getString("channel"));
        assertEquals("u42", api.userInfo.uid);

        // With no user for the SDK to return, login reports 4.
        sdk.loginUser = null;
        api.login(activity, cb, () -> results.add("account logout"));
        assertEquals("4 null", results.get(1));
    }

    @Test
    public void sdkLogoutTellsTheAccountListenerUntilTheGameLogsOut() {
        api.init(activity, false, cb);
        sdk.loginUser = new SqUser("u42", 123, "ab");
        api.login(activity, cb, () -> results.add("account logout"));
        results.clear();
        // The first SDK logout reaches the listener given to login; after the game's own
        // api.logout, both following entries are 22 and none comes from that listener.
        sdk.logout(activity, null);
        api.logout(activity, cb);
        sdk.logout(activity, null);
        assertEquals(Arrays.asList("account logout", "22 null", "22 null"), results);
    }

    @Test
    public void payHandsTheParamsToTheSdkAndReportsUnpaidOrPaid() {
        // The arguments after the item name and info are 10 and 600: the SDK gets amount 600,
        // ratio 10 and count 600 / 10 = 60, with the order id as custom parameter.
        api.charge(activity, "order-1", "r1", "role", "s1", "金币", "info", 10, 600, false, "", cb);
        SqPayParams charge = sdk.lastPayParams;
        assertEquals(Arrays.asList(600, 60, 10, "金币", "order-1"), Arrays.asList(charge.getAmount(),
                charge.getCount(), charge.getRatio(), charge.getItemName(), charge.getCustomParam()));

        // With paid set, buys report 0; the unpaid charge above reported 11.
        sdk.paid = true;
        // A buy of 30 for 10 gives amount 10, count 30 and ratio 300.
        api.buy(activity, "order-2", "r1", "role", "s1", "宝石", "p1", "info", 30, 10, "", cb);
        SqPayParams buy = sdk.lastPayParams;
        assertEquals(Arrays.asList(10, 30, 300, "宝石", "order-2"), Arrays.asList(buy.getAmount(),
                buy.getCount(), buy.getRatio(), buy.getItemName(), buy.getCustomParam()));
        // A price of 0 gives ratio 0.
        api.buy(activity, "order-3", "r1", "role", "s1", "礼包", "p2", "info", 1, 0, "", cb);
        assertEquals(0, sdk.lastPayParams.getRatio());
        assertEquals(Arrays.asList("11 null", "0 null", "0 null"), results);
    }

    @Test
    public void uploadUserDataSendsTheEventAndTheRoleUnderTheSdkKeys() throws Exception {
        // Actions 1 to 3 map to these event ids; action 4 sends no _id at all.
        String[] events = {"enterServer", "createRole", "levelUp", null};
        for (int action = 1; action <= 4; action++) {
            JSONObject role = new JSONObject().put("action", action).put("roleID", "r7").put("roleName", "剑客")
                    .put("roleLevel", 12).put("serverID", "s3").put("serverName", "一区").put("balance", 99)
                    .put("vipLevel", 2).put("partyName", "青龙");
            api.uploadUserData(activity, role);
            JSONObject sent = new JSONObject(sdk.lastUserInfo);
            assertEquals(events[action - 1], sent.optString("_id", null));
            // The role's fields arrive under the SDK's keys: roleID as roleId, serverID and
            // serverName as zoneId and zoneName, vipLevel as vip. Each is compared as text.
            assertEquals("r7|剑客|12|s3|一区|99|2|青龙", sent.getString("roleId") + "|" + sent.getString("roleName")
                    + "|" + sent.getString("roleLevel") + "|" + sent.getString("zoneId") + "|"
                    + sent.getString("zoneName") + "|" + sent.getString("balance") + "|"
                    + sent.getString("vip") + "|" + sent.getString("partyName"));
        }
    }

    @Test
    public void exitReportsTwentySixOrTearsDownForTheChannelsOwnExit() throws Exception {
        // Without the channel's own exit, exit reports 26.
        api.exit(activity, cb);
        assertEquals("26 null", results.get(0));

        // With channelExit set, the SDK's exit runs and the game is torn down through
        // applicationDestory; the callback gets 25 with a msg, content 32 and an empty extra.
        sdk.channelExit = true;
        api.exit(activity, cb);
        assertEquals(Arrays.asList("exit", "exit", "applicationDestory"), sdk.calls);
        // substring(3) drops the code 25 and its space.
        JSONObject quit = new JSONObject(results.get(1).substring(3));
        assertEquals("25 退出游戏 32 ", results.get(1).substring(0, 3) + quit.getString("msg") + " "
                + quit.getInt("content") + " " + quit.getString("extra"));
    }

    @Test
    public void lifecycleCallsReachTheSdkInOrder() {
        // The calls list must hold one name per lifecycle call, in the order made, so a dropped or
        // reordered forward fails.
        api.onCreate(activity);
        api.onStart(activity);
        api.onResume(activity, cb);
        api.onPause(activity);
        api.onStop(activity);
        api.onRestart(activity);
        api.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent());
        api.onNewIntent(activity, new Intent());
        api.onDestroy(activity);
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onActivityResult", "onNewIntent", "onDestroy"), sdk.calls);
    }

    @Test
    public void splashShowsWhiteThenOpensTheFrameworkSplash() {
        ShouquSplashActivity splash = Robolectric.buildActivity(ShouquSplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        ColorDrawable background = (ColorDrawable) content.getChildAt(0).getBackground();
        // The splash's first content view must be plain white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, background.getColor());
        // Idling one second of main-looper time runs the delayed start of SplashScreenActivity,
        // after which the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
