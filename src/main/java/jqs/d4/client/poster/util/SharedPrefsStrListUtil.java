/*
 * Keeps string lists in the "strlist" preferences file, each list saved as one JSON array string
 * under its key.
 */
package jqs.d4.client.poster.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串列表以 JSON 数组保存在 strlist 文件中。
 */
public class SharedPrefsStrListUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("strlist", Context.MODE_PRIVATE);
	}

	public static List<String> getStrListValue(Context context, String key) {
		List<String> list = new ArrayList<String>();
		try {
			// A missing key reads as "[]" and gives an empty list. A stored value that is not a
			// JSON array also gives an empty list.
			JSONArray array = new JSONArray(prefs(context).getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not strings are turned into text; for example, 5 becomes "5".
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void putStrListValue(Context context, String key, List<String> list) {
		// Replaces the whole list. For example, a list of a and b is stored as the text ["a","b"].
		prefs(context).edit().putString(key, new JSONArray(list).toString()).apply();
	}

	public static void removeStrList(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}
}
