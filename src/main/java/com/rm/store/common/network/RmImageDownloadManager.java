/*
 * Resolves image URLs to cache files under the app's external downloads folder in "image/", and
 * downloads any file that is missing. A request whose files all exist is answered at once;
 * otherwise it joins a queue. Only one batch is in flight at a time (pendingEntities), and
 * requests that arrive meanwhile wait in queuedEntities. When a batch ends, every entity in it
 * gets a callback, and enqueue(null) starts the next batch from everything that was queued.
 * Downloads run on the io scheduler and callbacks arrive on the main thread, each file landing in
 * a ".temp" file that is renamed when complete.
 */
package com.rm.store.common.network;

import android.os.Environment;
import android.text.TextUtils;

import com.rm.base.network.NetworkManager;
import com.rm.base.network.entity.DownloadInfoEntity;
import com.rm.base.rule.common.CommonSingleListener;
import com.rm.base.util.EncryptUtils;
import com.rm.base.util.FileUtils;
import com.rm.base.util.LogUtils;
import com.rm.base.util.Utils;
import com.rm.store.common.other.RmStoreCommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 图片下载，对网络请求库和文件操作库的扩展
 */
public class RmImageDownloadManager {
    private static final String LOG_TAG = "RmImageDownloadManager";
    private static volatile RmImageDownloadManager instance;
    // 正在执行的实体
    private final HashSet<RmImageAnimationEntity> pendingEntities = new HashSet<>();
    // 排队中的实体
    private final HashSet<RmImageAnimationEntity> queuedEntities = new HashSet<RmImageAnimationEntity>();

    /**
     * 图片动画实体
     */
    private class RmImageAnimationEntity {
        public String[] urls;
        public HashMap<String, String> localPaths;
        public CommonSingleListener<HashMap<String, String>> successListener;
        public CommonSingleListener<Throwable> errorListener;
        /**
         * Stays true for a null or empty url array, so such a request is answered at once with a
         * null map.
         */
        public boolean allExist = true;

        public RmImageAnimationEntity(CommonSingleListener<HashMap<String, String>> successListener,
                                      CommonSingleListener<Throwable> errorListener, String... urls) {
            this.successListener = successListener;
            this.errorListener = errorListener;
            this.urls = urls;

            if (urls == null || urls.length == 0) {
                localPaths = null;
                return;
            }

            // Paths are fixed when the request is made; these per-entity maps, not the map built
            // during the download, are what the success callbacks later receive.
            localPaths = new HashMap<>();
            for (String url : urls) {
                String localPath = getLocalPath(url);
                if (!FileUtils.isFileExists(localPath)) {
                    allExist = false;
                }
                localPaths.put(url, localPath);
            }
        }
    }

    private RmImageDownloadManager() {
    }

    public static RmImageDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RmImageDownloadManager.class) {
                if (instance == null) {
                    instance = new RmImageDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取图片，图片是从数组的数据中取得
     */
    public void requestImages(CommonSingleListener<HashMap<String, String>> successListener,
                              CommonSingleListener<Throwable> errorListener, String... urls) {
        RmImageAnimationEntity entity = new RmImageAnimationEntity(successListener, errorListener, urls);
        // 如果所有的文件都存在
        if (entity.allExist) {
            if (successListener != null) {
                // 回调成功并返回路径
                successListener.change(entity.localPaths);
            }
            return;
        }
        // At least one file is missing, so the whole request waits for a batch, including files
        // already on disk.
        enqueue(entity);
    }

    /**
     * 队列机制的实现
     */
    private void enqueue(RmImageAnimationEntity entity) {
        // The dispatch methods pass null only to start the next batch from what is already queued.
        if (entity != null) {
            queuedEntities.add(entity);
        }

        // 如果有正在执行的，先不执行
        if (pendingEntities.size() > 0) {
            // Example: batch A is downloading when B and C arrive; both only wait here, then
            // enqueue(null) after A moves them together into one batch with a single subscription.
            return;
        }

        // 将所有队列中的任务复制到当前正在执行的任务里
        pendingEntities.addAll(queuedEntities);
        // 清空队列中的任务，因为任务已经复制到当前执行的任务计划里面去了
        queuedEntities.clear();
        // 如果任务计划为空，则不处理
        if (pendingEntities.size() == 0) {
            return;
        }
        // 创建一个可结合的下载组
        createDownloadObservable(pendingEntities).subscribe(map -> {
            dispatchResults(map);
        }, e -> dispatchError(e));
    }

    /**
     * 分发结果
     */
    private void dispatchResults(HashMap map) throws Exception {
        // Every entity in the finished batch is told of success with its own localPaths; the
        // emitted map is not what listeners receive.
        for (RmImageAnimationEntity item : pendingEntities) {
            if (item != null && item.successListener != null) {
                // 分别通知成功，并传递本地路径
                item.successListener.change(item.localPaths);
            }
        }
        // 清除正在执行的任务计划列表
        pendingEntities.clear();
        // 执行队列中的下一批任务
        enqueue(null);
    }

    /**
     * 调度异常
     */
    private void dispatchError(Throwable e) throws Exception {
        // One failed download fails the whole batch: every entity in it gets the same throwable,
        // including entities whose own files had finished.
        for (RmImageAnimationEntity item : pendingEntities) {
            if (item != null && item.errorListener != null) {
                item.errorListener.change(e);
            }
        }
        // Clearing must come before enqueue(null); otherwise enqueue would see a non-empty pending
        // set and never start the queued work.
        pendingEntities.clear();
        enqueue(null);
    }

    /**
     * 可被观察的下载组
     */
    private Observable<HashMap<String, String>> createDownloadObservable(HashSet<RmImageAnimationEntity> items) {
        // items is the pendingEntities set itself. It does not change while the batch runs,
        // because enqueue leaves it alone while it is non-empty, and it is cleared only in
        // dispatch.
        return Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                // Reached only with an empty set; the null it emits goes through the success path
                // to dispatchResults.
                if (items == null || items.size() == 0) {
                    LogUtils.log(LOG_TAG, "imageUrl empty");
                    emitter.onNext(null);
                    emitter.onComplete();
                    return;
                }
                HashMap<String, String> localPaths = new HashMap<>();
                List<Observable<DownloadInfoEntity>> downloadObservables = new ArrayList<>();
                HashSet<String> downloadUrls = new HashSet<>();
                // 是否所有的图片都存在
                boolean isAllFillExists = true;
                for (RmImageAnimationEntity item : items) {
                    if (item != null && item.urls != null && item.urls.length != 0) {
                        for (String imageUrl : item.urls) {
                            if (TextUtils.isEmpty(imageUrl)) {
                                // Empty URLs map to "" and neither start a download nor affect
                                // isAllFillExists.
                                localPaths.put(imageUrl, "");
                            } else {
                                String localPath = getLocalPath(imageUrl);
                                localPaths.put(imageUrl, localPath);
                                // 判断文件是否存在
                                boolean isImageExists = FileUtils.isFileExists(localPath);
                                // downloadUrls.add returns false for a repeat, so a URL shared by
                                // two entities in one batch is downloaded only once.
                                if (!isImageExists && downloadUrls.add(imageUrl)) {
                                    downloadObservables.add(createDownloadTask(imageUrl, localPath));
                                }
                                isAllFillExists = isAllFillExists && isImageExists;
                            }
                        }
                    }
                }
                LogUtils.log(LOG_TAG, "isAllFillExists:" + isAllFillExists);
                // 所有文件都存在时，不需要下载
                if (isAllFillExists) {
                    // Files may have appeared since the entities were built, for example from an
                    // earlier batch, so a batch can finish without any network call.
                    emitter.onNext(localPaths);
                    // 发送complete事件
                    emitter.onComplete();
                    return;
                }
                // merge runs the downloads together. collect folds every progress event into one
                // seed and emits only after all tasks complete, so onDownloadComplete runs once
                // per batch. The first failure ends merge and goes to onDownloadError.
                LogUtils.log(LOG_TAG, "download start:" + downloadObservables.size());
                // 合并任务
                Observable.merge(downloadObservables).collect(() -> {
                    // 初始化一个状态
                    return createSeed();
                }, (seed, item) -> {
                    // 记录每个任务的下载状态
                    accumulateState(seed, item);
                }).subscribe((aBoolean) -> {
                    // 所有的onComplete事件都调用了，才会调用onComplete
                    onDownloadComplete(emitter, localPaths, aBoolean);
                }, throwable -> {
                    onDownloadError(emitter, throwable);
                });
            }

            /**
             * 创建种子
             */
            private Boolean createSeed() throws Exception {
                // The seed is only a placeholder; accumulateState never changes it.
                return false;
            }

            /**
             * 记录下载状态
             */
            private void accumulateState(Boolean seed, DownloadInfoEntity state) throws Exception {
                // Called for each progress event of each download, not only when a download ends.
                LogUtils.log(LOG_TAG, "download state:" + state.getProgress() + "," + state.url);
            }

            /**
             * 下载完成
             */
            private void onDownloadComplete(ObservableEmitter<HashMap<String, String>> emitter,
                                            HashMap<String, String> paths, Boolean aBoolean) throws Exception {
                LogUtils.log(LOG_TAG, "download end");
                // 发送成功的事件
                emitter.onNext(paths);
                // 发送complete事件
                emitter.onComplete();
            }

            /**
             * 下载错误
             */
            private void onDownloadError(ObservableEmitter<HashMap<String, String>> emitter,
                                         Throwable error) throws Exception {
                LogUtils.log(LOG_TAG, "download error:" + error.toString());
                emitter.onError(error);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // 指定请求为工作者线程，获取结果为主线程
    }

    /**
     * 创建下载任务
     */
    private Observable<DownloadInfoEntity> createDownloadTask(String imageUrl, String localPath) {
        // Downloading into a ".temp" sibling keeps a partial file away from the final path, which
        // the existence checks treat as a finished cache hit.
        String tempPath = localPath + ".temp";
        // 指定的下载目录是否存在临时文件
        if (FileUtils.isFileExists(tempPath)) {
            // 删除之前存在的临时文件
            FileUtils.deleteFile(tempPath);
        }
        // Intermediate events pass through unchanged. Only the end event renames the temp file to
        // the final name in the same directory, since only the file name is passed, and then
        // reports the final path.
        return NetworkManager.getInstance().download(imageUrl, tempPath).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                DownloadInfoEntity entity = (DownloadInfoEntity) o;
                if (entity != null && entity.isDownloadEnd()) {
                    if (!TextUtils.isEmpty(entity.localPath) && FileUtils.isFileExists(entity.localPath)) {
                        FileUtils.rename(entity.localPath, FileUtils.getFileName(localPath));
                    }
                    entity.localPath = localPath;
                }
                return entity;
            }
        });
    }

    /**
     * 获取图片的本地路径
     */
    private String getLocalPath(String imageUrl) {
        // An empty URL gives "", which the download loop maps without downloading.
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        // 获取应用外部存储的downloads目录
        String rootPath = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() +
                "/image/";
        // 是否不存在
        if (!FileUtils.isFileExists(rootPath)) {
            // 创建目录
            FileUtils.createOrExistsDir(rootPath);
        }

        String suffix;
        // The suffix is the only part of the name that depends on whether isGifUrl accepts the
        // URL.
        if (RmStoreCommonUtils.isGifUrl(imageUrl)) {
            suffix = ".b";
        } else {
            suffix = ".a";
        }
        // The MD5 hex of the whole URL keeps the name stable, so the same URL maps to the same
        // file across requests and runs, while a different query string gives a different file.
        String name = EncryptUtils.encryptToMd5Hex(imageUrl) + suffix;
        return rootPath + name;
    }
}
