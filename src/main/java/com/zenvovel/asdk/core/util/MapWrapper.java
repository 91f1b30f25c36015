/*
 * Reads map values leniently for configuration lookups.
 */
package com.zenvovel.asdk.core.util;

import java.util.Map;

public class MapWrapper {

    /**
     * The value under key as an int: numbers and numeric text are read, anything else gives 0.
     */
    public static int getInt(String key, Map<String, ?> map) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // A missing key or a null map gives the text "null", which fails to parse and so
            // returns 0; " 42 " gives 42 and "3.5" gives 0, while a Double 3.9 above gives 3.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String printMap(Map<String, ?> map) {
        return String.valueOf(map);
    }
}
