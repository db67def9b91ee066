// Stand-in for the JPush core SDK's (JCore) cn.jiguang.api.JResponse: a response packet whose body
// starts with a result code (a 2-byte short); a response that carries an error message has it after
// the code as a 2-byte length and UTF-8 bytes.
package cn.jiguang.api;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class JResponse {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    protected final Object head;
    protected final ByteBuffer body;
    public int code;
    public String errorMsg;

    public JResponse(Object head, ByteBuffer body) {
        this.head = head;
        this.body = body;
        if (body != null) {
            parseBody();
        }
    }

    public abstract String getName();

    protected boolean isNeedParseeErrorMsg() {
        return false;
    }

    public void parseBody() {
        code = body.getShort();
        if (code != 0 && isNeedParseeErrorMsg() && body.remaining() >= 2) {
            byte[] bytes = new byte[body.getShort()];
            body.get(bytes);
            errorMsg = new String(bytes, UTF8);
        }
    }

    public void writeBody() {
        body.clear();
        body.putShort((short) code);
        if (code != 0 && isNeedParseeErrorMsg() && errorMsg != null) {
            byte[] bytes = errorMsg.getBytes(UTF8);
            body.putShort((short) bytes.length);
            body.put(bytes);
        }
        body.flip();
    }

    @Override
    public String toString() {
        return "code: " + code + (errorMsg == null ? "" : ", msg: " + errorMsg);
    }
}
