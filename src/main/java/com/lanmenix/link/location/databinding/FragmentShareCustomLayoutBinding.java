/*
 * Binds the fragment_share_custom_layout layout: a RelativeLayout root holding a single required
 * RecyclerView with ID recy_share. inflate builds the tree and passes it to bind, which returns
 * the binding or throws NullPointerException naming the missing ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class FragmentShareCustomLayoutBinding implements ViewBinding {
    @NonNull
    public final RecyclerView recyShare;
    /**
     * Private root: the RelativeLayout given to bind, exposed through getRootView and getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootView();
    }

    private FragmentShareCustomLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyShare) {
        this.rootView = rootView;
        this.recyShare = recyShare;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentShareCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShareCustomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is done below, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_share_custom_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShareCustomLayoutBinding bind(@NonNull View rootView) {
        // With a single lookup, the only missing-view message bind can produce names recy_share.
        int id = R.id.recy_share;
        RecyclerView recyShare = (RecyclerView) rootView.findViewById(id);
        if (recyShare != null) {
            // The root cast throws ClassCastException if the given view is not a RelativeLayout,
            // even though recy_share was found.
            return new FragmentShareCustomLayoutBinding((RelativeLayout) rootView, recyShare);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
