/*
 * Builds and holds one greenDAO data-access object for each of 32 entity types, all working
 * against a single database, and hands them out through getters. The constructor works in three
 * phases that must run in this order. First it copies each DAO's config from the supplied map and
 * gives the copy an identity scope of the requested type. Then it builds each DAO from its copy
 * and this session. Last it registers each DAO with the base session under its entity class. The
 * config copies are the state shared by the constructor and clear(), which empties the identity
 * scope each copy holds; no field is reassigned after construction.
 */
package com.lanmenix.iot.common.domain;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The base AbstractDaoSession keeps the registry that registerDao fills and provides generic
 * methods that pick a DAO from an entity's class. This subclass therefore only has to build,
 * register and expose the DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These fields hold the results of clone() on the map's entries rather than the entries
     * themselves. clear() uses them to reach the same objects the DAOs were built with.
     */
    private final DaoConfig alarmRemindDomainDaoConfig;
    private final DaoConfig bloodOxgenDetailDomainDaoConfig;
    private final DaoConfig bloodOxgenDomainDaoConfig;
    private final DaoConfig deviceConfigDomainDaoConfig;
    private final DaoConfig deviceDomainDaoConfig;
    private final DaoConfig dfuUpdateStatesDomainDaoConfig;
    private final DaoConfig eventRemindDomainDaoConfig;
    private final DaoConfig familyAddressRecordDomainDaoConfig;
    private final DaoConfig geofenceInfoDomainDaoConfig;
    private final DaoConfig goalDomainDaoConfig;
    private final DaoConfig healthHeartRateDomainDaoConfig;
    private final DaoConfig healthIndexDomainDaoConfig;
    private final DaoConfig healthSleepDomainDaoConfig;
    private final DaoConfig healthSleepSegmentDomainDaoConfig;
    private final DaoConfig healthSportDomainDaoConfig;
    private final DaoConfig hearIdDetectionInfoDomainDaoConfig;
    private final DaoConfig heartRateDetailDomainDaoConfig;
    private final DaoConfig menstrualDomainDaoConfig;
    private final DaoConfig menstrualRecordDomainDaoConfig;
    private final DaoConfig relaxDomainDaoConfig;
    private final DaoConfig runpaceRecordDomainDaoConfig;
    private final DaoConfig sleepDetailDomainDaoConfig;
    private final DaoConfig sportCountDomainDaoConfig;
    private final DaoConfig sportHeartRateDomainDaoConfig;
    private final DaoConfig sportHistoryDetailDomainDaoConfig;
    private final DaoConfig sportHistoryDomainDaoConfig;
    private final DaoConfig sportHistoryListDomainDaoConfig;
    private final DaoConfig stepDetailDomainDaoConfig;
    private final DaoConfig stepSummaryDomainDaoConfig;
    private final DaoConfig stressIndexDetailDomainDaoConfig;
    private final DaoConfig stressIndexDomainDaoConfig;
    private final DaoConfig userInfoDomainDaoConfig;

    /**
     * Each DAO field is final and set once in the constructor from its matching config copy, so a
     * getter returns the same instance for the session's whole life. clear() empties caches but
     * never replaces a DAO.
     */
    private final AlarmRemindDomainDao alarmRemindDomainDao;
    private final BloodOxgenDetailDomainDao bloodOxgenDetailDomainDao;
    private final BloodOxgenDomainDao bloodOxgenDomainDao;
    private final DeviceConfigDomainDao deviceConfigDomainDao;
    private final DeviceDomainDao deviceDomainDao;
    private final DfuUpdateStatesDomainDao dfuUpdateStatesDomainDao;
    private final EventRemindDomainDao eventRemindDomainDao;
    private final FamilyAddressRecordDomainDao familyAddressRecordDomainDao;
    private final GeofenceInfoDomainDao geofenceInfoDomainDao;
    private final GoalDomainDao goalDomainDao;
    private final HealthHeartRateDomainDao healthHeartRateDomainDao;
    private final HealthIndexDomainDao healthIndexDomainDao;
    private final HealthSleepDomainDao healthSleepDomainDao;
    private final HealthSleepSegmentDomainDao healthSleepSegmentDomainDao;
    private final HealthSportDomainDao healthSportDomainDao;
    private final HearIdDetectionInfoDomainDao hearIdDetectionInfoDomainDao;
    private final HeartRateDetailDomainDao heartRateDetailDomainDao;
    private final MenstrualDomainDao menstrualDomainDao;
    private final MenstrualRecordDomainDao menstrualRecordDomainDao;
    private final RelaxDomainDao relaxDomainDao;
    private final RunpaceRecordDomainDao runpaceRecordDomainDao;
    private final SleepDetailDomainDao sleepDetailDomainDao;
    private final SportCountDomainDao sportCountDomainDao;
    private final SportHeartRateDomainDao sportHeartRateDomainDao;
    private final SportHistoryDetailDomainDao sportHistoryDetailDomainDao;
    private final SportHistoryDomainDao sportHistoryDomainDao;
    private final SportHistoryListDomainDao sportHistoryListDomainDao;
    private final StepDetailDomainDao stepDetailDomainDao;
    private final StepSummaryDomainDao stepSummaryDomainDao;
    private final StressIndexDetailDomainDao stressIndexDetailDomainDao;
    private final StressIndexDomainDao stressIndexDomainDao;
    private final UserInfoDomainDao userInfoDomainDao;

    /**
     * db is the database every DAO works against, and type is the single identity-scope kind
     * applied to all 32 config copies. daoConfigMap maps each DAO class to the config it is copied
     * from. Scopes are set up on the copies, so the calls here and in clear() act on the copies
     * and not on the map's entries.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Java requires the super call first. It passes the database to the base session before
        // any DAO is created with this session as its owner.
        super(db);

        // Every lookup expects an entry keyed by the DAO class. If the map lacks any one of these
        // 32 keys, get returns null and the chained clone() call throws a NullPointerException, so the
        // session is never built.
        alarmRemindDomainDaoConfig = daoConfigMap.get(AlarmRemindDomainDao.class).clone();
        // The scope is set before any DAO exists, because greenDAO's AbstractDao reads the
        // identity scope from its config when it is constructed. A DAO built first would keep no
        // scope even after this call. Example: with IdentityScopeType.Session each copy gets its
        // own cache, while with IdentityScopeType.None no cache is made and each load builds a new
        // object.
        alarmRemindDomainDaoConfig.initIdentityScope(type);

        bloodOxgenDetailDomainDaoConfig = daoConfigMap.get(BloodOxgenDetailDomainDao.class).clone();
        bloodOxgenDetailDomainDaoConfig.initIdentityScope(type);

        // The plain and Detail entries of the same name are separate keys in the map. Each gets
        // its own config copy and its own scope, so objects cached for one are never seen through
        // the other.
        bloodOxgenDomainDaoConfig = daoConfigMap.get(BloodOxgenDomainDao.class).clone();
        bloodOxgenDomainDaoConfig.initIdentityScope(type);

        deviceConfigDomainDaoConfig = daoConfigMap.get(DeviceConfigDomainDao.class).clone();
        deviceConfigDomainDaoConfig.initIdentityScope(type);

        // As for every other entity, the map entry is read once and cloned once. The field is the
        // only reference this class keeps to the copy, which is how clear() and the DAO built
        // below end up working on the same object.
        deviceDomainDaoConfig = daoConfigMap.get(DeviceDomainDao.class).clone();
        deviceDomainDaoConfig.initIdentityScope(type);

        dfuUpdateStatesDomainDaoConfig = daoConfigMap.get(DfuUpdateStatesDomainDao.class).clone();
        dfuUpdateStatesDomainDaoConfig.initIdentityScope(type);

        eventRemindDomainDaoConfig = daoConfigMap.get(EventRemindDomainDao.class).clone();
        eventRemindDomainDaoConfig.initIdentityScope(type);

        familyAddressRecordDomainDaoConfig = daoConfigMap.get(FamilyAddressRecordDomainDao.class).clone();
        familyAddressRecordDomainDaoConfig.initIdentityScope(type);

        geofenceInfoDomainDaoConfig = daoConfigMap.get(GeofenceInfoDomainDao.class).clone();
        geofenceInfoDomainDaoConfig.initIdentityScope(type);

        goalDomainDaoConfig = daoConfigMap.get(GoalDomainDao.class).clone();
        goalDomainDaoConfig.initIdentityScope(type);

        healthHeartRateDomainDaoConfig = daoConfigMap.get(HealthHeartRateDomainDao.class).clone();
        healthHeartRateDomainDaoConfig.initIdentityScope(type);

        healthIndexDomainDaoConfig = daoConfigMap.get(HealthIndexDomainDao.class).clone();
        healthIndexDomainDaoConfig.initIdentityScope(type);

        healthSleepDomainDaoConfig = daoConfigMap.get(HealthSleepDomainDao.class).clone();
        healthSleepDomainDaoConfig.initIdentityScope(type);

        healthSleepSegmentDomainDaoConfig = daoConfigMap.get(HealthSleepSegmentDomainDao.class).clone();
        healthSleepSegmentDomainDaoConfig.initIdentityScope(type);

        healthSportDomainDaoConfig = daoConfigMap.get(HealthSportDomainDao.class).clone();
        healthSportDomainDaoConfig.initIdentityScope(type);

        hearIdDetectionInfoDomainDaoConfig = daoConfigMap.get(HearIdDetectionInfoDomainDao.class).clone();
        hearIdDetectionInfoDomainDaoConfig.initIdentityScope(type);

        heartRateDetailDomainDaoConfig = daoConfigMap.get(HeartRateDetailDomainDao.class).clone();
        heartRateDetailDomainDaoConfig.initIdentityScope(type);

        // MenstrualDomainDao and MenstrualRecordDomainDao, just below, are separate keys, each
        // cloned and scoped on its own, so their caches stay apart.
        menstrualDomainDaoConfig = daoConfigMap.get(MenstrualDomainDao.class).clone();
        menstrualDomainDaoConfig.initIdentityScope(type);

        menstrualRecordDomainDaoConfig = daoConfigMap.get(MenstrualRecordDomainDao.class).clone();
        menstrualRecordDomainDaoConfig.initIdentityScope(type);

        relaxDomainDaoConfig = daoConfigMap.get(RelaxDomainDao.class).clone();
        relaxDomainDaoConfig.initIdentityScope(type);

        runpaceRecordDomainDaoConfig = daoConfigMap.get(RunpaceRecordDomainDao.class).clone();
        runpaceRecordDomainDaoConfig.initIdentityScope(type);

        sleepDetailDomainDaoConfig = daoConfigMap.get(SleepDetailDomainDao.class).clone();
        sleepDetailDomainDaoConfig.initIdentityScope(type);

        sportCountDomainDaoConfig = daoConfigMap.get(SportCountDomainDao.class).clone();
        sportCountDomainDaoConfig.initIdentityScope(type);

        sportHeartRateDomainDaoConfig = daoConfigMap.get(SportHeartRateDomainDao.class).clone();
        sportHeartRateDomainDaoConfig.initIdentityScope(type);

        sportHistoryDetailDomainDaoConfig = daoConfigMap.get(SportHistoryDetailDomainDao.class).clone();
        sportHistoryDetailDomainDaoConfig.initIdentityScope(type);

        sportHistoryDomainDaoConfig = daoConfigMap.get(SportHistoryDomainDao.class).clone();
        sportHistoryDomainDaoConfig.initIdentityScope(type);

        sportHistoryListDomainDaoConfig = daoConfigMap.get(SportHistoryListDomainDao.class).clone();
        sportHistoryListDomainDaoConfig.initIdentityScope(type);

        stepDetailDomainDaoConfig = daoConfigMap.get(StepDetailDomainDao.class).clone();
        stepDetailDomainDaoConfig.initIdentityScope(type);

        stepSummaryDomainDaoConfig = daoConfigMap.get(StepSummaryDomainDao.class).clone();
        stepSummaryDomainDaoConfig.initIdentityScope(type);

        stressIndexDetailDomainDaoConfig = daoConfigMap.get(StressIndexDetailDomainDao.class).clone();
        stressIndexDetailDomainDaoConfig.initIdentityScope(type);

        stressIndexDomainDaoConfig = daoConfigMap.get(StressIndexDomainDao.class).clone();
        stressIndexDomainDaoConfig.initIdentityScope(type);

        // This is the final lookup; once it returns, all 32 copies exist and have scopes, which
        // the DAO construction below relies on.
        userInfoDomainDaoConfig = daoConfigMap.get(UserInfoDomainDao.class).clone();
        userInfoDomainDaoConfig.initIdentityScope(type);

        // DAO construction starts only after all 32 configs have scopes. Each DAO receives this
        // session while the constructor is still running and later DAO fields are still null. A
        // DAO's own constructor therefore cannot rely on this session's getters.
        alarmRemindDomainDao = new AlarmRemindDomainDao(alarmRemindDomainDaoConfig, this);
        bloodOxgenDetailDomainDao = new BloodOxgenDetailDomainDao(bloodOxgenDetailDomainDaoConfig, this);
        bloodOxgenDomainDao = new BloodOxgenDomainDao(bloodOxgenDomainDaoConfig, this);
        deviceConfigDomainDao = new DeviceConfigDomainDao(deviceConfigDomainDaoConfig, this);
        deviceDomainDao = new DeviceDomainDao(deviceDomainDaoConfig, this);
        dfuUpdateStatesDomainDao = new DfuUpdateStatesDomainDao(dfuUpdateStatesDomainDaoConfig, this);
        eventRemindDomainDao = new EventRemindDomainDao(eventRemindDomainDaoConfig, this);
        familyAddressRecordDomainDao = new FamilyAddressRecordDomainDao(familyAddressRecordDomainDaoConfig, this);
        geofenceInfoDomainDao = new GeofenceInfoDomainDao(geofenceInfoDomainDaoConfig, this);
        goalDomainDao = new GoalDomainDao(goalDomainDaoConfig, this);
        healthHeartRateDomainDao = new HealthHeartRateDomainDao(healthHeartRateDomainDaoConfig, this);
        healthIndexDomainDao = new HealthIndexDomainDao(healthIndexDomainDaoConfig, this);
        healthSleepDomainDao = new HealthSleepDomainDao(healthSleepDomainDaoConfig, this);
        healthSleepSegmentDomainDao = new HealthSleepSegmentDomainDao(healthSleepSegmentDomainDaoConfig, this);
        healthSportDomainDao = new HealthSportDomainDao(healthSportDomainDaoConfig, this);
        // Like every statement in this block, this passes only its own config copy and this
        // session, so no DAO is handed another DAO as an argument.
        hearIdDetectionInfoDomainDao = new HearIdDetectionInfoDomainDao(hearIdDetectionInfoDomainDaoConfig, this);
        heartRateDetailDomainDao = new HeartRateDetailDomainDao(heartRateDetailDomainDaoConfig, this);
        menstrualDomainDao = new MenstrualDomainDao(menstrualDomainDaoConfig, this);
        menstrualRecordDomainDao = new MenstrualRecordDomainDao(menstrualRecordDomainDaoConfig, this);
        relaxDomainDao = new RelaxDomainDao(relaxDomainDaoConfig, this);
        runpaceRecordDomainDao = new RunpaceRecordDomainDao(runpaceRecordDomainDaoConfig, this);
        sleepDetailDomainDao = new SleepDetailDomainDao(sleepDetailDomainDaoConfig, this);
        sportCountDomainDao = new SportCountDomainDao(sportCountDomainDaoConfig, this);
        sportHeartRateDomainDao = new SportHeartRateDomainDao(sportHeartRateDomainDaoConfig, this);
        sportHistoryDetailDomainDao = new SportHistoryDetailDomainDao(sportHistoryDetailDomainDaoConfig, this);
        sportHistoryDomainDao = new SportHistoryDomainDao(sportHistoryDomainDaoConfig, this);
        sportHistoryListDomainDao = new SportHistoryListDomainDao(sportHistoryListDomainDaoConfig, this);
        stepDetailDomainDao = new StepDetailDomainDao(stepDetailDomainDaoConfig, this);
        stepSummaryDomainDao = new StepSummaryDomainDao(stepSummaryDomainDaoConfig, this);
        stressIndexDetailDomainDao = new StressIndexDetailDomainDao(stressIndexDetailDomainDaoConfig, this);
        stressIndexDomainDao = new StressIndexDomainDao(stressIndexDomainDaoConfig, this);
        // This is the last DAO built; after it every DAO field is set, so registration below never
        // passes a null DAO.
        userInfoDomainDao = new UserInfoDomainDao(userInfoDomainDaoConfig, this);

        // Registration keys each DAO by its entity class, not by the DAO class used as the map key
        // above. The base session's generic methods, given an entity or its class, can then find
        // the matching DAO. An entity type built above but left out of this list would still have
        // its getter here, yet those generic methods would not find its DAO.
        registerDao(AlarmRemindDomain.class, alarmRemindDomainDao);
        registerDao(BloodOxgenDetailDomain.class, bloodOxgenDetailDomainDao);
        registerDao(BloodOxgenDomain.class, bloodOxgenDomainDao);
        registerDao(DeviceConfigDomain.class, deviceConfigDomainDao);
        registerDao(DeviceDomain.class, deviceDomainDao);
        registerDao(DfuUpdateStatesDomain.class, dfuUpdateStatesDomainDao);
        registerDao(EventRemindDomain.class, eventRemindDomainDao);
        registerDao(FamilyAddressRecordDomain.class, familyAddressRecordDomainDao);
        registerDao(GeofenceInfoDomain.class, geofenceInfoDomainDao);
        registerDao(GoalDomain.class, goalDomainDao);
        registerDao(HealthHeartRateDomain.class, healthHeartRateDomainDao);
        registerDao(HealthIndexDomain.class, healthIndexDomainDao);
        registerDao(HealthSleepDomain.class, healthSleepDomainDao);
        registerDao(HealthSleepSegmentDomain.class, healthSleepSegmentDomainDao);
        registerDao(HealthSportDomain.class, healthSportDomainDao);
        registerDao(HearIdDetectionInfoDomain.class, hearIdDetectionInfoDomainDao);
        registerDao(HeartRateDetailDomain.class, heartRateDetailDomainDao);
        registerDao(MenstrualDomain.class, menstrualDomainDao);
        registerDao(MenstrualRecordDomain.class, menstrualRecordDomainDao);
        registerDao(RelaxDomain.class, relaxDomainDao);
        registerDao(RunpaceRecordDomain.class, runpaceRecordDomainDao);
        registerDao(SleepDetailDomain.class, sleepDetailDomainDao);
        registerDao(SportCountDomain.class, sportCountDomainDao);
        registerDao(SportHeartRateDomain.class, sportHeartRateDomainDao);
        registerDao(SportHistoryDetailDomain.class, sportHistoryDetailDomainDao);
        registerDao(SportHistoryDomain.class, sportHistoryDomainDao);
        registerDao(SportHistoryListDomain.class, sportHistoryListDomainDao);
        registerDao(StepDetailDomain.class, stepDetailDomainDao);
        registerDao(StepSummaryDomain.class, stepSummaryDomainDao);
        registerDao(StressIndexDetailDomain.class, stressIndexDetailDomainDao);
        registerDao(StressIndexDomain.class, stressIndexDomainDao);
        // Registration comes last, so each DAO enters the base session's registry only after every
        // config and DAO above has been built.
        registerDao(UserInfoDomain.class, userInfoDomainDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config field, one per entity. A config added to the session but not
     * listed here is skipped by this call. There is no handling for failure, so an exception from
     * one call stops the rest from running.
     */
    public void clear() {
        // With IdentityScopeType.None each copy holds no scope and these calls do nothing. With
        // Session, each call empties that entity's cache, so a later load reads the row from the
        // database again and returns a new object instead of the one handed out before. Rows in
        // the database are not touched.
        alarmRemindDomainDaoConfig.clearIdentityScope();
        bloodOxgenDetailDomainDaoConfig.clearIdentityScope();
        bloodOxgenDomainDaoConfig.clearIdentityScope();
        deviceConfigDomainDaoConfig.clearIdentityScope();
        deviceDomainDaoConfig.clearIdentityScope();
        dfuUpdateStatesDomainDaoConfig.clearIdentityScope();
        eventRemindDomainDaoConfig.clearIdentityScope();
        familyAddressRecordDomainDaoConfig.clearIdentityScope();
        geofenceInfoDomainDaoConfig.clearIdentityScope();
        goalDomainDaoConfig.clearIdentityScope();
        healthHeartRateDomainDaoConfig.clearIdentityScope();
        healthIndexDomainDaoConfig.clearIdentityScope();
        healthSleepDomainDaoConfig.clearIdentityScope();
        healthSleepSegmentDomainDaoConfig.clearIdentityScope();
        healthSportDomainDaoConfig.clearIdentityScope();
        hearIdDetectionInfoDomainDaoConfig.clearIdentityScope();
        heartRateDetailDomainDaoConfig.clearIdentityScope();
        // The call order follows the field order and carries no dependency. Each call acts only on
        // its own entity's copy, so clearing one entity has no effect on another's cache.
        menstrualDomainDaoConfig.clearIdentityScope();
        menstrualRecordDomainDaoConfig.clearIdentityScope();
        relaxDomainDaoConfig.clearIdentityScope();
        runpaceRecordDomainDaoConfig.clearIdentityScope();
        sleepDetailDomainDaoConfig.clearIdentityScope();
        sportCountDomainDaoConfig.clearIdentityScope();
        sportHeartRateDomainDaoConfig.clearIdentityScope();
        sportHistoryDetailDomainDaoConfig.clearIdentityScope();
        sportHistoryDomainDaoConfig.clearIdentityScope();
        sportHistoryListDomainDaoConfig.clearIdentityScope();
        stepDetailDomainDaoConfig.clearIdentityScope();
        stepSummaryDomainDaoConfig.clearIdentityScope();
        stressIndexDetailDomainDaoConfig.clearIdentityScope();
        stressIndexDomainDaoConfig.clearIdentityScope();
        // This call runs whatever state the other caches are in, since it acts only on this
        // entity's own copy.
        userInfoDomainDaoConfig.clearIdentityScope();
    }

    /**
     * Getters hand out the DAO built in the constructor. Callers that keep a reference keep using
     * the same DAO and cache, which clear() may empty while the DAO itself stays usable.
     */
    public AlarmRemindDomainDao getAlarmRemindDomainDao() {
        return alarmRemindDomainDao;
    }

    public BloodOxgenDetailDomainDao getBloodOxgenDetailDomainDao() {
        return bloodOxgenDetailDomainDao;
    }

    public BloodOxgenDomainDao getBloodOxgenDomainDao() {
        return bloodOxgenDomainDao;
    }

    /**
     * Returns the DAO built from the DeviceConfigDomainDao.class entry. It is separate from the
     * one returned by getDeviceDomainDao, with its own config copy and cache.
     */
    public DeviceConfigDomainDao getDeviceConfigDomainDao() {
        return deviceConfigDomainDao;
    }

    public DeviceDomainDao getDeviceDomainDao() {
        return deviceDomainDao;
    }

    public DfuUpdateStatesDomainDao getDfuUpdateStatesDomainDao() {
        return dfuUpdateStatesDomainDao;
    }

    public EventRemindDomainDao getEventRemindDomainDao() {
        return eventRemindDomainDao;
    }

    public FamilyAddressRecordDomainDao getFamilyAddressRecordDomainDao() {
        return familyAddressRecordDomainDao;
    }

    public GeofenceInfoDomainDao getGeofenceInfoDomainDao() {
        return geofenceInfoDomainDao;
    }

    public GoalDomainDao getGoalDomainDao() {
        return goalDomainDao;
    }

    public HealthHeartRateDomainDao getHealthHeartRateDomainDao() {
        return healthHeartRateDomainDao;
    }

    public HealthIndexDomainDao getHealthIndexDomainDao() {
        return healthIndexDomainDao;
    }

    public HealthSleepDomainDao getHealthSleepDomainDao() {
        return healthSleepDomainDao;
    }

    /**
     * Rows fetched through this DAO are cached apart from those of getHealthSleepDomainDao, since
     * each DAO was built from its own config copy.
     */
    public HealthSleepSegmentDomainDao getHealthSleepSegmentDomainDao() {
        return healthSleepSegmentDomainDao;
    }

    public HealthSportDomainDao getHealthSportDomainDao() {
        return healthSportDomainDao;
    }

    public HearIdDetectionInfoDomainDao getHearIdDetectionInfoDomainDao() {
        return hearIdDetectionInfoDomainDao;
    }

    public HeartRateDetailDomainDao getHeartRateDetailDomainDao() {
        return heartRateDetailDomainDao;
    }

    public MenstrualDomainDao getMenstrualDomainDao() {
        return menstrualDomainDao;
    }

    public MenstrualRecordDomainDao getMenstrualRecordDomainDao() {
        return menstrualRecordDomainDao;
    }

    public RelaxDomainDao getRelaxDomainDao() {
        return relaxDomainDao;
    }

    public RunpaceRecordDomainDao getRunpaceRecordDomainDao() {
        return runpaceRecordDomainDao;
    }

    public SleepDetailDomainDao getSleepDetailDomainDao() {
        return sleepDetailDomainDao;
    }

    public SportCountDomainDao getSportCountDomainDao() {
        return sportCountDomainDao;
    }

    public SportHeartRateDomainDao getSportHeartRateDomainDao() {
        return sportHeartRateDomainDao;
    }

    public SportHistoryDetailDomainDao getSportHistoryDetailDomainDao() {
        return sportHistoryDetailDomainDao;
    }

    /**
     * The SportHistory, SportHistoryDetail and SportHistoryList DAOs each come from a separate map
     * entry and config copy, so none of them shares a cache with another.
     */
    public SportHistoryDomainDao getSportHistoryDomainDao() {
        return sportHistoryDomainDao;
    }

    public SportHistoryListDomainDao getSportHistoryListDomainDao() {
        return sportHistoryListDomainDao;
    }

    public StepDetailDomainDao getStepDetailDomainDao() {
        return stepDetailDomainDao;
    }

    public StepSummaryDomainDao getStepSummaryDomainDao() {
        return stepSummaryDomainDao;
    }

    public StressIndexDetailDomainDao getStressIndexDetailDomainDao() {
        return stressIndexDetailDomainDao;
    }

    public StressIndexDomainDao getStressIndexDomainDao() {
        return stressIndexDomainDao;
    }

    /**
     * This is the last of the 32 getters, one per DAO field. A new entity type needs a field, a
     * config lookup, a construction, a registration, a clear() call and a getter like this one to
     * be handled the same way as the rest.
     */
    public UserInfoDomainDao getUserInfoDomainDao() {
        return userInfoDomainDao;
    }

}
