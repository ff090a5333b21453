/*
 * Checks AdApi's static helpers without any network: the query strings built for ads, banners,
 * wall pages and score calls, the MD5 signature on a score submit, and how each JSON parser treats
 * code 200 versus other codes.
 */
package com.ad.android.sdk.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.ad.android.sdk.SdkTestBase;
import com.ad.android.sdk.core.AdException;
import com.ad.android.sdk.db.PrefUtils;
import com.ad.android.sdk.model.Ad;
import com.ad.android.sdk.model.AdWall;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class AdApiTest extends SdkTestBase {

    @Test
    public void adUrlsCarryThePidAndTheGameIdOnlyWhenGiven() {
        String url = AdApi.buildAdUrl(app, "p 1", "player7");
        // The pid "p 1" must be form-encoded as p+1 and must lead the string with no '?'. The
        // gameid sits between '&' separators, so it is never the last parameter.
        assertTrue(url, url.startsWith("adpid=p+1&"));
        assertTrue(url, url.contains("&gameid=player7&"));
        // An empty gameid drops the parameter, just as a null one does.
        assertFalse(AdApi.buildBannerUrl(app, "p1", "").contains("gameid="));
        assertTrue(AdApi.buildAdWallUrl(app, "w1", null, 3).contains("&page=3&"));
    }

    @Test
    public void scoreUrlsTakeTheStoredAccountAndASignedTimestamp() throws Exception {
        assertFalse(AdApi.buildScoreQueryUrl(1, "wall-t", app).contains("gameid="));
        PrefUtils.setAccountId(app, "player7");
        // The builder returns a bare query, so '?' is prefixed to let Uri.parse read its
        // parameters.
        Uri url = Uri.parse("?" + AdApi.buildScoreSubmitUrl(1, 30, "wall-t", app));
        assertEquals("30", url.getQueryParameter("score"));
        assertEquals("player7", url.getQueryParameter("gameid"));
        // The expected sign is the MD5 of ts + adpid + salt. AdServer's reduce check builds its
        // signature the same way.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((url.getQueryParameter("ts") + "wall-t" + "YOUR_SIGN_SALT").getBytes("UTF-8"));
        // BigInteger(1, md5) treats the digest as positive, and %032x zero-pads it to 32 lowercase
        // hex digits. A digest starting with 0x0a therefore still yields a leading "0a".
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("sign"));
    }

    @Test
    public void parsersTakeCode200AndOtherwiseTheServersMsg() throws Exception {
        Ad ad = AdApi.parseAd("{\"code\":200,\"data\":{\"imageurl\":\"i.png\",\"clickurl\":\"c\",\"swidth\":320}}");
        assertEquals("i.png", ad.getIconUrl());
        assertEquals(320, ad.getWidth());
        // Any code other than 200 yields null, even when a data object is present.
        assertNull(AdApi.parseAd("{\"code\":404,\"data\":{\"imageurl\":\"i.png\"}}"));

        AdWall wall = AdApi.parseAdWall("{\"code\":200,\"unit\":\"金币\",\"hasnext\":1,\"data\":[{\"title\":\"a\",\"score\":5},3]}");
        // The bare number 3 in data is not an object, so it is skipped and leaves exactly one ad.
        assertEquals(1, wall.getAdList().size());
        assertEquals(5, ((Ad) wall.getAdList().get(0)).getScore());
        assertTrue(wall.getHasNext());
        assertFalse(AdApi.parseAdWall("{\"code\":200,\"data\":[]}").getHasNext());
        // A failing wall reply still returns an AdWall; only its list is null.
        assertNull(AdApi.parseAdWall("{\"code\":500,\"data\":[]}").getAdList());

        assertEquals(42, AdApi.parseAssets("{\"code\":200,\"score\":42}").getScore());
        assertEquals(7, AdApi.parseScore("{\"code\":200,\"score\":7}"));
        // The same failure reply is run through both parsers. Each must throw an AdException
        // carrying the server's msg. fail's AssertionError is not an AdException, so it escapes
        // the catch.
        for (String failed : new String[] {"assets", "score"}) {
            try {
                String reply = "{\"code\":400,\"msg\":\"积分不足\"}";
                if (failed.equals("assets")) {
                    AdApi.parseAssets(reply);
                } else {
                    AdApi.parseScore(reply);
                }
                fail(failed);
            } catch (AdException e) {
                assertEquals("积分不足", e.getMessage());
            }
        }
    }
}
