/*
 * Binds the battery_view_one_space layout, a ConstraintLayout root holding an image, a text view
 * and a BatteryViewOneSpace widget, to typed final fields. inflate builds the tree and passes it
 * to bind, which looks up the three IDs in order. bind either returns an instance with all of them
 * set or throws, naming the first missing one.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.BatteryViewOneSpace;

public final class BatteryViewOneSpaceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView batterCharging;

    @NonNull
    public final TextView batteryLevelInside;

    /**
     * Typed as the BatteryViewOneSpace widget, so the layout entry under battery_view must be that
     * class or a subclass for bind's cast to pass.
     */
    @NonNull
    public final BatteryViewOneSpace batteryView;

    private BatteryViewOneSpaceBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView batterCharging, @NonNull TextView batteryLevelInside,
                                       @NonNull BatteryViewOneSpace batteryView) {
        this.rootView = rootView;
        this.batterCharging = batterCharging;
        this.batteryLevelInside = batteryLevelInside;
        this.batteryView = batteryView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attachment; the root comes back detached.
     */
    @NonNull
    public static BatteryViewOneSpaceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BatteryViewOneSpaceBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only shapes layout parameters; the root is added below only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.battery_view_one_space, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BatteryViewOneSpaceBinding bind(@NonNull View rootView) {
        // Holds the last ID tried: if batter_charging and battery_level_inside are found but
        // battery_view is not, the exception names battery_view.
        int id;
        missingId:
        {
            id = R.id.batter_charging;
            ImageView batterCharging = (ImageView) rootView.findViewById(id);
            if (batterCharging == null) {
                break missingId;
            }

            id = R.id.battery_level_inside;
            TextView batteryLevelInside = (TextView) rootView.findViewById(id);
            if (batteryLevelInside == null) {
                break missingId;
            }

            id = R.id.battery_view;
            BatteryViewOneSpace batteryView = (BatteryViewOneSpace) rootView.findViewById(id);
            if (batteryView == null) {
                break missingId;
            }

            return new BatteryViewOneSpaceBinding((ConstraintLayout) rootView, batterCharging,
                    batteryLevelInside, batteryView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
