/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: the
 * connection states of a device row. */
package headset.sdk.app.core.device.constant;

public class ConnectStatus {
    public static final int NONE = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
}
