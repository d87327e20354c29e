package com.lanmenix.iot.smartscale.devicebind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.protocol.parser.OnDataPackageParseListener;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.weidong.lswebview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The scale home opens the scale's page; a weighing from the scale reaches that page while it is open. */
@RunWith(RobolectricTestRunner.class)
public class SmartScaleHomeActivityTest {
    private static final String MAC = "C1:02:03:04:05:06";

    /** One 73.00 kg frame, parsed as the sync worker does and handed to the weight records. */
    private static void weigh() {
        DeviceDataPackage[] measured = new DeviceDataPackage[1];
        new A6ProtocolParser(MAC, new OnDataPackageParseListener() {
            @Override
            public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
                measured[0] = dataPackage;
            }

            @Override
            public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            }
        }).decodePackage("1.0.0", null, DataUtils.hexStringToBytes("100D48020000000000841C840100C8"));
        LsDeviceInfo device = new LsDeviceInfo();
        device.setBroadcastID("0102030405");
        device.setMacAddress(MAC);
        WeightDataManager.getInstance().onNewDeviceMeasureData(device, measured[0].getData(),
                PacketProfile.fromCommand(measured[0].getPacketCommand()));
    }

    @Test
    public void homeOpensScalePage_thatGetsWeighingsUntilClosed() {
        ActivityController<SmartScaleHomeActivity> homeController = Robolectric.buildActivity(SmartScaleHomeActivity.class);
        homeController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        SmartScaleHomeActivity home = homeController.create().get();
        home.openHomeUri("c10203040506", MAC);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, page);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        WebView webView = controller.setup().get().getLSWebView().getWebViewEngine().getWebView();
        weigh();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"onNewWeightUploadNotify\"") && script.contains("\\\"weight\\\":73.0"));

        controller.destroy();
        webView.evaluateJavascript("", null);
        weigh();
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
