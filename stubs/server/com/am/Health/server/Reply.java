// Stands in for the app's backend (which can't be had): what a route answers.
package com.am.Health.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Reply {
    final int httpStatus;
    final String contentType;
    final byte[] body;
    final List<String> setCookies = new ArrayList<>();

    Reply(int httpStatus, String contentType, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
    }

    /** HTTP 200 with a JSON body; the app reads the JSON key {@code status}, not the HTTP status. */
    public static Reply json(JsonObject o) {
        return new Reply(200, "application/json;charset=UTF-8", Json.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** {@code {"status": status}} */
    public static Reply status(int status) {
        return json(Json.obj("status", status));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a Set-Cookie header (the whole header value). */
    public Reply cookie(String setCookie) {
        setCookies.add(setCookie);
        return this;
    }
}
