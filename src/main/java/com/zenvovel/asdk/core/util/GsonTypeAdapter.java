package com.zenvovel.asdk.core.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Writes nested maps and lists of JSON values by their runtime types.
 */
public class GsonTypeAdapter extends TypeAdapter<Object> {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else if (value instanceof Map) {
            out.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.name(String.valueOf(entry.getKey()));
                write(out, entry.getValue());
            }
            out.endObject();
        } else if (value instanceof Iterable) {
            out.beginArray();
            for (Object item : (Iterable<?>) value) {
                write(out, item);
            }
            out.endArray();
        } else if (value instanceof Number) {
            out.value((Number) value);
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else {
            out.value(String.valueOf(value));
        }
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        return GsonHelper.getGson().fromJson(in, Object.class);
    }
}
