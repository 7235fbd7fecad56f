/*
 * Any server reply, successful or failed, is turned into the same envelope. A Volley error's body
 * is parsed when it holds the envelope. Otherwise a failure is built with isSuccess false and the
 * error's own message or the app's default one. Absent or JSON-null fields become false or null
 * rather than throwing.
 */
package com.aldatix.models;

import com.aldatix.shared.utils.AppHelper;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** The server's envelope {success, message, responseBody}. */
public class BaseResponse {
    public boolean isSuccess;
    public String userMessage;
    public JsonElement responseBody;

    public static BaseResponse parseFrom(JSONObject response) {
        return parseFrom(response.toString());
    }

    /** An error's body when it has the envelope, else a failure with the error's or the default message. */
    public static BaseResponse parseFrom(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // The error body's bytes are decoded as UTF-8 before parsing.
                return parseFrom(new String(error.networkResponse.data, StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
                // not an envelope
            }
        }
        BaseResponse response = new BaseResponse();
        response.userMessage = error.getMessage() != null ? error.getMessage() : AppHelper.defaultErrorMessage;
        return response;
    }

    private static BaseResponse parseFrom(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        BaseResponse response = new BaseResponse();
        // A missing "success" field counts as failure.
        response.isSuccess = json.has("success") && json.get("success").getAsBoolean();
        JsonElement message = json.get("message");
        // A JSON null message is kept as null, not as the text "null".
        response.userMessage = message == null || message.isJsonNull() ? null : message.getAsString();
        JsonElement body1 = json.get("responseBody");
        response.responseBody = body1 == null || body1.isJsonNull() ? null : body1;
        return response;
    }
}
