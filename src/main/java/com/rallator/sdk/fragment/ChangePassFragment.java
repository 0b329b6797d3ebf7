/*
 * Lets a signed-in user change their password. onCreateView reads the saved account list and
 * current name from the "xdsdk_info" preferences, and binds the back and submit buttons. Submit
 * checks the input locally, then doModifyTask sends an encrypted, signed request. The
 * HttpCallBackListener callbacks drive the rest: onHttpStart opens the loading dialog that every
 * later handler cancels. When the server replies with errno 1, loadSuccess saves the new password,
 * rewrites the head of the account list and returns to the user center page.
 */
package com.rallator.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.BaseBean;
import com.rallator.sdk.inter.HttpCallBackListener;
import com.rallator.sdk.params.ResetPwdParams;
import com.rallator.sdk.tools.AESHelper;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.GsonUtils;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.HttpTool;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.ToastTool;
import com.rallator.sdk.tools.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"WorldWriteableFiles", "WorldReadableFiles"})
public class ChangePassFragment extends Fragment implements View.OnClickListener, HttpCallBackListener {
	private EditText m_oldpwd, m_newpwd;
	private Dialog dialog;
	public SharedPreferences sharedPreferences;
	// Account entries keyed "username" and "userpass"; it starts empty and is replaced in
	// onCreateView when a "userlist" string is stored.
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private TextView name_txt, notice_txt;
	// Captured at submit so the asynchronous success path stores exactly the password that was
	// sent.
	private String oldpwd, newpwd;

	// Hide/show keeps the existing view, so onCreateView does not run again; the phone notice is
	// re-checked each time the fragment becomes visible.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			checkHideView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_change_pass"), null, false);
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		String stringlist = sharedPreferences.getString("userlist", null);
		if (stringlist != null)
			list = Tool.String2AccountList(stringlist);
		Button back = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_changepass_back"));
		Button submit = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_changepass_submit"));
		m_oldpwd = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_changepass_curpass"));
		m_newpwd = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_changepass_newpass"));
		name_txt = (TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_changepass_name"));
		notice_txt = (TextView) v.findViewById(Helper.getResId(getActivity(), "xdsy_changepass_notice"));
		name_txt.setText("当前帐号:" + sharedPreferences.getString("name", ""));
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		checkHideView();
		return v;
	}

	// A missing "phone" key and an empty one both read as "" and show the notice.
	private void checkHideView() {
		String phone_str = sharedPreferences.getString("phone", "");
		if (phone_str.equals("")) {
			notice_txt.setVisibility(View.VISIBLE);
		} else {
			notice_txt.setVisibility(View.GONE);
		}
	}

	// Clears both inputs before leaving, then asks the host to switch pages; the cast requires the
	// host to be an InfoActivity.
	private void onBackClick() {
		InfoActivity act = (InfoActivity) getActivity();
		m_oldpwd.setText("");
		m_newpwd.setText("");
		act.setCurFragment(InfoActivity.PAGE_USER_CENTER);

	}

	// The checks run in order and the first failure shows its toast and stops. For example, a
	// correct old password with new "abc" fails the format check, and the equality check is never
	// reached.
	private void onSubmitClick() {
		oldpwd = m_oldpwd.getText().toString();
		newpwd = m_newpwd.getText().toString();
		if (!oldpwd.equals(sharedPreferences.getString("password", ""))) {
			ToastTool.showToast(getActivity(), "当前密码错误！", 2500);
		} else if (!LoginCheckVild.checkValid(newpwd, LoginCheckVild.TYPE_PASSWORD)) {
			ToastTool.showToast(getActivity(), "新密码格式错误,正确格式：6-20位字母数字！", 2500);
		} else if (oldpwd.equals(newpwd)) {
			ToastTool.showToast(getActivity(), "新旧密码不能相同！", 2500);
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_newpwd.getWindowToken(), 0);
			doModifyTask();
		}
	}

	// Both passwords go through AESHelper. The sign is computed over the same JSON string that
	// forms the body and is sent as a query parameter. An exception is only printed, so no dialog
	// or toast appears.
	private void doModifyTask() {
		try {
			ResetPwdParams params = new ResetPwdParams();
			params.setToken(sharedPreferences.getString("token", ""));
			params.setOld_password(AESHelper.encrypt(oldpwd, getActivity(), sharedPreferences));
			params.setNew_password(AESHelper.encrypt(newpwd, getActivity(), sharedPreferences));
			String sign = DesTool.getSign(getActivity(), GsonUtils.GsonString(params),sharedPreferences);
			HttpTool.getInstance().postJson("https://api.sdk.example/v3/user/resetpass?sign=" + sign, GsonUtils.GsonString(params), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// errno 1 leaves the dialog for loadSuccess to cancel; errno 2 goes to the token-error
	// handling; any other value shows the server's msg.
	protected void getModifyDataSuccess(String data) {
		BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
		if (bean.errno == 1) {
			loadSuccess();
		} else if (bean.errno == 2) {
			dialog.cancel();
			Helper.showTokenErro(getActivity());
		} else {
			dialog.cancel();
			ToastTool.showToast(getActivity(), bean.msg, 2500);
		}
	}

	public void loadSuccess() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", sharedPreferences.getString("name", ""));
		map.put("userpass", newpwd);
		// With no saved account list yet, the current account starts one.
		if (!list.isEmpty())
			list.remove(0);
		list.add(0, map);
		// commit writes synchronously, so the new password and list are stored before the page
		// switch.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("password", newpwd);
		String userlist = Tool.AccountList2String(list);
		editor.putString("userlist", userlist);
		editor.commit();
		dialog.cancel();
		showToast();
		onBackClick();
	}

	private void showToast() {
		View toastRoot = LayoutInflater.from(getActivity()).inflate(Helper.getLayoutId(getActivity(), "xdsy_toast_modify"), null);
		Toast toast = new Toast(getActivity());
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Helper.getResId(getActivity(), "xdsy_changepass_back")) {
			onBackClick();
		} else if (v.getId() == Helper.getResId(getActivity(), "xdsy_changepass_submit")) {
			onSubmitClick();
		}
	}

	@Override
	public void onHttpStart(int requestCode) {
		// The dialog field is only assigned here; the success and error paths rely on this having
		// run first.
		dialog = Helper.loadingDialog(getActivity(), "正在提交请求...");
	}

	@Override
	public void onHttpSuccess(int requestCode, String data) {
		getModifyDataSuccess(data);
	}

	@Override
	public void onHttpError(int requestCode, String msg) {
		dialog.cancel();
		ToastTool.showToast(getActivity(), "请求出错：" + msg, 2500);
	}
}
