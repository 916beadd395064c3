/*
 * Reads values out of org.json objects and arrays without throwing. On failure it returns a
 * fallback instead: an empty string, zero or null, depending on the method.
 */
package com.dorvetec.txh.tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHepler {

	public static String getString(JSONObject jobj, String key, String defvalue) {
		String value = defvalue;
		// A null object or key yields an empty string rather than defvalue; a missing key or a
		// failed read yields defvalue.
		if (jobj == null || key == null) {
			value = "";
		} else {
			if (jobj.has(key)) {
				try {
					value = jobj.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	public static String getString(JSONObject jobj, String key) {
		return getString(jobj, key, "");
	}

	public static JSONObject getJSONObject(JSONObject jobj, String key) {
		JSONObject value = null;
		if (jobj != null && key != null && jobj.has(key)) {
			try {
				value = jobj.getJSONObject(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static int getInt(JSONObject jobj, String key) {
		// Missing keys and unreadable values both give 0.
		int value = 0;
		if (jobj != null && key != null && jobj.has(key)) {
			try {
				value = jobj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return value;
	}

	public static String[] getArrayString(JSONObject jobj, String key) {
		String[] va = null;
		if (jobj != null && key != null) {
			if (jobj.has(key)) {
				try {
					JSONArray ja = jobj.getJSONArray(key);
					if (ja != null) {
						va = new String[ja.length()];
						for (int i = 0; i < va.length; i++) {
							va[i] = ja.getString(i);
						}
					}
				} catch (JSONException e) {
					// One element that cannot be read as a string discards the whole array and
					// returns null.
					va = null;
				}
			}
		}
		return va;
	}

	public static JSONArray getJsonArray(JSONObject jobj, String key) {
		JSONArray ja = null;
		if (jobj != null && key != null && jobj.has(key)) {

			try {
				ja = jobj.getJSONArray(key);
			} catch (JSONException e) {
			}

		}
		return ja;
	}

	public static JSONObject getJSONObject(JSONArray ja, int index) {
		JSONObject jobj = null;
		try {
			// A null array or an out-of-range index both land in the catch and return null.
			jobj = ja.getJSONObject(index);
		} catch (Exception e) {

		}
		return jobj;
	}

}
