/*
 * Runs AuthCommon.verify against locally started authenms and userms. Client "shop" and a user
 * under "token-7" are registered before any test. The helper tells a rejection from a pass by
 * whether verify called the responder. The last test shows that ClientCommon keeps serving a
 * client after the first successful confirmation.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import authenms.AuthenMs;

import clients.authenms.Client;

import common.api.APIRequest;
import common.api.APIStatus;
import common.utils.config.SConfig;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import s.models.user.UToken;

import userms.UserMs;

public class VerifyTest {

    /**
     * Taking the first allowed caller address lets the passing cases clear the IP check.
     */
    private static final String IP = SConfig.getString("client.ips").split(",")[0];

    @BeforeClass
    public static void startServices() throws Exception {
        // Both services must be listening before the first verify call, because the client and
        // token checks call them.
        AuthenMs.start();
        UserMs.start();
        addClient("shop");
        UToken user = new UToken();
        user.id = 7L;
        UserMs.USERS.put("token-7", user);
    }

    private static void addClient(String key) {
        Client client = new Client();
        client.client_key = key;
        client.client_secret = key + "-secret";
        AuthenMs.CLIENTS.put(key, client);
    }

    /**
     * The status of the rejection that verify sent, else the "user" it set.
     */
    private static Object verify(String ip, String clientKey, String clientSecret, String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-CLIENT-KEY", clientKey);
        headers.put("X-CLIENT-SECRET", clientSecret);
        headers.put("X-TOKEN", token);
        APIRequest req = new APIRequest(ip, headers);
        // One-slot array, because the lambda cannot assign a local variable.
        Object[] rejection = {null};
        AuthCommon.verify(req, response -> rejection[0] = response.status);
        // If the responder was called, returns the rejection status. Otherwise returns the "user"
        // attribute, which is null when no token was checked.
        return rejection[0] != null ? rejection[0] : req.getAttribute("user");
    }

    @Test
    public void refusals() {
        // A caller address outside client.ips is refused even with a valid client and secret.
        assertEquals(APIStatus.UNAUTHORIZED, verify("192.0.2.1", "shop", "shop-secret", null));
        assertEquals(APIStatus.UNAUTHORIZED, verify(IP, "shop", "shop-secret", "wrong"));
        // A known key with the wrong secret is refused.
        assertEquals(APIStatus.UNAUTHORIZED, verify(IP, "shop", "wrong", null));
        // A request with no client and no token is refused.
        assertEquals(APIStatus.UNAUTHORIZED, verify(IP, null, null, null));
    }

    @Test
    public void passes() {
        // A valid client with no token passes but sets no user.
        assertNull(verify(IP, "shop", "shop-secret", null));
        assertEquals(Long.valueOf(7), ((UToken) verify(IP, "shop", "shop-secret", "token-7")).id);
        // A valid token alone passes without any client key.
        assertEquals(Long.valueOf(7), ((UToken) verify(IP, null, null, "token-7")).id);
    }

    @Test
    public void confirmedClientIsServedFromTheCache() {
        // Confirms "gone" once while authenms still knows it.
        addClient("gone");
        assertEquals(APIStatus.OK, ClientCommon.get("gone", "gone-secret").status);
        AuthenMs.CLIENTS.remove("gone");
        // authenms no longer holds "gone", so this answer can only come from ClientCommon's cache.
        assertEquals("gone", ClientCommon.get("gone", "gone-secret").getFirst().client_key);
    }
}
