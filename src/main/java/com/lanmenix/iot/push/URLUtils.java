/*
 * Parses a URL's query into a key-to-value map. The trimmed URL is lowercased, the text between
 * the first and second '?' is taken, and it is split on '&' and then on '='. A URL without a query
 * gives an empty map.
 */
package com.lanmenix.iot.push;

import java.util.HashMap;
import java.util.Map;

public class URLUtils {
    private static String extractQuery(String url) {
        String lowerUrl = url.trim().toLowerCase();
        String[] param = lowerUrl.split("[?]");
        // For example, "a?b=1&c" gives "b=1&c", while "a" or "a?" gives null.
        if (lowerUrl.length() <= 1 || param.length <= 1 || param[1] == null) {
            return null;
        }
        return param[1];
    }

    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        String query = extractQuery(url);
        if (query == null) {
            return params;
        }
        String[] splits = query.split("[&]");
        for (String split : splits) {
            // "b=1" gives b to "1", and "c" gives c to "", while empty pieces are skipped. For
            // "k=1=2" only "1" is kept, and a repeated key keeps its last value.
            String[] param = split.split("[=]");
            if (param.length > 1) {
                params.put(param[0], param[1]);
            } else {
                if (!param[0].isEmpty()) {
                    params.put(param[0], "");
                }
            }
        }
        return params;
    }
}
