/*
 * Checks AuthCommon's role tests, owner checks and back-end token check on hand-built users and
 * requests, with no service running.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.api.APIRequest;
import common.api.APIStatus;
import common.utils.config.SConfig;

import java.util.Map;

import org.junit.Test;

import s.models.user.UToken;

public class AuthCommonTest {

    /**
     * _id is "u" plus the number, so the string owner check can be told apart from the numeric
     * one.
     */
    private static UToken user(String type, long id) {
        UToken user = new UToken();
        user.type = type;
        user.id = id;
        user._id = "u" + id;
        return user;
    }

    /**
     * One letter per role held, a dash otherwise, so a support user reads "-SCN".
     */
    private static String roles(UToken user) {
        return (AuthCommon.isAdmin(user) ? "A" : "-") + (AuthCommon.isSupport(user) ? "S" : "-")
                + (AuthCommon.isCashier(user) ? "C" : "-") + (AuthCommon.isContent(user) ? "N" : "-");
    }

    @Test
    public void rolesNestAndNullIsNoRole() {
        // Roles nest: admin holds all four, support holds all but admin. Cashier and content each
        // hold only their own.
        assertEquals("ASCN", roles(user(UserType.ADMIN, 1)));
        assertEquals("-SCN", roles(user(UserType.SUPPORT, 1)));
        assertEquals("--C-", roles(user(UserType.CASHIER, 1)));
        assertEquals("---N", roles(user(UserType.CONTENT, 1)));
        assertEquals("----", roles(user(UserType.USER, 1)));
        // A null user holds no role rather than throwing.
        assertEquals("----", roles(null));
    }

    @Test
    public void ownership() {
        // No user at all is refused, whatever the owner id.
        assertEquals(APIStatus.UNAUTHORIZED, AuthCommon.authOwner(null, 5L).status);
        // Admin and support pass for someone else's id 5.
        assertEquals(APIStatus.OK, AuthCommon.authOwner(user(UserType.ADMIN, 1), 5L).status);
        assertEquals(APIStatus.OK, AuthCommon.authOwner(user(UserType.SUPPORT, 1), 5L).status);
        assertEquals(APIStatus.OK, AuthCommon.authOwner(user(UserType.USER, 5), 5L).status);
        // A plain user passes only for their own id.
        assertEquals(APIStatus.UNAUTHORIZED, AuthCommon.authOwner(user(UserType.USER, 1), 5L).status);

        UToken owner = user(UserType.USER, 5);
        assertTrue(AuthCommon.isOwner(owner, 5L));
        assertFalse(AuthCommon.isOwner(owner, 6L));
        // The String overload compares with _id, so "u5" matches and the bare number "5" does not.
        assertTrue(AuthCommon.isOwner(owner, "u5"));
        assertFalse(AuthCommon.isOwner(owner, "5"));
    }

    @Test
    public void backendToken() {
        // The expected back-end token comes from configuration.
        String token = SConfig.getString("client.token-backend");
        assertTrue(AuthCommon.isBEToken(new APIRequest("127.0.0.1", Map.of("X-TOKEN-BK", token))));
        // One extra character fails, so the match must be exact.
        assertFalse(AuthCommon.isBEToken(new APIRequest("127.0.0.1", Map.of("X-TOKEN-BK", token + "x"))));
        // A request without the X-TOKEN-BK header is not a back-end request.
        assertFalse(AuthCommon.isBEToken(new APIRequest("127.0.0.1", Map.of())));
    }
}
