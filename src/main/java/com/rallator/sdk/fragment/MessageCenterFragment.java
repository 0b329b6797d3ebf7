/*
 * Shows a message-centre web page in a WebView, either opened alone or as a page of InfoActivity;
 * the from value in the fragment arguments picks the mode. onCreateView signs the stored channel
 * id and token with DesTool, adds the signature and both values to the stored base URL, and loads
 * it. The newest instance is published in mesFragment so other code can post to its handler, which
 * switches the back button state and drives the progress bar. Back goes through web history first
 * and then switches InfoActivity to the user centre; close finishes the activity.
 */
package com.rallator.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.inter.MyDownLoadListener;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.MyChromeClient;
import com.rallator.sdk.tools.MyJSONObject;
import com.rallator.sdk.tools.MyWebClient;
import com.rallator.sdk.tools.Tool;

import org.json.JSONException;

/**
 * 消息中心
 */
@SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
public class MessageCenterFragment extends Fragment implements
        View.OnClickListener {
    // Opened in onCreateView from the xdsdk_info store, which supplies the token, channel id and
    // base URL.
    public SharedPreferences sharedPreferences;
    // Page mode, compared with InfoActivity.PAGE_MESSAGE_CENTER_ALONE.
    private int from;
    private Button back;
    private Button close;
    private WebView webview;
    private ProgressBar bar;
    public static MessageCenterFragment mesFragment;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none reaches the views after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        // Cleared only while it still points here, so a newer instance that has already taken the
        // field keeps it.
        if (mesFragment == this)
            mesFragment = null;
    }

    // The system re-creates the fragment through this constructor; from comes back in the
    // arguments.
    public MessageCenterFragment() {
        mesFragment = this;
    }

    public MessageCenterFragment(int from) {
        this.from = from;
        // The newest instance is kept in a static field so other code can post to its handler.
        // This field is overwritten on every construction, and cleared when that fragment is
        // destroyed.
        mesFragment = this;
        Bundle args = new Bundle();
        args.putInt("from", from);
        setArguments(args);
    }

    // Codes: 0x21 shows the back state, 0x22 hides it, and 0x23 carries a progress value under the
    // key pro. The views are set in onCreateView, so messages must come after it has run.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x21: // 显示返回按钮
                    // The back button visibility only changes when the page opened alone. In the
                    // other mode it stays visible and only its text changes.
                    if (from == InfoActivity.PAGE_MESSAGE_CENTER_ALONE)
                        back.setVisibility(View.VISIBLE);
                    back.setText("上一页");
                    break;
                case 0x22: // 隐藏返回按钮
                    if (from == InfoActivity.PAGE_MESSAGE_CENTER_ALONE)
                        back.setVisibility(View.GONE);
                    back.setText("");
                    break;
                case 0x23:
                    // A message without pro falls back to 1, which shows the bar at 1.
                    setBar(msg.getData().getInt("pro", 1));
                    break;
            }
        }
    };

    protected void setBar(int nValue) {
        // Only values above 99 hide the bar: 100 hides it, 99 keeps it visible. The progress is
        // set in both cases.
        if (nValue > 99)
            bar.setVisibility(View.GONE);
        else
            bar.setVisibility(View.VISIBLE);
        bar.setProgress(nValue);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                Helper.getLayoutId(getActivity(), "xdsy_fragment_message_center"),
                null, false);
        sharedPreferences = getActivity().getSharedPreferences("xdsdk_info",
                Context.MODE_PRIVATE);
        // The mode is read back from the arguments, because the no-argument constructor leaves
        // from at 0.
        from = getArguments().getInt("from");
        MyJSONObject js = new MyJSONObject();
        // The channel id falls back to the configured channelAdId when none is stored. A
        // JSONException is only printed, and signing goes on with whatever was put.
        try {
            js.put("channel_ad_id",String.valueOf(sharedPreferences.getInt("channel_ad_id",
                    Tool.getConfigId(getActivity(), "channelAdId"))));
            js.put("token", sharedPreferences.getString("token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers the JSON text of exactly these two fields.
        String sign = DesTool.getSign(getActivity(), js.toString(),
                sharedPreferences);

        String url = sharedPreferences.getString("message_center_url", "");
        // The signature and the same two values are URL-encoded and added as query parameters. The
        // ? is appended directly, so the stored base URL must not carry its own query.
        url += "?sign=" + Tool.doEncode(sign);
        url += "&channel_ad_id="+ Tool.doEncode(String.valueOf(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId"))))+"&token="+Tool.doEncode(sharedPreferences.getString("token", ""));
        // Only the base URL is logged, without the signed query.
        LogUtils.i(22, "消息中心跳转url>>>>" + sharedPreferences.getString("message_center_url", ""));

        back = (Button) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_fra_mes_center_back"));
        close = (Button) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_mes_center_colse"));
        webview = (WebView) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_mes_center_webview"));
        bar = (ProgressBar) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_mes_center_bar"));
        // Opened alone, the close button finishes the activity. In the other mode, back steps
        // through web history and then returns to the user centre.
        if (from == InfoActivity.PAGE_MESSAGE_CENTER_ALONE) {
            back.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            close.setVisibility(View.GONE);
        }
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new MyWebClient(37));
        webview.setWebChromeClient(new MyChromeClient(getActivity(),
                37));
        webview.setDownloadListener(new MyDownLoadListener(getActivity()));
        webview.loadUrl(url);
        return v;
    }

    /** 点击返回 */
    protected void onBackClick() {
        // WebView history is used up first. Only on its first page does the host switch pages, and
        // that step casts the host to InfoActivity.
        if (webview.canGoBack())
            webview.goBack();// 返回上一页面
        else {
            ((InfoActivity) getActivity())
                    .setCurFragment(InfoActivity.PAGE_USER_CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // IDs are resolved by resource name on each click. The two checks are independent, so only
        // the matching button acts.
        if (v.getId() == Helper.getResId(getActivity(),
                "xdsy_fra_mes_center_back")) {
            onBackClick();
        }
        if (v.getId() == Helper.getResId(getActivity(), "xdsy_mes_center_colse")) {
            getActivity().finish();
        }
    }

}
