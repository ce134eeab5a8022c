/*
 * Pulls the deep_link value out of a query-style string by splitting it into key/value pairs.
 */
package com.welroto.deeplink;

import java.util.HashMap;

public final class DeepLinkParser {

    public static String getDeepLink(String input) {
        HashMap<String, String> query_pairs = parseQuery(input);
        // Null when no deep_link key is present; for "a=1&deep_link=x" the result is "x". Values
        // come back without URL decoding.
        return query_pairs.get("deep_link");
    }

    private static HashMap<String, String> parseQuery(String query) {

        HashMap<String, String> query_pairs = new HashMap<>();

        // A pair without '=' maps to an empty value, and "a=b=c"
        // keeps "b=c".
        String[] pairs = query.split("&");

        for (String pair : pairs) {
            String[] currPair = pair.split("=", 2);
            query_pairs.put(currPair[0], currPair.length > 1 ? currPair[1] : "");
        }

        return query_pairs;
    }

}
