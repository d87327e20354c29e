package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import java.util.List;

/**
 * The smart-home controls a watch shows (one IotControllerConfig each), sent to the watch as one setting.
 */
public class IotConfigsBean implements IConfig {
    private List<IotControllerConfig> configs;

    public List<IotControllerConfig> getConfigs() {
        return configs;
    }

    public void setConfigs(List<IotControllerConfig> configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        return "IotConfigsBean{" +
                "configs=" + configs +
                '}';
    }
}
