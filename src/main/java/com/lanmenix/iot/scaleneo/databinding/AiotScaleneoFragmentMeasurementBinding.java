/*
 * Binds the measurement fragment layout to thirteen typed child views under a LinearLayout root.
 * These are two ScaleItemLayout items, two ImageViews, a page indicator, a RecyclerView, six
 * TextViews and a ViewPager2. Both inflate overloads end in bind, which fetches each child by id
 * in alphabetical order and builds the instance only once all thirteen are found. Otherwise it
 * throws, naming the first missing id. The fields are public and final, and the root is exposed
 * through getRoot.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.nearx.uikit.widget.indicator.NearPageIndicator;
import com.lanmenix.iot.scaleneo.R;
import com.lanmenix.iot.scaleneo.weight.ScaleItemLayout;

public final class AiotScaleneoFragmentMeasurementBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScaleItemLayout itemBody;

    @NonNull
    public final ScaleItemLayout itemWeight;

    @NonNull
    public final ImageView ivCircleBg;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final NearPageIndicator pageIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvBmi;

    @NonNull
    public final TextView tvBodyFat;

    @NonNull
    public final TextView tvMuscleMass;

    @NonNull
    public final TextView tvUser;

    @NonNull
    public final TextView tvWeight;

    @NonNull
    public final TextView tvWeightInDay;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Receives every child in field order. Only bind calls it, after all thirteen lookups have
     * succeeded.
     */
    private AiotScaleneoFragmentMeasurementBinding(@NonNull LinearLayout rootView,
            @NonNull ScaleItemLayout itemBody, @NonNull ScaleItemLayout itemWeight,
            @NonNull ImageView ivCircleBg, @NonNull ImageView ivShare,
            @NonNull NearPageIndicator pageIndicator, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvBmi, @NonNull TextView tvBodyFat, @NonNull TextView tvMuscleMass,
            @NonNull TextView tvUser, @NonNull TextView tvWeight, @NonNull TextView tvWeightInDay,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.itemBody = itemBody;
        this.itemWeight = itemWeight;
        this.ivCircleBg = ivCircleBg;
        this.ivShare = ivShare;
        this.pageIndicator = pageIndicator;
        this.recyclerView = recyclerView;
        this.tvBmi = tvBmi;
        this.tvBodyFat = tvBodyFat;
        this.tvMuscleMass = tvMuscleMass;
        this.tvUser = tvUser;
        this.tvWeight = tvWeight;
        this.tvWeightInDay = tvWeightInDay;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiotScaleneoFragmentMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent, so the root gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiotScaleneoFragmentMeasurementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached. When attachToParent is true, the root is added to parent
        // afterwards, so parent must be non-null.
        View root = inflater.inflate(R.layout.aiot_scaleneo_fragment_measurement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiotScaleneoFragmentMeasurementBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // id is overwritten before each lookup, so at the break it still names the view that
        // failed. For example, if tv_body_fat is missing, the seven views found before it are
        // dropped, and the five after it are never looked up.
        missingId: {
            id = R.id.item_body;
            ScaleItemLayout itemBody = rootView.findViewById(id);
            if (itemBody == null) {
                break missingId;
            }

            id = R.id.item_weight;
            ScaleItemLayout itemWeight = rootView.findViewById(id);
            if (itemWeight == null) {
                break missingId;
            }

            id = R.id.iv_circle_bg;
            ImageView ivCircleBg = rootView.findViewById(id);
            if (ivCircleBg == null) {
                break missingId;
            }

            id = R.id.iv_share;
            ImageView ivShare = rootView.findViewById(id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.pageIndicator;
            // The indicator comes from an external UI kit, so this lookup needs that exact widget
            // class in the layout.
            NearPageIndicator pageIndicator = rootView.findViewById(id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_bmi;
            TextView tvBmi = rootView.findViewById(id);
            if (tvBmi == null) {
                break missingId;
            }

            id = R.id.tv_body_fat;
            TextView tvBodyFat = rootView.findViewById(id);
            if (tvBodyFat == null) {
                break missingId;
            }

            id = R.id.tv_muscle_mass;
            TextView tvMuscleMass = rootView.findViewById(id);
            if (tvMuscleMass == null) {
                break missingId;
            }

            id = R.id.tv_user;
            TextView tvUser = rootView.findViewById(id);
            if (tvUser == null) {
                break missingId;
            }

            id = R.id.tv_weight;
            TextView tvWeight = rootView.findViewById(id);
            if (tvWeight == null) {
                break missingId;
            }

            id = R.id.tv_weight_in_day;
            TextView tvWeightInDay = rootView.findViewById(id);
            if (tvWeightInDay == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // The last of the thirteen lookups. Past this point, every field passed to the
            // constructor is non-null.
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout.
            return new AiotScaleneoFragmentMeasurementBinding((LinearLayout) rootView, itemBody,
                    itemWeight, ivCircleBg, ivShare, pageIndicator, recyclerView, tvBmi, tvBodyFat,
                    tvMuscleMass, tvUser, tvWeight, tvWeightInDay, viewPager);
        }
        // getResourceName gives the full package-qualified name of the failed id, which is used in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
