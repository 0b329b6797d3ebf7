/*
 * Login screen on PageActivity: page 1 gives FindAccountFrame, and every other number, including
 * the default 0, gives LoginFrame.
 */
package com.rallator.sdk.activity;

import android.support.v4.app.Fragment;

import com.rallator.sdk.fragment.FindAccountFrame;
import com.rallator.sdk.fragment.LoginFrame;

/**
 * <p>Title: LoginActivity.java</p>
 * <p>Description: 登录界面, 第0页登录, 第1页找回帐号</p>
 */
public class LoginActivity extends PageActivity {
	public static final int PAGE_FIND_ACCOUNT = 1;

	public LoginActivity() {
		super("xdsy_activity_login", "xdsy_login_content");
	}

	@Override
	protected Fragment createPage(int page) {
		return page == PAGE_FIND_ACCOUNT ? new FindAccountFrame() : new LoginFrame();
	}
}
