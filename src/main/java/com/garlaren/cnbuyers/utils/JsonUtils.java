/*
 * Reads values from org.json objects or from JSON text, catching each JSONException and falling
 * back to a caller-supplied default. Each getter has a JSONObject form that does the lookup and a
 * String form that parses the text first and delegates, returning the default on empty or
 * malformed text; primitive overloads box the default and delegate to the boxed ones. Path helpers
 * chain single-key lookups, and the map helpers flatten an object into string values, answering
 * null rather than a default.
 */
package com.garlaren.cnbuyers.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  public static JSONObject parseObject(String json) {
    // Null or empty text gives null without a parse attempt, and malformed text below gives null
    // too.
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      JSONObject jsonObject = new JSONObject(json);
      return jsonObject;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static JSONArray parseArray(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    try {
      JSONArray jsonArray = new JSONArray(json);
      return jsonArray;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Long getLong(JSONObject jsonObj, String key, Long defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }
    Long value = defaultValue;
    try {
      // org.json coerces where it can, so a numeric string such as "12" yields 12; a missing key
      // or non-numeric value throws and leaves the default.
      value = jsonObj.getLong(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static Long getLong(String jsonObj, String key, Long defaultValue) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      // Text that is not a JSON object fails here and returns the default.
      return getLong(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static long getLong(JSONObject jsonObj, String key, long defaultValue) {
    // The cast selects the Long overload; without it this call would resolve to itself and
    // recurse. The boxed result is never null because the default passed in is not.
    return getLong(jsonObj, key, (Long)defaultValue);
  }

  public static long getLong(String jsonObj, String key, long defaultValue) {
    // Long.valueOf picks the boxed String overload for the same reason.
    return getLong(jsonObj, key, Long.valueOf(defaultValue));
  }

  public static Integer getInt(JSONObject jsonObj, String key, Integer defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }
    Integer value = defaultValue;
    try {
      value = jsonObj.getInt(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static Integer getInt(String jsonObj, String key, Integer defaultValue) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      return getInt(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static int getInt(JSONObject jsonObj, String key, int defaultValue) {
    // Same overload selection as getLong: the cast routes to the Integer version.
    return getInt(jsonObj, key, (Integer) defaultValue);
  }

  public static int getInt(String jsonObj, String key, int defaultValue) {
    return getInt(jsonObj, key, Integer.valueOf(defaultValue));
  }

  public static Double getDouble(JSONObject jsonObj, String key, Double defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }
    Double value = defaultValue;
    try {
      value = jsonObj.getDouble(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static Double getDouble(String jsonObj, String key, Double defaultValue) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      return getDouble(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static double getDouble(JSONObject jsonObj, String key, double defaultValue) {
    return getDouble(jsonObj, key, (Double) defaultValue);
  }

  public static double getDouble(String jsonObj, String key, double defaultValue) {
    return getDouble(jsonObj, key, Double.valueOf(defaultValue));
  }

  public static String getString(JSONObject jsonObj, String key, String defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }

    String value = defaultValue;
    try {
      // getString coerces non-string values to text, so a nested object or array comes back as its
      // JSON text, which getStringByPath relies on.
      value = jsonObj.getString(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static String getString(String jsonObj, String key, String defaultValue) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      return getString(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return defaultValue;
  }

  public static String getStringByPath(JSONObject json, String defaultValue, String... keys) {
    if (json == null || ArrayUtils.isEmpty(keys)) {
      return defaultValue;
    }
    // Each step serializes the current level and getString parses it again: for {"a":{"b":"x"}}
    // with keys a, b the text becomes {"b":"x"} and then x.
    String currentJson = json.toString();
    for (String key : keys) {
      currentJson = getString(currentJson, key, defaultValue);
      // A failed step returns defaultValue; when that is not JSON object text the next step fails
      // as well, so the result is still the default, and a null default stops the walk here.
      if (currentJson == null) {
        return defaultValue;
      }
    }
    return currentJson;
  }

  public static String getStringByPath(String json, String defaultValue, String... keys) {
    if (StringUtils.isEmpty(json)) {
      return defaultValue;
    }
    String currentJson = json;
    // Unlike the JSONObject form, an empty key list returns the text unchanged.
    for (String key : keys) {
      currentJson = getString(currentJson, key, defaultValue);
      if (currentJson == null) {
        return defaultValue;
      }
    }
    return currentJson;
  }

  public static String[] getStringArray(JSONObject jsonObj, String key, String[] defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }
    String[] values = defaultValue;
    try {
      // A missing key or a non-array value throws and keeps the default.
      JSONArray jsonArr = jsonObj.getJSONArray(key);
      if (jsonArr != null) {
        String[] array = new String[jsonArr.length()];
        for (int i = 0; i < jsonArr.length(); i++) {
          array[i] = jsonArr.getString(i);
        }
        // Assigned only after the loop finishes, so an exception mid-loop leaves the default,
        // never a partial array.
        values = array;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return values;
  }

  public static String[] getStringArray(String jsonObj, String key, String[] defaultValue) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      return getStringArray(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static List<String> getStringList(JSONObject jsonObj, String key,
      List<String> defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }
    List<String> values = defaultValue;
    try {
      JSONArray jsonArr = jsonObj.getJSONArray(key);
      if (jsonArr != null) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < jsonArr.length(); i++) {
          list.add(jsonArr.getString(i));
        }
        // As in getStringArray, a partly filled list is never returned.
        values = list;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return values;
  }

  public static List<String> getStringList(String jsonObj, String key, List<String> defaultValue) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      return getStringList(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static JSONObject getJSONObject(JSONObject jsonObj, String key, JSONObject defaultValue) {
    if (jsonObj == null || StringUtils.isEmpty(key)) {
      return defaultValue;
    }
    JSONObject value = defaultValue;
    try {
      value = jsonObj.getJSONObject(key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return value;
  }

  public static JSONObject getJSONObject(String jsonObj, String key, JSONObject defaultValue) {
    if(StringUtils.isEmpty(jsonObj)) return defaultValue;
    try {
      return getJSONObject(new JSONObject(jsonObj), key, defaultValue);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static JSONObject getJSONObjectByPath(JSONObject jsonObj, JSONObject defaultValue,
      String... keys) {
    if (jsonObj == null || ArrayUtils.isEmpty(keys)) {
      return defaultValue;
    }
    JSONObject currentJson = jsonObj;
    for (String key : keys) {
      // A null default is passed so a missing or non-object step is detectable; the caller's
      // default is then returned instead of that null.
      currentJson = getJSONObject(currentJson, key, null);
      if (currentJson == null) {
        return defaultValue;
      }
    }
    return currentJson;
  }

  public static JSONObject getJSONObjectByPath(String jsonObj, JSONObject defaultValue,
      String... keys) {
    if (StringUtils.isEmpty(jsonObj)) {
      return defaultValue;
    }
    try {
      // Unlike getMap, malformed text here returns the caller's default rather than null.
      return getJSONObjectByPath(new JSONObject(jsonObj), defaultValue, keys);
    } catch (JSONException e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

    public static JSONArray getJSONArray(JSONObject jsonObj, String key, JSONArray defaultValue) {
        if(jsonObj == null || StringUtils.isEmpty(key)) return defaultValue;
        JSONArray value = defaultValue;
        try {
            value = jsonObj.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static JSONArray getJSONArray(String jsonObj, String key, JSONArray defaultValue) {
        if(StringUtils.isEmpty(jsonObj)) return defaultValue;
        try {
            return getJSONArray(new JSONObject(jsonObj), key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject jsonObj, String key, Boolean defaultValue) {
        if(jsonObj == null || StringUtils.isEmpty(key)) return defaultValue;
        Boolean value = defaultValue;
        try {
            // org.json also accepts the strings "true" and "false" here; the result is unboxed to
            // a primitive boolean.
            value = jsonObj.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBoolean(String jsonObj, String key, Boolean defaultValue) {
        if(StringUtils.isEmpty(jsonObj)) return defaultValue;
        try {
            return getBoolean(new JSONObject(jsonObj), key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static Map<String, String> getMap(JSONObject object, String key) {
        // The value under key is read as text and parsed again as an object; a missing key gives a
        // null string and so a null map.
        String temp = getString(object, key, null);
        return toMap(temp);
    }

    public static Map<String, String> getMap(String object, String key) {
        // Empty input is handled unlike the other helpers: null gives null, empty text an empty
        // map, malformed text null.
        if(object == null) return null;
        if(object.length() == 0) return new HashMap<>();
        try {
            return getMap(new JSONObject(object), key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> toMap(JSONObject object) {
        if(object == null) return null;
        Map<String, String> returnValue = new HashMap<>();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()){
            String key = keys.next();
            // Every value is stored as text through getString, with an empty string if its lookup
            // fails; nested objects stay as JSON text.
            MapUtils.putIfKeyNotNull(returnValue, key, getString(object, key, ""));
        }

        return returnValue;
    }

    public static Map<String, String> toMap(String object) {
        // Null or empty text, or text that is not an object, gives null.
        if(StringUtils.isEmpty(object)) return null;
        try {
            return toMap(new JSONObject(object));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
