/*
 * Login page fragment. When its view is created, it fills the account and password fields from the
 * name and password saved in xdsdk_info. It also keeps itself in a static field, so findAccount
 * can refill the most recently created instance. Its one click target switches the hosting
 * LoginActivity to the find-account page.
 */
package com.rallator.sdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallator.sdk.activity.LoginActivity;
import com.rallator.sdk.tools.Helper;

/**
 * <p>Title: LoginFrame.java</p>
 * <p>Description: 登录页, 显示保存的帐号密码, 可进入找回帐号</p>
 */
public class LoginFrame extends Fragment implements View.OnClickListener {
	private static LoginFrame loginFrame;
	private EditText account, pass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_view_login"), null, false);
		account = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_login_account"));
		pass = (EditText) v.findViewById(Helper.getResId(getActivity(), "xdsy_login_pass"));
		v.findViewById(Helper.getResId(getActivity(), "xdsy_login_findpass")).setOnClickListener(this);
		// Each new view replaces the stored instance, so findAccount always acts on the last
		// fragment created.
		loginFrame = this;
		fill();
		return v;
	}

	/**
	 * 找回帐号后重新显示保存的帐号密码
	 */
	public static void findAccount() {
		// Before any view exists there is nothing to refill, so the call does nothing.
		if (loginFrame != null) {
			loginFrame.fill();
		}
	}

	private void fill() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		account.setText(sharedPreferences.getString("name", ""));
		pass.setText(sharedPreferences.getString("password", ""));
	}

	/**
	 * Only the find-password view has this listener, so every click means switching pages; the
	 * cast requires a LoginActivity host.
	 */
	@Override
	public void onClick(View v) {
		((LoginActivity) getActivity()).setCurFragment(LoginActivity.PAGE_FIND_ACCOUNT);
	}
}
