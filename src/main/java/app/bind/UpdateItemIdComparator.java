/*
 * Orders firmware update items by ascending id.
 */
package app.bind;

import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;

import java.util.Comparator;

	public class UpdateItemIdComparator implements Comparator<FirmwareUpdateInfo.UpdateItem> {
        public UpdateItemIdComparator(OtaManager2 otaManager) {
        }

        @Override
        public int compare(FirmwareUpdateInfo.UpdateItem o1, FirmwareUpdateInfo.UpdateItem o2) {
            // Returns only -1, 0 or 1, so ids 5 and 2 give 1.
            return o1.getId() - o2.getId() > 0 ? 1 : o1.getId() - o2.getId() < 0 ? -1 : 0;
        }
    }
