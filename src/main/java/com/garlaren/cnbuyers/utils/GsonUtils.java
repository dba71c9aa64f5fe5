/*
 * Converts between Java objects and JSON text through one Gson instance, which getGson creates on
 * first use and every method shares. fromJson2 catches any parse failure and returns null, while
 * fromJsonList lets Gson's exceptions reach the caller. toJson2 maps a null object to null,
 * whereas toJsonDirect hands null on to Gson.
 */
package com.garlaren.cnbuyers.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    private static Gson gson;

    /**
     * 获取gson对象
     *
     * @return
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 把JAVA对象转换成json字符串
     * @param object
     * @return
     */
    public static String toJson2(Object object){
        // Null yields null rather than Gson's "null" text, which toJsonDirect would return.
        if (object == null) return null;
        return getGson().toJson(object);
    }

    /**
     * 把json字符串转成成JAVA对象
     * @param jsonStr
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T fromJson2(String jsonStr, Class<T> classOfT) {
        T t = null;
        try {
            // Null JSON text makes Gson return null; malformed text or a type mismatch is caught
            // below, so the caller also gets null then.
            t = getGson().fromJson(jsonStr, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 把字符串json转换成List<>
     * @param strJson
     * @param type
     * @param <T>
     * @return
     */
    public static <T> List<T> fromJsonList(String strJson, Class<T> type){
        // The element type T is erased at runtime, so the array is first read as generic
        // JsonObject entries and each entry is then bound to the given class.
        Type gsonType = new TypeToken<ArrayList<JsonObject>>(){}.getType();
        List<JsonObject> rawTaskInformationEntries = getGson().fromJson(strJson, gsonType);
        if (null == rawTaskInformationEntries)
            return null;

        List<T> taskProgressEntryList = new ArrayList<>();
        for (JsonObject rawTaskInformationEntry : rawTaskInformationEntries) {
            T tt = getGson().fromJson(rawTaskInformationEntry, type);
            taskProgressEntryList.add(tt);
        }
        return  taskProgressEntryList;
    }

    /**
     * 把JAVA对象转换成json字符串
     * @param object
     * @return
     */
    public static String toJsonDirect(Object object){
        return getGson().toJson(object);
    }
}
