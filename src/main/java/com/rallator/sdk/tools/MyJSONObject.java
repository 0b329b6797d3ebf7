package com.rallator.sdk.tools;

import org.json.JSONObject;

/**
 * <p>Title: MyJSONObject.java</p>
 * <p>Description: 需要签名的网页参数, toString即签名内容</p>
 */
public class MyJSONObject extends JSONObject {
}
