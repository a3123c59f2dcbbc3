// Part of a stand-in for the app's backend, which can't be had: one request as a route sees it
// (query, JSON or multipart body, the user of the token) and the error a route answers with.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    /** An answer with a non-zero code; HTTP stays 200. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int ERROR = 1;
    static final int TOKEN_MISSING = 20201;
    static final int TOKEN_UNKNOWN = 20202;
    static final int NO_BUDGET = 20801;

    static final class Part {
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    static final Gson GSON = new Gson();

    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    final String contentType;
    Model.User user;
    private JsonElement json;
    private Map<String, Part> parts;

    Req(String rawQuery, byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Fail fail(String msg) {
        return new Fail(ERROR, msg);
    }

    // ---- query ----

    String q(String key) {
        String v = query.get(key);
        if (v == null) {
            throw fail("缺少参数 " + key);
        }
        return v;
    }

    int qInt(String key) {
        try {
            return Integer.parseInt(q(key).trim());
        } catch (NumberFormatException e) {
            throw fail("参数 " + key + " 不是数字");
        }
    }

    boolean qBool(String key) {
        return Boolean.parseBoolean(query.getOrDefault(key, "false").trim());
    }

    // ---- JSON body ----

    JsonElement json() {
        if (json == null) {
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw fail("请求格式错误");
            }
        }
        return json;
    }

    JsonObject obj() {
        JsonElement e = json();
        if (!e.isJsonObject()) {
            throw fail("请求格式错误");
        }
        return e.getAsJsonObject();
    }

    <T> T as(Class<T> type) {
        return GSON.fromJson(json(), type);
    }

    String str(String key) {
        JsonElement e = obj().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    int integer(String key) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            throw fail("参数 " + key + " 不是数字");
        }
    }

    boolean bool(String key) {
        return Boolean.parseBoolean(str(key));
    }

    // ---- multipart body ----

    Part part(String name) {
        if (parts == null) {
            parts = parseMultipart();
        }
        return parts.get(name);
    }

    String field(String name) {
        Part p = part(name);
        if (p == null) {
            throw fail("缺少字段 " + name);
        }
        return new String(p.data, StandardCharsets.UTF_8);
    }

    private Map<String, Part> parseMultipart() {
        Map<String, Part> out = new HashMap<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            throw fail("请求格式错误");
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int headers = indexOf(body, headEnd, start);
            int next = indexOf(body, delim, start);
            if (headers < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headers - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headers + 4, Math.max(headers + 4, dataEnd));
            String name = headerParam(head, "name");
            if (name != null) {
                String type = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                out.put(name, new Part(headerParam(head, "filename"), type, data));
            }
            pos = next;
        }
        return out;
    }

    private static String headerParam(String head, String key) {
        for (String piece : head.split(";|\r\n")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
