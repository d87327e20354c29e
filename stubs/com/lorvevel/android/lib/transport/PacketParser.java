/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the members the LD
 * vendor layer calls, with no device behind them. */
package com.lorvevel.android.lib.transport;

public class PacketParser {

    public interface OnLorvevelRespTimeoutListener {
        void OnRespTimeout();
    }
}
