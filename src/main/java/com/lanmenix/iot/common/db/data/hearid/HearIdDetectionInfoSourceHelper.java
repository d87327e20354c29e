/*
 * Static read, save and delete operations for hear-id detection records, sharing one lazily
 * created ILocalDataSource. Each operation returns an Observable converted with
 * ObservableUtils.ioToMainConverter.
 */
package com.lanmenix.iot.common.db.data.hearid;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.HearIdDetectionInfoDomain;
import com.lanmenix.iot.common.rx.ObservableUtils;

import io.reactivex.Observable;

import java.util.List;

public class HearIdDetectionInfoSourceHelper {

    /**
     * Created once in getDataSource and volatile for safe publication across threads.
     */
    private static volatile ILocalDataSource<HearIdDetectionInfoDomain> source = null;

    public static Observable<List<HearIdDetectionInfoDomain>> queryAllByMacAddress(String address) {
        return getDataSource()
                .findAll(HearIdDetectionInfoSource.whereAddress(address))
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> saveDetectionInfo(HearIdDetectionInfoDomain domain) {
        // The domain is stamped with the current user so it matches the source's user-scoped
        // default condition.
        domain.setUserId(BusImpl.getInstance().getUserId());
        final ILocalDataSource<HearIdDetectionInfoDomain> source = getDataSource();
        // The delete runs before the insert, keeping at most one row per uid. The insert's id is
        // mapped to true.
        return source
                .delete(HearIdDetectionInfoSource.whereUid(domain.getUid()))
                .concatMap(aBoolean -> source.insert(domain))
                .map(domainId -> true)
                .as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> deleteDetectionInfo(List<String> uids) {
        return getDataSource()
                .delete(HearIdDetectionInfoSource.whereUidIn(uids))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Double-checked locking creates the proxy for "t_hear_id_detection_info" once.
     */
    private static ILocalDataSource<HearIdDetectionInfoDomain> getDataSource() {
        if (null == source) {
            synchronized (HearIdDetectionInfoSourceHelper.class) {
                if (null == source) {
                    source = DBDataSourceProxy.get(HearIdDetectionInfoSource.class, "t_hear_id_detection_info");
                }
            }
        }
        return source;
    }
}
