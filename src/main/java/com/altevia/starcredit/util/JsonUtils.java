/*
 * Parses and writes JSON. getJsonField reads one field with org.json, while fromJson and toJson
 * use a Gson built to see only @Expose-annotated fields. parseJsonList splits an array with
 * org.json and hands each element to fromJson. No method throws: failures are printed and become
 * "", a default value, null entries or a shorter list.
 */
package com.altevia.starcredit.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getJsonField(String args, String name) {
        String field = "";
        JSONObject jsonObject;
        try {
            // Unparseable input leaves jsonObject null, so the method returns "".
            jsonObject = new JSONObject(args);
        } catch (JSONException e1) {
            jsonObject = null;
            e1.printStackTrace();
        }
        if (jsonObject == null || name == null) {
            return "";
        }
        try {
            Object fieldObj = jsonObject.get(name);
            // equals(null) is true for JSONObject.NULL, so a JSON null gives "" rather than the
            // text "null". A missing key throws, which also leaves "".
            if (fieldObj == null || fieldObj.equals(null)) {
                field = "";
            } else {
                field = fieldObj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return field;
    }
    public  static <T> T fromJson(String json, Class<T> classOfT, T defaultValue){
        T entity = defaultValue;
        try {
            GsonBuilder builder = new GsonBuilder();
            // Fields without @Expose are skipped in both directions, so model classes must
            // annotate every field they want read or written.
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            entity = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            entity = defaultValue;
            e.printStackTrace();
        }
        return entity;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT, null);
    }

    public static <T> List<T> parseJsonList(String json, Class<T> classOfT) {
        List<T> entityList = new ArrayList<T>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // Each element must be an object; a non-object throws and ends the loop, returning
                // the entries parsed so far. An element Gson cannot map becomes a null entry.
                T entity = fromJson(jsonArray.getJSONObject(i).toString(),
                        classOfT);
                entityList.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entityList;
    }

    public static String toJson(Object src) {
        String json = "";
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            json = gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
