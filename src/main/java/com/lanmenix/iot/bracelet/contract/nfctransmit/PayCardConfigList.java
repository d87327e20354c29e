/*
 * Keeps an ordered, mutable list of PayCardConfig entries as an IConfig; the getter returns the
 * live list, not a copy.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit;

import com.lanmenix.iot.common.config.IConfig;

import java.util.ArrayList;
import java.util.List;

public class PayCardConfigList implements IConfig {
    List<PayCardConfig> payCardConfigs;

    public PayCardConfigList() {
        payCardConfigs = new ArrayList<>();
    }

    public List<PayCardConfig> getPayCardConfigs() {
        return payCardConfigs;
    }

    public void setPayCardConfigs(List<PayCardConfig> payCardConfigs) {
        // Refills the existing list rather than replacing it, so references already taken from the
        // getter see the new entries.
        this.payCardConfigs.clear();
        this.payCardConfigs.addAll(payCardConfigs);
    }

    public void add(PayCardConfig payCardConfig) {
        payCardConfigs.add(payCardConfig);
    }
}
