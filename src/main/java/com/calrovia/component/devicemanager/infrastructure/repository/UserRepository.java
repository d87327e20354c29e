/*
 * Stores User rows through the shared greenDAO session, keyed by the string passed to get and
 * delete.
 */
package com.calrovia.component.devicemanager.infrastructure.repository;

import com.calrovia.component.devicemanager.infrastructure.entity.User;

import java.util.List;

public class UserRepository extends DefaultDatabaseRepository<User> {

    @Override
    public User get(String macOrUnionId) {
        // Tries the lower-case form of the key, then the upper-case one, so a key stored entirely
        // in either case is found; a mixed-case stored key matches neither. A null argument throws
        // here.
        User login = getDaoSession().getUserDao().load(macOrUnionId.toLowerCase());
        if (login == null) {
            login = getDaoSession().getUserDao().load(macOrUnionId.toUpperCase());
        }
        return login;
    }

    @Override
    public void save(User device) {
        // insertOrReplace overwrites any row with the same key instead of failing.
        getDaoSession().getUserDao().insertOrReplace(device);
    }

    @Override
    public void save(List<User> list) {

    }

    @Override
    public void update(User device) {

    }

    @Override
    public void delete(String macOrUnionId, String userId) {
        // Unlike get, this deletes using the key exactly as given, so its case must match the
        // stored key. userId is not used.
        getDaoSession().getUserDao().deleteByKey(macOrUnionId);
    }

    @Override
    public void deleteByUserId(String userId) {

    }

    @Override
    public List<User> queryByUniqueIds(List<String> uniqueIds) {
        return null;
    }

    @Override
    public List<User> queryByUser(String userId) {
        return null;
    }

    @Override
    public List<User> queryByUser(String userId, Filter<User> filter) {
        return null;
    }
}
