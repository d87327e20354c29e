package com.lanmenix.iot.airconditionercontrol.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.contract.accontroller.bean.RlRemoteKeyBean;
import com.lanmenix.aiot.vendor.tuya.common.TuyaHomeListSupport;
import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.AddAirConditionActivity;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.MatchAirConditionActivity;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.MatchSuccActivity;
import com.lanmenix.iot.airconditionercontrol.activity.aircon.SelectBrandActivity;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.DeviceType;
import com.tuya.smart.android.network.InfraredCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.infrared.api.ITuyaInfraredManager;
import com.tuya.smart.optimus.infrared.bean.AddInfraredDevBean;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * The IR air-conditioner remote, an IR blaster of the vendor's home opened from the home list: its
 * keys reach the blaster's data point, and an AC added through the add flow is listed on it. The
 * vendor cloud's code library holds one remote of one brand.
 */
@RunWith(RobolectricTestRunner.class)
public class AirconFromHomeListTest {
    private final TuyaHomeListSupport home = new TuyaHomeListSupport();

    @Before
    public void library() throws Exception {
        home.start();
        InfraredCloud.addRemote("{\"devTypeId\":5,\"productId\":\"ir-ac\"}",
                "{\"brandId\":97,\"brandName\":\"Frost\",\"alias\":\"Frost\",\"pinyin\":\"frost\"}",
                "{\"remoteId\":1201,\"devTypeId\":5,\"head\":\"hd\",\"keyCodeList\":["
                        + "{\"key\":\"power_on\",\"keyId\":1,\"keyName\":\"on\",\"compressPulse\":\"01\"},"
                        + "{\"key\":\"M0_T24_S3\",\"keyId\":2,\"keyName\":\"cool\",\"compressPulse\":\"0C\"},"
                        + "{\"key\":\"temperature_up\",\"keyId\":3,\"keyName\":\"up\",\"compressPulse\":\"0A0B\"}]}");
    }

    @After
    public void end() throws Exception {
        home.end();
    }

    /** The next screen the activity starts; its steps wait on timers and worker threads in real time. */
    private static Intent startedBy(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        DataProcessTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 10_000);
        return next[0];
    }

    /** The first code of the blaster's last send command (data point 201), or null before one. */
    private static String sentCode(String blaster) {
        Object command = TuyaHomeSdk.getDataInstance().getDps(blaster).get("201");
        try {
            return command == null ? null : new JSONObject((String) command).getString("key1");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void temperatureKeyReachesTheBlaster() throws Exception {
        home.bind("ir-blaster-t", "AA:BB:CC:0F:02:01", DeviceType.AC_CONTROL, "remote", new HashMap<>());
        // the AC was added to the blaster before
        AddInfraredDevBean ac = new AddInfraredDevBean();
        ac.setDevId("ir-blaster-t");
        ac.setProductId("ir-ac");
        ac.setDevTypeId(5);
        ac.setBrandId(97);
        ac.setRemoteId(1201);
        ac.setRemoteName("Frost");
        TuyaOptimusSdk.getManager(ITuyaInfraredManager.class).getInfraredAddDeviceManager().addInfraredRemote(ac,
                new ITuyaResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        throw new AssertionError(errorMessage);
                    }
                });

        Intent opened = home.tapFirstRow();
        assertEquals(AirConditionerControlMainActivity.class.getName(), opened.getComponent().getClassName());
        AirConditionerControlMainActivity remote = Robolectric.buildActivity(AirConditionerControlMainActivity.class, opened).setup().get();
        // the blaster's AC and its key table come in after the screen's loading time
        assertTrue(DataProcessTestSupport.waitFor(() -> AirConditionerConfig.getInstance().remoteKey != null, 10_000));
        remote.findViewById(R.id.tv_temperature_up).performClick();

        assertFalse(remote.isFinishing());
        // the key's pulse (uncompressed: "0" and the pulse) as the blaster's send command
        assertEquals("00A0B", sentCode("ir-blaster-t"));
    }

    @Test
    public void modeAndSpeedKeysBeforeTheBlastersAcIsKnownAreReportedNotSupported() throws Exception {
        home.bind("ir-blaster-m", "AA:BB:CC:0F:02:05", DeviceType.AC_CONTROL, "remote", new HashMap<>());
        AirConditionerControlMainActivity remote = Robolectric.buildActivity(AirConditionerControlMainActivity.class,
                home.tapFirstRow()).setup().get();
        // within the screen's loading time no AC of the blaster is known yet
        remote.findViewById(R.id.tv_mode).performClick();
        assertEquals(remote.getString(R.string.realme_aircon_key_not_supported), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        remote.findViewById(R.id.tv_wind_speed).performClick();
        assertEquals(remote.getString(R.string.realme_aircon_key_not_supported), ShadowToast.getTextOfLatestToast());
        // then the add page (no AC on the blaster)
        assertEquals(AddAirConditionActivity.class.getName(), startedBy(remote).getComponent().getClassName());
    }

    @Test
    public void acAddedThroughTheAddFlowIsListed() throws Exception {
        home.bind("ir-blaster-a", "AA:BB:CC:0F:02:02", DeviceType.AC_CONTROL, "remote", new HashMap<>());
        AirConditionerControlMainActivity remote = Robolectric.buildActivity(AirConditionerControlMainActivity.class,
                home.tapFirstRow()).setup().get();
        // no AC on the blaster yet: the add page
        Intent next = startedBy(remote);
        AddAirConditionActivity add = Robolectric.buildActivity(AddAirConditionActivity.class, next).setup().get();
        add.findViewById(R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        SelectBrandActivity brands = Robolectric.buildActivity(SelectBrandActivity.class, startedBy(add)).setup().get();
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        MatchAirConditionActivity match = Robolectric.buildActivity(MatchAirConditionActivity.class, startedBy(brands)).setup().get();
        // the library's one remote of the brand: the power key after the countdown, then the mode key
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        View keys = match.findViewById(R.id.cl_match);
        assertTrue(DataProcessTestSupport.waitFor(() -> "001".equals(sentCode("ir-blaster-a")) && keys.getVisibility() == View.VISIBLE, 10_000));
        match.findViewById(R.id.tv_ok).performClick();
        assertTrue(DataProcessTestSupport.waitFor(() -> "00C".equals(sentCode("ir-blaster-a")) && keys.getVisibility() == View.VISIBLE, 10_000));
        match.findViewById(R.id.tv_ok).performClick();
        MatchSuccActivity matched = Robolectric.buildActivity(MatchSuccActivity.class, startedBy(match)).setup().get();
        matched.findViewById(R.id.tv_next).performClick();

        AirConditionerControlMainActivity again = Robolectric.buildActivity(AirConditionerControlMainActivity.class,
                startedBy(matched)).setup().get();
        RlRemoteKeyBean saved = AirConditionerConfig.getInstance().remoteKey;
        // the blaster's list gives the AC (its key table is fetched again) instead of the add page
        assertTrue(DataProcessTestSupport.waitFor(
                () -> again.isFinishing() || AirConditionerConfig.getInstance().remoteKey != saved, 10_000));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("Frost", AirConditionerConfig.getInstance().subDev.getDevName());
    }
}
