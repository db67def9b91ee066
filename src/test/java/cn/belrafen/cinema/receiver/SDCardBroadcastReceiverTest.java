/*
 * Checks the storage-card receiver once it is registered with its own filter. A listener hears
 * true for a mounted card and false for an eject, and a removed listener hears nothing more.
 */
package cn.belrafen.cinema.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDCardBroadcastReceiverTest {

    @Test
    public void listenersHearWhetherTheCardCanBeUsed() {
        Application app = RuntimeEnvironment.getApplication();
        SDCardBroadcastReceiver receiver = new SDCardBroadcastReceiver();
        app.registerReceiver(receiver, SDCardBroadcastReceiver.getIntentFilter());
        final List<Boolean> heard = new ArrayList<>();
        // The list records each call in order, so the final assert also checks the order of the
        // two broadcasts.
        SDCardBroadcastReceiver.SDCardNotifyListener listener = heard::add;
        receiver.addListener(listener);
        Uri card = Uri.parse("file:///storage/sdcard1");

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
        // The broadcasts reach the receiver through the main looper, so the looper is idled before
        // the listener is removed. Without this, neither broadcast would have reached it yet.
        shadowOf(Looper.getMainLooper()).idle();
        receiver.removeListener(listener);
        // This third broadcast comes after the removal, so it must add nothing to the list.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(true, false), heard);
    }
}
