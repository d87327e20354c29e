/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: a list
 * row of the earbud main screen. */
package headset.sdk.app.core.ui.item;

import headset.sdk.app.core.device.model.DeviceState;

public class HeadsetStatusItem {
    public int status;
    public boolean connected;
    public DeviceState deviceState;

    public HeadsetStatusItem(int status) {
        this.status = status;
    }
}
