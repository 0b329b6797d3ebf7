/*
 * Shows a titled web page in a WebView with a progress bar and an in-page back button. When its
 * view is created it reads the title and URL from the arguments, appends a signed query built from
 * stored preferences and loads the result. The title "礼包中心" selects a query that also carries the
 * server id. Other code reaches the current instance through the static webFragment and drives the
 * back button and progress bar by sending message codes 33, 34 and 35 to its public handler.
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
import android.widget.TextView;

import com.rallator.sdk.inter.MyDownLoadListener;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.MyChromeClient;
import com.rallator.sdk.tools.MyJSONObject;
import com.rallator.sdk.tools.MyWebClient;
import com.rallator.sdk.tools.Tool;

import org.json.JSONException;

@SuppressLint({"ValidFragment", "SetJavaScriptEnabled", "HandlerLeak", "WorldReadableFiles", "WorldWriteableFiles"})
public class WebFragment extends Fragment implements View.OnClickListener{

	private WebView webview;
	// Overwritten from the arguments in onCreateView, so the values set by the constructor are not
	// the ones used for loading.
	String mURL=null;
	String mTitle=null;
	private ProgressBar bar;
	private Button back;
	public SharedPreferences sharedPreferences;
	// Holds the most recently constructed instance so other code can reach its handler; cleared
	// when that instance is destroyed.
	public static WebFragment webFragment;
	// The system re-creates the fragment through this constructor; title and URL come back in the
	// arguments.
	public WebFragment() {
		webFragment = WebFragment.this;
	}
	@SuppressLint("ValidFragment")
	public WebFragment(String title,String url) {
		super();
		// Both constructors register the new instance as the static webFragment.
		webFragment = WebFragment.this;
		mTitle = title;
		mURL = url;
		// The arguments are what survive re-creation, which is why onCreateView reads title and
		// URL from them rather than from the fields.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		// The static is cleared only while it still points here, so destroying an older instance
		// does not unregister a newer one.
		if (webFragment == this)
			webFragment = null;
	}
	// Code 34 hides the back button, 33 shows it as "上一页", and 35 updates the progress bar from
	// the "pro" int, which defaults to 1.
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 34:
				back.setVisibility(View.INVISIBLE);
				break;
			case 33:
				back.setVisibility(View.VISIBLE);
				back.setText("上一页");
				break;
			case 35:
				setBar(msg.getData().getInt("pro",1));
				break;
			}
		};
	};
	protected void setBar(int pro) {
		// Progress above 99 hides the bar, so 100 hides it while 99 keeps it visible; the value is
		// applied in both cases.
		if (pro>99) {
			bar.setVisibility(View.GONE);
		}else{
			bar.setVisibility(View.VISIBLE);
		}
		bar.setProgress(pro);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(Helper.getLayoutId(getActivity(),"xdsy_fragment_web"), null,false);
		sharedPreferences=getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		// Each new view starts from the page's own URL, so the query below is appended once.
		mTitle = getArguments().getString("title");
		mURL = getArguments().getString("url");
		// Exact title match picks the gift-center query, which adds server_id; every other title
		// uses the shorter one.
		if (mTitle.equals("礼包中心")) {
			setGiftUrl();
		}else{
			setOtherUrl();
		}
		TextView tv=(TextView) v.findViewById(Helper.getResId(getActivity(),"xdsy_web_title"));
		back = (Button) v.findViewById(Helper.getResId(getActivity(),"xdsy_fra_web_back"));
		webview=(WebView) v.findViewById(Helper.getResId(getActivity(),"xdsy_web_webview"));
		bar=(ProgressBar) v.findViewById(Helper.getResId(getActivity(),"xdsy_web_bar"));
		View btn=v.findViewById(Helper.getResId(getActivity(),"xdsy_web_back"));
		tv.setText(mTitle);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.getSettings().setJavaScriptEnabled(true); 
		// The web client and chrome client are both built with the WEB_FRAGMENT mode.
		webview.setWebViewClient(new MyWebClient(MyWebClient.WEB_FRAGMENT));
		webview.setWebChromeClient(new MyChromeClient(getActivity(),MyWebClient.WEB_FRAGMENT));
		webview.setDownloadListener(new MyDownLoadListener(getActivity()));
		webview.loadUrl(mURL);
		btn.setClickable(true);
		btn.setOnClickListener(this);
		back.setOnClickListener(this);
		return v;
	}
	private void setOtherUrl() {
		MyJSONObject js=new MyJSONObject();
		try {
			// channel_ad_id comes from preferences and falls back to the "channelAdId" config
			// value when none is stored.
			js.put("channel_ad_id", String.valueOf(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId"))));
			js.put("token", sharedPreferences.getString("token", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The sign covers a JSON object holding the same values that are appended in plain form
		// below, so both must be built from identical inputs.
		String sign=DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
		LogUtils.i(22, sign);
		// Each value passes through Tool.doEncode, and the query begins with "?", so the base URL
		// is used as given with its own query starting here.
		mURL=mURL+"?sign="+Tool.doEncode(sign)+"&channel_ad_id="+Tool.doEncode(String.valueOf(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId"))))+"&token="+Tool.doEncode(sharedPreferences.getString("token", ""));
	}
	private void setGiftUrl() {
		MyJSONObject js=new MyJSONObject();
		try {
			js.put("channel_ad_id", String.valueOf(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId"))));
			// serverId defaults to 0 when not stored.
			js.put("server_id", String.valueOf(sharedPreferences.getInt("serverId", 0)));
			js.put("token", sharedPreferences.getString("token", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String sign=DesTool.getSign(getActivity(), js.toString(), sharedPreferences);
		LogUtils.i(22, sign);
		mURL=mURL+"?sign="+Tool.doEncode(sign)+"&channel_ad_id="+Tool.doEncode(String.valueOf(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId"))))+"&server_id="+Tool.doEncode(String.valueOf(sharedPreferences.getInt("serverId", 0)))+"&token="+Tool.doEncode(sharedPreferences.getString("token", ""));
	
	}

	private void onBackToGameClick() {
		// Leaves the web page by finishing the whole hosting activity.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Helper.getResId(getActivity(),"xdsy_web_back")) {
			onBackToGameClick();
		}else if (v.getId() == Helper.getResId(getActivity(),"xdsy_fra_web_back")) {
			// Goes back only when the WebView has history; otherwise the tap does nothing.
			if (webview.canGoBack()) {
				webview.goBack();
			}
		}
		
	}
}
