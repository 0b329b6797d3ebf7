/*
 * Package-private holder grouping two image views and one text view.
 */
package com.rallator.sdk.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>Title: MyView.java</p>
 */
class MyView {
	ImageView img;
	TextView name;
	ImageView point;
}
