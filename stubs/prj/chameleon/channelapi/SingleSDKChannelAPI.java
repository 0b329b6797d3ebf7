/*
 * Stand-in for the channel framework's plug-in contract (outside code). The framework loads a
 * SingleSDK, gives it the channel's name in mChannelId and forwards the game's calls to it. Only
 * the members that the plug-in uses are here: login keeps the account listener, the rest do
 * nothing in the base.
 */
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

    public static class SingleSDK {
        public UserInfo userInfo;
        public String mChannelId;
        protected IAccountActionListener accountActionListener;

        public void init(Activity activity, boolean isDebug, IDispatcherCb cb) {
        }

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
            this.accountActionListener = accountActionListener;
        }

        public void logout(Activity activity, IDispatcherCb cb) {
        }

        public void charge(Activity activity, String orderId, String roleId, String roleName,
                           String serverId, String currencyName, String payInfo, int rate,
                           int realPayMoney, boolean allowUserChange, String notifyUrl,
                           IDispatcherCb cb) {
        }

        public void buy(Activity activity, String orderId, String roleId, String roleName,
                        String serverId, String productName, String productID, String payInfo,
                        int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb) {
        }

        public void uploadUserData(Activity activity, JSONObject params) {
        }

        public void exit(Activity activity, IDispatcherCb cb) {
        }

        public void onCreate(Activity activity) {
        }

        public void onResume(Activity activity, IDispatcherCb cb) {
        }

        public void onStart(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void onNewIntent(Activity activity, Intent intent) {
        }
    }
}
