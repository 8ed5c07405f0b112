package com.quanetia.android.network.constants;

/**
 * Hosts and timeouts shared by the http clients. The host fields are rewritten by
 * CleartripUtils.getDynamicUrl when the country changes.
 */
public class NetworkConstants {

    /** Scheme and host of the web site, without a trailing slash. */
    public static String ORIGIN_URL = "https://www.travelbooking.example";

    /** Host of the web site, without a scheme. */
    public static String BASE_URL = "www.travelbooking.example";

    /** Domain the web cookies are set for. */
    public static String COOKIE_DOMAIN = ".travelbooking.example";

    /** Connect, read and write timeout of the http clients, in milliseconds. */
    public static int ASYNC_HTTP_TIMEOUT = 30000;
}
