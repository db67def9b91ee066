/*
 * Checks the HostCache singleton. A host marked invalid still returns its record, keys() gives a
 * snapshot rather than a live view, and clear drops both records and invalid marks. Because the
 * instance is shared, tearDown clears it after every test.
 */
package com.alibaba.sdk.android.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class HostCacheTest {
    private final HostCache cache = HostCache.getInstance();

    @After
    public void tearDown() {
        cache.clear();
    }

    @Test
    public void anInvalidHostKeepsItsRecordUntilTheCacheIsCleared() {
        HostRecord record = new HostRecord("api.example.test", new String[]{"127.0.0.1"}, 60, 0);
        cache.put("api.example.test", record);
        // It is taken before the second put, and still holding one key afterwards shows keys()
        // returns a copy.
        ArrayList keys = cache.keys();

        cache.markInvalid("api.example.test");
        cache.put("cdn.example.test", new HostRecord("cdn.example.test", new String[]{"127.0.0.2"}, 60, 0));

        assertTrue(cache.isInvalid("api.example.test"));
        // Marking a host invalid does not evict it: the very same record object comes back.
        assertSame(record, cache.get("api.example.test"));
        assertEquals(Collections.singletonList("api.example.test"), keys);
        assertEquals(2, cache.size());

        cache.unmarkInvalid("api.example.test");
        assertFalse(cache.isInvalid("api.example.test"));
        cache.markInvalid("api.example.test");
        cache.clear();
        assertNull(cache.get("api.example.test"));
        assertFalse(cache.isInvalid("api.example.test"));
    }
}
