// Stand-in for the Alibaba network library's (awcn) anet.channel.util.ParamUtils: turns a session
// key ("scheme://host") into the host it names.
package anet.channel.util;

public class ParamUtils {
    public static String convert(String key) {
        if (key == null) {
            return null;
        }
        int start = key.indexOf("://");
        return start < 0 ? key : key.substring(start + 3);
    }
}
