package com.rallator.sdk.fragment;

import android.support.v4.app.Fragment;

/**
 * <p>
 * Title: AutoLoginFrame.java
 * </p>
 * <p>
 * Description: 该类暂无用途
 * </p>
 */
public class AutoLoginFrame extends Fragment {

}
