/*
 * Abstract base that joins Processor with IPacketReceiver so that subclasses receive packets; the
 * constructor passes its string on to Processor.
 */
package com.lanmenix.iot.headset.tl.protocol.upgrade.vendor;

import com.lanmenix.iot.headset.tl.protocol.IPacketReceiver;
import com.lanmenix.iot.headset.tl.sdk.ota.Processor;

/**
 * 耳机升级流程处理器的基类
 */

public abstract class OppoProcessor extends Processor implements IPacketReceiver{
    public OppoProcessor(String number) {
        super(number);
    }


}
