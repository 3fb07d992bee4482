/*
 * Looks up the user behind a token by sending a GET to userms/v1/user/token/{token} and reading
 * the answer's items as UToken. The APIClient is built once from outbound-api.userms when the
 * class is initialized. Each request carries this program's key and secret headers from
 * configuration. Any exception during a call is logged and comes back as an ERROR response instead
 * of being thrown.
 */
package clients.userms;

import common.api.APIClient;
import common.api.APIFactory;
import common.api.APIOutRequest;
import common.api.APIProtocol;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.config.SConfig;

import java.util.Map;

import org.apache.log4j.Logger;

import s.models.user.UToken;

/**
 * Singleton client for the user service (userms) over Thrift: finds the user behind a token.
 */
public class UserClient {

    private static final Logger LOGGER = Logger.getLogger(UserClient.class);
    /**
     * Content items of answers are parsed as UToken, and up to 100 idle connections are kept. A
     * missing outbound-api.userms setting makes this initializer throw.
     */
    private static final APIClient CLIENT
            = APIFactory.createAPIClient(
                    APIProtocol.THRIFT,
                    SConfig.getString("outbound-api.userms"),
                    UToken.class,
                    100
            );

    private UserClient() {
    }

    private void setHeader(Map<String, String> header) {
        header.put("X-CLIENT-KEY", SConfig.getString("outbound-api.userms-client-key"));
        header.put("X-CLIENT-SECRET", SConfig.getString("outbound-api.userms-client-secret"));
    }

    /**
     * Returns userms's answer as is, so an unknown token surfaces through the status userms sends,
     * not as an exception.
     */
    @SuppressWarnings("unchecked")
    public APIResponse<UToken> getUserByToken(String token) {
        try {
            APIOutRequest req = new APIOutRequest();
            setHeader(req.headers);
            req.method = "GET";
            // The token becomes the last path segment, so "token-7" gives
            // userms/v1/user/token/token-7.
            req.resource = "userms/v1/user/token/" + token;
            return (APIResponse<UToken>) CLIENT.call(req);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            // Failures come back as an ERROR response with the exception message.
            return new APIResponse<>(APIStatus.ERROR, "Internal error: " + e.getMessage());
        }
    }

    public static UserClient getInstance() {
        return UserClientHolder.INSTANCE;
    }

    private static class UserClientHolder {

        private static final UserClient INSTANCE = new UserClient();
    }
}
