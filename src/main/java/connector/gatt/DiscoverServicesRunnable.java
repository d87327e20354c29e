package connector.gatt;

import com.ralvalia.ble.connector.log.BleLogger;

/**
 * Posted so that service discovery runs later, on whatever thread or handler executes it.
 */
public class DiscoverServicesRunnable implements Runnable {

    public final BleConnector connector;

    public DiscoverServicesRunnable(BleConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        BleLogger.i("ralvalia-ble-connector", "BluetoothGatt.discoverServices (2)");
        BleConnector.discoverServices(connector);
    }
}
