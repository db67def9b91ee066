/*
 * Keeps one process-wide table from host name to HostRecord, plus a separate set of hosts flagged
 * invalid, reached through a single shared instance. Both collections are static concurrent types,
 * so threads can read and write them without extra locking. Marking a host invalid leaves its
 * record in place, and clear empties both.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * hosts collection
 */
class HostCache {

    private static HostCache instance = new HostCache();
    private static ConcurrentMap hosts = new ConcurrentHashMap();
    private static ConcurrentSkipListSet invalidHosts = new ConcurrentSkipListSet();

    private HostCache() {

    }

    static HostCache getInstance() {
        return instance;
    }

    int size() {
        return hosts.size();
    }

    HostRecord get(String host) {
        return (HostRecord) hosts.get(host);
    }

    ArrayList keys() {
        // Copies the key set into a new list, so later puts or clears do not change what the
        // caller iterates.
        return new ArrayList(hosts.keySet());
    }

    void markInvalid(String host) {
        invalidHosts.add(host);
    }

    void put(String host, HostRecord record) {
        hosts.put(host, record);
    }

    boolean isInvalid(String host) {
        return invalidHosts.contains(host);
    }

    void unmarkInvalid(String host) {
        invalidHosts.remove(host);
    }

    void clear() {
        hosts.clear();
        invalidHosts.clear();
    }

}
