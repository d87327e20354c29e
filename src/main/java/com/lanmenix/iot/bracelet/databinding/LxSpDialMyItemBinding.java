/*
 * Binds one "my dials" row: a ConstraintLayout root with a LinearLayout container, dial image,
 * checked image, delete and sorting images, a RelativeLayout for configuring, and name and size
 * texts. inflate creates R.layout.lx_sp_dial_my_item and always hands the result to bind, which
 * must find all eight children before the private constructor runs. A missing child aborts with an
 * exception naming its resource, so no partially bound object escapes.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

/**
 * LxSpDialMyItemBinding
 *
 * 功能: R.layout.lx_sp_dial_my_item 对应的 ViewBinding。
 * 用于: "我的表盘"列表项。
 */
public final class LxSpDialMyItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout dialLayout;
    public final ImageView dialMy;
    public final ImageView dialMyChecked;
    public final RelativeLayout dialMyConfigure;
    public final ImageView dialMyDelete;
    public final ImageView dialMySorting;
    public final TextView dialNameMy;
    public final TextView dialSizeMy;

    /**
     * Four ImageView and two TextView parameters sit side by side; their order must match the call
     * in bind, because a swap is not caught by the compiler.
     */
    private LxSpDialMyItemBinding(ConstraintLayout rootView, LinearLayout dialLayout, ImageView dialMy, ImageView dialMyChecked, RelativeLayout dialMyConfigure, ImageView dialMyDelete, ImageView dialMySorting, TextView dialNameMy, TextView dialSizeMy) {
        this.rootView = rootView;
        this.dialLayout = dialLayout;
        this.dialMy = dialMy;
        this.dialMyChecked = dialMyChecked;
        this.dialMyConfigure = dialMyConfigure;
        this.dialMyDelete = dialMyDelete;
        this.dialMySorting = dialMySorting;
        this.dialNameMy = dialNameMy;
        this.dialSizeMy = dialSizeMy;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    public static LxSpDialMyItemBinding inflate(LayoutInflater inflater) {
        // No parent means the root's layout_ attributes are ignored until the view is placed in a
        // container.
        return inflate(inflater, null, false);
    }

    public static LxSpDialMyItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value equal to this layout's root,
        // which bind then receives.
        View root = inflater.inflate(R.layout.lx_sp_dial_my_item, parent, false);
        // Callers passing true must also pass a non-null parent, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpDialMyItemBinding bind(View rootView) {
        // Updated before each findViewById so the code after the block knows which lookup failed.
        int id;
        // 缺少任一视图时跳出，报告缺失的 ID
        missingId: {
            // findViewById searches the root and its descendants; the first null ends the block,
            // and later IDs are not checked.
            id = R.id.iv_dial_layout;
            LinearLayout dialLayout = rootView.findViewById(id);
            if (dialLayout == null) break missingId;
            id = R.id.iv_dial_my;
            ImageView dialMy = rootView.findViewById(id);
            if (dialMy == null) break missingId;
            id = R.id.iv_dial_my_checked;
            ImageView dialMyChecked = rootView.findViewById(id);
            if (dialMyChecked == null) break missingId;
            id = R.id.iv_dial_my_configure;
            // The result is cast to RelativeLayout on assignment, so a view of another type under
            // this ID throws ClassCastException here rather than returning null.
            RelativeLayout dialMyConfigure = rootView.findViewById(id);
            if (dialMyConfigure == null) break missingId;
            id = R.id.iv_dial_my_delete;
            ImageView dialMyDelete = rootView.findViewById(id);
            if (dialMyDelete == null) break missingId;
            id = R.id.iv_dial_my_sorting;
            ImageView dialMySorting = rootView.findViewById(id);
            if (dialMySorting == null) break missingId;
            id = R.id.tv_dial_name_my;
            TextView dialNameMy = rootView.findViewById(id);
            if (dialNameMy == null) break missingId;
            id = R.id.tv_dial_size_my;
            TextView dialSizeMy = rootView.findViewById(id);
            if (dialSizeMy == null) break missingId;
            // The root must be a ConstraintLayout or this cast throws.
            return new LxSpDialMyItemBinding((ConstraintLayout) rootView, dialLayout, dialMy, dialMyChecked, dialMyConfigure, dialMyDelete, dialMySorting, dialNameMy, dialSizeMy);
        }
        // Converts the failing int ID to its full resource name for the exception message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
