/*
 * Reads the "wsp_request" string field from a JSON message, returning null when the input does not
 * parse to a JSON object.
 */
package com.welroto.deeplink;

import com.google.gson.JsonObject;
import com.welroto.controller.parser.ParserJson;

public class WspRequestParser {

    public static String extractWspRequest(String input) {
        JsonObject json = ParserJson.parseJsonObject(input);
        if (json == null) return null;
        return ParserJson.getString("wsp_request", json);
    }

}
