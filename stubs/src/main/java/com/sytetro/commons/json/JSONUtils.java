/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class JSONUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .enable(SerializationFeature.INDENT_OUTPUT);

    private JSONUtils() {
    }

    /** Reads and closes the stream. */
    public static <T> T toObject(InputStream inputStream, Class<T> type) throws IOException {
        return MAPPER.readValue(inputStream, type);
    }

    /** Writes and closes the stream. */
    public static void toJSON(OutputStream outputStream, Object value) throws IOException {
        MAPPER.writeValue(outputStream, value);
    }
}
