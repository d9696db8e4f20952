package com.di.httpsim;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's HttpSim library (com.di.httpsim), written from the app's calls: it holds
 * canned answers keyed by request line ("GET /v1/verifytoken HTTP/1.1"). A response file lists
 * entries: the request line, the status code on the next line, then optional "Name: value" header
 * lines and the body. Blank lines and lines starting with "#" are skipped. An entry without body,
 * or a request without entry, gets a response whose body is null.
 */
public final class Parser {
    private static final Parser INSTANCE = new Parser();

    private volatile Map<String, Response> entries = Collections.emptyMap();

    public static Parser getInstance() {
        return INSTANCE;
    }

    /** Replaces the entries held with those of the text; true when it held any. */
    public boolean parse(String text) {
        Map<String, Response> parsed = new HashMap<>();
        String key = null;
        Response entry = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.endsWith(" HTTP/1.1")) {
                key = line;
                entry = null;
            } else if (key != null && entry == null) {
                entry = new Response(Integer.parseInt(line));
                parsed.put(key, entry);
            } else if (entry != null && entry.body == null && line.matches("[A-Za-z-]+: .*")) {
                entry.headers.put(line.substring(0, line.indexOf(':')), line.substring(line.indexOf(':') + 2));
            } else if (entry != null) {
                entry.body = entry.body == null ? line : entry.body + "\n" + line;
            }
        }
        entries = parsed;
        return !parsed.isEmpty();
    }

    public Response getResponse(String requestLine, Map<String, String> headers, String body) {
        Response entry = entries.get(requestLine);
        return entry != null ? entry : new Response(404);
    }

    /** A canned answer: status code, headers and body (null when the entry has none). */
    public static final class Response {
        public final int statusCode;
        public final Map<String, Object> headers = new HashMap<>();
        public String body;

        Response(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
