/*
 * Stand-in for the channel framework's splash screen (outside code): a plain activity that the
 * channel's splash opens when it ends.
 */
package prj.chameleon.channelapi;

import android.app.Activity;

public class SplashScreenActivity extends Activity {
}
