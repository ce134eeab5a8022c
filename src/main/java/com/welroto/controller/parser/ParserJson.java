/*
 * Tolerant readers for Gson trees: each helper swallows RuntimeException and answers with a fixed
 * default (empty string, null, false, 0 or -1) when the key is absent, the value is JSON null or
 * the value cannot be converted. The string-based helpers parse the text again on every call
 * through getJsonElement or a fresh Gson, while the field readers work on an already parsed
 * JsonObject. Nothing is cached between calls.
 */
package com.welroto.controller.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParserJson {
    /**
     * Primitives come back as their text, so a numeric 5 yields "5"; an object or array value
     * throws inside and yields an empty string.
     */
    public static String getString(String key, JsonObject object){
        try {
            if (object.has(key)) {
                if (!object.get(key).isJsonNull()) return object.get(key).getAsString();
            }
        } catch (RuntimeException e){

        }
        return "";
    }
    /**
     * Returns null for unparseable text, text that is not an object, or a missing key, but a key
     * present with JSON null returns a JsonNull element, not null.
     */
    public static JsonElement getJsonElement(String json, String key){
        JsonElement baseObject= null;
        try {
            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
            if (jsonObject != null) {
                if (jsonObject.has(key)) baseObject = jsonObject.get(key);
            }
        } catch (RuntimeException e){

        }
        return baseObject;
    }

    /**
     * Null unless the key holds an array; an object or primitive there also gives null.
     */
    protected JsonArray getJsonArray(String json, String key){
        JsonArray jsonArray = null;
        JsonElement jsonElement = getJsonElement(json, key);
        if (jsonElement!=null) {
            if (jsonElement.isJsonArray()) {
                jsonArray = jsonElement.getAsJsonArray();
            }
        }

        return jsonArray;
    }
    public static JsonObject getJsonObject(String json, String key){
        JsonElement jsonObject = getJsonElement(json, key);
        if (jsonObject==null) return null;

        if (jsonObject.isJsonObject()) return jsonObject.getAsJsonObject();

        return null;
    }
    /**
     * False for unparseable or non-object text as well as for a missing key.
     */
    protected boolean hasKey(String json, String key){
        try {
            JsonObject baseObject = new Gson().fromJson(json, JsonObject.class);
            if (baseObject != null) {
                return baseObject.has(key);
            }
            return false;
        } catch (RuntimeException e){
            return false;
        }
    }

    /**
     * True only for a JSON object; arrays, primitives and empty input give false, so a top-level
     * list is rejected here.
     */
    public static boolean isValidJson(String s){
        try {
            return new Gson().fromJson(s, JsonObject.class) != null;
        } catch (RuntimeException e){
            return false;
        }
    }

    /**
     * Returns null rather than throwing for unparseable, empty or non-object text.
     */
    public static JsonObject parseJsonObject(String json){
        try{
            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
            if (jsonObject != null&&jsonObject.isJsonObject()){
                return jsonObject;
            }
            return null;
        }catch (RuntimeException e){
            return null;
        }
    }

    /**
     * getAsBoolean reads a number through its text, so 1 gives false here; getBooleanFromInt
     * handles fields sent as 0 and 1.
     */
    public boolean getBoolean(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsBoolean();

            }
        } catch (RuntimeException e){

        }
        return false;
    }
    public boolean getBooleanOrDefault(String field, JsonObject object, boolean def){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsBoolean();
            }
        } catch (RuntimeException e){

        }
        return def;
    }


    /**
     * Only a value equal to 1 is true: 1 and "1" give true, 0 or 2 give false, and a JSON true
     * fails to parse as an int and gives false.
     */
    public boolean getBooleanFromInt(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsInt()==1;

            }
        } catch (RuntimeException e){

        }
        return false;
    }

    public double getDouble(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsDouble();

            }
        } catch (RuntimeException e){

        }
        return 0;
    }

    public float getFloat(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsFloat();

            }
        } catch (RuntimeException e){

        }
        return 0f;
    }
    /**
     * The -1 default lets callers tell a missing or unreadable value from a real 0.
     */
    public float getFloatOrNegativeOne(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsFloat();

            }
        } catch (RuntimeException e){

        }
        return -1f;
    }


    public int getInt(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsInt();
            }
        } catch (RuntimeException e) {}

        return 0;
    }

    public long getLong(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsLong();

            }
        } catch (RuntimeException e){

        }
        return 0;
    }
    public long getLongOrNegativeOne(String field, JsonObject object){
        try {
            if (object.has(field)) {
                if (!object.get(field).isJsonNull()) return object.get(field).getAsLong();

            }
        } catch (RuntimeException e){

        }
        return -1;
    }

    /**
     * Maps an array under key to strings, turning JSON null or unreadable elements into empty
     * strings; for example ["a", null, {}] gives ["a", "", ""]. A missing key gives null, and a
     * non-array value throws inside the converter and also gives null.
     */
    public List<String> getStringList(String key, JsonObject object){
        JsonDeserializer<List> stringConverter = new JsonDeserializer<List>() {
            @Override
            public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                List<String> urls = new ArrayList<>();
                for (JsonElement url: json.getAsJsonArray()) {
                    try {
                        urls.add(url != null && !url.isJsonNull() ? url.getAsString() : "");
                    } catch (Exception e){
                        urls.add("");
                    }
                }
                return urls;
            }
        };
        Type listType = new TypeToken<List<String>>() {}.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(listType, stringConverter)
                .create();
        try {
            return gson.fromJson(object.get(key), listType);
        } catch (RuntimeException e){
            return null;
        }
    }
}
