/*
 * Wraps one shared Gson instance to convert between objects and JSON strings, lists, maps and
 * streams. Most methods catch parse errors, print the stack trace and return an empty value or
 * null instead of throwing, so callers must check the result. Which fallback each method uses
 * differs, as noted on each.
 */
package com.almevel.mumuclass.lib_common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JsonUtils {
	private static Gson gson = new Gson();

	/**
	 * Returns an empty string if serialisation throws.
	 */
	public static String jsonFromObject(Object value) {
		String json = "";
		try {
			json = gson.toJson(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static String jsonFromObject(Object value, Type typeofT) {
		String json = "";
		try {
			json = gson.toJson(value, typeofT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Input that is not a JSON array, or that fails to parse, ends in the catch and returns an
	 * empty list; if one element fails to convert, the elements before it are kept.
	 */
	public static <T> List<T> listFromJson(String jsonData, Class<T> cls) {
		List<T> list = new ArrayList<>();
		try {
			// Build an array from the JSON string
			JsonElement parser = new JsonParser().parse(jsonData);
			JsonArray array = parser.isJsonArray() ? parser.getAsJsonArray() : null;

			// For each item add the particular object
			for (JsonElement json : array) {
				list.add(gson.fromJson(json, cls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Expects a JSON object whose value at key is an array, e.g. {"list":[...]} with key "list";
	 * any other shape returns an empty list.
	 */
	public static <T> List<T> listFromJsonWithSubKey(String jsonData, Class<T> cls, String key) {
		List<T> list = new ArrayList<>();
		try {
			// Build an array from the JSON string
			JsonElement parser = new JsonParser().parse(jsonData);
			JsonObject jObj = parser.isJsonObject() ? parser.getAsJsonObject() : null;
			JsonArray array = jObj.getAsJsonArray(key);

			for (JsonElement json : array) {
				list.add(gson.fromJson(json, cls));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static List<Map<String, Float>> listMapFromJson(String jsonData) {
		List<Map<String, Float>> list = new ArrayList<>();
		try {
			// Build an array from the JSON string
			JsonElement parser = new JsonParser().parse(jsonData);
			JsonArray array = parser.isJsonArray() ? parser.getAsJsonArray() : null;
			// A parse failure returns an empty list, but a non-array input returns null.
			if (null == array) return null;
			// For each item add the particular object
			for (JsonElement json : array) {
				list.add(gson.fromJson(json, new TypeToken<Map<String, Float>>() {
				}.getType()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Empty input gives an empty TreeMap, while malformed input gives null.
	 */
	public static TreeMap<String, Float> mapFFromJson(String jsonData) {
		try {
			if (TextUtils.isEmpty(jsonData)) return new TreeMap<>();
			return gson.fromJson(
					jsonData,
					new TypeToken<TreeMap<String, Float>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Both empty and malformed input give an empty HashMap.
	 */
	public static Map<String, String> mapFromJson(String jsonData) {
		try {
			if (TextUtils.isEmpty(jsonData)) return new HashMap<>();
			return gson.fromJson(
					jsonData,
					new TypeToken<Map<String, String>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<>();
	}

	/**
	 * Values are whatever Gson picks for untyped JSON, so numbers come back as Double, e.g. 3
	 * becomes 3.0.
	 */
	public static Map<String, Object> mapFromJson1(String jsonData) {
		try {
			if (TextUtils.isEmpty(jsonData)) return new HashMap<>();
			return gson.fromJson(
					jsonData,
					new TypeToken<Map<String, Object>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new HashMap<>();
	}

	/**
	 * Reads the stream as UTF-8; only encoding and I/O errors return null, while a Gson parse
	 * exception propagates to the caller.
	 */
	public static <T> T objectFromJson(InputStream in, Class<T> cls) {
		JsonReader reader;
		try {
			reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
			T obj = gson.fromJson(reader, cls);
			reader.close();
			return obj;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null on any parse failure.
	 */
	public static <T> T objectFromJson(String jsonData, Class<T> cls) {
		try {
			return gson.fromJson(jsonData, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
