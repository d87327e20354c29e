package com.talbeto.sdk;

/**
 * 健康数据获取回调
 */
public interface TGHealthDataCallback {

    /**
     * 同步健康数据准备中。
     * 很快同步完，不回调，直接回调{@link #onCompleted()}。
     * 调用{@link TGConnection#syncHealthData()}之后，会回调此方法，在此方法中显示等待框。
     */
    void onStart();

    /**
     * 同步健康数据进度，总共100份。
     * 很快同步完，不回调，直接回调{@link #onCompleted()}。
     * 在{@link #onStart()}和{@link #onCompleted()}（或{@link #onError(int, String)}）之间回调，在此方法中更新等待框的进度。
     * @param progress 进度 [0, 100]
     */
    void onProgress(int progress);

    /**
     * 同步健康数据完成。
     * 很快同步完，不回调{@link #onProgress(int)}和{@link #onError(int, String)}，只回调此方法。
     * 在此方法中隐藏等待框。
     */
    void onCompleted();

    /**
     * 同步健康数据失败。
     * 不回调{@link #onCompleted()}。
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 数据获取完成，返回对应的数据
     *
     * @param bean 健康数据集合
     */
    void onHealthData(Object bean);
}
