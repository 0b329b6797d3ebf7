/*
 * Maps a reply nesting a string list under data, beside the errno and msg from BaseBean.
 */
package com.rallator.sdk.bean;

import java.util.List;

/**
 * <p>Title: DevAccountsBean.java</p>
 * <p>Description: 游戏自定义账号数据返回</p>
 */
public class DevAccountsBean extends BaseBean {
	public DevAccountsData data;

	public class DevAccountsData {
		// 该用户在当前游戏下的其它账号
		public List<String> accounts_list;
	}
}
