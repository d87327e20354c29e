/*
 * Binds the toast dialog layout R.layout.lx_sp_dialog_toast_layout, a RelativeLayout root with
 * title and content texts. inflate creates it and calls bind, which requires both texts and throws
 * a NullPointerException naming the first missing ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

/**
 * LxSpDialogToastLayoutBinding
 *
 * 功能: R.layout.lx_sp_dialog_toast_layout 对应的 ViewBinding。
 */
public final class LxSpDialogToastLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView toastContent;
    public final TextView toastTitle;

    /**
     * Both text arguments are TextView, so swapping them in the call in bind compiles but shows
     * the title in the content view.
     */
    private LxSpDialogToastLayoutBinding(RelativeLayout rootView, TextView toastContent, TextView toastTitle) {
        this.rootView = rootView;
        this.toastContent = toastContent;
        this.toastTitle = toastTitle;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public static LxSpDialogToastLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LxSpDialogToastLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root.
        View root = inflater.inflate(R.layout.lx_sp_dialog_toast_layout, parent, false);
        // parent must be non-null when true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LxSpDialogToastLayoutBinding bind(View rootView) {
        // Tracks the ID being looked up so the error after the block can name it.
        int id;
        // 缺少任一视图时跳出，报告缺失的 ID
        missingId: {
            id = R.id.toastContent;
            TextView toastContent = rootView.findViewById(id);
            if (toastContent == null) break missingId;
            id = R.id.toastTitle;
            TextView toastTitle = rootView.findViewById(id);
            if (toastTitle == null) break missingId;
            // Throws ClassCastException if the root is not a RelativeLayout.
            return new LxSpDialogToastLayoutBinding((RelativeLayout) rootView, toastContent, toastTitle);
        }
        // Reached only when a lookup returned null.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
