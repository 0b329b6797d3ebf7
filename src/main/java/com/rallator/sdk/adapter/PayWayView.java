/*
 * Package-private holder grouping a row layout, an icon image and a name text view.
 */
package com.rallator.sdk.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>Title: PayWayView.java</p>
 * <p>Description: 用于支付菜单适配器类</p>
 */
class PayWayView {
	LinearLayout line;
	ImageView payIcon;
	TextView name;
}
