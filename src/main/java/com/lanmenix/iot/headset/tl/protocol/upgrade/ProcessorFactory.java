/*
 * Picks an OTA processor for a device address: it looks up the product code in DeviceInfoManager,
 * folds it with Product.foldProductCode, and returns a HeadSetProcessor only for folded ids 5 or
 * 6. A null address or any other product id yields null, so callers must check the result.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade;

import com.lanmenix.iot.headset.tl.protocol.IPacketSender;
import com.lanmenix.iot.headset.tl.protocol.device.DeviceInfoManager;
import com.lanmenix.iot.headset.tl.protocol.device.Product;
import com.lanmenix.iot.headset.tl.protocol.upgrade.vendor.HeadSetProcessor;
import com.lanmenix.iot.headset.tl.sdk.ota.Processor;

public class ProcessorFactory {
    public static Processor createProcessor(String deviceAddress, IPacketSender packetSender) {
        if (deviceAddress == null) {
            return null;
        }

        DeviceInfoManager deviceInfoManager = DeviceInfoManager.getInstance();
        int productCode = deviceInfoManager.getProductId(deviceAddress);
        int productId = Product.foldProductCode(productCode);

        Processor processor = null;
        if (productId == 5 || productId == 6) {
            processor = new HeadSetProcessor(deviceAddress, packetSender);
        }

        return processor;
    }
}
