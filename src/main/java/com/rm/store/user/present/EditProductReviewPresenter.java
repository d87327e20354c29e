/*
 * Runs the write-review flow for one order item: it loads the item to review and its tags, submits
 * the review with optional images, then asks for a lottery chance. Images are split by size: files
 * under 500 KB go straight to the upload list, and larger ones are compressed first on an io
 * thread, each result joining the same list. The upload returns image URLs, which are stored on
 * the saved EditReviewEntity before the review is sent and the temp files and lists are cleared.
 * The file lists are shared fields that build up across calls until clearTempFiles empties them.
 * setCompressor must be called before any large image can be compressed.
 */
package com.rm.store.user.present;

import android.text.TextUtils;
import android.util.Pair;

import com.rm.base.network.JsonConvert;
import com.rm.base.util.FileUtils;
import com.rm.base.util.ImageUtils;
import com.rm.base.util.Utils;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.data.EditProductReviewDatasource;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.lottery.model.entity.LotteryEntity;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑评论
 */
public class EditProductReviewPresenter extends EditProductReviewContract.Presenter {

    /**
     * Set from outside through setCompressor; while it is null, compressImage does nothing.
     */
    private Compressor compressor;
    /**
     * The review being submitted, kept so the upload callback can attach image URLs and saveReview
     * can send it.
     */
    private EditReviewEntity reviewEntity;
    /**
     * 500 * 1024 = 512000 bytes; a file of this size or larger is compressed before upload.
     */
    private final long maxFileSize = 500 * 1024;
    /**
     * Files ready to upload: small originals plus finished compression outputs.
     */
    private List<File> compressedFiles = new ArrayList<>();
    private List<File> cachedFiles = new ArrayList<>();
    /**
     * Files at or above maxFileSize that are waiting for compression.
     */
    private List<File> largeFiles = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();

    public EditProductReviewPresenter(EditProductReviewContract.View view) {
        super(view);
    }

    @Override
    protected void createDataSource() {
        super.createDataSource();
        dataSource = new EditProductReviewDatasource();
    }


    /**
     * Requests the order's reviews through loadReviewSkuInfos and shows one chosen by selectReview.
     * A null, empty or unparsable-to-empty result goes to onEmpty.
     */
    public void loadReviews(int index, String orderNo, String skuId, String from) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        dataSource.loadReviewSkuInfos(index, orderNo, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    onEmpty();
                    return;
                }
                List<ReviewsEntity> reviewsEntities = JsonConvert.fromJsonArray(data.getStringData(), ReviewsEntity.class);

                if (reviewsEntities == null || reviewsEntities.size() == 0) {
                    onEmpty();
                    return;
                }

                view.hideLoading();
                // skuId is passed as selectReview's productId argument and compared with each
                // entry's skuId.
                ReviewsEntity reviewsEntity = selectReview(reviewsEntities, skuId, from);
                view.showData(reviewsEntity);
                // Tags are requested only for a chosen review that has a product id; a null choice
                // is still passed to showData.
                if (reviewsEntity != null && !TextUtils.isEmpty(reviewsEntity.productId)) {
                    loadReviewTags(reviewsEntity.productId);
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
                if (view != null) {
                    view.showError(errorMessage);
                }
            }

            // An empty result shows the loading state, not an error.
            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }


    /**
     * Returns a lone entry whatever its state. If both productId and from are set, returns the
     * first entry whose skuId equals productId. Otherwise returns the first entry not yet
     * reviewed. Returns null when nothing matches, for example two entries that are both reviewed
     * and no productId.
     */
    private ReviewsEntity selectReview(List<ReviewsEntity> reviewsEntities, String productId, String from) {
        if (reviewsEntities.size() == 1) {
            return reviewsEntities.get(0);
        } else if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(from)) {
            for (ReviewsEntity reviewsEntity : reviewsEntities) {
                if (TextUtils.equals(reviewsEntity.skuId, productId)) {
                    return reviewsEntity;
                }
            }
        } else {
            for (ReviewsEntity reviewsEntity : reviewsEntities) {
                if (!reviewsEntity.isReviewed) {
                    return reviewsEntity;
                }
            }
        }
        return null;
    }

    /**
     * Missing or empty tag data leaves the view untouched, and this callback adds no failure
     * handling of its own.
     */
    public void loadReviewTags(String productId) {
        if (view == null) {
            return;
        }
        dataSource.loadReviewLabels(productId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    return;
                }
                List<ReviewsTagEntity> reviewsTagEntityList = JsonConvert.fromJsonArray(data.getStringData(), ReviewsTagEntity.class);
                view.showReviewTags(reviewsTagEntityList);
            }
        });
    }

    /**
     * Compresses one large image without shrinking its dimensions, because the max width and
     * height are set to the image's own size. The work runs on an io thread and the result comes
     * back on the main thread.
     */
    public void compressImage(File file) {
        if (view == null) {
            return;
        }
        if (!FileUtils.isFileValid(file)) {
            return;
        }
        if (compressor == null) {
            return;
        }
        Pair<Integer, Integer> size = ImageUtils.getImageSize(file);
        compressor.setMaxWidth(size.first)
                .setMaxHeight(size.second)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        onCompressed(file);
                    }

                    public void onCompressed(File file) throws Exception {
                        compressedFiles.add(file);
                        // Each finished file is added to compressedFiles, and the upload starts
                        // only when the list's size equals view.getRating().
                        if (compressedFiles.size() == view.getRating()) {
                            uploadImages(compressedFiles);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onCompressError(throwable);
                    }

                    // A failure deletes the temp folder and empties every list, so any files
                    // gathered so far are dropped before the error is shown.
                    public void onCompressError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        clearTempFiles();

                        if (view != null) {
                            view.showError(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Needs to be called before large images are submitted, since compressImage returns early
     * while the compressor is null.
     */
    public void setCompressor(Compressor compressor) {
        this.compressor = compressor;
    }

    public void clearTempFiles() {
        // Deletes the compressor output folder under the app's external cache directory, then
        // empties every file and path list so the next submission starts fresh.
        String value = Utils.getContext().getExternalCacheDir().getPath() + "/compressorFiles/";
        FileUtils.deleteFile(value);
        compressedFiles.clear();
        imagePaths.clear();
        cachedFiles.clear();
        largeFiles.clear();
    }

    /**
     * With no paths, the review is saved at once. Otherwise each large file is sent to
     * compression, and the upload waits for the compress callbacks; if no file is large, the small
     * files are uploaded directly. The imagePaths argument hides the field of the same name.
     */
    public void submitReview(EditReviewEntity editReviewEntity, List<String> imagePaths) {
        if (view == null) {
            return;
        }
        if (editReviewEntity == null) {
            return;
        }
        this.reviewEntity = editReviewEntity;
        if (imagePaths.isEmpty()) { // 没有图片
            saveReview();
        } else {
            splitFilesBySize(imagePaths);

            if (!largeFiles.isEmpty()) {
                for (File file : largeFiles) {
                    compressImage(file);
                }
            } else {
                uploadImages(compressedFiles);
            }
        }
    }

    /**
     * For paths to a 600 KB file and a 300 KB file, the first goes to largeFiles and the second to
     * compressedFiles. The lists are appended to, not reset.
     */
    private void splitFilesBySize(List<String> imagePaths) {
        for (String imagePath : imagePaths) {
            File file = new File(imagePath);
            if (file.length() >= maxFileSize) {
                largeFiles.add(file);
            } else {
                compressedFiles.add(file);
            }
        }
    }

    /**
     * A null or empty list sends nothing. On success the returned data string is stored as
     * imageUrls before the review is saved, and empty data is routed to the failure handler.
     */
    private void uploadImages(List<File> files) {
        if (files != null && !files.isEmpty()) {
            dataSource.uploadReviewImages(files, new StoreCommonCallback<StoreResponseEntity>() {
                @Override
                public void onSuccess(StoreResponseEntity data) {
                    if (view == null) {
                        return;
                    }
                    if (data == null || TextUtils.isEmpty(data.getStringData())) {
                        onFailMessage("unknown error ");
                        return;
                    }
                    reviewEntity.imageUrls = data.getStringData();
                    saveReview();
                    // Temp files are removed right after the save request is started, not after it
                    // completes.
                    clearTempFiles();
                }

                @Override
                public void onFailMessage(String errorMessage) {
                    super.onFailMessage(errorMessage);
                    if (view != null) {
                        view.showError(errorMessage);
                    }
                    clearTempFiles();
                }
            });
        }
    }

    /**
     * Sends reviewEntity; success goes on to the lottery check with the entity's product and sku
     * ids instead of reporting a result directly.
     */
    private void saveReview() {
        if (reviewEntity == null) {
            return;
        }
        dataSource.submitReview(reviewEntity, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                loadLottery(reviewEntity.productId, reviewEntity.skuId);
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
                if (view != null) {
                    view.showError(errorMessage);
                }
            }
        });
    }

    /**
     * Ends the submit flow. showSubmitResult gets the lottery flag and link, or false and an empty
     * link when the reply is empty or fails, so a submit result is shown once a request is made.
     * Missing ids show an error instead.
     */
    public void loadLottery(String productId, String skuId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(skuId)) {
            if (view != null) {
                view.showError("unknown error ");
            }
            return;
        }
        dataSource.queryLotteryChance(productId, skuId, new StoreCommonCallback<LotteryEntity>() {
            @Override
            public void onSuccess(LotteryEntity lotteryEntity) {
                if (view == null) {
                    return;
                }
                view.showSubmitResult(lotteryEntity.isDrawLottery, lotteryEntity.lotteryUrl);
            }

            @Override
            public void onEmpty() {
                super.onEmpty();
                if (view != null) {
                    view.showSubmitResult(false, "");
                }
            }

            @Override
            public void onFailMessage(String errorMessage) {
                super.onFailMessage(errorMessage);
                if (view != null) {
                    view.showSubmitResult(false, "");
                }
            }
        });

    }
}
