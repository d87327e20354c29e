/*
 * Wraps one dial-list row whose ConstraintLayout root holds three dial slots (start, center, end),
 * each with an image, a name text and a dialMyChecked image, plus a class-name text and an
 * all-dials text. Both inflate overloads end in bind, which looks up all eleven child views and
 * only then calls the private constructor. A binding object therefore exists only when every
 * required view was found; otherwise bind throws before anything is built.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

/**
 * LxSpDialItemBinding
 *
 * 功能: R.layout.lx_sp_dial_item 对应的 ViewBinding。
 * 包含: 3 个表盘预留位 (Start/Center/End)。
 */
public final class LxSpDialItemBinding implements ViewBinding {
    /**
     * Private and reached through getRoot or getRootLayout; its type must match the cast made in
     * bind.
     */
    private final ConstraintLayout rootView;

    public final ImageView dialStart;
    public final TextView dialNameStart;
    public final TextView dialClassName;
    public final ImageView dialCenter;
    public final TextView dialNameCenter;
    public final ImageView dialMyCheckedStart;
    public final ImageView dialMyCheckedCenter;
    public final ImageView dialEnd;
    public final TextView dialNameEnd;
    public final ImageView dialMyCheckedEnd;
    public final TextView dialAllText;

    /**
     * Arguments are positional and most share the type ImageView or TextView, so swapping two here
     * or in the call inside bind still compiles but wires a field to the wrong view.
     */
    private LxSpDialItemBinding(ConstraintLayout rootView, ImageView dialStart, TextView dialNameStart, TextView dialClassName, ImageView dialCenter, TextView dialNameCenter, ImageView dialMyCheckedStart, ImageView dialMyCheckedCenter, ImageView dialEnd, TextView dialNameEnd, ImageView dialMyCheckedEnd, TextView dialAllText) {
        this.rootView = rootView;
        this.dialStart = dialStart;
        this.dialNameStart = dialNameStart;
        this.dialClassName = dialClassName;
        this.dialCenter = dialCenter;
        this.dialNameCenter = dialNameCenter;
        this.dialMyCheckedStart = dialMyCheckedStart;
        this.dialMyCheckedCenter = dialMyCheckedCenter;
        this.dialEnd = dialEnd;
        this.dialNameEnd = dialNameEnd;
        this.dialMyCheckedEnd = dialMyCheckedEnd;
        this.dialAllText = dialAllText;
    }

    @Override
    public View getRoot() {
        // Delegates so the ViewBinding contract and the typed accessor always return the same
        // object.
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    public static LxSpDialItemBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's layout_ attributes are not applied until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    public static LxSpDialItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only to resolve layout params; attachToRoot is always false so the
        // call returns the layout root itself rather than the parent, and attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.lx_sp_dial_item, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView is invoked on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpDialItemBinding bind(View rootView) {
        // Assigned before every lookup, so after a break it still holds the ID whose lookup
        // returned null.
        int id;
        // 缺少任一视图时跳出，报告缺失的 ID
        missingId: {
            // Lookups stop at the first miss: if both iv_dial_end and tv_dial_name_start are
            // absent, only iv_dial_end is named in the error.
            id = R.id.iv_dial_center;
            ImageView dialCenter = rootView.findViewById(id);
            if (dialCenter == null) break missingId;
            id = R.id.iv_dial_end;
            ImageView dialEnd = rootView.findViewById(id);
            if (dialEnd == null) break missingId;
            id = R.id.iv_dial_my_checked_center;
            ImageView dialMyCheckedCenter = rootView.findViewById(id);
            if (dialMyCheckedCenter == null) break missingId;
            id = R.id.iv_dial_my_checked_end;
            ImageView dialMyCheckedEnd = rootView.findViewById(id);
            if (dialMyCheckedEnd == null) break missingId;
            id = R.id.iv_dial_my_checked_start;
            ImageView dialMyCheckedStart = rootView.findViewById(id);
            if (dialMyCheckedStart == null) break missingId;
            id = R.id.iv_dial_start;
            ImageView dialStart = rootView.findViewById(id);
            if (dialStart == null) break missingId;
            id = R.id.tv_dial_all;
            TextView dialAllText = rootView.findViewById(id);
            if (dialAllText == null) break missingId;
            id = R.id.tv_dial_classname;
            TextView dialClassName = rootView.findViewById(id);
            if (dialClassName == null) break missingId;
            id = R.id.tv_dial_name_center;
            TextView dialNameCenter = rootView.findViewById(id);
            if (dialNameCenter == null) break missingId;
            id = R.id.tv_dial_name_end;
            TextView dialNameEnd = rootView.findViewById(id);
            if (dialNameEnd == null) break missingId;
            id = R.id.tv_dial_name_start;
            TextView dialNameStart = rootView.findViewById(id);
            if (dialNameStart == null) break missingId;
            // Even with every child present, this cast throws ClassCastException if the root view
            // is not a ConstraintLayout.
            return new LxSpDialItemBinding((ConstraintLayout) rootView, dialStart, dialNameStart, dialClassName, dialCenter, dialNameCenter, dialMyCheckedStart, dialMyCheckedCenter, dialEnd, dialNameEnd, dialMyCheckedEnd, dialAllText);
        }
        // Reached only through a break; getResourceName turns the int ID into its
        // package:type/entry name so the message is readable.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
