/*
 * Hosts the user-centre pages on PageActivity. show starts it with a page number in EXTRA_PAGE,
 * and PageActivity calls createPage the first time each number is shown, mapping it to a fragment.
 * Page 0, and any number without a case, gives the entry page UserCenterFragment. The gift and
 * activity pages are web pages whose URLs are read from the xdsdk_info preferences.
 */
package com.rallator.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.rallator.sdk.fragment.BindPhoneFragment;
import com.rallator.sdk.fragment.ChangePassFragment;
import com.rallator.sdk.fragment.MessageCenterFragment;
import com.rallator.sdk.fragment.QQFragment;
import com.rallator.sdk.fragment.UnbindFragment;
import com.rallator.sdk.fragment.UserCenterFragment;
import com.rallator.sdk.fragment.WebFragment;

/**
 * <p>Title: InfoActivity.java</p>
 * <p>Description: 用户中心, 第0页为入口, 其它页为各项功能</p>
 */
public class InfoActivity extends PageActivity {
	public static final int PAGE_USER_CENTER = 0;
	public static final int PAGE_CHANGE_PASS = 1;
	public static final int PAGE_BIND_QQ = 2;
	public static final int PAGE_BIND_PHONE = 3;
	public static final int PAGE_UNBIND_PHONE = 4;
	public static final int PAGE_MESSAGE_CENTER = 5;
	public static final int PAGE_GIFT = 6;
	public static final int PAGE_ACTIVITY = 7;
	// 直接打开消息中心, 只能关闭, 不回到入口页
	public static final int PAGE_MESSAGE_CENTER_ALONE = 10;

	public InfoActivity() {
		// The layout and the container id are passed as resource names and resolved by Helper when
		// the activity is created.
		super("xdsy_activity_info", "xdsy_info_content");
	}

	/**
	 * 打开用户中心的某一页
	 */
	public static void show(Activity activity, int page) {
		Intent intent = new Intent(activity, InfoActivity.class);
		intent.putExtra(EXTRA_PAGE, page);
		activity.startActivity(intent);
	}

	@Override
	protected Fragment createPage(int page) {
		// A URL not yet saved reaches WebFragment as an empty string.
		SharedPreferences sharedPreferences = getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		switch (page) {
		case PAGE_CHANGE_PASS:
			return new ChangePassFragment();
		case PAGE_BIND_QQ:
			return new QQFragment();
		case PAGE_BIND_PHONE:
			return new BindPhoneFragment();
		case PAGE_UNBIND_PHONE:
			return new UnbindFragment();
		case PAGE_MESSAGE_CENTER:
		// Both numbers build the same fragment class; the page number is passed on so the fragment
		// receives which of the two was asked for.
		case PAGE_MESSAGE_CENTER_ALONE:
			return new MessageCenterFragment(page);
		case PAGE_GIFT:
			return new WebFragment("礼包中心", sharedPreferences.getString("gift_url", ""));
		case PAGE_ACTIVITY:
			return new WebFragment("最新活动", sharedPreferences.getString("activity_url", ""));
		default:
			return new UserCenterFragment();
		}
	}
}
