/*
 * Reads and writes per-device goal records by source mac, either reactively or blocking, with a
 * shared default record kept under the fixed mac "88:88:88:88:88:88". Writes delete rows with the
 * same mac and then insert. A read that finds nothing builds a new, unsaved goal for the current
 * user. Every getOrCreate and getGoalBlocking result passes through applyDefaults, so zero fields
 * come back filled. Fallback reads prefer the default record and, when it is absent, seed it from
 * the device's goal. All calls share one lazily created data source.
 */
package com.lanmenix.iot.common.db.data.goal;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class GoalDataSourceHelper {

    /**
     * Same as replace, with ObservableUtils.ioToMainConverter applied for threading.
     */
    public static Observable<Boolean> save(final GoalDomain domain) {
        return replace(domain).as(ObservableUtils.ioToMainConverter());
    }

    public static Observable<Boolean> replace(GoalDomain domain) {
        if (domain == null) {
            return Observable.error(new Exception("goalDomain is null!"));
        }

        // Kept in a local so that the delete and the later insert use the same instance.
        ILocalDataSource<GoalDomain> dataSource = getDataSource();

        // The insert starts only after the delete emits, and a delete error skips the insert. The
        // insert's row id is replaced by true, so callers learn success, not the id.
        return dataSource.delete(GoalDataSource.bySourceMac(domain.getSourceMac()))
                .concatMap(delete -> insertDomain(dataSource, domain, delete))
                .map(insert -> toTrue(insert));

    }

    private static ObservableSource<Long> insertDomain(ILocalDataSource<GoalDomain> dataSource,
                                                 GoalDomain domain, Boolean delete) throws Exception {
        return dataSource.insert(domain);
    }

    /**
     * 包装成true
     */
    private static Boolean toTrue(Long insert) throws Exception {
        return true;
    }

    public static Observable<Boolean> delete(String deviceId) {
        return getDataSource().delete(GoalDataSource.bySourceMac(deviceId))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * 返回目标值
     *
     * @param deviceId: 设备mac
     */
    public static Observable<GoalDomain> getOrCreate(String deviceId) {
        // A missing row yields a fresh goal for the current user and this device. That goal is not
        // written to the database here.
        return ObservableUtils.ioToMainThread(getDataSource().findOne(GoalDataSource.bySourceMac(deviceId))
                .map(option -> valueOrNewGoal(deviceId, option))
                .map(GoalDataSourceHelper::applyDefaults));
    }

    private static GoalDomain valueOrNewGoal(String deviceId, Optional<GoalDomain> goalDomainOption) throws Exception {
        GoalDomain goalDomain;
        if (goalDomainOption.isPresent()) {
            goalDomain = goalDomainOption.get();
        } else {
            goalDomain = new GoalDomain();
            goalDomain.setUserId(BusImpl.getInstance().getUserId());
            goalDomain.setSourceMac(deviceId);
        }
        return goalDomain;
    }

    /**
     * 阻塞式获取目标值
     */
    public static GoalDomain getGoalBlocking(String deviceId) {
        // Blocks the calling thread until findOne emits, with no scheduler applied.
        return getDataSource().findOne(GoalDataSource.bySourceMac(deviceId))
                .map(option -> valueOrNewGoalBlocking(deviceId, option))
                .map(GoalDataSourceHelper::applyDefaults)
                .blockingFirst();
    }

    private static GoalDomain valueOrNewGoalBlocking(String deviceId, Optional<GoalDomain> goalDomainOption) throws Exception {
        GoalDomain goalDomain;
        if (goalDomainOption.isPresent()) {
            goalDomain = goalDomainOption.get();
        } else {
            goalDomain = new GoalDomain();
            goalDomain.setUserId(BusImpl.getInstance().getUserId());
            goalDomain.setSourceMac(deviceId);
        }
        return goalDomain;
    }

    /**
     * 设为默认值
     */
    public static Observable<Boolean> saveAsDefault(GoalDomain goalDomain) {
        if (goalDomain == null) {
            return Observable.error(new Exception("goalDomain is null!"));
        }
        // Fills zero fields first, then puts the goal under the default mac and the current user,
        // so saving replaces the previous default record. The passed object is changed in place.
        goalDomain = applyDefaults(goalDomain);
        goalDomain.setSourceMac("88:88:88:88:88:88");
        goalDomain.setUserId(BusImpl.getInstance().getUserId());
        return save(goalDomain);
    }

    /**
     * 获取默认值
     */
    public static Observable<GoalDomain> getDefault() {
        return getOrCreate("88:88:88:88:88:88");
    }

    public static Observable<GoalDomain> getFallbackGoal(String deviceId) {

        if (deviceId == null) {
            // With no device, the default record is read, or built with defaults if absent.
            return getOrCreate("88:88:88:88:88:88");
        }

        // When the default record exists, it is returned as stored, without applyDefaults and
        // without the per-device lookup.
        return getDataSource().findOne(GoalDataSource.bySourceMac("88:88:88:88:88:88"))
                .map(option -> fetchOrCreateAndSave(deviceId, option))
                .as(ObservableUtils.ioToMainConverter());
    }

    private static GoalDomain fetchOrCreateAndSave(
            String deviceId, Optional<GoalDomain> goalDomainOption) throws Exception {
        if (goalDomainOption.isPresent()) {
            return goalDomainOption.get();
        }
        // With no default yet, the device's goal (stored or newly built, with defaults applied) is
        // read blocking and also saved as the new default.
        GoalDomain newGoal = GoalDataSourceHelper.getGoalBlocking(deviceId);
        saveAsDefault(newGoal).subscribe(); // won't check, so direct subscribe
        return newGoal;
    }

    /**
     * 阻塞式获取备选值
     */
    public static GoalDomain getFallbackGoalBlocking(String deviceId) {

        if (deviceId == null) {
            return getGoalBlocking("88:88:88:88:88:88");
        }

        return getDataSource().findOne(GoalDataSource.bySourceMac("88:88:88:88:88:88"))
                .map(option -> fetchOrCreateAndSaveBlocking(deviceId, option))
                .blockingFirst();
    }

    private static GoalDomain fetchOrCreateAndSaveBlocking(String deviceId,
                                                           Optional<GoalDomain> goalDomainOption) throws Exception {
        if (goalDomainOption.isPresent()) {
            return goalDomainOption.get();
        }
        GoalDomain newGoal = GoalDataSourceHelper.getGoalBlocking(deviceId);
        saveAsDefault(newGoal).subscribe(); // won't check, so direct subscribe
        return newGoal;
    }

    /**
     * 如果没有目标值，返回一个默认值
     */
    private static GoalDomain applyDefaults(GoalDomain domain) {
        // Only zero counts as unset; negative values are kept.
        if (domain.getNumSteps() == 0) {
            domain.setNumSteps(8000);
        }

        if (domain.getCalories() == 0) {
            domain.setCalories(300);
        }

        if (domain.getDistances() == 0) {
            domain.setDistances(10000);
        }

        if (domain.getWeight() == 0) {
            domain.setWeight(65.0f);
        }

        if (domain.getSleepTime() == 0) {
            domain.setSleepTime(480);
        }

        // For example, 0 becomes 480 and 8 becomes 8*60 = 480, while 3, 13 or 30 pass through
        // unchanged.
        int x = domain.getStandTime();
        if (x == 0) {
            domain.setStandTime(480);
        } else if (4 <= x && x <= 12) { //4到12视为小时，换算成分钟
            domain.setStandTime(x * 60);
        }

        if (domain.getSportTime() == 0) {
            domain.setSportTime(30);
        }

        return domain;
    }


    /**
     * Assigned once under the class lock; volatile makes the reference visible to threads that
     * read it outside the lock.
     */
    private static volatile ILocalDataSource<GoalDomain> dataSource;

    private static ILocalDataSource<GoalDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (GoalDataSourceHelper.class) {
                if (dataSource == null) {
                    // Builds the data source from the GoalDataSource class and the t_goal table
                    // name via DBDataSourceProxy.
                    dataSource = DBDataSourceProxy.get(GoalDataSource.class, "t_goal");
                }
            }
        }
        return dataSource;
    }


}
