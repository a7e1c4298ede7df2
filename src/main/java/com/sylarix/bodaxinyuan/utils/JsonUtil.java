/*
 * Converts between objects and JSON strings with Gson. Serialization and the two single-object
 * parsers build a Gson with HTML escaping disabled, so characters such as < and & stay literal in
 * output. The parsers differ on bad input: the Class version falls back to a fresh instance, the
 * Type version returns null, and the list version lets exceptions propagate.
 */
package com.sylarix.bodaxinyuan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    /**
     * 由类对像转化为字符串
     **/
    public static String toJson(Object obj) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(obj);
    }

    /**
     * <p>
     * Title: fromJason
     * </p>
     * <p>
     * Description: 将json字符串解析为对象并返回，解析失败时返回新建的空对象
     * </p>
     *
     * @param strJason 返回的json字符串
     * @param classOfT 解析成的类
     * @return 返回的目标类
     */
    public static <T> T fromJson(String strJason, Class<T> classOfT) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        T obj = null;
        try {
            LogUtil.i("fromJson", "clazz,fromJson");
            // Gson returns null for null or empty input without throwing, so that case yields
            // null, not the fallback instance.
            obj = gson.fromJson(strJason, classOfT);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            try {
                // The fallback needs an accessible no-arg constructor; if creating it fails, obj
                // stays null.
                obj = classOfT.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 按Type解析，解析失败时返回null
     */
    public static Object fromJson(String strJason, Type type) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        Object obj = null;
        try {
            LogUtil.i("fromJson", "type,fromJson");
            // A Type allows generic targets such as a list type; the caller must cast the Object
            // result.
            obj = gson.fromJson(strJason, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return obj;
    }

    // 该列表的json字符串转为集合
    public static <T> List<T> jsonToList(String s, Class<T> clazz) {
        List<T> result = new ArrayList<T>();
        // Malformed text or a non-array top level throws instead of giving an empty list; "[]"
        // gives an empty list.
        for (JsonElement elem : new JsonParser().parse(s).getAsJsonArray()) {
            result.add(new Gson().fromJson(elem, clazz));
        }
        return result;
    }
}
