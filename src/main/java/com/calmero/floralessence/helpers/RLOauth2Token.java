/*
 * Keeps the access token and its expiry time in shared preferences. storeToken turns a lifetime in
 * seconds into an absolute millisecond time and saves both values. readAccessToken loads them back
 * and returns the token only while isValid holds, otherwise an empty string.
 */
package com.calmero.floralessence.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.calmero.floralessence.commons.UserDefault;

public class RLOauth2Token {

    /**
     * mExpiryTime is an absolute epoch time in milliseconds, as written by storeToken.
     */
    public static boolean isValid (String mAccessToken, long mExpiryTime) {
        return !TextUtils.isEmpty(mAccessToken) && System.currentTimeMillis() < mExpiryTime;
    }

    public static String readAccessToken(Context context) {
        String mAccessToken = UserDefault.getStringSharedPreference(context, UserDefault.getTagAccessToken());
        String mExpiryTimeStr = UserDefault.getStringSharedPreference(context, UserDefault.getTagExpiryTime());
        // A missing expiry stays 0, which lies in the past, so the stored token counts as expired.
        long mExpiryTime = 0l;

        if (!TextUtils.isEmpty(mExpiryTimeStr)) {
            mExpiryTime = Long.parseLong(mExpiryTimeStr);
        }

        if (!isValid(mAccessToken, mExpiryTime)) {
            mAccessToken = "";
        }

        return mAccessToken;
    }

    /**
     * For expires_in "3600" stored at time T, the saved expiry is T + 3,600,000, so the token
     * reads as valid for one hour.
     */
    public static void storeToken (Context context, String mAccessToken, String mExpiryTimeStr) {

        // expiry is given in seconds; stored as an absolute time in milliseconds
        long mExpiryTime = System.currentTimeMillis() + (Long.parseLong(mExpiryTimeStr) * 1000);

        UserDefault.setStringSharedPreference(context, UserDefault.getTagAccessToken(), mAccessToken);
        UserDefault.setStringSharedPreference(context, UserDefault.getTagExpiryTime(), String.valueOf(mExpiryTime));
    }
}
