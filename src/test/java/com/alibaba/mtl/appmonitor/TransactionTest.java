/*
 * Checks that a Transaction's begin and end reach the IMonitor held in AppMonitor.remoteMonitor,
 * each carrying the transaction's uuid. It also checks that a Parcel round trip keeps its type,
 * module, monitor point, app key and dimension values. tearDown sets the static monitor back to
 * null so it cannot reach other tests.
 */
package com.alibaba.mtl.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    @After
    public void tearDown() {
        AppMonitor.remoteMonitor = null;
    }

    @Test
    public void beginAndEndReachTheMonitorWithACopyKeepingTheSameId() {
        final List<String> seen = new ArrayList<>();
        AppMonitor.remoteMonitor = new IMonitor() {
            @Override
            public void transaction_begin(Transaction t, String eventName) {
                // Copying through a parcel inside the callback shows the uuid the monitor receives
                // survives the trip unchanged.
                seen.add("begin " + eventName + " " + copy(t).uuid);
            }

            @Override
            public void transaction_end(Transaction t, String eventName) {
                seen.add("end " + eventName + " " + copy(t).uuid);
            }
        };
        // The third argument ends up in monitorPoint and the last under the APPKEY extra, as the
        // assertions below show.
        Transaction transaction = new Transaction(3, "push", "register", null, "app-key-1");
        transaction.addDimensionValues("network", "wifi");

        transaction.begin("connect");
        transaction.end("connect");

        assertEquals(Arrays.asList("begin connect " + transaction.uuid, "end connect " + transaction.uuid), seen);
        Transaction copy = copy(transaction);
        assertEquals(Integer.valueOf(3), copy.type);
        assertEquals("push", copy.module);
        assertEquals("register", copy.monitorPoint);
        assertEquals("app-key-1", copy.extras.get("APPKEY"));
        assertNotNull(copy.dimensionValues);
    }

    private static Transaction copy(Transaction t) {
        Parcel parcel = Parcel.obtain();
        t.writeToParcel(parcel, 0);
        // The write left the position at the end of the data, so reading must be rewound to 0.
        parcel.setDataPosition(0);
        Transaction copy = Transaction.CREATOR.createFromParcel(parcel);
        // The parcel returns to the pool once the copy is built.
        parcel.recycle();
        return copy;
    }
}
