/*
 * Drives a channel plug-in through a session under Robolectric: init, login, a charge, a
 * multi-item buy, a role report, logout and exit. Each step prints the code and json its callback
 * receives. It then starts ShouquSplashActivity, advances the main looper by one second, and
 * prints which activity the splash started and whether the splash is finishing.
 */
package prj.chameleon.shouqu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqUser;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prj.chameleon.channelapi.IDispatcherCb;

/**
 * The game's part: it calls the plug-in through the framework's contract and prints what comes back.
 * Start: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // One callback serves every call; a null json prints only the code.
        IDispatcherCb print = (code, json) -> System.out.println("  code " + code + (json == null ? "" : " " + json));
        ShouquChannelAPI channel = new ShouquChannelAPI();
        channel.mChannelId = "shouqu"; // the framework gives the channel its name
        // the player who signs in to the channel SDK
        SqSdk.getInstance(game).loginUser = new SqUser("10086", 1700000000, "c0ffee");

        System.out.println("init");
        channel.init(game, false, print);
        System.out.println("login");
        channel.login(game, print, () -> System.out.println("  account logged out"));
        System.out.println("charge 6 yuan");
        // 600 fen is the 6 yuan of the heading above.
        channel.charge(game, "order-1", "role-1", "剑客", "s1", "元宝", "", 10, 600, false, "", print); // amounts in fen
        System.out.println("buy 3 items for 30 yuan");
        // 3000 fen is the 30 yuan total for the three items, 1000 fen each.
        channel.buy(game, "order-2", "role-1", "剑客", "s1", "礼包", "gift-1", "", 3, 3000, "", print);
        System.out.println("uploadUserData (enter server)");
        channel.uploadUserData(game, new JSONObject().put("action", 1).put("roleID", "role-1")
                .put("roleName", "剑客").put("roleLevel", 1).put("serverID", "s1").put("serverName", "一区"));
        // Reading lastUserInfo right after the call shows what the SDK object holds once
        // uploadUserData has returned.
        System.out.println("  SDK received " + SqSdk.getInstance(game).lastUserInfo);
        System.out.println("logout");
        channel.logout(game, print);
        System.out.println("exit");
        channel.exit(game, print);

        ShouquSplashActivity splash = Robolectric.buildActivity(ShouquSplashActivity.class).setup().get();
        // The main looper is paused under Robolectric, so work posted with a delay of up to one
        // second runs only once the clock is advanced here; before that, no next activity may have
        // been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + next.getComponent().getClassName() + ", finished " + splash.isFinishing());
    }
}
