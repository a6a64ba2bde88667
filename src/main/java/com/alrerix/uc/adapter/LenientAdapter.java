package com.alrerix.uc.adapter;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads any JSON value as text and converts it, so a field never fails on the type the server
 * sent: null or a value that doesn't convert gives the empty value, an object or array its JSON
 * text.
 */
abstract class LenientAdapter<T> extends TypeAdapter<T> {
    private final T empty;

    LenientAdapter(T empty) {
        this.empty = empty;
    }

    protected abstract T parse(String text);

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value instanceof Number) {
            out.value((Number) value);
        } else if (value instanceof Boolean) {
            out.value((Boolean) value);
        } else {
            out.value(value == null ? null : value.toString());
        }
    }

    @Override
    public T read(JsonReader in) throws IOException {
        String text;
        switch (in.peek()) {
            case NULL:
                in.nextNull();
                return empty;
            case BOOLEAN:
                text = String.valueOf(in.nextBoolean());
                break;
            case BEGIN_ARRAY:
            case BEGIN_OBJECT:
                text = JsonParser.parseReader(in).toString();
                break;
            default:
                text = in.nextString();
        }
        try {
            return parse(text);
        } catch (RuntimeException e) {
            return empty;
        }
    }
}
