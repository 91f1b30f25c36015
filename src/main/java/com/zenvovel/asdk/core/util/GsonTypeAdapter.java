/*
 * Reads and writes any value through the shared Gson from GsonHelper.
 */
package com.zenvovel.asdk.core.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes nested maps and lists of JSON values by their runtime types.
 */
public class GsonTypeAdapter extends TypeAdapter<Object> {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        GsonHelper.getGson().toJson(value, Object.class, out);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // Reading gives Gson's defaults for Object: maps for objects, lists for arrays, and Double
        // for every number, so 5 comes back as 5.0.
        return GsonHelper.getGson().fromJson(in, Object.class);
    }
}
