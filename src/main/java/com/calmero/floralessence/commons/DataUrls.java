package com.calmero.floralessence.commons;

public class DataUrls {

    /** The token endpoint; the system property floralessence.tokenUrl points it elsewhere. */
    public static String getTokenUrl() {
        return System.getProperty("floralessence.tokenUrl", "http://localhost:8080/oauth/token");
    }
}
