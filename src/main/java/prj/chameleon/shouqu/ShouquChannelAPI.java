/*
 * Connects the channel API to the SqSdk singleton and turns its callbacks into IDispatcherCb
 * codes. init registers both the init callback and one user listener. That listener reports login
 * results to the callback stored by login() and logout results to the one stored by logout(), so
 * login() must run before the SDK reports a login. charge converts money into a unit count and
 * delegates to buy, which sends the order id as the payment's custom parameter. Each lifecycle
 * method calls super first and then forwards the event to SqSdk.
 */
package prj.chameleon.shouqu;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;

public class ShouquChannelAPI extends SingleSDKChannelAPI.SingleSDK {
    /**
     * Stored by login(); both the success and the failure handlers of the user listener report
     * through it.
     */
    private IDispatcherCb loginCb;
    /**
     * Stored by logout(); while it is null, a logout event goes to the account action listener
     * instead.
     */
    private IDispatcherCb logoutCb;


    @Override
    public void init(final Activity activity, boolean isDebug, final IDispatcherCb cb) {

        Log.d("Shouqu init");
        // Init reports 0 on success and 8 on failure, with no data either way.
        SqSdk.getInstance(activity).initSDK(activity, new SqInitCallBackListener() {
            @Override
            public void onInitSuccess() {
                Log.d("Shouqu 初始化成功");
                cb.onFinished(0, null);
            }

            @Override
            public void onInitFail(String mes) {
                Log.d("Shouqu 初始化失败:" + mes);
                cb.onFinished(8, null);
            }
        });

        // The user listener is registered straight after initSDK, whatever the init result turns
        // out to be.
        SqSdk.getInstance(activity).setUserListener(activity, new SqUserCallBackListener() {
            @Override
            public void onLoginSuccess(SqUser user, Object customParams) {
                Log.d("Shouqu 登录成功回调");
                userInfo = new UserInfo();
                userInfo.uid = user.getUid();
                // The display name is always the fixed literal "name", not anything taken from the
                // SDK user.
                userInfo.name = "name";

                // The timestamp and sign are joined with '#' and then Base64-encoded as URL-safe
                // without line breaks, so the session id is one single-line token; for example
                // "123#ab" is sent encoded.
                String sessionID = user.getTstamp() + "#" + user.getSign();
                userInfo.sessionID = Base64.encodeToString(sessionID.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

                JSONObject jsonData = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name, userInfo.sessionID, mChannelId, false, "");
                // Success reports 0 with the login JSON; failure reports 4 with no data.
                loginCb.onFinished(0, jsonData);
                Log.d("userInfo = " + userInfo);
            }

            @Override
            public void onLoginFailed(String reason, Object customParams) {
                Log.d("Shouqu 登录失败回调");
                loginCb.onFinished(4, null);
            }


            //登出成功回调函数
            @Override
            public void onLogout(Object customParams) {
                Log.d("Shouqu 登出成功回调");
                // A stored logoutCb gets code 22; when there is none,
                // accountActionListener.onAccountLogout is called if that listener is set.
                if (logoutCb != null) {
                    Log.d("Shouqu logoutCb");
                    logoutCb.onFinished(22, null);
                } else if (accountActionListener != null) {
                    Log.d("Shouqu onAccountLogout");
                    accountActionListener.onAccountLogout();
                }
            }

        });
    }

    @Override
    public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        Log.d("Shouqu login");
        loginCb = cb;
        super.login(activity, cb, accountActionListener);
        SqSdk.getInstance(activity).login(activity, null);
    }

    @Override
    public void logout(Activity activity, IDispatcherCb cb) {
        Log.d("Shouqu logout");
        logoutCb = cb;
        SqSdk.getInstance(activity).logout(activity, null);
    }


    @Override
    public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb) {
        // A charge buys rate units of the currency per yuan (realPayMoney is in fen), so buy's ratio
        // comes out as the given rate whenever the charge buys whole units. The currency name
        // becomes the item name, and the product id is empty.
        int count = realPayMoney * rate / 100;
        // Integer division truncates: 600 fen at rate 10 gives 60 units and a ratio of 10 in buy,
        // but 150 fen at rate 1 gives 1 unit and a ratio of 1*100/150 = 0.
        buy(activity, orderId, roleId, roleName, serverId, currencyName, "", payInfo, count, realPayMoney, notifyUrl, cb);
    }

    @Override
    public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, final IDispatcherCb cb) {
        Log.d("Shouqu buy");
        SqPayParams params = new SqPayParams();
        //支付金额
        params.setAmount(realPayMoney);
        //购买数量
        params.setCount(productCount);
        //商品名称
        params.setItemName(productName);
        // The ratio is units per 100 fen, e.g. 60 units for 600 fen gives 10; the zero check keeps
        // a free purchase from dividing by zero.
        params.setRatio(realPayMoney == 0 ? 0 : productCount*100/realPayMoney);
        //自定义参数，传入订单号
        params.setCustomParam(orderId);
        // The payment result reports 0 on success and 11 on failure, with no data.
        SqSdk.getInstance(activity).pay(activity, params, new SqPayCallBackListener() {
            @Override
            public void onSuccess(String sucessInfo) {
                Log.d("Shouqu 支付完成");
                cb.onFinished(0, null);
            }

            @Override
            public void onFail(String failInfo) {
                Log.d("Shouqu 支付失败");
                cb.onFinished(11, null);
            }
        });
    }

    @Override
    public void uploadUserData(Activity context, JSONObject params) {
        super.uploadUserData(context, params);

        Map<String, String> datas = new HashMap<>();
        // Only actions 1 to 3 set an "_id"; any other value leaves "_id" out, but the role fields
        // below are still sent.
        switch (params.optInt("action")) {
            case 1:
                datas.put("_id", "enterServer");
                break;
            case 2:
                datas.put("_id", "createRole");
                break;
            case 3:
                datas.put("_id", "levelUp");
                break;
        }
        // Input keys are renamed for the SDK, e.g. roleID to roleId and serverID to zoneId;
        // optString yields an empty string for a missing key.
        datas.put("roleId", params.optString("roleID"));
        datas.put("roleName", params.optString("roleName"));
        datas.put("roleLevel", params.optString("roleLevel"));
        datas.put("zoneId", params.optString("serverID"));
        datas.put("zoneName", params.optString("serverName"));
        datas.put("balance", params.optString("balance"));
        datas.put("vip", params.optString("vipLevel"));
        datas.put("partyName", params.optString("partyName"));

        JSONObject obj = new JSONObject(datas);
        Log.d("setUserInfo = " + obj.toString());
        SqSdk.getInstance(context).setUserInfo(context, obj.toString());
    }

    @Override
    public void exit(final Activity activity, final IDispatcherCb cb) {
        Log.d("Shouqu exit");
        // onGameExit reports 26 alone; onChannelExit first tears down the SDK through
        // applicationDestory and then reports 25 with a msg/content/extra JSON.
        SqSdk.getInstance(activity).exit(activity, new SqExitCallBackListener() {
            //游戏里的退出操作
            @Override
            public void onGameExit() {
                Log.d("Shouqu exit onGameExit");
                cb.onFinished(26, null);
            }

            //渠道里的退出
            @Override
            public void onChannelExit() {
                Log.d("Shouqu exit onChannelExit");
                SqSdk.getInstance(activity).applicationDestory(activity);
                try {
                    JSONObject cbJSon = new JSONObject();
                    cbJSon.put("msg", "退出游戏");
                    cbJSon.put("content", 32);
                    cbJSon.put("extra", "");
                    cb.onFinished(25, cbJSon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Like every lifecycle method below, this calls super before forwarding to SqSdk; onNewIntent
     * passes the SDK only the intent.
     */
    @Override
    public void onCreate(Activity activity) {
        Log.d("Shouqu onCreate");
        super.onCreate(activity);
        SqSdk.getInstance(activity).onCreate(activity);
    }

    @Override
    public void onResume(Activity activity, IDispatcherCb cb) {
        Log.d("Shouqu onResume");
        super.onResume(activity, cb);
        SqSdk.getInstance(activity).onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.d("Shouqu onStart");
        super.onStart(activity);
        SqSdk.getInstance(activity).onStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("Shouqu onPause");
        super.onPause(activity);
        SqSdk.getInstance(activity).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("Shouqu onStop");
        super.onStop(activity);
        SqSdk.getInstance(activity).onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("Shouqu onDestroy");
        super.onDestroy(activity);
        SqSdk.getInstance(activity).onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.d("Shouqu onRestart");
        super.onRestart(activity);
        SqSdk.getInstance(activity).onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("Shouqu onActivityResult");
        super.onActivityResult(activity, requestCode, resultCode, data);
        SqSdk.getInstance(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.d("Shouqu onNewIntent");
        super.onNewIntent(activity, intent);
        SqSdk.getInstance(activity).onNewIntent(intent);
    }
}
