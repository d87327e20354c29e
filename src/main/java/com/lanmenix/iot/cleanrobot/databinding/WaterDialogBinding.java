/*
 * Binds the water dialog layout: four LinearLayout rows (bag, in, no, small), each with its own
 * RadioButton, under a root LinearLayout. Both inflate overloads pass the inflated root to bind.
 * bind finds each row and then its radio, and builds the instance only when all eight views are
 * found; the first absent id ends in a NullPointerException naming it. The binding stores view
 * references only and keeps no selection state.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.cleanrobot.R;

public final class WaterDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bag;

    @NonNull
    public final RadioButton bagRadio;

    @NonNull
    public final LinearLayout waterIn;

    @NonNull
    public final RadioButton waterInRadio;

    @NonNull
    public final LinearLayout waterNo;

    @NonNull
    public final RadioButton waterNoRadio;

    @NonNull
    public final LinearLayout waterSmall;

    @NonNull
    public final RadioButton waterSmallRadio;

    /**
     * Arguments alternate row then radio, matching bind's lookup order. Every pair has the same
     * types as the others, so swapping two pairs would compile and wire the wrong views.
     */
    private WaterDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bag,
            @NonNull RadioButton bagRadio, @NonNull LinearLayout waterIn,
            @NonNull RadioButton waterInRadio, @NonNull LinearLayout waterNo,
            @NonNull RadioButton waterNoRadio, @NonNull LinearLayout waterSmall,
            @NonNull RadioButton waterSmallRadio) {
        this.rootView = rootView;
        this.bag = bag;
        this.bagRadio = bagRadio;
        this.waterIn = waterIn;
        this.waterInRadio = waterInRadio;
        this.waterNo = waterNo;
        this.waterNoRadio = waterNoRadio;
        this.waterSmall = waterSmall;
        this.waterSmallRadio = waterSmallRadio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WaterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WaterDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies LayoutParams only; attaching happens through addView when the flag
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.water_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WaterDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Each row is checked before its _rb radio, so if both are absent the row's id is the one
        // reported.
        missingId: {
            id = R.id.dialog_water_bag;
            LinearLayout bag = rootView.findViewById(id);
            if (bag == null) {
                break missingId;
            }

            id = R.id.dialog_water_bag_rb;
            RadioButton bagRadio = rootView.findViewById(id);
            if (bagRadio == null) {
                break missingId;
            }

            id = R.id.dialog_water_in;
            LinearLayout waterIn = rootView.findViewById(id);
            if (waterIn == null) {
                break missingId;
            }

            id = R.id.dialog_water_in_rb;
            RadioButton waterInRadio = rootView.findViewById(id);
            if (waterInRadio == null) {
                break missingId;
            }

            id = R.id.dialog_water_no;
            LinearLayout waterNo = rootView.findViewById(id);
            if (waterNo == null) {
                break missingId;
            }

            id = R.id.dialog_water_no_rb;
            RadioButton waterNoRadio = rootView.findViewById(id);
            if (waterNoRadio == null) {
                break missingId;
            }

            id = R.id.dialog_water_small;
            LinearLayout waterSmall = rootView.findViewById(id);
            if (waterSmall == null) {
                break missingId;
            }

            id = R.id.dialog_water_small_rb;
            RadioButton waterSmallRadio = rootView.findViewById(id);
            if (waterSmallRadio == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout's root element is a
            // LinearLayout.
            return new WaterDialogBinding((LinearLayout) rootView, bag, bagRadio, waterIn,
                    waterInRadio, waterNo, waterNoRadio, waterSmall, waterSmallRadio);
        }
        // getResourceName converts the failed numeric id into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
