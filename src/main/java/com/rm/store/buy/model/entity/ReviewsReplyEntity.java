/*
 * Holds a reply to a review, with its text and two ';'-separated image lists, and prepares them
 * for display. getReplySs builds a coloured, localised string, getUrls returns the compressed
 * image URLs as strings, and getCycleEntities wraps the full URLs as image entries. All three
 * cache their first result.
 */
package com.rm.store.buy.model.entity;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;

import java.util.ArrayList;

public class ReviewsReplyEntity {

    public String reply = "";

    /**
     * 多张图片用;分割
     */
    public String replyUrls = "";

    /**
     * 多张图片用;分割
     */
    public String replyUrlsCompress = "";

    private SpannableString mReplySs;
    private ArrayList<String> mUrls;
    private ArrayList<CycleEntity> mCycleEntities;

    /**
     * Formats reply into a localised template, then colours characters 0 to 10 in the China region
     * or 0 to 23 elsewhere. The formatted text must be at least that long, because setSpan rejects
     * an end past the text. The result is cached, so a later change to reply is not applied.
     */
    public SpannableString getReplySs(Context mContext) {
        if (mReplySs == null) {
            mReplySs = new SpannableString(String.format(mContext.getResources().getString(R.string.store_realme_customer_service_format), reply));
            mReplySs.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.store_color_fbbd0f)), 0, RegionHelper.get().isChina() ? 10 : 23, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mReplySs;
    }

    /**
     * Null when replyUrlsCompress is empty. Otherwise the list holds the non-empty segments, so
     * "a;b" gives [a, b]; it is built once and reused.
     */
    public ArrayList<String> getUrls() {
        if (TextUtils.isEmpty(replyUrlsCompress)) {
            return null;
        }
        if (mUrls == null) {
            mUrls = new ArrayList<>();
            if (replyUrlsCompress.contains(";")) {
                String[] imageUrlArray = replyUrlsCompress.split(";");
                // Only a separator-only string such as ";" gets here. The empty list is already
                // cached, so later calls return it rather than null.
                if (imageUrlArray == null || imageUrlArray.length == 0) {
                    return null;
                }

                for (String image : imageUrlArray) {
                    if (!TextUtils.isEmpty(image)) {
                        mUrls.add(image);
                    }
                }
            } else {
                mUrls.add(replyUrlsCompress);
            }
        }
        return mUrls;
    }

    /**
     * Mirrors getUrls on replyUrls, wrapping each segment in a CycleEntity.
     */
    public ArrayList<CycleEntity> getCycleEntities() {
        if (TextUtils.isEmpty(replyUrls)) {
            return null;
        }
        if (mCycleEntities == null) {
            mCycleEntities = new ArrayList<>();
            if (replyUrls.contains(";")) {
                String[] imageUrlArray = replyUrls.split(";");
                if (imageUrlArray == null || imageUrlArray.length == 0) {
                    return null;
                }

                for (String image : imageUrlArray) {
                    if (!TextUtils.isEmpty(image)) {
                        CycleEntity entity = new CycleEntity();
                        entity.image = image;
                        mCycleEntities.add(entity);
                    }
                }
            } else {
                CycleEntity entity = new CycleEntity();
                entity.image = replyUrls;
                mCycleEntities.add(entity);
            }
        }
        return mCycleEntities;
    }

}
