/*
 * String values for a user account's status, from active to banned forever.
 */
package common;

public class UserStatus {

    public static final String ACTIVE = "ACTIVE";
    public static final String DELETE = "DELETE";
    public static final String SUSPECT = "SUSPECT";
    public static final String BANNED = "BANNED";
    public static final String BANNED_FOREVER = "BANNED_FOREVER";
}
