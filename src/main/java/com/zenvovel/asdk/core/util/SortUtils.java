/*
 * Returns a new map ordered by key and leaves the input untouched; a null key throws.
 */
package com.zenvovel.asdk.core.util;

import java.util.Map;
import java.util.TreeMap;

public class SortUtils {

    public static Map<String, Object> sort(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
