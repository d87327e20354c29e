// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.home.sdk.api;

public interface IWarningMsgListener {
}
