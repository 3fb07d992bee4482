package userms;

import common.api.APIOutRequest;
import common.api.APIResponse;
import common.api.APIStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.thrift.transport.TTransportException;

import s.models.user.UToken;

import thrift.StubServer;

/**
 * Test stand-in for the sign-in service userms, served on outbound-api.userms: GET
 * userms/v1/user/token/{token} answers the UToken of USERS under that token, else UNAUTHORIZED.
 */
public class UserMs {

    // by token, filled by the tests and the example
    public static final Map<String, UToken> USERS = new ConcurrentHashMap<>();

    public static void start() throws TTransportException {
        StubServer.start("outbound-api.userms", UserMs::handle);
    }

    private static APIResponse<?> handle(APIOutRequest req) {
        UToken user = USERS.get(req.resource.substring(req.resource.lastIndexOf('/') + 1));
        return user == null
                ? new APIResponse<>(APIStatus.UNAUTHORIZED, "Invalid token")
                : StubServer.ok("Get user successful", user);
    }
}
