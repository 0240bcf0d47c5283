/*
 * Converts JSON into objects with Gson. toJsonList maps each element of a Gson JsonArray to clz
 * and keeps the order, so an empty array gives an empty list. toJsonEntity maps an org.json
 * JSONObject by way of its string form.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JsonUtils {
    public static<T> List<T> toJsonList(JsonArray array, Class<T> clz){
        List<T> list = new ArrayList<T>();
        JsonElement raw;
        Gson gson = new Gson();
        for(Iterator<JsonElement> iter = array.iterator(); iter.hasNext(); ){
            raw = iter.next();
            list.add(gson.fromJson(raw, clz));
        }
        return list;
    }
    public static <T> T toJsonEntity(JSONObject jsonObject,Class<T> clz) {
        final Gson gson = new Gson();
        // A null object becomes an empty string, which Gson turns into a null result rather than
        // an exception.
        final String strJson = (jsonObject!=null) ? jsonObject.toString() : "";
        return gson.fromJson(strJson, clz);
    }
}
