/*
 * Read-only environment settings returned as strings; the ForMode variants use a sandbox flag to
 * choose between two modes.
 */
package com.rm.base.rule.common;

public interface IRmStoreEnv {
    String getAppKey();

    String getEnvName();

    String getRegion();

    String getChannelId();

    String getAppKeyByName(String name);

    String getEnvNameForMode(boolean sandBox);

    String getAppKeyForMode(boolean sandBox);

    String getChannelIdForMode(boolean sandBox);

}
