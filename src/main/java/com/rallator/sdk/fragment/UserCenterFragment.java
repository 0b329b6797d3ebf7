/*
 * Entry page of the user centre. Every id in ENTRIES gets this fragment as its click listener.
 * onClick maps the clicked id to the page at the same index in PAGES and asks InfoActivity to show
 * it. The phone entry depends on whether a phone is saved in xdsdk_info: with one it is labelled
 * and routed to unbind, otherwise to bind.
 */
package com.rallator.sdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.tools.Helper;

/**
 * <p>Title: UserCenterFragment.java</p>
 * <p>Description: 用户中心入口页, 每个入口打开一页; 未绑定手机时为绑定, 已绑定时为解绑</p>
 */
public class UserCenterFragment extends Fragment implements View.OnClickListener {
	/**
	 * ENTRIES and PAGES are parallel arrays: index i of one belongs to index i of the other, so
	 * both must change together.
	 */
	private static final String[] ENTRIES = { "xdsy_center_changepass", "xdsy_center_bindqq",
			"xdsy_center_phone", "xdsy_center_message", "xdsy_center_gift", "xdsy_center_activity" };
	private static final int[] PAGES = { InfoActivity.PAGE_CHANGE_PASS, InfoActivity.PAGE_BIND_QQ,
			InfoActivity.PAGE_BIND_PHONE, InfoActivity.PAGE_MESSAGE_CENTER, InfoActivity.PAGE_GIFT,
			InfoActivity.PAGE_ACTIVITY };
	private SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(Helper.getLayoutId(getActivity(), "xdsy_fragment_user_center"), null, false);
		sharedPreferences = getActivity().getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		for (String entry : ENTRIES) {
			v.findViewById(Helper.getResId(getActivity(), entry)).setOnClickListener(this);
		}
		Button phone = (Button) v.findViewById(Helper.getResId(getActivity(), "xdsy_center_phone"));
		// The label is set only when the view is created; hiding and showing the page through
		// PageActivity does not recreate the view.
		phone.setText(hasPhone() ? "解绑手机" : "绑定手机");
		return v;
	}

	private boolean hasPhone() {
		// Any non-empty saved phone counts as bound; a missing key reads as "" and counts as not
		// bound.
		return !sharedPreferences.getString("phone", "").equals("");
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ENTRIES.length; i++) {
			if (v.getId() == Helper.getResId(getActivity(), ENTRIES[i])) {
				int page = PAGES[i];
				// hasPhone is read again at click time, so the route follows the preference as it
				// stands now.
				if (page == InfoActivity.PAGE_BIND_PHONE) {
					if (hasPhone()) {
						page = InfoActivity.PAGE_UNBIND_PHONE;
					} else {
						// 从用户中心绑定, 完成后回到用户中心
						sharedPreferences.edit().putInt("bind_from", 0).commit();
					}
				}
				((InfoActivity) getActivity()).setCurFragment(page);
			}
		}
	}
}
