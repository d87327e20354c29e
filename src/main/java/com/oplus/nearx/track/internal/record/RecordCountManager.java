/*
 * Chooses the counter implementation once, at construction, based on the current process. The main
 * process counts with RecordCountHelper over the given DAO. Other processes use
 * RecordCountHelperProvider and never use the DAO. getCountHelper always returns that same
 * instance.
 */
package com.oplus.nearx.track.internal.record;

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDao;

public class RecordCountManager {
    private IRecordCount countHelper;

    public RecordCountManager(TrackEventDao dao) {
        // 主进程直接使用数据库计数，其他进程通过DbAdapter计数
        if (GlobalConfigHelper.processConfig.isMainProcess()) {
            countHelper = new RecordCountHelper(dao);
        } else {
            countHelper = new RecordCountHelperProvider();
        }
    }

    public IRecordCount getCountHelper() {
        return countHelper;
    }
}
