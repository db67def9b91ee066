// Stand-in for the AMap location SDK's holder of the client's key.
package com.amap.loc;

final class ClientKeyHolder {
    static volatile String key;

    static void setKey(String clientKey) {
        key = clientKey;
    }
}
