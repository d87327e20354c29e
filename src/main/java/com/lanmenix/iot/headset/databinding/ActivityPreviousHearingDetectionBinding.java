/*
 * Binds the activity_previous_hearing_detection layout, a LinearLayout root with one NearButton
 * and three text views, to typed final fields. The inflate overloads inflate the layout and pass
 * the tree to bind. bind looks up each required ID in order and either returns an instance with
 * every field set or throws, naming the first view it could not find.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearButton;
import com.lanmenix.iot.headset.R;

public final class ActivityPreviousHearingDetectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NearButton btnContinue;

    @NonNull
    public final TextView tvPreDetectionTips;

    @NonNull
    public final TextView tvPreDetectionTitle;

    @NonNull
    public final TextView tvWearStatus;

    private ActivityPreviousHearingDetectionBinding(@NonNull LinearLayout rootView,
                                                    @NonNull NearButton btnContinue, @NonNull TextView tvPreDetectionTips,
                                                    @NonNull TextView tvPreDetectionTitle, @NonNull TextView tvWearStatus) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.tvPreDetectionTips = tvPreDetectionTips;
        this.tvPreDetectionTitle = tvPreDetectionTitle;
        this.tvWearStatus = tvWearStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attachment, so the root's layout parameters are not taken from any
     * container.
     */
    @NonNull
    public static ActivityPreviousHearingDetectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPreviousHearingDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; when a parent is given, it only shapes the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.activity_previous_hearing_detection, parent, false);
        // Attaching happens here instead, and requires a non-null parent when the flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPreviousHearingDetectionBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast assumes the view with this ID is a NearButton; findViewById searches the
            // root and all its descendants.
            id = R.id.btn_continue;
            NearButton btnContinue = (NearButton) rootView.findViewById(id);
            if (btnContinue == null) {
                break missingId;
            }

            // Each later lookup reuses id, so when a break happens id still holds the ID whose
            // view was null, e.g. R.id.tvPreDetectionTips if only the button was found.
            id = R.id.tvPreDetectionTips;
            TextView tvPreDetectionTips = (TextView) rootView.findViewById(id);
            if (tvPreDetectionTips == null) {
                break missingId;
            }

            id = R.id.tvPreDetectionTitle;
            TextView tvPreDetectionTitle = (TextView) rootView.findViewById(id);
            if (tvPreDetectionTitle == null) {
                break missingId;
            }

            id = R.id.tv_wear_status;
            TextView tvWearStatus = (TextView) rootView.findViewById(id);
            if (tvWearStatus == null) {
                break missingId;
            }

            // All four views were found; the root must itself be a LinearLayout for this cast to
            // hold.
            return new ActivityPreviousHearingDetectionBinding((LinearLayout) rootView, btnContinue,
                    tvPreDetectionTips, tvPreDetectionTitle, tvWearStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
