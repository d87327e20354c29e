/*
 * Tests DeviceRepository on Robolectric's SQLite. A headset card with one shortcut and one battery
 * entry is added, read back equal, and checked to be absent as plain text in the raw table. The
 * card is then updated in place and removed. card builds the same card each time from a name and a
 * connection state, so equals can compare a stored card with a fresh one.
 */
package com.oplus.mydevices.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oplus.mydevices.sdk.device.BatteryInfo;
import com.oplus.mydevices.sdk.device.BatteryType;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;
import com.oplus.mydevices.sdk.device.ShortcutMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Device cards for the OS "My Devices" panel: stored encrypted, read back, updated, removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceRepositoryTest {

    /**
     * Every card shares the id id-1 and the same MAC, so cards with another name or state describe
     * the same device.
     */
    private static DeviceInfo card(String name, ConnectState state) {
        ShortcutMenu noise = new ShortcutMenu("NOISE_REDUCTION_OPEN");
        noise.setShortcutName("Noise cancelling");
        noise.setState(1);
        return new DeviceInfo.Builder().setDeviceId("id-1").setMacAddress("C1:02:03:04:05:06").setName(name)
                .setDeviceType(DeviceType.HEADSET).setConnection(new Connection(state, 1000L, 0L))
                .setShortcuts(Collections.singletonList(noise))
                .setBatteryInfoList(Collections.singletonList(new BatteryInfo(BatteryType.LEFT, 80, false)))
                .build();
    }

    @Test
    public void cardIsStoredEncryptedAndUpdatedAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceRepository repository = new DeviceRepository(app, "com.lanmenix.mydevices");
        repository.addDevice(card("Buds", ConnectState.CONNECTED));

        DeviceInfo stored = repository.getDeviceById("id-1");
        // Equality with a freshly built card shows that every compared field, shortcuts and
        // battery included, survives storage.
        assertEquals(card("Buds", ConnectState.CONNECTED), stored);
        assertEquals(80, stored.getBatteryInfoList().get(0).getValue());

        // neither the MAC nor the name stands in the database in plain text
        SQLiteDatabase db = app.openOrCreateDatabase("device_info_v2.db", 0, null);
        // The database and table names are the ones the repository writes; opening the file
        // directly shows the raw stored column values.
        try (Cursor cursor = db.rawQuery("select device_mac, device_data from device_info_table_new", null)) {
            assertTrue(cursor.moveToFirst());
            // Only a fragment of the MAC and the name is searched for, so any stored form that
            // hides them passes.
            assertFalse(cursor.getString(0).contains("C1:02"));
            assertFalse(cursor.getString(1).contains("Buds"));
        } finally {
            db.close();
        }

        // updateDevice finds the row by the shared id, and the count staying at one shows the row
        // was replaced, not added.
        assertTrue(repository.updateDevice(card("Buds Pro", ConnectState.DISCONNECTED)));
        assertEquals(1, repository.getDevices().size());
        assertEquals(ConnectState.DISCONNECTED, repository.getDeviceById("id-1").getConnection().getConnectState());

        // removeDevice is given the card read earlier, still with the old name, and the row is
        // still removed.
        repository.removeDevice(stored);
        assertNull(repository.getDeviceById("id-1"));
        assertTrue(repository.getDevices().isEmpty());
    }
}
