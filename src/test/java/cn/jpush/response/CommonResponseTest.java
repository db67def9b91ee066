/*
 * Checks how CommonResponse parses a body made of a 2-byte code, a 2-byte message length and the
 * message's UTF-8 bytes, here code 1003 with "token expired", and how toString formats the result.
 */
package cn.jpush.response;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommonResponseTest {

    @Test
    public void readsTheErrorMessageAfterAFailingCode() {
        byte[] msg = "token expired".getBytes(StandardCharsets.UTF_8);
        ByteBuffer body = ByteBuffer.allocate(4 + msg.length);
        // flip sets the limit to the 4 + 13 bytes written and rewinds to 0 so parsing starts at
        // the code.
        body.putShort((short) 1003).putShort((short) msg.length).put(msg).flip();

        // The first argument is null; only the buffer is parsed.
        CommonResponse response = new CommonResponse(null, body);

        assertEquals(1003, response.code);
        assertEquals("token expired", response.errorMsg);
        assertEquals("[CommonResponse] - code: 1003, msg: token expired", response.toString());
    }
}
