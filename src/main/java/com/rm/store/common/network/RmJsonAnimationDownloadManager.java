/*
 * Resolves animation file URLs to cache files under the app's external downloads folder in
 * "jsonAnimation/", and downloads any file that is missing. A request whose files all exist gets
 * its success callback at once; otherwise it is queued. Only one batch is in flight at a time
 * (pendingEntities), while later requests collect in queuedEntities. When a batch ends, every
 * entity in it is notified, and enqueue(null) promotes everything queued into the next batch.
 * Downloads run on the io scheduler with results on the main thread. Each file is written to a
 * ".temp" file first and renamed only after an optional size check passes.
 */
package com.rm.store.common.network;

import android.os.Environment;
import android.text.TextUtils;

import com.rm.base.image.entity.ImageInfo;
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
 * 动画下载，对网络请求库和文件操作库的扩展
 */
public class RmJsonAnimationDownloadManager {
    private static final String LOG_TAG = "RmJsonAnimationDownloadManager";
    private static volatile RmJsonAnimationDownloadManager instance;
    // 正在执行的动画实体
    private final HashSet<RmJsonAnimationEntity> pendingEntities = new HashSet<>();
    // 排队中的动画实体
    private final HashSet<RmJsonAnimationEntity> queuedEntities = new HashSet<RmJsonAnimationEntity>();

    /**
     * 动图下载实体
     */
    private class RmJsonAnimationEntity {
        public String[] urls;
        public HashMap<String, String> localPaths;
        public CommonSingleListener<HashMap<String, String>> successListener;
        public CommonSingleListener<Throwable> errorListener;
        /**
         * Stays true when urls is null or empty, so requestAnimations then reports success at once
         * with a null map.
         */
        public boolean allExist = true;

        public RmJsonAnimationEntity(CommonSingleListener<HashMap<String, String>> successListener,
                                     CommonSingleListener<Throwable> errorListener, String... urls) {
            this.successListener = successListener;
            this.errorListener = errorListener;
            this.urls = urls;
            if (urls == null || urls.length == 0) {
                localPaths = null;
                return;
            }

            // These paths are computed at request time and are exactly what this entity's success
            // listener receives later.
            localPaths = new HashMap<>();
            for (String url : urls) {
                // 查找本地路径
                String localPath = getLocalPath(url);
                // 如果文件不存在
                if (!FileUtils.isFileExists(localPath)) {
                    allExist = false;
                }
                localPaths.put(url, localPath);
            }
        }
    }

    private RmJsonAnimationDownloadManager() {
    }

    /**
     * 获取单例
     */
    public static RmJsonAnimationDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RmJsonAnimationDownloadManager.class) {
                if (instance == null) {
                    instance = new RmJsonAnimationDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求动画
     */
    public void requestAnimations(CommonSingleListener<HashMap<String, String>> successListener,
                                  CommonSingleListener<Throwable> errorListener, String... urls) {
        // The entity constructor checks the disk for every URL before any queueing happens.
        RmJsonAnimationEntity entity = new RmJsonAnimationEntity(successListener, errorListener, urls);
        // 如果所有的文件都存在
        if (entity.allExist) {
            if (successListener != null) {
                // 回调成功并返回路径
                successListener.change(entity.localPaths);
            }
            return;
        }
        // 加入队列
        enqueue(entity);
    }

    /**
     * 请求队列实现
     */
    private void enqueue(RmJsonAnimationEntity entity) {
        // A null entity, passed from dispatch, adds nothing and only tries to start the next
        // batch.
        if (entity != null) {
            // 将动图实体类加入队列
            queuedEntities.add(entity);
        }

        // A batch is running, so the new entity waits. Example: A is in flight when B and C
        // arrive; after A's callbacks, B and C start together as one batch with one subscription.
        if (pendingEntities.size() > 0) {
            return;
        }
        // 将排队中的实体转为正在执行
        pendingEntities.addAll(queuedEntities);
        // 清空排队中的实体
        queuedEntities.clear();
        if (pendingEntities.size() == 0) {
            return;
        }
        createDownloadObservable(pendingEntities).subscribe(map -> {
            // 分发结果
            dispatchResults(map);
        }, e -> {
            dispatchError(e);
        });
    }

    /**
     * 分发结果
     */
    private void dispatchResults(HashMap map) throws Exception {
        // Each entity gets its own localPaths, not the map passed in, so callers of one batch
        // never see each other's URLs.
        for (RmJsonAnimationEntity item : pendingEntities) {
            if (item != null && item.successListener != null) {
                // 告知下载成功，并将文件的位置传递
                item.successListener.change(item.localPaths);
            }
        }
        // 清空正在执行的动画实体
        pendingEntities.clear();
        // 执行队列中的下一批任务
        enqueue(null);
    }

    /**
     * 分发错误
     */
    private void dispatchError(Throwable e) throws Exception {
        // The whole batch shares one error: if any download in it fails, every waiting entity's
        // errorListener gets the same throwable.
        for (RmJsonAnimationEntity item : pendingEntities) {
            if (item != null && item.errorListener != null) {
                // 通知失败
                item.errorListener.change(e);
            }
        }
        // Must be cleared before enqueue(null), because enqueue does nothing while pendingEntities
        // is non-empty.
        pendingEntities.clear();
        enqueue(null);
    }

    /**
     * 创建可观察的下载任务
     */
    private Observable<HashMap<String, String>> createDownloadObservable(HashSet<RmJsonAnimationEntity> items) {
        // The set passed in is pendingEntities itself; it stays unchanged until dispatch clears
        // it, since enqueue does not touch it while it is non-empty.
        return Observable.create(new ObservableOnSubscribe<HashMap<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, String>> emitter) throws Exception {
                // Only an empty set leads here; the null emitted goes through dispatchResults like
                // a normal result.
                if (items == null || items.size() == 0) {
                    LogUtils.log(LOG_TAG, "jsonUrl empty");
                    emitter.onNext(null);
                    emitter.onComplete();
                    return;
                }
                HashMap<String, String> localPaths = new HashMap<>();
                List<Observable<DownloadInfoEntity>> downloadObservables = new ArrayList<>();
                boolean isAllFillExists = true;
                for (RmJsonAnimationEntity item : items) {
                    if (item != null && item.urls != null && item.urls.length != 0) {
                        for (String jsonUrl : item.urls) {
                            // 如果url为空
                            if (TextUtils.isEmpty(jsonUrl)) {
                                // Empty URLs get "" and are excluded both from downloading and
                                // from the all-exist check.
                                localPaths.put(jsonUrl, "");
                            } else {
                                String localJsonPath = getLocalPath(jsonUrl);
                                // containsKey is read before the put below. Example: two entities
                                // in one batch both list URL U; the first adds a task, and the
                                // second finds U already present and adds none.
                                boolean isAlreadyAdded = localPaths.containsKey(jsonUrl);
                                // 将本地的json文件路径放入集合
                                localPaths.put(jsonUrl, localJsonPath);
                                // 判断文件是否存在
                                boolean isJsonExists = FileUtils.isFileExists(localJsonPath);
                                if (!isJsonExists && !isAlreadyAdded) {
                                    // 创建下载任务
                                    downloadObservables.add(createDownloadTask(jsonUrl, localJsonPath));
                                }
                                // One missing file is enough to send the batch to the download
                                // path.
                                isAllFillExists = isAllFillExists && isJsonExists;
                            }
                        }
                    }
                }
                LogUtils.log(LOG_TAG, "isAllFillExists:" + isAllFillExists);
                // A file fetched by an earlier batch after this entity was built makes the batch
                // finish here without any network call.
                if (isAllFillExists) {
                    emitter.onNext(localPaths);
                    emitter.onComplete();
                    return;
                }
                LogUtils.log(LOG_TAG, "download start:" + downloadObservables.size());
                // merge runs every task together; collect absorbs all progress events and emits
                // once after all tasks complete, so success fires once per batch. The first error,
                // such as a size mismatch from the map step, ends merge.
                Observable.merge(downloadObservables).collect(() -> {
                    // 种子状态
                    return createSeed();
                }, (seed, state) -> {
                    accumulateState(seed, state);
                }).subscribe((aBoolean) -> {
                    onDownloadComplete(emitter, localPaths, aBoolean);
                }, throwable -> {
                    onDownloadError(emitter, throwable);
                });
            }

            /**
             * 创建种子
             */
            private Boolean createSeed() throws Exception {
                // A placeholder seed, never updated by accumulateState.
                return false;
            }

            // Runs for every progress event of every task; it only logs.
            private void accumulateState(Boolean seed, DownloadInfoEntity state) throws Exception {
                LogUtils.log(LOG_TAG, "download state:" + state.getProgress() + "," + state.url);
            }

            // Emits the batch's combined path map, which dispatchResults does not pass to
            // listeners.
            private void onDownloadComplete(ObservableEmitter<HashMap<String, String>> emitter,
                                            HashMap<String, String> paths, Boolean aBoolean) throws Exception {
                LogUtils.log(LOG_TAG, "download end");
                emitter.onNext(paths);
                emitter.onComplete();
            }

            // Turns any task failure into a single error for the whole batch.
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
    private Observable<DownloadInfoEntity> createDownloadTask(String jsonUrl, String localJsonPath) {
        // A temp file left over from an earlier attempt is deleted first, so the new download
        // starts from an empty file.
        String tempPath = localJsonPath + ".temp";
        // 临时文件是否存在
        if (FileUtils.isFileExists(tempPath)) {
            // 删除
            FileUtils.deleteFile(tempPath);
        }
        // Only the end event is handled below; progress events pass through untouched.
        return NetworkManager.getInstance().download(jsonUrl, tempPath).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                DownloadInfoEntity entity = (DownloadInfoEntity) o;
                if (entity != null && entity.isDownloadEnd()) {
                    ImageInfo imageInfo = new ImageInfo(jsonUrl);
                    // When ImageInfo reports a size above zero, a length mismatch leaves the temp
                    // file in place and fails the batch. The next request finds
                    // no final file and downloads again, deleting the old temp first.
                    if (imageInfo.getSize() > 0) {
                        // 已知大小时，只有下载完整才替换
                        if (imageInfo.getSize() == FileUtils.getFileLength(entity.localPath)) {
                            // Example: a reported size of 2048 with a 2048-byte temp file is
                            // renamed into place, while 2000 bytes throws below. Only the file
                            // name is passed, so the rename stays in the same directory.
                            FileUtils.rename(entity.localPath, FileUtils.getFileName(localJsonPath));
                        } else {
                            throw new IllegalStateException("download size mismatch: " + jsonUrl);
                        }
                    } else {
                        // With no known size the temp file is renamed without any check, if it
                        // exists.
                        if (!TextUtils.isEmpty(entity.localPath) && FileUtils.isFileExists(entity.localPath)) {
                            FileUtils.rename(entity.localPath, FileUtils.getFileName(localJsonPath));
                        }
                    }
                    // The end event reports the final path even on the unsized branch when no temp
                    // file was found.
                    entity.localPath = localJsonPath;
                }
                return entity;
            }
        });
    }

    /**
     * Returns "" for an empty URL and otherwise a stable path under "jsonAnimation/", creating
     * that folder when it is missing.
     */
    private String getLocalPath(String jsonUrl) {
        if (TextUtils.isEmpty(jsonUrl)) {
            return "";
        }
        // 获取文档下载路径
        String rootPath = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() +
                "/jsonAnimation/";
        // 如果根路径文件不存在
        if (!FileUtils.isFileExists(rootPath)) {
            FileUtils.createOrExistsDir(rootPath);
        }
        String suffix;
        if (RmStoreCommonUtils.isZipFile(jsonUrl)) {
            // The suffix is ".zip" only when isZipFile accepts the URL and ".json" otherwise, so
            // both kinds can share the one folder.
            suffix = ".zip";
        } else {
            suffix = ".json";
        }
        // The MD5 hex of the full URL gives the same file for the same URL across requests and
        // runs.
        String name = EncryptUtils.encryptToMd5Hex(jsonUrl) + suffix;
        return rootPath + name;
    }
}
