package authenms;

import clients.authenms.Client;

import common.api.APIOutRequest;
import common.api.APIResponse;
import common.api.APIStatus;
import common.utils.GsonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.transport.TTransportException;

import thrift.StubServer;

/**
 * Test stand-in for the sign-in service authenms, served on outbound-api.authenms: POST
 * authenms/v1/client answers the client of CLIENTS whose key and secret match, else UNAUTHORIZED.
 */
public class AuthenMs {

    // by client_key, filled by the tests and the example
    public static final Map<String, Client> CLIENTS = new ConcurrentHashMap<>();

    public static void start() throws TTransportException {
        StubServer.start("outbound-api.authenms", AuthenMs::handle);
    }

    private static APIResponse<?> handle(APIOutRequest req) {
        Client asked = GsonUtils.GSON_UTCDATE_NORMNUMBER.fromJson(req.content, Client.class);
        Client client = CLIENTS.get(asked.client_key);
        return client == null || !client.client_secret.equals(asked.client_secret)
                ? new APIResponse<>(APIStatus.UNAUTHORIZED, "Unknown client " + asked.client_key)
                : StubServer.ok("Get client successful", client);
    }
}
