/*
 * Wraps a greenDAO table behind RxJava observables. Each data method builds a cold Observable, and
 * each subscription runs one private row method. That method takes the shared read or write lock,
 * builds a QueryBuilder from the subclass's default conditions plus a caller condition, and runs
 * it on the DAO the subclass supplies. Conditions are plain objects: greenDAO WhereConditions,
 * nested Lists, or the small Or, Limit, Offset and Order holders, dispatched by runtime type. When
 * greenDAO or SQLite rejects an insert or update, the write paths fall back to delete and
 * reinsert, and they clear the DAO's identity scope so later reads reload from the database.
 */
package com.lanmenix.iot.common.db;

import android.database.sqlite.SQLiteConstraintException;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 表数据源
 *
 * @param <T> Entity
 */
public abstract class BaseDBDataSource<T> implements ILocalDataSource<T> {
    // 所有数据源共用的读写锁
    public static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * @param item 数据实体
     * @return {@link Observable}
     */
    @Override
    public Observable<Long> insert(T item) {
        // The body runs again on every subscription and on the subscribing thread, because create
        // adds no scheduler. The emitted value is the row id that greenDAO returns for the insert.
        return identity(Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            emitter.onNext(insertRow(item));
            emitter.onComplete();
        }));
    }

    @Override
    public final <C> Observable<Boolean> upsert(final T item, final C condition, final Function<T, T> updater) {
        // Behaves exactly as upsertLazy, because identity hands the observable back unchanged.
        return identity(upsertLazy(item, condition, updater));
    }


    @Override
    public final <C> Observable<Boolean> upsertLazy(final T item, final C condition, final Function<T, T> updater) {
        // On subscription, upsertRow first tries updater on the first matching row and inserts
        // item only when nothing matches. The emitted value is therefore true unless an exception
        // reaches onError.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(upsertRow(item, condition, updater));
            emitter.onComplete();
        });

    }

    @Override
    public final <C> Observable<Boolean> updateOne(final C condition, final Function<T, T> updater) {
        return identity(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(updateRow(condition, updater));
            emitter.onComplete();
        }));

    }

    @Override
    public final <C> Observable<Boolean> updateAll(final C condition, final Function<T, T> updater) {
        return identity(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(updateRows(condition, updater));
            emitter.onComplete();
        }));

    }

    @Override
    public final <C> Observable<Boolean> delete(final C condition) {
        return identity(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(deleteRows(condition));
            emitter.onComplete();
        }));

    }

    @Override
    public <C> Observable<Optional<T>> findOne(final C condition) {
        return Observable.create((ObservableOnSubscribe<Optional<T>>) emitter -> {
            // A missing row arrives here as an empty Optional. A failure that queryFirst logged
            // reaches the subscriber as onError.
            emitter.onNext(Optional.ofNullable(queryFirst(condition)));
            emitter.onComplete();
        });

    }

    @Override
    public <C> Observable<List<T>> findAll(final C condition) {
        return Observable.create((ObservableOnSubscribe<List<T>>) emitter -> {
            // greenDAO's list() gives an empty list rather than null when nothing matches, so
            // subscribers receive an empty list in that case.
            emitter.onNext(queryAll(condition));
            emitter.onComplete();
        });

    }

    @Override
    public final <C> Observable<Boolean> exists(final C condition) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Emits false exactly when queryFirst returns null for the condition.
            emitter.onNext(existsRow(condition));
            emitter.onComplete();
        });

    }

    private long insertRow(T item) {
        try {
            LOCK.writeLock().lock();
            // The static write lock is shared by every subclass, so while this insert runs,
            // readers and writers on all tables wait.
            return getDao().insert(item);
        } finally {
            LOCK.writeLock().unlock();
        }
    }


    /**
     * Inserts item. If the insert fails with a DAO or constraint error, rows matching the
     * condition (without defaultConditions) are deleted and item is inserted again. With a null
     * condition the failure is logged and rethrown. Returns true whenever it does not throw.
     */
    private <C> boolean insertOrReplace(C condition, T item) {
        try {
            LOCK.writeLock().lock();
            try {
                getDao().insert(item);
                return true;
            } catch (DaoException | SQLiteConstraintException ex) {
                LogUtil.debugAndSave("realInsert2 exception -> " + ex.getMessage(), LogPath.dbDir);
                // Example: a unique-key clash whose condition matches the old row deletes that
                // row, and the second insert then succeeds. If the condition matches nothing, the
                // second insert throws again and the exception leaves the method.
                if (null != condition) {
                    deleteByCondition(condition);
                    getDao().insert(item);
                } else {
                    throw ex;
                }
                return true;
            }
        } finally {
            LOCK.writeLock().unlock();
        }

    }


    private <C> boolean deleteRows(final C condition) {
        try {
            LOCK.writeLock().lock();
            // This deletes in SQL without touching cached entities, so the detachAll that follows
            // empties the identity scope; cached copies of deleted rows could otherwise be served
            // by later loads.
            buildQuery(condition).buildDelete().executeDeleteWithoutDetachingEntities();
            getDao().detachAll();
            return true;
        } finally {
            LOCK.writeLock().unlock();
        }

    }

    private <C> boolean deleteByCondition(final C condition) {
        try {
            LOCK.writeLock().lock();
            // Only the caller condition applies here, so rows outside the subclass's
            // defaultConditions scope can also be removed.
            buildQueryNoDefaults(condition).buildDelete().executeDeleteWithoutDetachingEntities();
            getDao().detachAll();
            return true;
        } finally {
            LOCK.writeLock().unlock();
        }

    }

    /**
     * Returns null when nothing matches. Any error other than DaoException is logged and
     * rethrown.
     */
    private <C> T queryFirst(final C condition) {
        try {
            LOCK.readLock().lock();
            // Clearing the identity scope first makes the row load from the database instead of
            // reusing a cached entity instance.
            getDao().detachAll();

            QueryBuilder<T> queryBuilder = buildQuery(condition);
            // This replaces any limit the condition set, so unique() sees at most one row.
            queryBuilder.limit(1);
            return queryBuilder.build().unique();
        } catch (DaoException ex) {
            LogUtil.debugAndSave("realQuery exception -> " + ex.getMessage(), LogPath.dbDir);
            // The fallback re-runs the query without the forced limit and takes the first element
            // of the full result list.
            return buildQuery(condition).build().list().get(0);
        } catch (Exception ex) {
            LogUtil.debugAndSave("realQuery exception -> " + ex.getMessage(), LogPath.dbDir);
            throw ex;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    private <C> List<T> queryAll(final C condition) {
        try {
            LOCK.readLock().lock();
            return buildQuery(condition).build().list();
        } finally {
            LOCK.readLock().unlock();
        }

    }


    private <C> boolean existsRow(final C condition) {
        try {
            LOCK.readLock().lock();
            // queryFirst takes the read lock again; ReentrantReadWriteLock read locks are
            // reentrant, so this nesting does not block.
            return queryFirst(condition) != null;
        } finally {
            LOCK.readLock().unlock();
        }
    }


    private <C> boolean updateRow(final C condition, final Function<T, T> updater) throws Exception {
        try {
            LOCK.writeLock().lock();
            // queryFirst takes the read lock while this thread holds the write lock, which the
            // reentrant lock permits. The reverse order, read then write, would block.
            final T item = queryFirst(condition);
            if (null != item) {
                // updater receives the loaded entity, and whatever it returns is written. update()
                // finds the row by that returned entity's key.
                T t = updater.apply(item);
                try {
                    getDao().update(t);
                } catch (DaoException | SQLiteConstraintException ex) {
                    LogUtil.debugAndSave("realUpdate exception -> " + ex.getMessage(), LogPath.dbDir);
                    // If the update fails, the rows the query found are written again, with the
                    // first one replaced by the updated entity.
                    List<T> rows = queryAll(condition);
                    rows.set(0, t);
                    deleteRows(condition);
                    getDao().insertInTx(rows);
                }
                // Dropping cached entities makes the next read reload the row just written.
                getDao().detachAll();
                return true;
            }
            return false;
        } finally {
            LOCK.writeLock().unlock();
        }

    }

    private <C> boolean updateRows(final C condition, final Function<T, T> updater) throws Exception {
        try {
            LOCK.writeLock().lock();
            // Every match passes through updater before any write, so an exception thrown by
            // updater leaves the table unchanged.
            final List<T> all = queryAll(condition);
            if (null != all) {
                List<T> updatedAll = new ArrayList<>();
                for (T item : all) {
                    updatedAll.add(updater.apply(item));
                }
                try {
                    // updateInTx writes all rows in one transaction. On DaoException the matched
                    // rows are deleted and the updated list is inserted instead; for example,
                    // three matches become three fresh inserts. An empty match list still reaches
                    // this call and returns true.
                    getDao().updateInTx(updatedAll);
                } catch (DaoException ex) {
                    LogUtil.debugAndSave("realUpdateAll exception -> " + ex.getMessage(), LogPath.dbDir);
                    deleteRows(condition);
                    getDao().insertInTx(updatedAll);
                }
                getDao().detachAll();

                return true;
            }
            return true;
        } finally {
            LOCK.writeLock().unlock();
        }

    }

    private <C> boolean upsertRow(final T model, final C condition, final Function<T, T> updater) throws Exception {
        try {
            LOCK.writeLock().lock();
            // The || short-circuits, so insertOrReplace runs only when updateRow found no row.
            // Both re-acquire the write lock reentrantly inside this one. Example: when no row
            // matches, updateRow returns false, item is inserted, and true is returned.
            if (updateRow(condition, updater) || insertOrReplace(condition, model)) {
                return true;
            } else {
                return false;
            }
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    // region 条件

    private <C> QueryBuilder<T> buildQuery(final C condition) {
        // Default conditions are applied before the caller's. greenDAO ANDs successive where
        // clauses, so the subclass scope always narrows the caller's condition.
        QueryBuilder<T> queryBuilder = getDao().queryBuilder();
        applyConditions(queryBuilder, defaultConditions());
        applyCondition(queryBuilder, condition);
        return queryBuilder;
    }

    private <C> QueryBuilder<T> buildQueryNoDefaults(final C condition) {
        QueryBuilder<T> queryBuilder = getDao().queryBuilder();
        applyCondition(queryBuilder, condition);
        return queryBuilder;
    }

    private void applyConditions(final QueryBuilder<T> queryBuilder, final List<?> conditions) {
        if (conditions == null) {
            return;
        }
        for (Object condition : conditions) {
            applyCondition(queryBuilder, condition);
        }
    }

    /**
     * A List is walked recursively, so conditions can nest. Null or any unrecognised object adds
     * nothing, so a null condition matches every row within the defaults.
     */
    private void applyCondition(final QueryBuilder<T> queryBuilder, final Object condition) {
        if (condition instanceof WhereCondition) {
            applyWhere(queryBuilder, (WhereCondition) condition);
        } else if (condition instanceof List) {
            applyConditions(queryBuilder, (List) condition);
        } else if (condition instanceof OrWhereCondition) {
            applyOrWhere(queryBuilder, (OrWhereCondition) condition);
        } else if (condition instanceof LimitCondition) {
            applyLimit(queryBuilder, (LimitCondition) condition);
        } else if (condition instanceof OrderDescCondition) {
            applyOrderDesc(queryBuilder, (OrderDescCondition) condition);
        } else if (condition instanceof OrderAscCondition) {
            applyOrderAsc(queryBuilder, (OrderAscCondition) condition);
        } else if (condition instanceof OffsetCondition) {
            applyOffset(queryBuilder, (OffsetCondition) condition);
        }
    }

    private void applyWhere(final QueryBuilder<T> queryBuilder, final WhereCondition condition) {
        queryBuilder.where(condition);
    }

    private void applyOrWhere(final QueryBuilder<T> queryBuilder, final OrWhereCondition condition) {
        // rest is null only when a caller passes null explicitly for the varargs; omitted varargs
        // arrive as an empty array and take the second branch.
        if (condition.rest == null) {
            queryBuilder.whereOr(condition.first, condition.second);
        } else {
            queryBuilder.whereOr(condition.first, condition.second, condition.rest);
        }
    }

    private void applyLimit(final QueryBuilder<T> queryBuilder, final LimitCondition condition) {
        queryBuilder.limit(condition.limit);
    }

    private void applyOffset(final QueryBuilder<T> queryBuilder, final OffsetCondition condition) {
        queryBuilder.offset(condition.offset);
    }

    private void applyOrderDesc(final QueryBuilder<T> queryBuilder, final OrderDescCondition condition) {
        queryBuilder.orderDesc(condition.properties);
    }

    private void applyOrderAsc(final QueryBuilder<T> queryBuilder, final OrderAscCondition condition) {
        queryBuilder.orderAsc(condition.properties);
    }

    /**
     * 空条件 （无 where 限制）
     *
     * @return 条件
     */
    protected List<WhereCondition> defaultConditions() {
        // Subclasses override this to scope every query and deleteRows. deleteByCondition skips
        // it.
        return null;
    }

    /**
     * or 条件
     *
     * @param first  条件
     * @param second 条件
     * @param rest   条件
     * @return 条件
     */
    public static OrWhereCondition or(final WhereCondition first, final WhereCondition second,
                                      final WhereCondition... rest) {
        // The returned group can be passed alone or inside a List of conditions. It is ANDed with
        // every other where clause in the query.
        return new OrWhereCondition(first, second, rest);
    }

    /**
     * 最多查询函数, 条件
     *
     * @param limit 最多查询数目
     * @return LimitCondition
     */
    public static LimitCondition limit(final int limit) {
        // A later limit in the same condition list replaces an earlier one, and queryFirst
        // replaces any of them with 1.
        return new LimitCondition(limit);
    }

    public static OffsetCondition offset(final int offset) {
        return new OffsetCondition(offset);
    }

    /**
     * Every row operation calls this afresh to get the table's DAO and to build its QueryBuilder.
     */
    public abstract AbstractDao<T, ?> getDao();

    //region Condition Types

    public static class OrWhereCondition {
        public final WhereCondition first;
        public final WhereCondition second;
        public final WhereCondition[] rest;

        public OrWhereCondition(final WhereCondition first, final WhereCondition second,
                                final WhereCondition... rest) {
            this.first = first;
            this.second = second;
            this.rest = rest;
        }
    }

    public static class LimitCondition {
        public final int limit;

        public LimitCondition(final int limit) {
            this.limit = limit;
        }
    }

    public static class OffsetCondition {
        public int offset;

        public OffsetCondition(int offset) {
            this.offset = offset;
        }
    }

    public static class OrderDescCondition {
        /**
         * Sorting follows the properties in the order they are given, after any order conditions
         * already applied.
         */
        public final Property[] properties;

        public OrderDescCondition(final Property... properties) {
            this.properties = properties;
        }
    }

    public static class OrderAscCondition {
        public final Property[] properties;

        public OrderAscCondition(final Property... properties) {
            this.properties = properties;
        }
    }


    /**
     * Returns its argument unchanged; insert, upsert, updateOne, updateAll and delete pass their
     * observables through it.
     */
    private <R> Observable<R> identity(Observable<R> observable) {
        return observable;
    }

}
