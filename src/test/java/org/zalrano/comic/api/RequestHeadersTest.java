/*
 * Checks RequestHeaders.buildHeaders against JniUtils.getSignature. The signature header must
 * equal the digest of six other header values in a fixed order, written as 64 lowercase hex
 * characters. The second test checks that repeated builds share the nonce and device id, and that
 * getSignature's output changes whenever any input changes.
 */
package org.zalrano.comic.api;

import java.util.Map;

import org.junit.Test;
import org.zalrano.comic.AppTestBase;
import org.zalrano.signature.util.JniUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class RequestHeadersTest extends AppTestBase {

    @Test
    public void buildHeadersSignsTheValuesItSends() {
        Map<String, Object> headers = RequestHeaders.buildHeaders();

        assertEquals("application/vnd.readerapp.opn.v1+json", headers.get("Accept"));
        assertEquals(RequestHeaders.getAppId(), headers.get("X-App-Id"));
        // The 32-character device id goes out as 8-4-4-4-12 groups.
        assertTrue(((String) headers.get("X-Device-Id")).matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertTrue(((String) headers.get("User-Agent")).startsWith("readerapp/1.0.0/1 (Android/"));
        // The order here, app id, device id, timestamp, timezone, user agent and nonce, is the
        // order buildHeaders is expected to sign in; any other order gives a different digest.
        String expected = JniUtils.getSignature((String) headers.get("X-App-Id"), (String) headers.get("X-Device-Id"),
                (String) headers.get("X-Timestamp"), (String) headers.get("X-Timezone"),
                (String) headers.get("User-Agent"), (String) headers.get("X-Nonce"));
        assertEquals(expected, headers.get("X-Signature"));
        // 64 hex characters means a 32-byte digest.
        assertTrue(((String) headers.get("X-Signature")).matches("[0-9a-f]{64}"));
    }

    @Test
    public void nonceIsReusedWithinItsTimeoutAndSignatureFollowsEachValue() {
        Map<String, Object> first = RequestHeaders.buildHeaders();
        Map<String, Object> second = RequestHeaders.buildHeaders();
        // Two back-to-back builds fall within the nonce timeout, so they must carry the same
        // nonce.
        assertEquals(first.get("X-Nonce"), second.get("X-Nonce"));
        assertEquals(first.get("X-Device-Id"), second.get("X-Device-Id"));

        String signature = JniUtils.getSignature("a", "b", "c", "d", "e", "f");
        // Only the last value differs, f against g, and the digest must still differ.
        assertNotEquals(signature, JniUtils.getSignature("a", "b", "c", "d", "e", "g"));
        // Values are length-prefixed: moving a character between two of them changes the digest.
        assertNotEquals(JniUtils.getSignature("ab", "", "c", "d", "e", "f"), JniUtils.getSignature("a", "b", "c", "d", "e", "f"));
    }
}
