/*
 * Writes a CPushMessage to a Parcel and reads it back through CREATOR. Every field that was set
 * survives, and the unset trace info comes back null.
 */
package com.alibaba.sdk.android.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CPushMessageTest {

    @Test
    public void aMessageCrossesAParcelWithEveryField() {
        CPushMessage message = new CPushMessage();
        message.setAppId("app");
        message.setMessageId("m-1");
        message.setTitle("New film");
        message.setContent("{\"id\":42}");

        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // Reading must start from position 0, where the write began.
        parcel.setDataPosition(0);
        CPushMessage copy = CPushMessage.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("app", copy.getAppId());
        assertEquals("m-1", copy.getMessageId());
        assertEquals("New film", copy.getTitle());
        assertEquals("{\"id\":42}", copy.getContent());
        assertNull(copy.getTraceInfo());
    }
}
