package com.talbeto.sdk.bean;

import java.util.List;

/** A choice among named features, each with its value, and the chosen index (type 5). */
public class TGIotFeatureSetFunction extends TGIotFunction {

    private int currentIndex;
    private List<IotFeature> features;

    public TGIotFeatureSetFunction() {
        super(5);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<IotFeature> getFeatures() {
        return features;
    }

    public void setFeatures(List<IotFeature> features) {
        this.features = features;
    }

    /** One feature: its label and the value sent for it. */
    public static class IotFeature {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
