// Stand-in for the AMap location SDK's holder of the app's AMap key.
package com.amap.loc;

final class ApiKeyHolder {
    static volatile String key;

    static void setKey(String apiKey) {
        key = apiKey;
    }
}
