/*
 * Builds RxJava Observable thread-switching helpers, either applied directly or wrapped as
 * ObservableConverter values for use with as().
 */
package com.lanmenix.iot.common.rx;

import com.lanmenix.iot.common.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ObservableUtils {

    @Deprecated
    public static <T> Observable<T> ioToMainThread(Observable<T> observable){
        // Gives the same chain as ioToMain, only routed through the converter.
        return observable.as(ioToMainConverter());
    }

    public static <T> ObservableConverter<T, Observable<T>> ioToMainConverter(){
        return observable -> ioToMain(observable);
    }

    public static <T> Observable<T> ioToMain(Observable<T> observable) {
        // Upstream work is subscribed on the io pool and items are delivered on the Android main
        // thread. The doOnDispose step logs which thread disposed the chain.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(()->logDispose());
    }

    private static void logDispose() throws Exception {
        LogUtil.saveVerbose("dispose "+Thread.currentThread().getName());
    }

    /**
     * Reachable from outside only through ioToComputationConverter.
     */
    private static <T> Observable<T> ioToComputation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    public static <T> ObservableConverter<T, Observable<T>> ioToComputationConverter(){
        return observable -> ioToComputation(observable);
    }
}
