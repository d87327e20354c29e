/*
 * Holds a reply to a review, with its text and ';'-separated image URL strings, and builds display
 * objects from them on demand. getReplySs puts the reply into a formatted string resource and
 * styles its start. getUrls and getCycleEntities parse the URL strings the same way
 * MyReviewsEntity does. All three results are cached in private fields after the first call.
 */
package com.rm.store.user.model.entity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;

import java.util.ArrayList;

/**
 * 我的评论回复实体.
 */
public class MyReviewsReplyEntity {
    public String reply = "";
    public String replyUrls = "";
    public String replyUrlsCompress = "";
    private ArrayList<String> mUrls;
    private ArrayList<CycleEntity> mCycleEntities;
    private SpannableString mReplySs;

    /**
     * Colors and bolds the first 10 characters in the Chinese region and the first 23 elsewhere.
     * The formatted text must be at least that long, because setSpan throws for spans past the
     * end. The result is built once from the first Context, so later changes to reply are not
     * reflected.
     */
    public SpannableString getReplySs(Context context) {
        if (mReplySs == null) {
            int end = 0;
            if (RegionHelper.get().isChina()) {
                end = 10;
            } else {
                end = 23;
            }
            mReplySs = new SpannableString(String.format(context.getResources().getString(R.string.store_realme_customer_service_format), reply));
            mReplySs.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.store_color_fbbd0f)), 0,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReplySs.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return mReplySs;
    }

    /**
     * Returns null for an empty replyUrlsCompress. Otherwise it splits on ';' and keeps the
     * non-empty segments, e.g. 'x;y' gives [x, y], and a string with no ';' gives a one-element
     * list. A string of only ';' returns null but caches an empty list for later calls.
     */
    public ArrayList<String> getUrls() {
        if (TextUtils.isEmpty(replyUrlsCompress)) {
            return null;
        }
        if (mUrls == null) {
            mUrls = new ArrayList<>();
            if (replyUrlsCompress.contains(";")) {
                String[] split = replyUrlsCompress.split(";");
                if (split == null || split.length == 0) {
                    return null;
                } else {
                    for (String url : split) {
                        if (!TextUtils.isEmpty(url)) {
                            mUrls.add(url);
                        }
                    }
                }
            } else {
                mUrls.add(replyUrlsCompress);
            }
        }
        return mUrls;
    }

    /**
     * Parses replyUrls like getUrls, wrapping each non-empty segment in a CycleEntity whose image
     * is the URL, cached after the first non-empty call.
     */
    public ArrayList<CycleEntity> getCycleEntities() {
        if (TextUtils.isEmpty(replyUrls)) {
            return null;
        }
        if (mCycleEntities == null) {
            mCycleEntities = new ArrayList<>();
            if (replyUrls.contains(";")) {
                String[] split = replyUrls.split(";");
                if (split == null || split.length == 0) {
                    return null;
                } else {
                    for (String url : split) {
                        if (!TextUtils.isEmpty(url)) {
                            CycleEntity entity = new CycleEntity();
                            entity.image = url;
                            mCycleEntities.add(entity);
                        }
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
