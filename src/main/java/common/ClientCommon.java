/*
 * Checks client credentials with the session service and keeps each accepted client in a
 * process-wide synchronized map. The map is keyed by the key and secret joined together.
 */
package common;

import clients.authenms.Client;
import clients.authenms.SessionClient;

import com.google.gson.Gson;

import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.GsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClientCommon {

    private static final Map<String, Client> CLIENT = Collections.synchronizedMap(new HashMap<String, Client>());
    private static final Logger LOGGER = Logger.getLogger(ClientCommon.class);
    private static final Gson GSON = GsonUtils.GSON_NORMAL;

    public static APIResponse<Client> get(String clientKey, String clientSecret) {
        try {
            // For example key "k1" and secret "s9" give "k1s9"; a null secret is joined as the
            // text "null".
            final String cacheKey = clientKey + clientSecret;
            Client client = CLIENT.get(cacheKey);
            if (client == null) {
                APIResponse<Client> apiResult = SessionClient.getInstance().client(clientKey, clientSecret);
                // Only OK results are cached, so a failed lookup is retried on the next call. Two
                // threads that miss together may both call SessionClient, and the later put
                // overwrites the earlier one. No entry is removed here.
                if (apiResult != null && apiResult.status == APIStatus.OK) {
                    CLIENT.put(cacheKey, apiResult.getFirst());
                }
                return apiResult;
            }
            // A cache hit is wrapped in a fresh OK response on each call.
            APIResponse<Client> result = new APIResponse<Client>(APIStatus.OK, "Get client successful");
            result.addContent(client);
            return result;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return new APIResponse<Client>(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }
}
