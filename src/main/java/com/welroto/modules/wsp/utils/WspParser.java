/*
 * Treats a message as a command only when it parses to a JSON object with a top-level "cmd" key; a
 * null parse result or a JsonParseException gives false.
 */
package com.welroto.modules.wsp.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.welroto.controller.parser.ParserJson;

public final class WspParser {

    public static boolean containWspCommand(String message) {
        try {
            JsonObject jsonObject = ParserJson.parseJsonObject(message);
            if (jsonObject == null) {
                return false;
            }

            return jsonObject.has("cmd");
        } catch (JsonParseException e) {
            return false;
        }
    }
}
