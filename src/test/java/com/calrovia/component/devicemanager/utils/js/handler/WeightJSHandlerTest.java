/*
 * Checks that a weighing whose scale time is far from now is parsed but never reaches the web
 * page. `weigh` runs the same steps as the sync worker: the A6 parser decodes each frame, and the
 * first measured package goes to `WeightDataManager` as a scale's new data. With a
 * `WeightJSHandler` on the web view, an empty last-evaluated script shows nothing was pushed.
 */
package com.calrovia.component.devicemanager.utils.js.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.device.dto.receive.WeightData;
import com.calrovia.weidong.lswebview.webview.LSWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A weighing with an old scale time is parsed but not pushed to the scale's web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeightJSHandlerTest {
    private static final String MAC = "C1:02:03:04:05:06";

    /** Parses one scale frame as the sync worker does and hands it to the weight records. */
    private WeightData weigh(String version, byte[]... frames) {
        List<DeviceDataPackage> measured = new ArrayList<>();
        A6ProtocolParser parser = new A6ProtocolParser(MAC, new OnDataPackageParseListener() {
            @Override
            public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
                measured.add(dataPackage);
            }

            @Override
            public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            }
        });
        for (byte[] frame : frames) {
            // Every frame is decoded with the same firmware version string that was used to build
            // it.
            parser.decodePackage(version, null, frame);
        }
        LsDeviceInfo device = new LsDeviceInfo();
        device.setBroadcastID("0102030405");
        device.setMacAddress(MAC);
        return WeightDataManager.getInstance().onNewDeviceMeasureData(device, measured.get(0).getData(),
                PacketProfile.fromCommand(measured.get(0).getPacketCommand()));
    }

    @Test
    public void weighingWithOldScaleTime_isNotPushed() {
        LSWebView webView = new LSWebView(RuntimeEnvironment.getApplication());
        WeightJSHandler handler = new WeightJSHandler(webView, null);
        // 19-byte record with UTC 0x5F5E1000 (2020): far outside the 25 s window
        byte[] payload = DataUtils.hexStringToBytes("4802" + "0001" + "000000CD" + "3A98" + "02" + "5F5E1000" + "00E6" + "00C8");
        byte[] frames = new A6ProtocolParser(MAC, null).generateResponsePackage("1.4.0.30", payload);
        // The frames are split after 20 bytes, as two notifications.
        WeightData record = weigh("1.4.0.30", Arrays.copyOfRange(frames, 0, 20), Arrays.copyOfRange(frames, 20, frames.length));
        // The handler is destroyed before the asserts; the push decision was already made while
        // the weighing was processed.
        handler.destroy();
        // The record is still made with its weight, which shows the packet was parsed.
        assertEquals(150.0, record.getWeight(), 0.001);
        // No script was evaluated, so nothing was pushed to the page.
        assertNull(shadowOf(webView.getWebViewEngine().getWebView()).getLastEvaluatedJavascript());
    }
}
