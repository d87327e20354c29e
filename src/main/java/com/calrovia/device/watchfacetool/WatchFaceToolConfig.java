/*
 * Holds the debug flag that WatchFaceTool.setConfig passes to LogUtils. It is built only through
 * Builder, whose flag defaults to false when setDebug is never called.
 */
package com.calrovia.device.watchfacetool;

public class WatchFaceToolConfig {
    public boolean isDeBug;

    /**
     *  @param builder Builder
     */
    private WatchFaceToolConfig(Builder builder) {
        isDeBug = builder.isDebug;
    }

    public static class Builder {

        private boolean isDebug;

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public WatchFaceToolConfig build() {
            return new WatchFaceToolConfig(this);
        }
    }
}
