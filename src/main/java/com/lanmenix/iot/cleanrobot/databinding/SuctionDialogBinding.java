/*
 * Binds the suction dialog layout, which pairs four LinearLayout rows (quiet, standard, strong,
 * forceful) with four RadioButtons. bind looks up all eight views by id and creates an instance
 * only when every one is found; the first id that is absent raises a NullPointerException naming
 * it. The binding holds only view references, and no selected level is stored or tracked here.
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

public final class SuctionDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the row container for one level; its RadioButton is the separate forcefulRadio
     * field, found under another id.
     */
    @NonNull
    public final LinearLayout forceful;

    @NonNull
    public final LinearLayout quiet;

    @NonNull
    public final RadioButton forcefulRadio;

    @NonNull
    public final RadioButton quietRadio;

    @NonNull
    public final RadioButton standardRadio;

    @NonNull
    public final RadioButton strongRadio;

    @NonNull
    public final LinearLayout standard;

    @NonNull
    public final LinearLayout strong;

    /**
     * Parameter order follows bind's lookup order, which is alphabetical by id rather than by
     * level. Several parameters share a type, so swapping two arguments of the same type would
     * still compile but bind the wrong views.
     */
    private SuctionDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout forceful,
            @NonNull LinearLayout quiet, @NonNull RadioButton forcefulRadio,
            @NonNull RadioButton quietRadio, @NonNull RadioButton standardRadio,
            @NonNull RadioButton strongRadio, @NonNull LinearLayout standard,
            @NonNull LinearLayout strong) {
        this.rootView = rootView;
        this.forceful = forceful;
        this.quiet = quiet;
        this.forcefulRadio = forcefulRadio;
        this.quietRadio = quietRadio;
        this.standardRadio = standardRadio;
        this.strongRadio = strongRadio;
        this.standard = standard;
        this.strong = strong;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SuctionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SuctionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; when the flag is true, addView below attaches the root and
        // the parent must be non-null.
        View root = inflater.inflate(R.layout.suction_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SuctionDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported below.
        int id;
        // Rows and radios are checked interleaved in id order, for example dialog_suction_quiet
        // before dialog_suction_rb_forceful, and that order decides which id is reported when
        // several views are missing.
        missingId: {
            id = R.id.dialog_suction_forceful;
            LinearLayout forceful = rootView.findViewById(id);
            if (forceful == null) {
                break missingId;
            }

            id = R.id.dialog_suction_quiet;
            LinearLayout quiet = rootView.findViewById(id);
            if (quiet == null) {
                break missingId;
            }

            id = R.id.dialog_suction_rb_forceful;
            RadioButton forcefulRadio = rootView.findViewById(id);
            if (forcefulRadio == null) {
                break missingId;
            }

            id = R.id.dialog_suction_rb_quiet;
            RadioButton quietRadio = rootView.findViewById(id);
            if (quietRadio == null) {
                break missingId;
            }

            id = R.id.dialog_suction_rb_standard;
            RadioButton standardRadio = rootView.findViewById(id);
            if (standardRadio == null) {
                break missingId;
            }

            id = R.id.dialog_suction_rb_strong;
            RadioButton strongRadio = rootView.findViewById(id);
            if (strongRadio == null) {
                break missingId;
            }

            id = R.id.dialog_suction_standard;
            LinearLayout standard = rootView.findViewById(id);
            if (standard == null) {
                break missingId;
            }

            id = R.id.dialog_suction_strong;
            LinearLayout strong = rootView.findViewById(id);
            if (strong == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout, or it throws
            // ClassCastException.
            return new SuctionDialogBinding((LinearLayout) rootView, forceful, quiet, forcefulRadio,
                    quietRadio, standardRadio, strongRadio, standard, strong);
        }
        // This line is reached only through a break; id still holds the id of the lookup that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
