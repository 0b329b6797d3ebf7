/*
 * Resets a forgotten password without logging in, verified by an SMS code. Two requests share the
 * HttpCallBackListener callbacks: REQUEST_GETCODE asks for a code and REQUEST_FIND submits the
 * reset. The request code picks both the loading-dialog text and the reply handler. A successful
 * code request starts a 60-second countdown. A TimerTask decrements count off the main thread and
 * posts to handler, which updates the button. A successful reset stores the returned username and
 * the new password, then doBack clears the form, stops the countdown and switches LoginActivity to
 * fragment 0.
 */
package com.rallator.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.bean.BaseBean;
import com.rallator.sdk.bean.ResetPwdBean;
import com.rallator.sdk.inter.HttpCallBackListener;
import com.rallator.sdk.params.ResetPwdNoLoginParmas;
import com.rallator.sdk.params.SmsNoLoginParams;
import com.rallator.sdk.tools.AESHelper;
import com.rallator.sdk.tools.ApkInfo;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.GsonUtils;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.HttpTool;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.ToastTool;
import com.rallator.sdk.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class FindAccountFrame extends Fragment implements View.OnClickListener, HttpCallBackListener {
	private EditText find_phone, find_code, find_pwd;
	private Button getCode_btn, find_back_btn, find_confirm_btn;
	private Timer timer;
	private LinearLayout top_view, lin;
	private ImageView top_logo;
	private TextView to_service, top_view_txt;
	private TimerTask task;
	private SharedPreferences sharedPreferences;
	/**
	 * Seconds left in the resend countdown; reset to 60 in doBack, onDestroy and when it reaches
	 * 0.
	 */
	private int count = 60;
	private Dialog dialog;
	/**
	 * Passed to postJson and echoed back to each callback, so replies can be routed.
	 */
	private final static int REQUEST_GETCODE = 0;
	private final static int REQUEST_FIND = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_view_findpass"), null, false);
		int width;
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		lin = (LinearLayout) v.findViewById(Helper.getResId(getActivity(), "xdsy_findaccount_line"));
		// isLandscape defaults to true. Portrait uses 85% of screen width and landscape 48%; the
		// cast truncates, so 1920 px landscape gives 921.
		if (!sharedPreferences.getBoolean("isLandscape", true)) {
			width = (int) (Tool.getScreenWidth(getActivity()) * 0.85);
		} else {
			width = (int) (Tool.getScreenWidth(getActivity()) * 0.48);
		}
		ViewGroup.LayoutParams layoutParams = lin.getLayoutParams();
		layoutParams.width = width;
		lin.setLayoutParams(layoutParams);
		initView(v);
		return v;

	}

	private void initView(View v) {
		top_view = (LinearLayout) v.findViewById(Helper.getResId(getActivity(), "xdsy_common_findpass_top_view"));
		top_logo = (ImageView) top_view.findViewById(Helper.getResId(getActivity(), "xdsy_top_logo"));
		top_view_txt = (TextView) top_view.findViewById(Helper.getResId(getActivity(), "xdsy_top_name"));
		find_phone = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_mobile"));
		find_code = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_code"));
		find_pwd = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_newpass"));
		getCode_btn = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_getcode"));
		find_back_btn = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_back"));
		find_confirm_btn = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_findpass_confirm"));
		to_service = (TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_to_ser"));
		// With isHideLogo set, a text title replaces the logo.
		if (XDSdk.isHideLogo) {
			top_logo.setVisibility(View.GONE);
			top_view_txt.setVisibility(View.VISIBLE);
			top_view_txt.setText("找回帐号");
		}
		getCode_btn.setOnClickListener(this);
		find_confirm_btn.setOnClickListener(this);
		to_service.setClickable(true);
		to_service.setOnClickListener(this);
		find_back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_findpass_getcode")) {
			doGetCode();
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_findpass_confirm")) {
			doComfirmCheck();
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_to_ser")) {
			Helper.startQQ(getActivity(),sharedPreferences.getString("platform_qq", "0"),sharedPreferences);
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_findpass_back")) { // 返回
			doBack();
		}
	}

	/**
	 * Only the phone number is checked before a code is requested.
	 */
	private void doGetCode() {
		if (!LoginCheckVild.isMobileNO(find_phone.getText().toString())) {
			ToastTool.showToast(getActivity(), "手机号格式错误,正确格式:11位手机号！", 2500);
		} else {
			getCodeTask();
		}
	}

	private void getCodeTask() {
		SmsNoLoginParams params = new SmsNoLoginParams();
		// Each device field falls back to a freshly computed value when none is stored; the
		// fallback argument is evaluated even when a stored value exists.
		params.setChannel_ad_id(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId")));
		params.setRandom_id(sharedPreferences.getString("random_id", ApkInfo.getRandomId(getActivity(), sharedPreferences)));
		params.setImei(sharedPreferences.getString("imei", ApkInfo.getImei(getActivity())));
		params.setMac(sharedPreferences.getString("mac", ApkInfo.getMac(getActivity())));
		params.setType(2);
		params.setPhone(find_phone.getText().toString());
		String sign = DesTool.getSign(getActivity(), GsonUtils.GsonString(params),sharedPreferences);
		HttpTool.getInstance().postJson(REQUEST_GETCODE, "https://api.sdk.example/v3/user/smsnologin?sign=" + sign, GsonUtils.GsonString(params), this);
	}

	protected void getCodeDataSuccess(String data) {
		// The dialog closes before errno is checked, so it closes on both outcomes.
		dialog.cancel();
		BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
		if (bean.errno == 1) {
			// A second reply (the button tapped twice) replaces the running countdown.
			if (timer != null)
				timer.cancel();
			// A cancelled java.util.Timer cannot schedule again, and a TimerTask cannot be
			// scheduled twice, so both are recreated. With delay 0 the first tick runs at once and
			// shows 59.
			timer = new Timer();
			startTask();
			timer.schedule(task, 0, 1000);
			ToastTool.showToast(getActivity(), "验证码已经发送至手机", 2500);
		} else {
			ToastTool.showToast(getActivity(), bean.msg, 2500);
		}
	}

	/**
	 * Also the cleanup path after a successful reset; it stops any countdown and restores count
	 * before leaving.
	 */
	private void doBack() {
		find_phone.setEnabled(true);
		getCode_btn.setEnabled(true);
		getCode_btn.setText("获取验证码");
		find_pwd.setText("");
		find_phone.setText("");
		find_code.setText("");
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancel();
		}
		count = 60;
		((LoginActivity) getActivity()).setCurFragment(0);
		LoginFrame.findAccount();
	}

	/**
	 * Phone, code and password are checked in order, and only the first failure is reported.
	 */
	private void doComfirmCheck() {
		if (!LoginCheckVild.isMobileNO(find_phone.getText().toString())) {
			ToastTool.showToast(getActivity(), "手机号格式错误,正确格式:11位数字", 2500);
		} else if (!LoginCheckVild.isCheckNO(find_code.getText().toString())) {
			ToastTool.showToast(getActivity(), "验证码格式错误！", 2500);
		} else if (!LoginCheckVild.checkValid(find_pwd.getText().toString(), LoginCheckVild.TYPE_PASSWORD)) {
			ToastTool.showToast(getActivity(), "密码格式错误！", 2500);
		} else {
			doFindTask();
		}
	}

	/**
	 * Only the new password is encrypted, and the sign covers the same JSON body that is posted.
	 */
	private void doFindTask() {
		try {
			ResetPwdNoLoginParmas params = new ResetPwdNoLoginParmas();
			params.setChannel_ad_id(sharedPreferences.getInt("channel_ad_id", Tool.getConfigId(getActivity(), "channelAdId")));
			params.setRandom_id(sharedPreferences.getString("random_id", ApkInfo.getRandomId(getActivity(), sharedPreferences)));
			params.setImei(sharedPreferences.getString("imei", ApkInfo.getImei(getActivity())));
			params.setMac(sharedPreferences.getString("mac", ApkInfo.getMac(getActivity())));
			params.setPhone(find_phone.getText().toString());
			params.setSms_code(find_code.getText().toString());
			params.setNew_password(AESHelper.encrypt(find_pwd.getText().toString(), getActivity(), sharedPreferences));
			String sign = DesTool.getSign(getActivity(), GsonUtils.GsonString(params),sharedPreferences);
			HttpTool.getInstance().postJson(REQUEST_FIND, "https://api.sdk.example/v3/user/resetpassnologin?sign=" + sign, GsonUtils.GsonString(params), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * errno is read as a string straight from the JSON before the reply is parsed into
	 * ResetPwdBean. On success, loadSuccess cancels the dialog.
	 */
	protected void getFindDataSuccess(String data) {
		LogUtils.i(22, "确定找回密码back>>>>>>>>" + data);
		if (GsonUtils.getNoteGsonString(data, "errno").equals("1")) {
			ResetPwdBean bean = GsonUtils.GsonToBean(data, ResetPwdBean.class);
			loadSuccess(bean.data);
		} else {
			dialog.cancel();
			ToastTool.showToast(getActivity(), GsonUtils.getNoteGsonString(data, "msg"), 2500);
		}
	}

	/**
	 * The task runs on the timer's background thread, so it only decrements and posts; view
	 * changes happen in handler.
	 */
	private void startTask() {
		task = new TimerTask() {
			@Override
			public void run() {
				count--;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that created the fragment, where
	 * handleMessage then runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Each tick keeps the button and phone field disabled, so the number cannot change
				// while a code is pending.
				getCode_btn.setEnabled(false);
				find_phone.setEnabled(false);
				String mes = "可重取(" + String.valueOf(count) + ")";
				getCode_btn.setText(mes);
				// When count reaches 0 after 60 ticks, the countdown stops and the controls are
				// re-enabled.
				if (count <= 0) {
					timer.cancel();
					task.cancel();
					count = 60;
					getCode_btn.setEnabled(true);
					getCode_btn.setText("获取验证码");
					find_phone.setEnabled(true);
				}
				break;
			}
		}
	};

	/**
	 * Wraps each array string in a map under "username"; an empty array gives an empty list.
	 */
	public List<HashMap<String, String>> getFindLst(JSONArray jsonArray) throws JSONException {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < jsonArray.length(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("username", jsonArray.getString(i));
			list.add(map);
		}
		return list;
	}

	public void loadSuccess(ResetPwdBean.ResetPwdData data) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("name", data.username);
		// The typed password must be read here, before doBack clears the field.
		editor.putString("password", find_pwd.getText().toString());
		editor.putBoolean("hasCount", true);
		editor.putBoolean("remember", true);// 默认选择记住密码
		editor.commit();
		dialog.cancel();
		ToastTool.showToast(getActivity(), "重置密码成功，请重新登录", 2500);
		doBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops a queued tick from touching views after destruction.
		handler.removeCallbacksAndMessages(null);
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
		count = 60;
	}

	@Override
	public void onHttpStart(int requestCode) {
		if (requestCode == REQUEST_FIND) {
			dialog = Helper.loadingDialog(getActivity(), "正在验证...");
		} else {
			dialog = Helper.loadingDialog(getActivity(), "正在获取验证码...");
		}
	}

	@Override
	public void onHttpSuccess(int requestCode, String data) {
		if (requestCode == REQUEST_FIND) {
			getFindDataSuccess(data);
		} else {
			getCodeDataSuccess(data);
		}
	}

	@Override
	public void onHttpError(int requestCode, String msg) {
		// Both request types share this path, which closes whichever dialog onHttpStart opened.
		dialog.cancel();
		ToastTool.showToast(getActivity(), "请求失败:" + msg, 2500);
	}

}
