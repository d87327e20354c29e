package com.rm.store.buy.statistics;

import android.text.TextUtils;

import com.lanmenix.rspath.core.RsPathManager;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;

import java.util.HashMap;

/**
 * 商城评论页面打点统计工具类
 *
 */
public class RmStoreReviewsStatisticsHelper {
    /**
     * The field is volatile so the double-checked lock below never hands another thread a partly
     * built instance.
     */
    private volatile static RmStoreReviewsStatisticsHelper instance;

    public static RmStoreReviewsStatisticsHelper getInstance() {
        if (instance == null) {
            synchronized (RmStoreStatisticsHelper.class) {
                if (instance == null) {
                    instance = new RmStoreReviewsStatisticsHelper();
                }
            }
        }
        return instance;
    }

    private StringBuilder reviewsNoBuffer = new StringBuilder();
    private int exposureCount = 0;
    
    /**
     * Collects exposed review numbers joined by "|" and reports them in batches. The first 50
     * calls fill the buffer, and the next call sends the batch, resets it and then buffers its own
     * number. Empty numbers are ignored.
     */
    public void recordExposure(String reviewsNo) {
        if (TextUtils.isEmpty(reviewsNo)) {
            return;
        }
        if (exposureCount < 50) {
            exposureCount++;
            reviewsNoBuffer.append(reviewsNo).append("|");
        } else {
            if (reviewsNoBuffer.length() - 1 <= 0) {
                return;
            }
            // Drop the trailing separator, so "a|b|" becomes "a|b".
            String reviewsNoStr = reviewsNoBuffer.substring(0, reviewsNoBuffer.length() - 1);
            HashMap<String, String> params = RsPathManager.getInstance().buildViewEvent("empty", RmStoreUser.getInstance().isLoggedIn()).build();
            params.put("reviewsNo", reviewsNoStr);
            RmStoreStatisticsHelper.getInstance().onEvent("ReviewsExposureV2", "reviews", params);
            exposureCount = 1;
            reviewsNoBuffer.setLength(0);
            reviewsNoBuffer.append(reviewsNo).append("|");
        }
    }
}
