/*
 * Abstract base combining property calls and upgrades with a name that is fixed at construction.
 */
package com.lanmenix.iot.headset.tl.sdk.ota;

import com.lanmenix.iot.headset.tl.sdk.IPropertyCall;

public abstract class Processor implements IPropertyCall, IUpgrade {

    protected String name;

    public Processor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
