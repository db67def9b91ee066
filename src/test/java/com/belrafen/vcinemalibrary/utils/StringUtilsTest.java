/*
 * Checks that apiSignature gives the same result for equal inputs and a new result when any one of
 * the seven signed strings, or the timestamp, changes.
 */
package com.belrafen.vcinemalibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class StringUtilsTest {

    /**
     * Passes the array's seven entries in order, with null as the last argument.
     */
    private static String sign(String[] p, long timestamp) throws Exception {
        return StringUtils.apiSignature(p[0], p[1], p[2], p[3], p[4], p[5], p[6], timestamp, null);
    }

    /** As RequestManager signs add_feedback: verb, signed path, content type, user, nonce, version, secret, time. */
    @Test
    public void aSignatureChangesWithEachSignedPart() throws Exception {
        String nonce = StringUtils.genNonceStr();
        String[] request = {"POST", "/user/13800000000/add_feedback", "JSON", "42", nonce, "1.0", "YOUR_API_SECRET"};
        long timestamp = 1700000000000L;
        String signature = sign(request, timestamp);
        assertEquals(signature, sign(request.clone(), timestamp));

        String[] other = {"GET", "/user/13800000001/add_feedback", "FORM", "43", StringUtils.genNonceStr(), "1.1", "OTHER_SECRET"};
        Set<String> seen = new HashSet<>();
        seen.add(signature);
        for (int i = 0; i < request.length; i++) {
            String[] changed = request.clone();
            changed[i] = other[i];
            // Set.add is false on a repeat, so each change must differ from the original and from
            // every earlier change.
            assertTrue("part " + i + " changes the signature", seen.add(sign(changed, timestamp)));
        }
        // Shifting the time by one millisecond alone must also change it.
        assertNotEquals(signature, sign(request, timestamp + 1));
    }
}
