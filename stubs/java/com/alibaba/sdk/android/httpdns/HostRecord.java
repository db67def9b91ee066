// Stand-in for the Alibaba HTTPDNS SDK's HostRecord: the addresses one host name resolved to, with
// how long they may be used.
package com.alibaba.sdk.android.httpdns;

class HostRecord {
    final String host;
    final String[] ips;
    final long ttlSeconds;
    final long queryTime;

    HostRecord(String host, String[] ips, long ttlSeconds, long queryTime) {
        this.host = host;
        this.ips = ips;
        this.ttlSeconds = ttlSeconds;
        this.queryTime = queryTime;
    }
}
