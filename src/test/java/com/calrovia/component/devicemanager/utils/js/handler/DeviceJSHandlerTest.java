/*
 * Checks how the scale web page learns a scale's connection state. The page side is played by
 * calling the bridge's `callHandler` by reflection; the reply is read as the last JavaScript the
 * web view evaluated. The answer comes from the phone's GATT connected-device list. An unlisted
 * MAC or a disabled adapter gives the disconnected state.
 */
package com.calrovia.component.devicemanager.utils.js.handler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The scale page asks whether its scale is connected: the phone's GATT link answers, Bluetooth off says disconnected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceJSHandlerTest {

    /**
     * Calls the page bridge's `callHandler` by reflection, with the handler name, the MAC as data
     * and "cb" as the callback name. It then idles the main looper so the posted reply runs, and
     * returns the script the web view evaluated last.
     */
    private String pageAsks(LSWebView webView, String mac) throws Exception {
        Object bridge = shadowOf(webView.getWebViewEngine().getWebView()).getJavascriptInterface(LSWebView.NATIVE_BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // The call works even if the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge, "getDeviceConnectState", mac, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView.getWebViewEngine().getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void connectStateComesFromGattLink() throws Exception {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager.getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Registers the scale as connected on the GATT profile in the shadow manager, which the
        // handler's state query reads.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, adapter.getRemoteDevice("C1:02:03:04:05:06"));
        LSWebView webView = new LSWebView(RuntimeEnvironment.getApplication());
        // The handler is kept so it can be destroyed at the end.
        DeviceJSHandler handler = new DeviceJSHandler(webView, null, "C1:02:03:04:05:06");

        String reply = pageAsks(webView, "C1:02:03:04:05:06");
        // The reply script ends with the state's ordinal in quotes and a closing parenthesis; the
        // connected scale gives the `CONNECTED_SUCCESS` ordinal.
        assertTrue(reply, reply.endsWith("\"" + DeviceConnectState.CONNECTED_SUCCESS.ordinal() + "\")"));
        // A MAC that is not in the connected list answers disconnected.
        reply = pageAsks(webView, "C1:02:03:04:05:07");
        assertTrue(reply, reply.endsWith("\"" + DeviceConnectState.DISCONNECTED.ordinal() + "\")"));

        // With the adapter off, even the listed scale answers disconnected.
        shadowOf(adapter).setEnabled(false);
        reply = pageAsks(webView, "C1:02:03:04:05:06");
        assertTrue(reply, reply.endsWith("\"" + DeviceConnectState.DISCONNECTED.ordinal() + "\")"));
        handler.destroy();
    }
}
