/*
 * Passes both counter operations unchanged to the DbAdapter singleton. RecordCountManager uses
 * this implementation outside the main process, so counting happens wherever DbAdapter handles it.
 */
package com.oplus.nearx.track.internal.record;

import com.oplus.nearx.track.internal.storage.data.adapter.DbAdapter;

public class RecordCountHelperProvider implements IRecordCount {
    @Override
    public int incrementRecordCount(long index, int dataType, int uploadType, int count) {
        return DbAdapter.getInstance().incrementRecordCount(index, dataType, uploadType, count);
    }

    @Override
    public void clearRecordCount(long index, int dataType, int uploadType) {
        DbAdapter.getInstance().clearRecordCount(index, dataType, uploadType);
    }
}
