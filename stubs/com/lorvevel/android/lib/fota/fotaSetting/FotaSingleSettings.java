/* Stand-in for the vendor earbud SDK (Lorvevel), which no registry serves: the settings the older
 * air headset layer hands to a single-earbud update. */
package com.lorvevel.android.lib.fota.fotaSetting;

import com.lorvevel.android.lib.fota.actionEnum.SingleActionEnum;

public class FotaSingleSettings {
    public int batteryThreshold;
    public PartitionType partitionType;
    public SingleActionEnum actionEnum;
}
