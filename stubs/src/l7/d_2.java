// Stand-in for an obfuscated library type that app/callback/SharedCallback.java calls: the JSON
// data encoder. SharedCallback (kind 0) has it write the upload payload into the gzip POST body.
package l7;

import android.util.JsonWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;

public final class d_2 {
    /**
     * Writes value as JSON and flushes the writer (which stays open). Maps and JSONObjects become
     * objects; Iterables, arrays and JSONArrays become arrays; strings, characters and enums become
     * strings; numbers, booleans and null stay as they are. Any other type throws j7.c_2.
     */
    public void b(Object value, Writer writer) throws IOException {
        JsonWriter jsonWriter = new JsonWriter(writer);
        write(jsonWriter, value);
        jsonWriter.flush();
    }

    private static void write(JsonWriter out, Object value) throws IOException {
        if (value == null || value == JSONObject.NULL) {
            out.nullValue();
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            out.value(value.toString());
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else if (value instanceof Number) {
            out.value((Number) value);
        } else if (value instanceof Map) {
            out.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.name(String.valueOf(entry.getKey()));
                write(out, entry.getValue());
            }
            out.endObject();
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            out.beginObject();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.name(key);
                write(out, object.opt(key));
            }
            out.endObject();
        } else if (value instanceof Iterable) {
            out.beginArray();
            for (Object item : (Iterable<?>) value) {
                write(out, item);
            }
            out.endArray();
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            out.beginArray();
            for (int i = 0; i < array.length(); i++) {
                write(out, array.opt(i));
            }
            out.endArray();
        } else if (value.getClass().isArray()) {
            out.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                write(out, Array.get(value, i));
            }
            out.endArray();
        } else {
            throw new j7.c_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
