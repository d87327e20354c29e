package com.talbeto.sdk;

/**
 * The {@code WorkoutSync} interface for synchronization of workout data from band.
 */
public interface WorkoutSync {

    /**
     * Start synchronizing workout data.
     * @return
     * true, synchronization is started, and you can get relevant data through the callbacks registered with
     * #{@link #registerCallback(TGWorkoutDataCallback)};
     * <br/>false, a synchronization is already in progress.
     */
    boolean startSync();

    /**
     * Register workout synchronization data callback.
     * <br/>A callback that is already registered is not added again.
     * @param callback the workout synchronization data callback
     */
    void registerCallback(TGWorkoutDataCallback callback);

    /**
     * Remove workout synchronization data callback
     * @param callback the workout synchronization data callback
     */
    void unregisterCallback(TGWorkoutDataCallback callback);

}
