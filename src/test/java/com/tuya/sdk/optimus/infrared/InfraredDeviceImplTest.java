/*
 * Registers a remote in a home made through TuyaHomeSdk, gets its ITuyaInfraredDevice from
 * TuyaOptimusSdk and calls publishInfraredCode. It then checks both what the callback reported and
 * what the device's data points hold. Three cases are covered: one code sent to an online device,
 * five codes, and one code sent to a device marked offline.
 */
package com.tuya.sdk.optimus.infrared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredDevice;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredManager;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An AC remote key goes out as a send_ir command on data point 201 of the IR blaster. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfraredDeviceImplTest {
    /**
     * Each callback appends "ok" or the error code, in call order; JUnit makes a new instance for
     * each test, so the list starts empty in each.
     */
    private final List<String> results = new ArrayList<>();

    private final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            results.add(code);
        }

        @Override
        public void onSuccess() {
            results.add("ok");
        }
    };

    private ITuyaInfraredDevice pairRemote(String devId) {
        // A one-element array lets the anonymous callback hand back the home. It is read straight
        // after createHome returns, so this relies on onSuccess having run by then; if it has not,
        // or onError ran instead, getHomeId throws a NullPointerException.
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "", new ArrayList<String>(),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        DeviceBean remote = new DeviceBean();
        remote.setDevId(devId);
        TuyaHomeSdk.getDataInstance().addDevice(home[0].getHomeId(), remote);
        // Only the device id links the returned instance to the remote registered above.
        return TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).newInfraredDeviceInstance(devId);
    }

    @Test
    public void keySendReachesTheBlaster() throws Exception {
        pairRemote("ac-1").publishInfraredCode(Arrays.asList("0A0B"), "head1", true, callback);

        assertEquals(Arrays.asList("ok"), results);
        // Data point 201 holds the command as a JSON string, which is parsed here before its
        // fields are read.
        JSONObject command = new JSONObject((String) TuyaHomeSdk.getDataInstance().getDps("ac-1").get("201"));
        assertEquals("send_ir", command.getString("control"));
        // The single code must appear under key1 in this encoded form, not as the hex text passed
        // in, and the head must come through unchanged.
        assertEquals("1Cgs=", command.getString("key1"));
        assertEquals("head1", command.getString("head"));
    }

    @Test
    public void moreThanFourCodesAreRefusedAndNothingIsSent() {
        pairRemote("ac-2").publishInfraredCode(Arrays.asList("01", "02", "03", "04", "05"), "h", false, callback);

        // The refusal arrives through onError with this code, and results holds only this entry,
        // so onSuccess was not called.
        assertEquals(Arrays.asList("120394"), results);
        // Only data point 201 is checked here; the offline case below checks that no data point
        // was set at all.
        assertFalse(TuyaHomeSdk.getDataInstance().getDps("ac-2").containsKey("201"));
    }

    @Test
    public void offlineBlasterReportsTheError() {
        ITuyaInfraredDevice remote = pairRemote("ac-3");
        // The device is marked offline after its instance was obtained, so the error expected
        // below must come from the state at publish time.
        TuyaHomeSdk.getDataInstance().getDeviceBean("ac-3").setIsOnline(false);

        remote.publishInfraredCode(Arrays.asList("0A"), "h", false, callback);

        assertEquals(Arrays.asList("11002"), results);
        assertTrue(TuyaHomeSdk.getDataInstance().getDps("ac-3").isEmpty());
    }
}
