/*
 * Binds a phone number to the signed-in account in two server calls: a text-message code request,
 * then a bind request carrying that code. Both requests send the stored token in a signed JSON
 * body through HttpTool. Each carries a tag that the three HTTP callbacks use to pick the dialog
 * text and the reply handler. After a code is sent, a Timer thread counts down and posts each tick
 * to the handler, which locks and relabels the inputs. The stored bind_from flag picks the exit: 0
 * reopens the user center, while 1 finishes and lets onDestroy report the stored login.
 */
package com.rallator.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rallator.sdk.XDSdk;
import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.BaseBean;
import com.rallator.sdk.inter.HttpCallBackListener;
import com.rallator.sdk.params.SetPhoneParams;
import com.rallator.sdk.params.SmsParams;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.GsonUtils;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.HttpTool;
import com.rallator.sdk.tools.InterTool;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.ToastTool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Title: BindPhoneFragment.java</p>
 * <p>Description: 绑定手机组件</p>
 */
@SuppressLint({"ValidFragment","WorldWriteableFiles","WorldReadableFiles","HandlerLeak"})
public class BindPhoneFragment extends Fragment implements View.OnClickListener,
		HttpCallBackListener {

	// 提示框
	private Dialog dialog;

	// 返回标题栏按钮
	private Button back;

	// 提交按钮
	private Button submit;

	// 获取验证码
	private Button getCode;

	// 填写手机号
	private EditText edit_phone;

	// 填写验证码
	private EditText edit_code;

	// 存储sdk常用值
	public SharedPreferences sharedPreferences;

	// 请求的HttpTag标识
	private static final int REQUEST_GETCODE = 0;
	// Tags are handed to HttpTool and come back in each callback; any tag other than REQUEST_BIND
	// is treated as a code reply.
	private static final int REQUEST_BIND = 1;

	// startTask rebuilds this for each countdown, since a TimerTask cannot be scheduled twice.
	private TimerTask task;
	private Timer timer;

	// Seconds left before another code request. It is decremented on the timer thread and reset to
	// 60 on every path that stops the countdown.
	private int count = 60;

	// Only bind_from 1 reports success here, so in that flow XDSdk.userListener learns of the
	// login once the activity finishes after back or bind. The uid, timestamp and sign come from
	// prefs, with 0 and an empty string when a key is absent.
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 防止在fragment销毁时 还有消息需要发送 而产生空指针错误
		handler.removeCallbacksAndMessages(null);
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
		count = 60;
		// 自动登录过来的
		if (sharedPreferences.getInt("bind_from",0) == 1) {
			XDSdk.userListener.onLoginSuccess(
					sharedPreferences.getInt("uid", 0),
					sharedPreferences.getInt("login_tstamp", 0),
					sharedPreferences.getString("login_sign", ""));
			InterTool.getInstance(getActivity()).getFloatParams(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(),
				"xdsy_fragment_bind_phone"), null, false);
		// Loaded before any click can happen, since the token, bind_from and login values are all
		// read from these prefs.
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info",
				Activity.MODE_PRIVATE);

		back = (Button) v.findViewById(Helper.getResId(getActivity(),
				"xdsy_bindphone_back"));
		submit = (Button) v.findViewById(Helper.getResId(getActivity(),
				"xdsy_bindphone_submit"));
		getCode = (Button) v.findViewById(Helper.getResId(getActivity(),
				"xdsy_bindphone_getcode"));
		edit_code = (EditText) v.findViewById(Helper.getResId(getActivity(),
				"xdsy_bindphone_code"));
		edit_phone = (EditText) v.findViewById(Helper.getResId(getActivity(),
				"xdsy_bindphone_phone"));
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		getCode.setOnClickListener(this);
		return v;
	}

	/**
	 * 返回按钮点击事件
	 */
	private void onBackClick() {
		// Stops any countdown first. bind_from 0 reopens the user center before finishing, while 1
		// just finishes, which leads to the login report in onDestroy.
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
		count = 60;
		if (sharedPreferences.getInt("bind_from",0) == 0) {
			InfoActivity.show(getActivity(), InfoActivity.PAGE_USER_CENTER);
			getActivity().finish();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * 提交按钮点击事件
	 */
	private void onSubmitClick() {
		// The phone is checked before the code, so a bad phone is reported even if the code is
		// also bad; the keyboard hides only when both checks pass.
		if (LoginCheckVild.isMobileNO(edit_phone.getText().toString())) {
			if (LoginCheckVild.isCheckNO(edit_code.getText().toString())) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_code.getWindowToken(), 0);
				doBindTask();
			} else {
				ToastTool.showToast(getActivity(), "验证码格式错误!",
						2500);
			}
		} else {
			ToastTool.showToast(getActivity(), "电话号码格式错误!",
					2500);
		}
	}

	/**
	 * 绑定手机
	 */
	private void doBindTask() {
		SetPhoneParams params = new SetPhoneParams();
		params.setToken(sharedPreferences.getString("token", ""));
		params.setPhone(edit_phone.getText().toString());
		params.setType(1);
		params.setSms_code(edit_code.getText().toString());
		// The signature covers the same JSON serialization that is posted as the body, and it
		// travels as the sign query parameter.
		String sign = DesTool.getSign(getActivity(),
				GsonUtils.GsonString(params), sharedPreferences);
		String url = "https://api.sdkhost.example/v3/user/setphone?sign=" + sign;
		HttpTool.getInstance().postJson(REQUEST_BIND, url,
				GsonUtils.GsonString(params), this);
	}

	/**
	 * 绑定手机返回字符串
	 */
	protected void getBindDataSuccess(String data) {
		LogUtils.i(22, "绑定手机>>>>>>>>>>" + data);
		// errno 1 means success and 2 an expired token, and both close the dialog inside their
		// helpers. Any other value closes it here and shows the server's msg.
		BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
		if (bean.errno == 1) {
			loadSuccess();
		} else if (bean.errno == 2) {
			loadTokenErro();
		} else {
			dialog.cancel();
			ToastTool.showToast(getActivity(), bean.msg, 2500);
		}
	}

	/**
	 * 获取验证码
	 */
	private void onGetCodeClick() {
		if (LoginCheckVild.isMobileNO(edit_phone.getText().toString())) {
			getCodeTask();
		} else {
			ToastTool.showToast(getActivity(), "电话号码格式错误!",
					2500);
		}

	}

	/**
	 * 获取验证码
	 */
	private void getCodeTask() {
		SmsParams params = new SmsParams();
		params.setToken(sharedPreferences.getString("token", ""));
		params.setPhone(edit_phone.getText().toString());
		params.setType(1);
		String sign = DesTool.getSign(getActivity(),
				GsonUtils.GsonString(params), sharedPreferences);
		String url = "https://api.sdkhost.example/v3/user/sms?sign=" + sign;
		HttpTool.getInstance().postJson(REQUEST_GETCODE, url,
				GsonUtils.GsonString(params), this);
	}

	/**
	 * 获取验证码返回成功
	 */
	protected void getCodeDataSuccess(String data) {
		LogUtils.i(22, "验证码back>>>>>>>>>>" + data);
		// Closing the dialog before parsing means it goes away whatever errno comes back.
		dialog.cancel();
		BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
		if (bean.errno == 1) {
			// Starts a new timer that ticks every second from zero delay; 60 ticks run until the
			// count reaches 0.
			// A second reply (the button tapped twice) replaces the running countdown.
			if (timer != null)
				timer.cancel();
			// A fresh Timer is needed because a cancelled Timer accepts no more tasks.
			timer = new Timer();
			startTask();
			// With count at 60, the first, immediate tick shows 可重取(59).
			timer.schedule(task, 0, 1000);
			ToastTool.showToast(getActivity(), "验证码已发送，请注意查收！",
					2500);
		} else if (bean.errno == 2) {
			Helper.showTokenErro(getActivity());
		} else{
			ToastTool.showToast(getActivity(), bean.msg,
					2500);
		}
	}

	/**
	 * 开启一个倒计时定时器
	 */
	private void startTask() {
		// Runs on the Timer's own thread, so it only decrements the count and posts message 1
		// instead of touching views.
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
	 * HandlerMessage 接收器
	 */
	private Handler handler = new Handler() {
		// Runs on the looper of the thread that built the fragment, so view changes happen there
		// rather than on the timer thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				edit_phone.setEnabled(false);
				getCode.setEnabled(false);
				String mes = "可重取(" + String.valueOf(count) + ")";
				getCode.setText(mes);
				// Once count reaches 0 or below, the timer and task stop, count returns to 60, and
				// the phone field and button are restored.
				if (count <= 0) {
					timer.cancel();
					task.cancel();
					count = 60;
					edit_phone.setEnabled(true);
					getCode.setEnabled(true);
					getCode.setText("获取验证码");
				}
				break;
			}
		}
	};

	/**
	 * token 失效 
	 */
	public void loadTokenErro() {
		// Stops the countdown and resets count before showing the token error, so a later code
		// request starts again from 60.
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
		count = 60;
		dialog.cancel();
		Helper.showTokenErro(getActivity());
	}

	/**
	 * 操作成功跳转到用户中心
	 */
	public void loadSuccess() {
		// The bound phone is saved with commit, which writes synchronously, before the activity is
		// finished.
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("phone", edit_phone.getText().toString());
		edit.commit();
		dialog.cancel();
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
		count = 60;
		if (sharedPreferences.getInt("bind_from",0) == 0) {
			ToastTool.showToast(getActivity(), "绑定手机成功!", 2500);
			InfoActivity.show(getActivity(), InfoActivity.PAGE_USER_CENTER);
			getActivity().finish();
		} else {
			getActivity().finish();
			ToastTool.showToast(getActivity(), "绑定手机成功，进入游戏",
					2500);
		}
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared in turn; a view matching none of
		// them is ignored.
		if (v.getId() == Helper
				.getResId(getActivity(), "xdsy_bindphone_back")) {
			onBackClick();
		} else if (v.getId() == Helper.getResId(getActivity(),
				"xdsy_bindphone_submit")) {
			onSubmitClick();
		} else if (v.getId() == Helper.getResId(getActivity(),
				"xdsy_bindphone_getcode")) {
			onGetCodeClick();
		}
	}

	/**
	 * 加载提示
	 */
	@Override
	public void onHttpStart(int httpRequestTag) {
		// Each request replaces dialog with a new one, which the success and error paths later
		// cancel.
		if (httpRequestTag==REQUEST_BIND) {
			dialog = Helper.loadingDialog(getActivity(), "正在验证...");
		} else {
			dialog = Helper.loadingDialog(getActivity(), "正在获取验证码...");
		}
	}

	/**
	 * 返回成功
	 */
	@Override
	public void onHttpSuccess(int httpRequestTag, String data) {
		if (httpRequestTag==REQUEST_BIND) {
			getBindDataSuccess(data);
		} else {
			getCodeDataSuccess(data);
		}
	}

	/**
	 * 返回失败
	 */
	@Override
	public void onHttpError(int httpRequestTag, String error) {
		// A failure of either request closes the dialog and shows the error, and the countdown is
		// left as it is.
		dialog.cancel();
		ToastTool.showToast(getActivity(), "请求出错：" + error, 2500);
	}

}
