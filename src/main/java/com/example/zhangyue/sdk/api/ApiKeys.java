/*
 * Holds the debug switch and two pairs of server addresses, a site root and an API root, that
 * RestClient chooses between when it first loads.
 */
package com.example.zhangyue.sdk.api;

public class ApiKeys {
    public static final boolean DEBUG = false;

    public static final String DEVELOPMENT_BASE_URL = "http://203.0.113.10/sifajutest/";
    public static final String API_DEVELOPMENT_URL = "http://203.0.113.10/sifajutest/index.php/Api/";
    public static final String PRODUCTION_BASE_URL = "http://203.0.113.10/sifaju/";
    public static final String API_PRODUCTION_URL = "http://203.0.113.10/sifaju/index.php/Api/";
}
