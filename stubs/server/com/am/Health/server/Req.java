// Stands in for the app's backend (which can't be had): one request, parameters of query and body merged.
package com.am.Health.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Req {
    /** An uploaded file of a multipart body. */
    public static final class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String host;
    /** The path without a leading /healthynestnew, e.g. /app/user-login.html. */
    public final String path;
    /** Query and body parameters (a later value of the same name wins). */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Part> files = new LinkedHashMap<>();
    /** Values of every cookie named AL that came with the request. */
    final List<String> loginFlags = new ArrayList<>();
    private int userId = -1;

    Req(String method, String host, String path) {
        this.method = method;
        this.host = host;
        this.path = path;
    }

    public String str(String name) {
        return params.get(name);
    }

    public String str(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    /** The parameter trimmed, "" when absent. */
    public String text(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int num(String name, int def) {
        try {
            String v = params.get(name);
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user's id from the AL session cookie, 0 when there is no valid session. */
    public int userId() {
        if (userId < 0) userId = StandInServer.sessionUser(loginFlags);
        return userId;
    }

    /** The session tokens this request carried. */
    List<String> loginFlags() {
        return loginFlags;
    }

    @Override
    public String toString() {
        Map<String, String> shown = new LinkedHashMap<>(params);
        for (Map.Entry<String, Part> f : files.entrySet()) {
            shown.put(f.getKey(), "<file " + f.getValue().fileName + ", " + f.getValue().data.length + " bytes>");
        }
        return method + " " + host + path + " " + shown;
    }
}
