/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * caller in plugins: reads the messages out of a studio error answer
 * ({"errors":[{"message":"..."}]}); any other body is returned as it is.
 */
package com.sytetro.commons.core.web.rest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ErrorResponsesUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ErrorResponsesUtil() {
    }

    public static String getErrorMessage(String responseBody) {
        List<String> messages = new ArrayList<>();
        try {
            for (JsonNode error : MAPPER.readTree(responseBody).path("errors")) {
                if (error.hasNonNull("message")) {
                    messages.add(error.get("message").asText());
                }
            }
        } catch (IOException | RuntimeException e) {
            return responseBody;
        }
        return messages.isEmpty() ? responseBody : String.join("\n", messages);
    }
}
