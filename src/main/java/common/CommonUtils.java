package common;

import com.google.gson.Gson;

import common.api.APIResponse;
import common.utils.GsonUtils;

/**
 * Helpers shared by the service clients.
 */
public class CommonUtils {

    private static final Gson GSON = GsonUtils.GSON_UTCDATE_NORMNUMBER;

    /**
     * Turns the content items of resp into clazz, in place.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void parseAPIResponse(APIResponse resp, Class<?> clazz) {
        if (resp.content != null) {
            resp.content.replaceAll(item -> GSON.fromJson(GSON.toJsonTree(item), clazz));
        }
    }
}
