/*
 * Wraps whatever adapter Gson would otherwise use for each type to make reading lenient. Writing
 * passes straight through. When a read throws, the error is caught, the reader is advanced past
 * the offending tokens, and null is returned in place of the value. A Gson built with this factory
 * applies it to every type, so a read error in one field yields null there rather than the
 * delegate's exception propagating.
 */
package com.zhouyou.http.typeAdapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GsonTypeAdapterFactory implements TypeAdapterFactory {

    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory when looking up the adapter, so the wrapper never
        // ends up wrapping itself.
        final TypeAdapter<T> adapter = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            public void write(JsonWriter writer, T t) throws IOException {
                adapter.write(writer, t);
            }

            public T read(JsonReader reader) throws IOException {
                try {
                    return adapter.read(reader);
                } catch (Throwable e) {
                    consumeAll(reader);
                }
                return null;
            }
            // Skips tokens from wherever the failed read stopped, recursing into arrays, objects
            // and name-value pairs. Numbers are read with nextString, so any numeric form is
            // accepted. It returns at once when hasNext reports no further element in the current
            // scope.
            private void consumeAll(JsonReader reader) throws IOException {
                if (!reader.hasNext()) return;
                JsonToken token = reader.peek();
                if (token == JsonToken.STRING) {
                    reader.nextString();
                } else if (token == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    consumeAll(reader);
                    reader.endArray();
                } else if (token == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    consumeAll(reader);
                    reader.endObject();
                } else if (token == JsonToken.END_ARRAY) {
                    reader.endArray();
                } else if (token == JsonToken.END_OBJECT) {
                    reader.endObject();
                } else if (token == JsonToken.NUMBER) {
                    reader.nextString();
                } else if (token == JsonToken.BOOLEAN) {
                    reader.nextBoolean();
                } else if (token == JsonToken.NAME) {
                    reader.nextName();
                    consumeAll(reader);
                } else if (token == JsonToken.NULL) {
                    reader.nextNull();
                }
            }
        };
    }
}
