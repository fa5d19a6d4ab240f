/*
 * Robolectric tests of the request layer. Crypto must seal and open text only with the key it was
 * sealed with. ApiClient2 must fetch banners from a local StandInServer once a user is stored, and
 * its isListed and isJson helpers must accept and reject the sample inputs shown. The banner test
 * starts the server through AppTestSupport and stops it in a finally block.
 */
package com.quasarix.otoreport.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quasarix.otoreport.AppTestSupport;

import server.StandInServer;

/** The request rules that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Test
    public void cryptoReadsBackWithTheSameKeyOnly() throws Exception {
        Crypto crypto = new Crypto();
        // Both the empty key and a non-empty key must round-trip, and the sealed text must never
        // contain the plaintext.
        for (String key : new String[]{"", "sk-M0001-d41c8e"}) {
            String sealed = Crypto.encode(crypto.encrypt("uk-7f3a9c21e4b8", key));
            assertFalse(sealed.contains("uk-7f3a9c21e4b8"));
            assertEquals("uk-7f3a9c21e4b8", new String(crypto.decrypt(sealed, key), StandardCharsets.UTF_8));
        }
        String sealed = Crypto.encode(crypto.encrypt("uk-7f3a9c21e4b8", "sk-M0001-d41c8e"));
        // Text sealed with one key must not open with the empty key or with a different key.
        // Returning normally reaches fail(), so only a GeneralSecurityException lets the loop go
        // on.
        for (String wrong : new String[]{"", "sk-M0002-77b0a3"}) {
            try {
                crypto.decrypt(sealed, wrong);
                fail("decrypted with the wrong key " + wrong);
            } catch (GeneralSecurityException expected) {
            }
        }
        // A null plaintext seals to an empty string, and an empty sealed string opens to zero
        // bytes rather than throwing.
        assertEquals("", Crypto.encode(crypto.encrypt(null, "")));
        assertArrayEquals(new byte[0], crypto.decrypt("", ""));
    }

    @Test
    public void requestWithoutRegistrationIdGetsTheBannersOfItsType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.storeUser(context, 0);
        StandInServer server = AppTestSupport.serve(context);
        try {
            new setting(context);
            JSONObject reply = new ApiClient2().request("M0001", null, "sldr2", "", "", "2", "", "0", "0", "", "");
            assertEquals("00", reply.getString("0001"));
            JSONArray banners = reply.getJSONArray("0101");
            assertEquals(3, reply.getInt("1001"));
            assertEquals(3, banners.length());
            assertEquals("414825", banners.getJSONObject(0).getString("linkweb"));
            assertTrue(banners.getJSONObject(0).getString("gambar").startsWith(server.url()));
            // Changing the sixth argument from 2 to 1 must give a different banner list.
            assertNotEquals(banners.toString(),
                    new ApiClient2().request("M0001", null, "sldr2", "", "", "1", "", "0", "0", "", "").getJSONArray("0101").toString());
        } finally {
            // This runs in finally, so a failed assertion still stops the server.
            server.stop();
        }
    }

    @Test
    public void menuFilterMatchesWholeCodesOnly() {
        // The filter is the codes joined by | with a | at each end. Matching is by whole code, so
        // 4148, a prefix of both codes, is not listed, and the empty filter || lists nothing.
        String filter = "|" + "414810|414812" + "|";
        assertTrue(ApiClient2.isListed("414810", filter));
        assertTrue(ApiClient2.isListed("414812", filter));
        assertFalse(ApiClient2.isListed("4148", filter));
        assertFalse(ApiClient2.isListed("414810", "|" + "" + "|"));
    }

    @Test
    public void jsonCheckTakesObjectsAndArraysOnly() {
        assertTrue(new ApiClient2().isJson("{\"0001\":\"00\"}"));
        assertTrue(new ApiClient2().isJson("[]"));
        assertFalse(new ApiClient2().isJson("Halo"));
        assertFalse(new ApiClient2().isJson(""));
    }
}
