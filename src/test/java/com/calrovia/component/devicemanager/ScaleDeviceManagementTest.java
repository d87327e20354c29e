/*
 * Checks the device-manager storage through `RepositoryRegistry` and `LZDeviceService`. The user
 * repository is looked up by id regardless of case. The device repository matches MACs with or
 * without colons and in either case, filters by user, and deletes by MAC and user or by user
 * alone. A saved bind record becomes a bonded scale owned by the signed-in user, and its unit
 * follows the weighing data, until unbinding removes it.
 */
package com.calrovia.component.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.component.devicemanager.application.interfaces.callback.OnResultCallback;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.infrastructure.bean.BindRespondData;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.component.devicemanager.infrastructure.repository.DeviceRepository;
import com.calrovia.component.devicemanager.infrastructure.repository.RepositoryRegistry;
import com.calrovia.component.devicemanager.user.UserManager;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The scale user and bound scales kept in the device-manager database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScaleDeviceManagementTest {

    @Test
    public void userAndDevicesAreStoredFoundAndRemoved() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        UserManager users = UserManager.getInstance(LibApp.getContext());
        users.saveUserInfo("abc1", "token", new User("abc1", "Ann", 1, 165f, 58.5f, "1990-01-02"));
        // the repository finds the stored user under either case of its id
        assertEquals(58.5f, RepositoryRegistry.userRepository().get("ABC1").getWeight(), 0.01f);

        DeviceRepository devices = RepositoryRegistry.deviceRepository();
        // Three devices: d1 and d2 belong to "abc1" and d3 to "xyz"; d2's MAC is stored without
        // colons.
        devices.save(Arrays.asList(new Device("d1", "C1:02:03:04:05:06", "Scale", "A6", "1.4.0.30", "abc1"),
                new Device("d2", "C1020304050A", "Scale 2", "A6", "1.0.0", "abc1"),
                new Device("d3", "C1:02:03:04:05:08", "Other", "A6", "1.0.0", "xyz")));
        // A lower-case MAC with colons still finds d1, stored in upper case.
        assertEquals("d1", devices.getByMac("c1:02:03:04:05:06").getId());
        // a bind record keeps the MAC without colons; it is found by either form
        assertEquals("d2", devices.get("C1:02:03:04:05:0A").getId());
        // Only d1's OTA version starts with "1.4", so the filtered query for "abc1" returns one
        // device.
        assertEquals(1, devices.queryByUser("abc1", item -> item.getOtaVersion().startsWith("1.4")).size());

        // Deleting by MAC and owner removes d1.
        devices.delete("c1:02:03:04:05:06", "abc1");
        assertNull(devices.getByMac("C1:02:03:04:05:06"));
        // The MAC is d3's but the owner is not, so nothing is deleted, as the next line shows.
        devices.delete("C1:02:03:04:05:08", "abc1");
        assertEquals("d3", devices.get("d3").getId());
        // Removes what remains for "abc1" (d2); d3 of "xyz" is untouched.
        devices.deleteByUserId("abc1");
        assertTrue(devices.queryByUser("abc1").isEmpty());

        users.clearUserInfo();
        // After clearing, the user id reads as an empty string rather than null, and the stored
        // user is gone.
        assertEquals("", users.getUserId());
        assertNull(RepositoryRegistry.userRepository().get("abc1"));
    }

    @Test
    public void bindRecordIsBondedScaleUntilUnbound_andUnitFollowsWeighing() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        UserManager.getInstance(LibApp.getContext()).saveUserInfo("u9", "token", new User("u9", "Bo", 0, 180f, 80f, null));
        LZDeviceService service = LZDeviceService.getInstance();
        BindRespondData bind = new BindRespondData();
        // The bound device carries no user id of its own; the next asserts show it is stored under
        // the signed-in user "u9".
        bind.setDevice(new Device("dev9", "C10203040509", "Scale", "A6", "1.4.0.30", null));
        service.saveBindRespondData(bind);

        assertEquals("dev9", service.getBondedDevices().get(0).getId());
        assertEquals("u9", RepositoryRegistry.deviceRepository().getByMac("C1:02:03:04:05:09").getUserId());
        // a weighing in lb from that scale sets its unit
        LsDeviceInfo scale = new LsDeviceInfo();
        scale.setDeviceId("dev9");
        scale.setMacAddress("C1:02:03:04:05:09");
        // Before any weighing the scale reports the kg unit.
        assertEquals(UnitType.UNIT_KG.getCommand(), service.getUnit("dev9"));
        WeightDataManager.getInstance().onNewDeviceMeasureData(scale, "4802" + "0000" + "00000001" + "3A98",
                PacketProfile.DEVICE_A6_WEIGHT_DATA);
        assertEquals(UnitType.UNIT_LB.getCommand(), service.getUnit("dev9"));

        // A one-element array lets the anonymous callback record success.
        boolean[] done = new boolean[1];
        service.unBindDevice("dev9", "C1:02:03:04:05:09", new OnResultCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        // The callback has already run when `unBindDevice` returns, so success is delivered before
        // the call ends.
        assertTrue(done[0]);
        assertTrue(service.getBondedDevices().isEmpty());
        UserManager.getInstance(LibApp.getContext()).clearUserInfo();
    }
}
