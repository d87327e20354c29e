/*
 * Gives each session its own UserDao and DeviceDao, each built from a clone of the master's shared
 * config, so the identity scope chosen here applies to that session only.
 */
package com.calrovia.component.devicemanager.infrastructure.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** greenDAO session over the device-manager database. */
public class DaoSession extends AbstractDaoSession {
    private final UserDao userDao;
    private final DeviceDao deviceDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned before initIdentityScope; with IdentityScopeType.Session each session caches
        // loaded entities by key, so two sessions can hold different objects for one row.
        DaoConfig userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        DaoConfig deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        registerDao(User.class, userDao);
        registerDao(Device.class, deviceDao);
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }
}
