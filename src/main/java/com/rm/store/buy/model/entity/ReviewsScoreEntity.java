/*
 * Derives two tag lists from reviewsLabelSummaryList and caches each one in its field after the
 * first call. One list has a leading type 0 entry plus the combined counts for types 1 and 2. The
 * other has the type 3 tags merged by labelId and sorted by count.
 */
package com.rm.store.buy.model.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ReviewsScoreEntity {
    public float scoreAvg;
    public int totalNum;
    public ArrayList<ReviewsTagEntity> reviewsLabelSummaryList;
    public ArrayList<ReviewsTagEntity> productLabelList;
    public ArrayList<ReviewsTagEntity> functionLabelList;

    /**
     * 取得功能满意度和质量满意度
     * 第一位特殊为全部标签
     *
     * @return
     */
    public ArrayList<ReviewsTagEntity> getFunctionLabelLabel() {
        // Returns null when there is no summary data, even if functionLabelList was already set.
        if (reviewsLabelSummaryList == null) {
            return null;
        }
        if (functionLabelList != null) {
            return functionLabelList;
        }
        functionLabelList = new ArrayList<>();

        // Example: entries (type 1, 5), (type 1, 3), (type 2, 4) and (type 3, 7) give [type 0,
        // type 1 with 8, type 2 with 4]. Type 3 is ignored here, and a type whose total is zero is
        // left out.
        int productNum = 0;
        int functionNum = 0;
        for (ReviewsTagEntity entity : reviewsLabelSummaryList) {
            if (entity.summaryType == 1) {
                productNum += entity.summaryNum;
            } else if (entity.summaryType == 2) {
                functionNum += entity.summaryNum;
            }
        }

        ReviewsTagEntity entity0 = new ReviewsTagEntity();
        entity0.summaryType = 0;
        functionLabelList.add(entity0);

        if (productNum > 0) {
            ReviewsTagEntity entity1 = new ReviewsTagEntity();
            entity1.summaryType = 1;
            entity1.summaryNum = productNum;
            functionLabelList.add(entity1);
        }
        if (functionNum > 0) {
            ReviewsTagEntity entity2 = new ReviewsTagEntity();
            entity2.summaryType = 2;
            entity2.summaryNum = functionNum;
            functionLabelList.add(entity2);
        }
        return functionLabelList;
    }

    /**
     * 取得商品标签,以summaryType是3为标准
     *
     * @return
     */
    public ArrayList<ReviewsTagEntity> getProductLabelList() {
        if (reviewsLabelSummaryList == null) {
            return null;
        }
        if (productLabelList == null) {
            productLabelList = new ArrayList<>();
            HashMap<String, ReviewsTagEntity> map = new HashMap<>();
            for (ReviewsTagEntity entity : reviewsLabelSummaryList) {
                if (entity.summaryType == 3) {
                    // Duplicates are added into the first entry seen for that labelId. That object
                    // is the one held in reviewsLabelSummaryList, so its summaryNum changes in
                    // place; for example, A 2, B 5, A 4 gives A 6 and B 5.
                    ReviewsTagEntity tagEntity = map.get(entity.labelId);
                    if (tagEntity == null) {
                        map.put(entity.labelId, entity);
                    } else {
                        tagEntity.summaryNum += entity.summaryNum;
                    }
                }
            }
            productLabelList.addAll(map.values());
            // Sorts largest count first. Ties have no set order, because HashMap values arrive in
            // no set order.
            Collections.sort(productLabelList, (entity1, entity2) -> entity2.summaryNum - entity1.summaryNum);
        }
        return productLabelList;
    }

    /**
     * 取得总个数
     *
     * @return
     */
    public String getTotalNum() {
        // Non-positive totals show "0", and totals above 9999 show "9999+"; for example, 12000
        // gives "9999+".
        return totalNum <= 0 ? "0" : (totalNum > 9999 ? "9999+" : String.valueOf(totalNum));
    }
}
