/*
 * Stores and finds bound Device rows through the DeviceDao of the session that
 * DefaultDatabaseRepository supplies. A lookup tries the id key first, then a MAC match that
 * ignores colons and case. Deletes and per-user queries go through queryByUser, which filters on
 * USER_ID. A save replaces any row with the same id.
 */
package com.calrovia.component.devicemanager.infrastructure.repository;

import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.component.devicemanager.infrastructure.entity.DeviceDao;

import java.util.ArrayList;
import java.util.List;

/** The scales bound on this phone, by device id, MAC and user. */
public class DeviceRepository extends DefaultDatabaseRepository<Device> {

    private DeviceDao dao() {
        return getDaoSession().getDeviceDao();
    }

    /** By device id, else by MAC. */
    @Override
    public Device get(String macOrUnionId) {
        // load matches only an exact id; on a miss the same string is tried as a MAC, so
        // "aa:bb:cc:dd:ee:ff" finds a device stored with MAC "AABBCCDDEEFF".
        Device device = dao().load(macOrUnionId);
        return device != null ? device : getByMac(macOrUnionId);
    }

    /** By MAC in any case, with or without colons (bind records keep it without). */
    public Device getByMac(String mac) {
        if (mac == null) {
            return null;
        }
        // Scans every stored device, because the MAC column holds values as they were saved; the
        // first match wins.
        for (Device device : dao().loadAll()) {
            if (sameMac(mac, device.getMac())) {
                return device;
            }
        }
        return null;
    }

    private static boolean sameMac(String mac, String other) {
        // Both sides lose their colons before a case-blind compare, so "aa:bb:11" equals "AABB11";
        // a device with a null MAC never matches.
        return other != null && mac.replace(":", "").equalsIgnoreCase(other.replace(":", ""));
    }

    @Override
    public void save(Device device) {
        dao().insertOrReplace(device);
    }

    @Override
    public void save(List<Device> list) {
        dao().insertOrReplaceInTx(list);
    }

    @Override
    public void update(Device device) {
        dao().update(device);
    }

    /** The user's device with this MAC or id. */
    @Override
    public void delete(String macOrUnionId, String userId) {
        for (Device device : queryByUser(userId)) {
            // Only this user's devices are checked, and each one matching by MAC or id is deleted,
            // not just the first.
            if (sameMac(macOrUnionId, device.getMac()) || macOrUnionId.equals(device.getId())) {
                dao().delete(device);
            }
        }
    }

    @Override
    public void deleteByUserId(String userId) {
        dao().deleteInTx(queryByUser(userId));
    }

    @Override
    public List<Device> queryByUniqueIds(List<String> uniqueIds) {
        return dao().queryBuilder().where(DeviceDao.Properties.Id.in(uniqueIds)).list();
    }

    @Override
    public List<Device> queryByUser(String userId) {
        return dao().queryBuilder().where(DeviceDao.Properties.UserId.eq(userId)).list();
    }

    @Override
    public List<Device> queryByUser(String userId, Filter<Device> filter) {
        List<Device> result = new ArrayList<>();
        for (Device device : queryByUser(userId)) {
            if (filter == null || filter.doTest(device)) {
                result.add(device);
            }
        }
        return result;
    }
}
