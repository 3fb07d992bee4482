/*
 * Checks that User.parse copies the identity and login fields into a UToken and leaves the token
 * fields unset. It also checks that forPublic removes the password and reset key while keeping the
 * username.
 */
package s.models.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

public class UserTest {

    @Test
    public void forPublicClearsSecretsAndParseKeepsFields() {
        User user = new User();
        user._id = "u7";
        user.id = 7L;
        user.username = "alice";
        user.password = "secret";
        user.reset_key = "reset";
        user.login_count = 3;
        user.last_login = new Date(1700000000123L);

        // parse builds a new UToken, so the later forPublic call cannot affect these copies.
        UToken token = user.parse();
        assertEquals("u7", token._id);
        assertEquals(Long.valueOf(7), token.id);
        assertEquals("alice", token.username);
        assertEquals(Integer.valueOf(3), token.login_count);
        assertEquals(user.last_login, token.last_login);
        // No token or expiry is set, because the User had none to copy.
        assertNull(token.token);
        assertNull(token.expried);

        // After forPublic, the password and reset key are null and the username is kept.
        user.forPublic();
        assertNull(user.password);
        assertNull(user.reset_key);
        assertEquals("alice", user.username);
    }
}
