/*
 * Declares a reactive local table in which each operation returns an Observable of its result.
 * Conditions are untyped, so each implementation decides which objects it understands, and updater
 * functions map a loaded entity to the one to write.
 */
package com.lanmenix.iot.common.db;

import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public interface ILocalDataSource<T> {

    Observable<Long> insert(final T item);

    <C> Observable<Boolean> upsert(final T item, final C condition, final Function<T, T> updater);

    <C> Observable<Boolean> upsertLazy(final T item, final C condition, final Function<T, T> updater);


    <C> Observable<Boolean> updateOne(final C condition, final Function<T, T> updater);

    <C> Observable<Boolean> updateAll(final C condition, final Function<T, T> updater);


    <C> Observable<Boolean> delete(final C condition);

    <C> Observable<Optional<T>> findOne(final C condition);

    <C> Observable<List<T>> findAll(final C condition);

    <C> Observable<Boolean> exists(final C condition);

}
