/*
 * Asks the authenms service to confirm an API client. The key and secret go as JSON in the body of
 * a POST to authenms/v1/client, and the answer's content items are read as Client. One shared
 * APIClient is built when the class is initialized, from the setting outbound-api.authenms. Every
 * request also carries this program's own key and secret headers from configuration. Any exception
 * raised while calling is logged and returned as an ERROR response, so callers check the status
 * and need no catch.
 */
package clients.authenms;

import common.api.APIClient;
import common.api.APIFactory;
import common.api.APIOutRequest;
import common.api.APIProtocol;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.GsonUtils;
import common.utils.config.SConfig;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Singleton client for the session service (authenms) over Thrift: confirms an API client by its
 * key and secret.
 */
public class SessionClient {

    private static final Logger LOGGER = Logger.getLogger(SessionClient.class);
    /**
     * Content items of every answer are parsed as Client, and up to 100 idle connections are kept
     * for reuse. If outbound-api.authenms is missing, the address is null and this initializer
     * throws, so the class cannot load.
     */
    private static final APIClient CLIENT
            = APIFactory.createAPIClient(
                    APIProtocol.THRIFT,
                    SConfig.getString("outbound-api.authenms"),
                    Client.class,
                    100
            );

    private SessionClient() {
    }

    private void setHeader(Map<String, String> header) {
        // These headers identify this program to authenms. They are separate from the key and
        // secret being confirmed, which travel in the body.
        header.put("X-CLIENT-KEY", SConfig.getString("outbound-api.authenms-client-key"));
        header.put("X-CLIENT-SECRET", SConfig.getString("outbound-api.authenms-client-secret"));
    }

    /**
     * Sends clientKey and clientSecret, then returns authenms's answer with its own status and
     * message unchanged.
     */
    @SuppressWarnings("unchecked")
    public APIResponse<Client> client(String clientKey, String clientSecret) {
        try {
            Client client = new Client();
            client.client_key = clientKey;
            client.client_secret = clientSecret;
            APIOutRequest req = new APIOutRequest();
            setHeader(req.headers);
            req.method = "POST";
            req.resource = "authenms/v1/client";
            req.content = GsonUtils.GSON_UTCDATE_NORMNUMBER.toJson(client);
            // The cast is safe in practice because CLIENT was built with Client.class, so the
            // items are already Client objects.
            return (APIResponse<Client>) CLIENT.call(req);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Turns connection, protocol or parse failures into an ERROR response carrying the
            // exception message.
            return new APIResponse<>(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }

    public static SessionClient getInstance() {
        return SessionClientHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call, with thread safety
     * from class initialization.
     */
    private static class SessionClientHolder {

        private static final SessionClient INSTANCE = new SessionClient();
    }
}
