/*
 * Wraps one shared Gson instance for converting objects to and from json. getNoteGsonString reads
 * a single top-level field as text.
 */
package com.rallator.sdk.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * <p>Title: GsonUtils.java</p>
 * <p>Description: json与对象互转</p>
 */
public class GsonUtils {
	// 同包的工具共用
	static final Gson gson = new Gson();

	public static String GsonString(Object object) {
		return gson.toJson(object);
	}

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * json第一层中key的值, 转为字符串(如errno的"1"), 没有时为""
	 */
	public static String getNoteGsonString(String json, String key) {
		JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
		// A missing key and json null both give "". Input that is not a json object makes
		// getAsJsonObject throw IllegalStateException.
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}
}
