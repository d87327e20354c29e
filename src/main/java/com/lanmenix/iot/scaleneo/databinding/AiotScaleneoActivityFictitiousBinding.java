/*
 * Binds a layout made of a LinearLayout root, a FrameLayout container, a RadioGroup with three
 * RadioButtons (measurement, record, setting), a TitleView and a plain View. Callers either
 * inflate through the two inflate overloads or pass an existing root to bind. bind resolves each
 * child by id and returns a fully populated instance, or throws naming the first id that could not
 * be found.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.scaleneo.R;

public final class AiotScaleneoActivityFictitiousBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flContains;

    @NonNull
    public final RadioButton rbMeasurement;

    @NonNull
    public final RadioButton rbRecord;

    @NonNull
    public final RadioButton rbSetting;

    @NonNull
    public final RadioGroup radioGourp;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final View viewStatus;

    /**
     * Takes the views in field order, which differs from the order bind looks them up. Here
     * radioGourp comes after the three buttons, while bind finds it second.
     */
    private AiotScaleneoActivityFictitiousBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flContains, @NonNull RadioButton rbMeasurement,
            @NonNull RadioButton rbRecord, @NonNull RadioButton rbSetting,
            @NonNull RadioGroup radioGourp, @NonNull TitleView titleView,
            @NonNull View viewStatus) {
        this.rootView = rootView;
        this.flContains = flContains;
        this.rbMeasurement = rbMeasurement;
        this.rbRecord = rbRecord;
        this.rbSetting = rbSetting;
        this.radioGourp = radioGourp;
        this.titleView = titleView;
        this.viewStatus = viewStatus;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiotScaleneoActivityFictitiousBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent overload: the root is inflated detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiotScaleneoActivityFictitiousBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. When asked, the root is added afterwards, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.aiot_scaleneo_activity_fictitious, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiotScaleneoActivityFictitiousBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // If rbRecord is missing, for example, id holds rbRecord at the break. The container,
        // group and measurement button already found are discarded, and the exception names
        // rbRecord.
        missingId: {
            id = R.id.fl_contains;
            FrameLayout flContains = rootView.findViewById(id);
            if (flContains == null) {
                break missingId;
            }

            id = R.id.radioGourp;
            RadioGroup radioGourp = rootView.findViewById(id);
            if (radioGourp == null) {
                break missingId;
            }

            id = R.id.rbMeasurement;
            RadioButton rbMeasurement = rootView.findViewById(id);
            if (rbMeasurement == null) {
                break missingId;
            }

            id = R.id.rbRecord;
            RadioButton rbRecord = rootView.findViewById(id);
            if (rbRecord == null) {
                break missingId;
            }

            id = R.id.rbSetting;
            RadioButton rbSetting = rootView.findViewById(id);
            if (rbSetting == null) {
                break missingId;
            }

            id = R.id.titleView;
            TitleView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.view_status;
            // view_status is typed only as View, so any widget class in the layout satisfies the
            // lookup.
            View viewStatus = rootView.findViewById(id);
            if (viewStatus == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new AiotScaleneoActivityFictitiousBinding((LinearLayout) rootView, flContains,
                    rbMeasurement, rbRecord, rbSetting, radioGourp, titleView, viewStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
