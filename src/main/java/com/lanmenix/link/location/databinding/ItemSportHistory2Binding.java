/*
 * Binds one item_sport_history2 list row to seventeen public fields: layouts, two ImageViews, a
 * divider View and many TextViews for date, weekday, time, sport type and four data values with
 * tags. inflate builds the row and passes its root to bind; bind finds sixteen children by id and
 * takes markBg from the root itself. Compared with ItemSportHistoryBinding, this row also has
 * dateLayout and timeTv and has no tvTargetReach. The result is either a binding with every field
 * set or an exception naming the first missing id.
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

public final class ItemSportHistory2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dateLayout;

    @NonNull
    public final ImageView imgDfuRedPoint;

    @NonNull
    public final ImageView ivSportType;

    @NonNull
    public final LinearLayout llType;

    /**
     * Refers to the same object as rootView, so changing its background or visibility changes the
     * whole row.
     */
    @NonNull
    public final LinearLayout markBg;

    @NonNull
    public final TextView timeTv;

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

    @NonNull
    public final TextView tvWeekday;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View vLine;

    /**
     * Takes eighteen arguments whose order must match the call at the end of bind; swapping two
     * TextView arguments would still compile and silently wire the wrong views.
     */
    private ItemSportHistory2Binding(@NonNull LinearLayout rootView,
                                     @NonNull LinearLayout dateLayout, @NonNull ImageView imgDfuRedPoint,
                                     @NonNull ImageView ivSportType, @NonNull LinearLayout llType,
                                     @NonNull LinearLayout markBg, @NonNull TextView timeTv, @NonNull TextView tvData1,
                                     @NonNull TextView tvData1Tag, @NonNull TextView tvData2,
                                     @NonNull TextView tvData2Tag, @NonNull TextView tvData3,
                                     @NonNull TextView tvData3Tag, @NonNull TextView tvData4,
                                     @NonNull TextView tvDate, @NonNull TextView tvSportType,
                                     @NonNull TextView tvWeekday, @NonNull View vLine) {
        this.rootView = rootView;
        this.dateLayout = dateLayout;
        this.imgDfuRedPoint = imgDfuRedPoint;
        this.ivSportType = ivSportType;
        this.llType = llType;
        this.markBg = markBg;
        this.timeTv = timeTv;
        this.tvData1 = tvData1;
        this.tvData1Tag = tvData1Tag;
        this.tvData2 = tvData2;
        this.tvData2Tag = tvData2Tag;
        this.tvData3 = tvData3;
        this.tvData3Tag = tvData3Tag;
        this.tvData4 = tvData4;
        this.tvDate = tvDate;
        this.tvSportType = tvSportType;
        this.tvWeekday = tvWeekday;
        this.vLine = vLine;
    }

    /**
     * Returns the row root as LinearLayout rather than the View that ViewBinding declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSportHistory2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSportHistory2Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false; the parent only shapes the layout params, and addView
        // below attaches when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_sport_history2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSportHistory2Binding bind(@NonNull View rootView) {
        // Looks up each child view in turn; the first missing one is reported by its resource name.
        int id;
        // The order is dateLayout, img_dfu_red_point, iv_sport_type, ll_type, then timeTv through
        // v_line; the first id that fails is the one reported, so reordering these steps changes
        // which id appears in the message.
        missingId: {
            id = R.id.dateLayout;
            LinearLayout dateLayout = rootView.findViewById(id);
            if (dateLayout == null) {
                break missingId;
            }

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

            // Takes the root itself with no lookup, so markBg can never be the missing view; if
            // the root is not a LinearLayout, this cast throws ClassCastException before the later
            // lookups run.
            LinearLayout markBg = (LinearLayout) rootView;

            id = R.id.timeTv;
            TextView timeTv = rootView.findViewById(id);
            if (timeTv == null) {
                break missingId;
            }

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

            id = R.id.tv_weekday;
            TextView tvWeekday = rootView.findViewById(id);
            if (tvWeekday == null) {
                break missingId;
            }

            id = R.id.v_line;
            // Found as a plain View, so a view of any type with id v_line is accepted.
            View vLine = rootView.findViewById(id);
            if (vLine == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as markBg, so both fields point at one
            // view.
            return new ItemSportHistory2Binding((LinearLayout) rootView, dateLayout, imgDfuRedPoint,
                    ivSportType, llType, markBg, timeTv, tvData1, tvData1Tag, tvData2, tvData2Tag, tvData3,
                    tvData3Tag, tvData4, tvDate, tvSportType, tvWeekday, vLine);
        }
        // Resources.getResourceName gives the package:type/entry form, so the message names the
        // layout id instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
