package common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Outbound call to another service: method, resource path, headers and the content as a string.
 */
public class APIOutRequest {

    public String method;
    public String resource;
    public Map<String, String> headers = new HashMap<>();
    public String content;
}
