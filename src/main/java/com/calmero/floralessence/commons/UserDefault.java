/*
 * Reads and writes strings in one private shared-preferences file and Base64-encodes strings; the
 * tag getters supply the keys under which the access token and its expiry time are kept.
 */
package com.calmero.floralessence.commons;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class UserDefault {

    private static final String PREFERENCES = "floralessence";

    public static String getTagAccessToken() {
        return "access_token";
    }

    public static String getTagExpiryTime() {
        return "expiry_time";
    }

    public static String getStringSharedPreference(Context context, String key) {
        // A key that was never written reads back as an empty string, not null.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setStringSharedPreference(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String toBase64String(String value) throws UnsupportedEncodingException {
        // NO_WRAP keeps the encoded text on one line with no line breaks.
        return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
