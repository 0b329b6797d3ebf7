/*
 * Base for screens made of numbered pages. onCreate inflates the subclass's layout and shows the
 * page from EXTRA_PAGE. setCurFragment hides every other created page, then either adds the
 * requested page once through createPage or shows it again. Fragments stay in pages by number, so
 * returning to a page keeps its fragment and state.
 */
package com.rallator.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.rallator.sdk.tools.Helper;

/**
 * <p>Title: PageActivity.java</p>
 * <p>Description: 按页码切换fragment的界面, 显示一页时隐藏其它页, 已打开的页保留</p>
 */
public abstract class PageActivity extends FragmentActivity {
	public static final String EXTRA_PAGE = "page";
	private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
	private final String layout, content;

	protected PageActivity(String layout, String content) {
		this.layout = layout;
		this.content = content;
	}

	protected abstract Fragment createPage(int page);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Helper.getLayoutId(this, layout));
		// A missing extra gives page 0.
		setCurFragment(getIntent().getIntExtra(EXTRA_PAGE, 0));
	}

	public void setCurFragment(int page) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < pages.size(); i++) {
			if (pages.keyAt(i) != page) {
				ft.hide(pages.valueAt(i));
			}
		}
		Fragment fragment = pages.get(page);
		if (fragment == null) {
			fragment = createPage(page);
			pages.put(page, fragment);
			ft.add(Helper.getResId(this, content), fragment);
		} else {
			ft.show(fragment);
		}
		ft.commit();
		// Makes the hide, add or show take effect before this method returns instead of on a later
		// main-loop pass.
		getSupportFragmentManager().executePendingTransactions();
	}
}
