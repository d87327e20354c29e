/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: what a
 * connected earbud last reported. */
package headset.sdk.app.core.device.model;

import java.util.HashMap;
import java.util.Map;

public class DeviceState {
    public boolean switchOn;
    public int voiceReduction;
    public final Map<Integer, Integer> attrs = new HashMap<>();
}
