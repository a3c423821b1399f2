/*
 * Robolectric tests for the OAuth2 token flow: RLOauth2Token's validity check and storage, and
 * RLOauth2Client fetching a token from a mock server, reusing it while valid, renewing it once
 * expired and giving an empty string when a fetch fails.
 */
package com.calmero.floralessence.helpers;

import android.content.Context;

import com.calmero.floralessence.commons.UserDefault;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RLOauth2Test {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test gets its own MockWebServer on its own port, so the token URL property is
        // pointed at it again before every test.
        System.setProperty("floralessence.tokenUrl", server.url("/oauth/token").toString());
    }

    @Test
    public void checksToken() {
        long now = System.currentTimeMillis();
        assertTrue(RLOauth2Token.isValid("abc", now + 60000));
        assertFalse(RLOauth2Token.isValid("", now + 60000));
        // An expiry of now - 1 is already past, so even a non-empty token fails.
        assertFalse(RLOauth2Token.isValid("abc", now - 1));
    }

    @Test
    public void keepsToken() {
        UserDefault.setStringSharedPreference(context, UserDefault.getTagAccessToken(), "abc");
        // A token written straight under the access-token key, without storeToken, reads back
        // empty; after storeToken with 3600 seconds it is returned.
        assertEquals("", RLOauth2Token.readAccessToken(context));
        RLOauth2Token.storeToken(context, "abc", "3600");
        assertEquals("abc", RLOauth2Token.readAccessToken(context));
    }

    @Test
    public void getsStoresAndRenewsCredential() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"t1\",\"expires_in\":3600}"));
        assertEquals("t1", RLOauth2Client.getRlOauth2Client().getCredential(context));
        assertEquals("t1", RLOauth2Client.getCredential(context));
        // Only one request reached the server, so the second call was served from the token stored
        // by the first.
        assertEquals(1, server.getRequestCount());
        // A form-encoded password grant is expected; the username's trailing Base64 '=' appears
        // percent-encoded as %3D.
        assertEquals("grant_type=password&username=WU9VUl9DTElFTlRfSUQ%3D&password=WU5KEh4TZFqCQmDfS2DQLjBB",
                server.takeRequest().getBody().readUtf8());

        // An expires_in of "0" leaves the stored token already expired, so the next call must
        // fetch t2.
        RLOauth2Token.storeToken(context, "t1", "0");
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"t2\",\"expires_in\":3600}"));
        assertEquals("t2", RLOauth2Client.getCredential(context));
    }

    @Test
    public void failureGivesEmptyAndKeepsStorage() throws Exception {
        RLOauth2Token.storeToken(context, "old", "0");
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"error\":\"invalid_request\"}"));
        // A 400 reply gives an empty credential; after shutdown the failed connection also gives
        // an empty one.
        assertEquals("", RLOauth2Client.getCredential(context));
        server.shutdown();
        assertEquals("", RLOauth2Client.getCredential(context));
        // Neither failure overwrites the expired token already in storage.
        assertEquals("old", UserDefault.getStringSharedPreference(context, UserDefault.getTagAccessToken()));
    }
}
