/*
 * Runnable that logs a marker and then calls GattConnector's static discoverServices for its
 * connector, so discovery runs on the thread that executes it.
 */
package connector.gatt;

import com.ralvalia.ble.connector.log.BleLogger;

public class DiscoverServicesRunnable implements Runnable {

    public final GattConnector connector;

    public DiscoverServicesRunnable(GattConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        BleLogger.i("ralvalia-ble-connector", "BluetoothGatt.discoverServices (2)");
        GattConnector.discoverServices(connector);
    }
}
