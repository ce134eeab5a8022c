/*
 * Base for the deserializers, giving them getString, which returns an empty string for a missing,
 * null or unreadable field.
 */
package com.welroto.controller.parser.deserializer;

import com.google.gson.JsonObject;

public class JsonFieldReader {
    public String getString(String key, JsonObject object){
        try {
            if (object.has(key)) {
                if (!object.get(key).isJsonNull()) return object.get(key).getAsString();

            }
        } catch (RuntimeException e){

        }
        return "";
    }
}
