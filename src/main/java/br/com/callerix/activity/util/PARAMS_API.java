package br.com.callerix.activity.util;

/**
 * Credentials sent to URL.GETTOKEN. These are placeholders that the local API stand-in accepts,
 * not real secrets.
 */
public class PARAMS_API {
    public static String client_id = "app-mobile";
    public static String client_secret = "app-mobile-secret";
    public static String scope = "*";
    public static String grant_type = "password";
    public static String grant_type_refresh = "refresh_token";
    public static String username = "app@localhost";
    public static String password = "app-password";
}
