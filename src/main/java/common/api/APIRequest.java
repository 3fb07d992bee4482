package common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Incoming request as the calling service hands it in: its headers, the client IP and the
 * attributes set while it is handled.
 */
public class APIRequest {

    private final String clientIP;
    private final Map<String, String> headers;
    private final Map<String, Object> attributes = new HashMap<>();

    public APIRequest(String clientIP, Map<String, String> headers) {
        this.clientIP = clientIP;
        this.headers = headers;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public String getClientIP() {
        return clientIP;
    }

    public void putAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
