/*
 * Storage contract keyed by a MAC or union ID string. It also offers user-scoped deletes and
 * queries, one of which narrows results through a Filter.
 */
package com.calrovia.component.devicemanager.infrastructure.repository;

import java.util.List;

public interface IRepository<T> {
    T get(String macOrUnionId);

    void save(T device);

    void save(List<T> list);

    void update(T device);

    void delete(String macOrUnionId, String userId);

    void deleteByUserId(String userId);

    List<T> queryByUniqueIds(List<String> uniqueIds);

    List<T> queryByUser(String userId);

    List<T> queryByUser(String userId, Filter<T> filter);
}
