/*
 * Flattens one level of a JSON object into a string map, for callers that read reply fields by
 * name.
 */
package com.iflytek.elpmobile.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Turns a flat JSON object into a map of its keys to their values as text: strings as they
	 * are, numbers and booleans as written, nested arrays and objects as their JSON text. For
	 * example {"type":2,"classList":[{"classId":"c1"}]} gives type=2 and
	 * classList=[{"classId":"c1"}]. Text that is not a JSON object gives an empty map.
	 */
	public static Map<String, String> ParseJson(String json) {
		Map<String, String> map = new HashMap<String, String>();
		// Null input skips parsing and gives the same empty map as malformed text.
		if (json == null) {
			return map;
		}
		try {
			JSONObject obj = new JSONObject(json);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// String.valueOf writes a JSON null as the text null, which StringUtils.parseInt
				// turns into its default.
				map.put(key, String.valueOf(obj.get(key)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
