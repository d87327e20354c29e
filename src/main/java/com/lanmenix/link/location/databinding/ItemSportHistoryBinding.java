/*
 * Binds one item_sport_history list row to sixteen public fields: two ImageViews, the ll_type
 * layout, a divider View and TextViews for date, weekday, sport type, a target-reach label and
 * four data values with tags. inflate creates the row and passes its root to bind, which finds
 * fifteen children by id and reuses the root as markBg. Compared with ItemSportHistory2Binding,
 * this row has tvTargetReach and has no dateLayout or timeTv. bind either returns a binding with
 * every field set or throws naming the first missing id.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemSportHistoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgDfuRedPoint;

    @NonNull
    public final ImageView ivSportType;

    @NonNull
    public final LinearLayout llType;

    /**
     * The same view as rootView; styling it styles the whole row.
     */
    @NonNull
    public final LinearLayout markBg;

    @NonNull
    public final TextView tvData1;

    @NonNull
    public final TextView tvData1Tag;

    @NonNull
    public final TextView tvData2;

    @NonNull
    public final TextView tvData2Tag;

    @NonNull
    public final TextView tvData3;

    @NonNull
    public final TextView tvData3Tag;

    @NonNull
    public final TextView tvData4;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvSportType;

    /**
     * This field exists only in this binding, so code that shares rows with
     * ItemSportHistory2Binding cannot reach it through that type.
     */
    @NonNull
    public final TextView tvTargetReach;

    @NonNull
    public final TextView tvWeekday;

    /**
     * Kept as plain View, so any view type with id v_line satisfies the lookup.
     */
    @NonNull
    public final View vLine;

    /**
     * Takes seventeen arguments in a fixed order that must match the call in bind; many are
     * TextViews, so a swapped pair would compile and wire the wrong views.
     */
    private ItemSportHistoryBinding(@NonNull LinearLayout rootView,
                                    @NonNull ImageView imgDfuRedPoint, @NonNull ImageView ivSportType,
                                    @NonNull LinearLayout llType, @NonNull LinearLayout markBg, @NonNull TextView tvData1,
                                    @NonNull TextView tvData1Tag, @NonNull TextView tvData2,
                                    @NonNull TextView tvData2Tag, @NonNull TextView tvData3,
                                    @NonNull TextView tvData3Tag, @NonNull TextView tvData4,
                                    @NonNull TextView tvDate, @NonNull TextView tvSportType,
                                    @NonNull TextView tvTargetReach, @NonNull TextView tvWeekday,
                                    @NonNull View vLine) {
        this.rootView = rootView;
        this.imgDfuRedPoint = imgDfuRedPoint;
        this.ivSportType = ivSportType;
        this.llType = llType;
        this.markBg = markBg;
        this.tvData1 = tvData1;
        this.tvData1Tag = tvData1Tag;
        this.tvData2 = tvData2;
        this.tvData2Tag = tvData2Tag;
        this.tvData3 = tvData3;
        this.tvData3Tag = tvData3Tag;
        this.tvData4 = tvData4;
        this.tvDate = tvDate;
        this.tvSportType = tvSportType;
        this.tvTargetReach = tvTargetReach;
        this.tvWeekday = tvWeekday;
        this.vLine = vLine;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSportHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSportHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params here; the row is attached by addView below when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_sport_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSportHistoryBinding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // Lookups run from img_dfu_red_point through v_line in declaration order; for example, if
        // tv_data2 and tv_weekday are both absent, tv_data2 is reported because the break happens
        // there first.
        missingId: {
            id = R.id.img_dfu_red_point;
            ImageView imgDfuRedPoint = rootView.findViewById(id);
            if (imgDfuRedPoint == null) {
                break missingId;
            }

            id = R.id.iv_sport_type;
            ImageView ivSportType = rootView.findViewById(id);
            if (ivSportType == null) {
                break missingId;
            }

            id = R.id.ll_type;
            LinearLayout llType = rootView.findViewById(id);
            if (llType == null) {
                break missingId;
            }

            // No lookup is done, so markBg cannot trigger the missing-view path; a root that is
            // not a LinearLayout throws ClassCastException here, after the first three lookups.
            LinearLayout markBg = (LinearLayout) rootView;

            id = R.id.tv_data1;
            TextView tvData1 = rootView.findViewById(id);
            if (tvData1 == null) {
                break missingId;
            }

            id = R.id.tv_data1_tag;
            TextView tvData1Tag = rootView.findViewById(id);
            if (tvData1Tag == null) {
                break missingId;
            }

            id = R.id.tv_data2;
            TextView tvData2 = rootView.findViewById(id);
            if (tvData2 == null) {
                break missingId;
            }

            id = R.id.tv_data2_tag;
            TextView tvData2Tag = rootView.findViewById(id);
            if (tvData2Tag == null) {
                break missingId;
            }

            id = R.id.tv_data3;
            TextView tvData3 = rootView.findViewById(id);
            if (tvData3 == null) {
                break missingId;
            }

            id = R.id.tv_data3_tag;
            TextView tvData3Tag = rootView.findViewById(id);
            if (tvData3Tag == null) {
                break missingId;
            }

            id = R.id.tv_data4;
            TextView tvData4 = rootView.findViewById(id);
            if (tvData4 == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = rootView.findViewById(id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_sport_type;
            TextView tvSportType = rootView.findViewById(id);
            if (tvSportType == null) {
                break missingId;
            }

            // The check that exists only for this row type.
            id = R.id.tv_target_reach;
            TextView tvTargetReach = rootView.findViewById(id);
            if (tvTargetReach == null) {
                break missingId;
            }

            id = R.id.tv_weekday;
            TextView tvWeekday = rootView.findViewById(id);
            if (tvWeekday == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            // rootView fills both the root and markBg arguments, so the two fields share one view.
            return new ItemSportHistoryBinding((LinearLayout) rootView, imgDfuRedPoint, ivSportType,
                    llType, markBg, tvData1, tvData1Tag, tvData2, tvData2Tag, tvData3, tvData3Tag, tvData4,
                    tvDate, tvSportType, tvTargetReach, tvWeekday, vLine);
        }
        // Resources.getResourceName turns the failing integer id into its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
