/*
 * Builds one greenDAO session over a Database and holds one DAO for each of fifteen entity types.
 * The constructor copies each DAO's configuration from the supplied map, gives each copy an
 * identity scope of the requested type, builds the DAO around that copy with this session as
 * owner, then registers it under its entity class. Registration lets the base class's generic
 * entity methods find the right DAO from an entity's class. clear() empties every one of those
 * identity scopes, and the getters return the DAOs built once in the constructor.
 */
package com.prinono.app.comm.lib.domain;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration, one per DAO below. They stay as fields so
     * clear() can reach each identity scope after construction.
     */
    private final DaoConfig deviceConfigDomainDaoConfig;
    private final DaoConfig healthHeartRateDomainDaoConfig;
    private final DaoConfig userInfoDomainDaoConfig;
    private final DaoConfig sportHeartRateDomainDaoConfig;
    private final DaoConfig healthSleepDomainDaoConfig;
    private final DaoConfig healthIndexDomainDaoConfig;
    private final DaoConfig goalDomainDaoConfig;
    private final DaoConfig healthSportDomainDaoConfig;
    private final DaoConfig sportHistoryListDomainDaoConfig;
    private final DaoConfig sportCountDomainDaoConfig;
    private final DaoConfig dfuUpdateStatesDomainDaoConfig;
    private final DaoConfig sportHistoryDomainDaoConfig;
    private final DaoConfig runpaceRecordDomainDaoConfig;
    private final DaoConfig deviceDomainDaoConfig;
    private final DaoConfig sportHistoryDetailDomainDaoConfig;

    /**
     * Each DAO is created once in the constructor around its matching config copy; being final,
     * the same instance serves the whole session.
     */
    private final DeviceConfigDomainDao deviceConfigDomainDao;
    private final HealthHeartRateDomainDao healthHeartRateDomainDao;
    private final UserInfoDomainDao userInfoDomainDao;
    private final SportHeartRateDomainDao sportHeartRateDomainDao;
    private final HealthSleepDomainDao healthSleepDomainDao;
    private final HealthIndexDomainDao healthIndexDomainDao;
    private final GoalDomainDao goalDomainDao;
    private final HealthSportDomainDao healthSportDomainDao;
    private final SportHistoryListDomainDao sportHistoryListDomainDao;
    private final SportCountDomainDao sportCountDomainDao;
    private final DfuUpdateStatesDomainDao dfuUpdateStatesDomainDao;
    private final SportHistoryDomainDao sportHistoryDomainDao;
    private final RunpaceRecordDomainDao runpaceRecordDomainDao;
    private final DeviceDomainDao deviceDomainDao;
    private final SportHistoryDetailDomainDao sportHistoryDetailDomainDao;

    /**
     * daoConfigMap must hold an entry for all fifteen DAO classes. Map.get returns null for a
     * missing key, and the clone() call on it then fails with a NullPointerException, so the
     * session is never built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session must be set up with the database first; Java requires the super call
        // before anything else, and the DAOs created below are handed this session.
        super(db);

        // The map's config is cloned rather than used directly, so the identity scope set up next
        // belongs to this session alone. Another session built from the same map with a different
        // IdentityScopeType keeps its own scope.
        deviceConfigDomainDaoConfig = daoConfigMap.get(DeviceConfigDomainDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice in this session yields the
        // same cached entity object. With None, no cache is kept and each load builds a new
        // object.
        deviceConfigDomainDaoConfig.initIdentityScope(type);

        healthHeartRateDomainDaoConfig = daoConfigMap.get(HealthHeartRateDomainDao.class).clone();
        healthHeartRateDomainDaoConfig.initIdentityScope(type);

        userInfoDomainDaoConfig = daoConfigMap.get(UserInfoDomainDao.class).clone();
        userInfoDomainDaoConfig.initIdentityScope(type);

        sportHeartRateDomainDaoConfig = daoConfigMap.get(SportHeartRateDomainDao.class).clone();
        sportHeartRateDomainDaoConfig.initIdentityScope(type);

        healthSleepDomainDaoConfig = daoConfigMap.get(HealthSleepDomainDao.class).clone();
        healthSleepDomainDaoConfig.initIdentityScope(type);

        healthIndexDomainDaoConfig = daoConfigMap.get(HealthIndexDomainDao.class).clone();
        healthIndexDomainDaoConfig.initIdentityScope(type);

        goalDomainDaoConfig = daoConfigMap.get(GoalDomainDao.class).clone();
        goalDomainDaoConfig.initIdentityScope(type);

        healthSportDomainDaoConfig = daoConfigMap.get(HealthSportDomainDao.class).clone();
        healthSportDomainDaoConfig.initIdentityScope(type);

        sportHistoryListDomainDaoConfig = daoConfigMap.get(SportHistoryListDomainDao.class).clone();
        sportHistoryListDomainDaoConfig.initIdentityScope(type);

        sportCountDomainDaoConfig = daoConfigMap.get(SportCountDomainDao.class).clone();
        sportCountDomainDaoConfig.initIdentityScope(type);

        dfuUpdateStatesDomainDaoConfig = daoConfigMap.get(DfuUpdateStatesDomainDao.class).clone();
        dfuUpdateStatesDomainDaoConfig.initIdentityScope(type);

        sportHistoryDomainDaoConfig = daoConfigMap.get(SportHistoryDomainDao.class).clone();
        sportHistoryDomainDaoConfig.initIdentityScope(type);

        runpaceRecordDomainDaoConfig = daoConfigMap.get(RunpaceRecordDomainDao.class).clone();
        runpaceRecordDomainDaoConfig.initIdentityScope(type);

        deviceDomainDaoConfig = daoConfigMap.get(DeviceDomainDao.class).clone();
        deviceDomainDaoConfig.initIdentityScope(type);

        sportHistoryDetailDomainDaoConfig = daoConfigMap.get(SportHistoryDetailDomainDao.class).clone();
        sportHistoryDetailDomainDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config at construction. Passing this ties each DAO to this session.
        deviceConfigDomainDao = new DeviceConfigDomainDao(deviceConfigDomainDaoConfig, this);
        healthHeartRateDomainDao = new HealthHeartRateDomainDao(healthHeartRateDomainDaoConfig, this);
        userInfoDomainDao = new UserInfoDomainDao(userInfoDomainDaoConfig, this);
        sportHeartRateDomainDao = new SportHeartRateDomainDao(sportHeartRateDomainDaoConfig, this);
        healthSleepDomainDao = new HealthSleepDomainDao(healthSleepDomainDaoConfig, this);
        healthIndexDomainDao = new HealthIndexDomainDao(healthIndexDomainDaoConfig, this);
        goalDomainDao = new GoalDomainDao(goalDomainDaoConfig, this);
        healthSportDomainDao = new HealthSportDomainDao(healthSportDomainDaoConfig, this);
        sportHistoryListDomainDao = new SportHistoryListDomainDao(sportHistoryListDomainDaoConfig, this);
        sportCountDomainDao = new SportCountDomainDao(sportCountDomainDaoConfig, this);
        dfuUpdateStatesDomainDao = new DfuUpdateStatesDomainDao(dfuUpdateStatesDomainDaoConfig, this);
        sportHistoryDomainDao = new SportHistoryDomainDao(sportHistoryDomainDaoConfig, this);
        runpaceRecordDomainDao = new RunpaceRecordDomainDao(runpaceRecordDomainDaoConfig, this);
        deviceDomainDao = new DeviceDomainDao(deviceDomainDaoConfig, this);
        sportHistoryDetailDomainDao = new SportHistoryDetailDomainDao(sportHistoryDetailDomainDaoConfig, this);

        // Maps each entity class to its DAO in the base session. Generic calls such as insert or
        // delete on an entity look up the DAO by the entity's class, and a class left out here has
        // no DAO to find.
        registerDao(DeviceConfigDomain.class, deviceConfigDomainDao);
        registerDao(HealthHeartRateDomain.class, healthHeartRateDomainDao);
        registerDao(UserInfoDomain.class, userInfoDomainDao);
        registerDao(SportHeartRateDomain.class, sportHeartRateDomainDao);
        registerDao(HealthSleepDomain.class, healthSleepDomainDao);
        registerDao(HealthIndexDomain.class, healthIndexDomainDao);
        registerDao(GoalDomain.class, goalDomainDao);
        registerDao(HealthSportDomain.class, healthSportDomainDao);
        registerDao(SportHistoryListDomain.class, sportHistoryListDomainDao);
        registerDao(SportCountDomain.class, sportCountDomainDao);
        registerDao(DfuUpdateStatesDomain.class, dfuUpdateStatesDomainDao);
        registerDao(SportHistoryDomain.class, sportHistoryDomainDao);
        registerDao(RunpaceRecordDomain.class, runpaceRecordDomainDao);
        registerDao(DeviceDomain.class, deviceDomainDao);
        registerDao(SportHistoryDetailDomain.class, sportHistoryDetailDomainDao);
    }

    /**
     * Drops cached entities from every DAO's identity scope, so later loads read fresh rows from
     * the database instead of returning earlier in-memory objects. Rows already stored are not
     * touched.
     */
    public void clear() {
        deviceConfigDomainDaoConfig.clearIdentityScope();
        healthHeartRateDomainDaoConfig.clearIdentityScope();
        userInfoDomainDaoConfig.clearIdentityScope();
        sportHeartRateDomainDaoConfig.clearIdentityScope();
        healthSleepDomainDaoConfig.clearIdentityScope();
        healthIndexDomainDaoConfig.clearIdentityScope();
        goalDomainDaoConfig.clearIdentityScope();
        healthSportDomainDaoConfig.clearIdentityScope();
        sportHistoryListDomainDaoConfig.clearIdentityScope();
        sportCountDomainDaoConfig.clearIdentityScope();
        dfuUpdateStatesDomainDaoConfig.clearIdentityScope();
        sportHistoryDomainDaoConfig.clearIdentityScope();
        runpaceRecordDomainDaoConfig.clearIdentityScope();
        deviceDomainDaoConfig.clearIdentityScope();
        sportHistoryDetailDomainDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter here returns the DAO built in the constructor; repeated calls give the same
     * object for the life of the session.
     */
    public DeviceConfigDomainDao getDeviceConfigDomainDao() {
        return deviceConfigDomainDao;
    }

    public HealthHeartRateDomainDao getHealthHeartRateDomainDao() {
        return healthHeartRateDomainDao;
    }

    public UserInfoDomainDao getUserInfoDomainDao() {
        return userInfoDomainDao;
    }

    public SportHeartRateDomainDao getSportHeartRateDomainDao() {
        return sportHeartRateDomainDao;
    }

    public HealthSleepDomainDao getHealthSleepDomainDao() {
        return healthSleepDomainDao;
    }

    public HealthIndexDomainDao getHealthIndexDomainDao() {
        return healthIndexDomainDao;
    }

    public GoalDomainDao getGoalDomainDao() {
        return goalDomainDao;
    }

    public HealthSportDomainDao getHealthSportDomainDao() {
        return healthSportDomainDao;
    }

    public SportHistoryListDomainDao getSportHistoryListDomainDao() {
        return sportHistoryListDomainDao;
    }

    public SportCountDomainDao getSportCountDomainDao() {
        return sportCountDomainDao;
    }

    public DfuUpdateStatesDomainDao getDfuUpdateStatesDomainDao() {
        return dfuUpdateStatesDomainDao;
    }

    public SportHistoryDomainDao getSportHistoryDomainDao() {
        return sportHistoryDomainDao;
    }

    public RunpaceRecordDomainDao getRunpaceRecordDomainDao() {
        return runpaceRecordDomainDao;
    }

    public DeviceDomainDao getDeviceDomainDao() {
        return deviceDomainDao;
    }

    public SportHistoryDetailDomainDao getSportHistoryDetailDomainDao() {
        return sportHistoryDetailDomainDao;
    }
}
