/*
 * Role names matched against a token's type by the AuthCommon role checks.
 */
package common;

public class UserType {

    public static String ADMIN = "ADMIN";
    public static String SUPPORT = "SUPPORT";
    public static String CASHIER = "CASHIER";
    public static String CONTENT = "CONTENT";
    public static String USER = "USER";

}
