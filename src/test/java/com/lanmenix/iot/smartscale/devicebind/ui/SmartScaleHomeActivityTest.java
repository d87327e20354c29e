/*
 * Tests the smart scale home under Robolectric. The first test opens the scale's web page through
 * openHomeUri and runs it. It then feeds one weighing through the protocol parser into the weight
 * records, and expects the page's web view to evaluate a script carrying onNewWeightUploadNotify
 * and the weight 73.0. After the page is destroyed, a second weighing must produce no script. The
 * second test seeds a signed-in user and a device for a fresh MAC, and expects a consent dialog
 * instead of a started page. Only after the box is ticked and the positive button pressed must the
 * web page start. Its finally block writes the consent flag and removes the seeded user and
 * device, whatever the outcome.
 */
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
    /**
     * weigh() and the first test share this address, so the weighing carries the same MAC the page
     * is opened for.
     */
    private static final String MAC = "C1:02:03:04:05:06";

    /** One 73.00 kg frame, parsed as the sync worker does and handed to the weight records. */
    private static void weigh() {
        // The one-element array lets the anonymous listener pass the decoded package out.
        // decodePackage must call the listener before it returns; otherwise measured[0] is still
        // null below and the call on it throws.
        DeviceDataPackage[] measured = new DeviceDataPackage[1];
        new A6ProtocolParser(MAC, new OnDataPackageParseListener() {
            @Override
            public void onMeasuredDataDataPackage(String macAddress, DeviceDataPackage dataPackage) {
                measured[0] = dataPackage;
            }

            // Acknowledgement packages are ignored; only the measurement package is used.
            @Override
            public void onReceiveAckDataPackage(String macAddress, DeviceDataPackage dataPackage) {
            }
        }).decodePackage("1.0.0", null, DataUtils.hexStringToBytes("100D48020000000000841C840100C8"));
        // The device info gives the reading a broadcast id and the same MAC as the open page.
        LsDeviceInfo device = new LsDeviceInfo();
        device.setBroadcastID("0102030405");
        device.setMacAddress(MAC);
        // The profile is derived from the package's own command, so the records manager reads the
        // data the way the parser classified it.
        WeightDataManager.getInstance().onNewDeviceMeasureData(device, measured[0].getData(),
                PacketProfile.fromCommand(measured[0].getPacketCommand()));
    }

    @Test
    public void homeOpensScalePage_thatGetsWeighingsUntilClosed() {
        ActivityController<SmartScaleHomeActivity> homeController = Robolectric.buildActivity(SmartScaleHomeActivity.class);
        // The theme is set before create() because AppCompat activities need an AppCompat theme
        // when they are created and fail without one.
        homeController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        SmartScaleHomeActivity home = homeController.create().get();
        // openHomeUri is called directly with the colon-free lowercase form and the full MAC; the
        // resulting intent is only recorded by the shadow, and the test builds that activity
        // itself.
        home.openHomeUri("c10203040506", MAC);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, page);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // The web view is reached through the activity's own wrapper so that its shadow records
        // the JavaScript the page evaluates.
        WebView webView = controller.setup().get().getLSWebView().getWebViewEngine().getWebView();
        weigh();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The weight arrives as JSON embedded in a quoted string inside the script, which is why
        // the key is matched with escaped quotes.
        assertTrue(script, script.contains("\"onNewWeightUploadNotify\"") && script.contains("\\\"weight\\\":73.0"));

        controller.destroy();
        // Evaluating an empty script resets the shadow's last-evaluated record, so anything
        // recorded after this point can only come from the second weighing.
        webView.evaluateJavascript("", null);
        weigh();
        assertEquals("", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void firstOpenAsksConsent_thenOpensTheScalePage() {
        // A MAC different from the first test's gives this test its own consent key, because
        // buildDeviceInfoKey derives the key from the MAC.
        String mac = "C1:02:03:04:05:4D";
        // UserManager is fetched with LibApp's context, so LibApp is initialised before it.
        com.lanmenix.iot.common.LibApp.initDefault(org.robolectric.RuntimeEnvironment.getApplication());
        com.calrovia.component.devicemanager.user.UserManager users =
                com.calrovia.component.devicemanager.user.UserManager.getInstance(
                        com.lanmenix.iot.common.LibApp.getContext());
        // The seeded device record has this MAC and belongs to the user id saved here.
        users.saveUserInfo("gdpr1", "token", new com.calrovia.component.devicemanager.infrastructure.entity.User(
                "gdpr1", "Di", 1, 170f, 65f, null));
        com.calrovia.component.devicemanager.infrastructure.repository.RepositoryRegistry.deviceRepository().save(
                java.util.Collections.singletonList(new com.calrovia.component.devicemanager.infrastructure.entity.Device(
                        "g1", mac, "Scale", "A6", "1.0.0", "gdpr1")));
        try {
            // the device home's route (/smartscale/HOME) hands the scale over as KEY_DEVICE
            com.lanmenix.iot.common.devices.Device scale = new com.lanmenix.iot.common.devices.Device(mac, "scale");
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SmartScaleHomeActivity.class)
                    .putExtra("KEY_DEVICE", scale);
            ActivityController<SmartScaleHomeActivity> controller = Robolectric.buildActivity(SmartScaleHomeActivity.class, intent);
            controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            SmartScaleHomeActivity home = controller.setup().get();
            // Idling runs work that setup posted to the main looper, including showing the dialog.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            android.app.Dialog consent = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            // While consent is pending, no activity may have been started.
            assertEquals(null, shadowOf(home).getNextStartedActivity());
            consent.findViewById(com.lanmenix.iot.common.R.id.cb).performClick();
            consent.findViewById(com.lanmenix.iot.common.R.id.positiveButton).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(WebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Writes true under this MAC's consent key and deletes the seeded device and user,
            // even when an assertion above failed.
            com.lanmenix.iot.common.utils.SPUtils.put(com.lanmenix.iot.common.utils.GdprUtils.buildDeviceInfoKey(mac), true);
            com.calrovia.component.devicemanager.infrastructure.repository.RepositoryRegistry.deviceRepository().deleteByUserId("gdpr1");
            users.clearUserInfo();
        }
    }
}
