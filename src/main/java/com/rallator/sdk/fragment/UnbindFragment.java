/*
 * Lets the user remove the phone number bound to their account: it shows the stored number,
 * requests an SMS code, then submits that code to unbind. Both requests go through
 * HttpTool.postJson with this fragment as the listener, and the request code tells the callbacks
 * which reply arrived. onHttpStart creates the loading dialog that the success and error paths
 * later cancel. A successful code request starts a one-second Timer whose task lowers count and
 * posts to the handler, which redraws the resend button on the UI thread. A successful unbind
 * clears the stored phone and opens the user center.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.BaseBean;
import com.rallator.sdk.inter.HttpCallBackListener;
import com.rallator.sdk.params.SetPhoneParams;
import com.rallator.sdk.params.SmsParams;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.GsonUtils;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.HttpTool;
import com.rallator.sdk.tools.LogUtils;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.ToastTool;
import com.rallator.sdk.tools.Tool;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class UnbindFragment extends Fragment implements View.OnClickListener, HttpCallBackListener {

	private Button back;
	private Button submit;
	private Button getCode;
	private EditText edit_code;
	private TextView num_txt;
	public SharedPreferences sharedPreferences;
	/**
	 * Seconds left before another code can be requested; set back to 60 on destroy, back, unbind
	 * success and when the countdown reaches zero.
	 */
	private int count = 60;
	/**
	 * Request codes given to postJson and handed back to the callbacks so the two requests can be
	 * told apart.
	 */
	private static final int REQUEST_GETCODE=0;
	private static final int REQUEST_UNBIND=1;
	/**
	 * Assigned in onHttpStart; the result callbacks call cancel on it, so they rely on onHttpStart
	 * having run first.
	 */
	private Dialog dialog;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping queued ticks stops the handler from touching getCode once the fragment is gone;
		// the timer and task are then stopped so no new ticks are posted.
		handler.removeCallbacksAndMessages(null);
		if (timer!=null) {
			timer.cancel();
		}
		if (task!=null) {
			task.cancel();
		}
		count = 60;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				Helper.getLayoutId(getActivity(),"xdsy_fragment_unbind_phone"),
				null, false);
		sharedPreferences=getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		back = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_back"));
		submit = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_submit"));
		edit_code = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_code"));
		num_txt = (TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_num"));
		getCode = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_unbindphone_getcode"));
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		// The number shown is the stored "phone" passed through Tool.replaceString; when nothing
		// is stored it starts from an empty string.
		num_txt.setText("已绑定手机："+ Tool.replaceString(sharedPreferences.getString("phone", ""), 4));
		return v;
	}

	protected void onSubmitClick() {
		// A code that fails the format check only shows a toast; no request is sent.
		if (!LoginCheckVild.isCheckNO(edit_code.getText().toString())) {
			ToastTool.showToast(getActivity(), "验证码格式错误!", 2500);
		}else {
			
			// The keyboard is hidden before the request so the loading dialog is not covered.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_code.getWindowToken(),0);
			doUnbindTask();
		}
	}

	private void doUnbindTask() {
		SetPhoneParams params=new SetPhoneParams();
		params.setToken(sharedPreferences.getString("token", ""));
		params.setType(2);
		params.setPhone(sharedPreferences.getString("phone", ""));
		params.setSms_code(edit_code.getText().toString());
		// The sign is computed over the same JSON string that is posted as the body, so params
		// must not change between the two GsonString calls.
		String sign = DesTool.getSign(getActivity(),GsonUtils.GsonString(params), sharedPreferences);
		HttpTool.getInstance().postJson(REQUEST_UNBIND, "https://api.example/v3/user/setphone?sign="+sign, GsonUtils.GsonString(params), this);
	}

	protected void getUnbindDataSuccess(String data) {
		LogUtils.i(22, "解绑手机back>>>>>>>>>>"+data);
		// errno 1 is handled as success, 2 goes to Helper.showTokenErro, and any other value shows
		// the server's msg.
		BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
		if (bean.errno == 1) {
			// loadSuccess cancels the dialog itself, which is why only the other branches cancel
			// it here.
			loadSuccess();
		}else if (bean.errno==2) {
			dialog.cancel();
			Helper.showTokenErro(getActivity());
		}else{
			dialog.cancel();
			ToastTool.showToast(getActivity(), bean.msg, 2500);
		}
	
	}

	protected void onBackClick() {
		if (timer!=null) {
			timer.cancel();
		}
		if (task!=null) {
			task.cancel();
		}
		count = 60;
		// Opens the user center page and then finishes the current activity.
		InfoActivity.show(getActivity(), InfoActivity.PAGE_USER_CENTER);
		getActivity().finish();
	}

	public void loadSuccess() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clears the stored phone; commit writes synchronously, so the next screen reads the empty
		// value.
		editor.putString("phone", "");
		editor.commit();
		dialog.cancel();
		if (timer!=null) {
			timer.cancel();
		}
		if (task!=null) {
			task.cancel();
		}
		count = 60;
		ToastTool.showToast(getActivity(), "手机解绑成功!", 2500);
		InfoActivity.show(getActivity(), InfoActivity.PAGE_USER_CENTER);
		getActivity().finish();
	}

	private void startTask() {
		// A fresh TimerTask is built each time because a cancelled task cannot be scheduled again;
		// run() executes on the Timer's thread, so it leaves UI work to the handler.
		task = new TimerTask() {
			@Override
			public void run() {
				count--;
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
		};
	}

	private Timer timer;
	private TimerTask task;
	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name on every click and compared one by one.
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_unbindphone_back")) {
			onBackClick();
		}
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_unbindphone_getcode")) {
			getCodeTask();
		}
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_unbindphone_submit")) {
			onSubmitClick();
		}
	}


	private void getCodeTask() {
		SmsParams params=new SmsParams();
		params.setToken(sharedPreferences.getString("token", ""));
		params.setType(3);
		String sign = DesTool.getSign(getActivity(),GsonUtils.GsonString(params), sharedPreferences);
		HttpTool.getInstance().postJson(REQUEST_GETCODE, "https://api.example/v3/user/sms?sign="+sign, GsonUtils.GsonString(params), this);
	}

	protected void getCodeDataSuccess(String data) {
		LogUtils.i(22, "验证码back>>>>>>>>>>"+data);
		// The dialog is closed before the reply is examined, whatever errno it carries.
		dialog.cancel();
		BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
		if (bean.errno == 1) {
				 // A second reply (the button tapped twice) replaces the running countdown.
				 if (timer!=null) {
					 timer.cancel();
				 }
				 timer=new Timer();
				 startTask();
				 // With delay 0 the first tick runs at once: count goes from 60 to 59 and the
				 // button shows 59; about 59 seconds later it reaches 0 and the handler resets it.
				 timer.schedule(task, 0, 1000);
				ToastTool.showToast(getActivity(), "验证码已发送，请注意查收！", 2500);
		}else {
			if (bean.errno==2) {
				Helper.showTokenErro(getActivity());
			}else{
				ToastTool.showToast(getActivity(), bean.msg, 2500);
			}
		}
	}

	// Updates the resend countdown on the button once per timer tick.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The button stays disabled on every tick so no new code can be requested
				// mid-countdown.
				getCode.setEnabled(false);
				String mes = "可重取(" + String.valueOf(count) + ")";
				getCode.setText(mes);
				// At zero the timer and task stop, count returns to 60 and the button gets its
				// original label back.
				if (count <=0) {
					timer.cancel();
					task.cancel();
					count = 60;
					getCode.setEnabled(true);
					getCode.setText("获取验证码");
				}
				break;
			}
		};
	};
	@Override
	public void onHttpStart(int requestcode) {
		if (requestcode==REQUEST_UNBIND) {
			// The loading text depends on the request code; every code except REQUEST_UNBIND gets
			// the SMS-code text.
			dialog = Helper.loadingDialog(getActivity(), "正在验证...");
		}else{
			dialog = Helper.loadingDialog(getActivity(), "正在获取验证码...");
		}
		
	}
	@Override
	public void onHttpSuccess(int requestcode,String data) {
		// Any code other than REQUEST_UNBIND is handled as the code-request reply.
		if (requestcode==REQUEST_UNBIND) {
			getUnbindDataSuccess(data);
		}else{
			getCodeDataSuccess(data);
		}
		
	}
	@Override
	public void onHttpError(int requestcode,String msg) {
		// Both requests share this path: the dialog closes and the failure message is shown.
		dialog.cancel();
		ToastTool.showToast(getActivity(), "请求失败："+msg, 2500);
	}
}
