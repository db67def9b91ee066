// Stand-in for the AMap location SDK's com.amap.loc.ServiceResetter: forgets the keys once the
// location service stops.
package com.amap.loc;

final class ServiceResetter {
    static void reset() {
        ApiKeyHolder.setKey(null);
        ClientKeyHolder.setKey(null);
    }
}
