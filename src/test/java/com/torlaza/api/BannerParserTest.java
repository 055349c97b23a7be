/*
 * Checks BannerParser's two steps: extractResult takes the "result" member of a response, and
 * parseBanner turns it into a BannerInfo.
 */
package com.torlaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerParserTest {

    @Test
    public void readsTheBannerOfAResult() throws Exception {
        // Status "1" marks a banner; bnr_title is read into the title field.
        JSONObject data = new JSONObject("{\"result\":{\"status\":\"1\",\"url\":\"https://a.example/c\","
                + "\"path\":\"https://a.example/i.png\",\"bnr_title\":\"秋\"}}");
        BannerInfo info = BannerParser.parseBanner(BannerParser.extractResult(data));
        assertTrue(info.success);
        assertEquals("https://a.example/c", info.url);
        assertEquals("https://a.example/i.png", info.path);
        assertEquals("秋", info.title);
    }

    @Test
    public void aResultThatIsNoObjectOrAnotherStatusIsNoBanner() throws Exception {
        // A "result" that is a string still yields a BannerInfo, with success false and path null,
        // rather than an exception.
        BannerInfo none = BannerParser.parseBanner(BannerParser.extractResult(new JSONObject("{\"result\":\"x\"}")));
        assertFalse(none.success);
        assertNull(none.path);
        // parseBanner can also be given an object directly; status "0" is not success.
        assertFalse(BannerParser.parseBanner(new JSONObject("{\"status\":\"0\"}")).success);
    }
}
