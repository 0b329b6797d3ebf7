/*
 * Runs under Robolectric and prints what the host sees. It sets a login listener on XDSdk that
 * prints its three values. It opens InfoActivity on the user centre page and LoginActivity on page
 * 0 through AccountScreens. Each screen is printed by walking its view tree down from the window's
 * decor view, and the AccountScreens server is stopped at the end.
 */
package com.rallator.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: what a login leaves, the game's login listener, then the user centre and the
 * login page, printed as they show. Start: mvn -q test -Dtest=AccountScreensExample
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensExample {

    @Test
    public void show() throws Exception {
        AccountScreens screens = new AccountScreens("");
        XDSdk.userListener = (uid, tstamp, sign) -> System.out.println("game: logged in " + uid + " " + tstamp + " " + sign);
        // Page 0 falls to the default branch of InfoActivity.createPage, giving
        // UserCenterFragment, and page 0 of LoginActivity gives LoginFrame.
        print("user centre", AccountScreens.open(InfoActivity.class, InfoActivity.PAGE_USER_CENTER).get());
        print("login page", AccountScreens.open(LoginActivity.class, 0).get());
        screens.server.stop();
    }

    private static void print(String title, Activity screen) {
        System.out.println(title + ":");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so pages that PageActivity has hidden don't
        // appear in the printout.
        if (!view.isShown()) {
            return;
        }
        // Button and EditText are both TextViews, so they must be tested before the TextView
        // branch or they would print as plain text.
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  " + field.getHint() + ": " + field.getText());
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
