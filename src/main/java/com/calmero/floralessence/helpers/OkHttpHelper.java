/*
 * Runs OkHttp requests synchronously on the calling thread through one client shared by every
 * call, so its connection pool is reused.
 */
package com.calmero.floralessence.helpers;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttpHelper {

    private static final OkHttpClient client = new OkHttpClient();

    public static Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }
}
