/*
 * Supplies an access token for requests. getCredential first asks RLOauth2Token for a stored,
 * unexpired token. Only when that comes back empty does it post a password-grant form to the token
 * URL through OkHttpHelper. It then parses access_token and expires_in from the JSON reply and
 * hands them to RLOauth2Token.storeToken before returning the token. IO, JSON and encoding
 * failures are printed and yield an empty string.
 */
package com.calmero.floralessence.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.calmero.floralessence.commons.DataUrls;
import com.calmero.floralessence.commons.UserDefault;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RLOauth2Client {

    /**
     * Created lazily on the first getRlOauth2Client call and reused afterwards; the class keeps no
     * other state, since its remaining methods are static.
     */
    private static RLOauth2Client rlOauth2Client = null;

    public static RLOauth2Client getRlOauth2Client() {
        if (rlOauth2Client == null) {
            rlOauth2Client = new RLOauth2Client();
        }

        return rlOauth2Client;
    }

    public static String getCredential (Context context) {

        String mCredential = RLOauth2Token.readAccessToken(context);

        // An empty value covers both a missing and an expired token, because readAccessToken
        // blanks expired ones. If the refresh throws, this empty value is returned unchanged.
        if (TextUtils.isEmpty(mCredential)) {
            try {
                mCredential = refreshCredential(context);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return mCredential;
    }

    private static String refreshCredential (Context context) throws UnsupportedEncodingException {

        // The encoded client id and secret are sent as the username and password fields of the
        // password grant.
        String mClientId = UserDefault.toBase64String("YOUR_CLIENT_ID");
        String mClientSecret = UserDefault.toBase64String("YOUR_CLIENT_SECRET");

        RequestBody requestBody = new FormEncodingBuilder()
              .add("grant_type", "password")
              .add("username", mClientId)
              .add("password",mClientSecret)
              .build();

        Request request = new Request.Builder()
                .url(DataUrls.getTokenUrl())
                .addHeader("Content-Type","application/x-www-form-urlencoded")
                .post(requestBody)
                .build();

        try{
            Response response = OkHttpHelper.execute(request);

            // The body is read as text whatever the HTTP status. A reply without access_token or
            // expires_in fails at getString and ends in the empty return.
            String data = response.body().string();

            try{
                JSONObject jsonObject = new JSONObject(data);

                String mAccessToken = jsonObject.getString("access_token");
                String mExpiryTime = jsonObject.getString("expires_in");

                // Storing before returning lets later getCredential calls reuse the token until
                // expires_in runs out.
                RLOauth2Token.storeToken(context, mAccessToken, mExpiryTime);

                return mAccessToken;

            }catch (JSONException e)
            {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught IO or JSON failure.
        return "";
    }

}
