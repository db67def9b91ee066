/*
 * A response that keeps JResponse's body parsing and writing unchanged, adding a fixed name, a
 * tagged toString and an error-message flag.
 */
package cn.jpush.response;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

public final class CommonResponse extends JResponse {
    public CommonResponse(Object obj, ByteBuffer byteBuffer) {
        super(obj, byteBuffer);
    }

    @Override
    public final String getName() {
        return "CommonResponse";
    }

    /**
     * Always true, so whatever the base class does when this flag is set applies to every
     * CommonResponse.
     */
    @Override
    protected final boolean isNeedParseeErrorMsg() {
        return true;
    }

    @Override
    public final void parseBody() {
        super.parseBody();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[CommonResponse] - ");
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public final void writeBody() {
        super.writeBody();
    }
}
