/*
 * Gives typed access to a media preview layout under a FrameLayout root. It holds an inner
 * ConstraintLayout, an ImageView button named for changing orientation, three text views named
 * back, delete and share, and a ViewPager2 for paging. inflate builds the layout and passes its
 * root to bind. bind resolves the six children in that order and returns a binding only if all are
 * found, otherwise it throws naming the first missing ID.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraActivityMediaPreviewBinding implements ViewBinding {
    /**
     * Private; the same FrameLayout comes back from getRoot as a View and from getRootLayout with
     * its concrete type.
     */
    private final FrameLayout rootView;

    /**
     * Bound from the ID cl; a child ConstraintLayout, distinct from the FrameLayout root.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView changeOrientationButton;

    public final TextView backText;

    public final TextView deleteText;

    public final TextView shareText;

    /**
     * An androidx ViewPager2, so it takes a RecyclerView adapter and is distinct from the older
     * ViewPager class.
     */
    public final ViewPager2 viewPager;

    private RealmeCameraActivityMediaPreviewBinding(FrameLayout rootView,
            ConstraintLayout contentLayout, ImageView changeOrientationButton, TextView backText,
            TextView deleteText, TextView shareText, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.changeOrientationButton = changeOrientationButton;
        this.backText = backText;
        this.deleteText = deleteText;
        this.shareText = shareText;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return rootView;
    }

    public static RealmeCameraActivityMediaPreviewBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RealmeCameraActivityMediaPreviewBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout's own root; when attachToParent
        // is true it is added by hand and parent must be non-null.
        View root = (View)inflater.inflate(R.layout.realme_camera_activity_media_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RealmeCameraActivityMediaPreviewBinding bind(View rootView) {
        // Each ID is stored in id just before its lookup, so a null result leaves id naming that
        // view. For example, if the delete text is missing, the fourth lookup fails and the
        // exception names tv_delete, even if the share text or the pager is also absent.
        int id = R.id.cl;
        ConstraintLayout contentLayout = (ConstraintLayout)rootView.findViewById(id);
        if (contentLayout != null) {
            // The ID keeps its own spelling, iv_change_protrait, which must match the layout file
            // exactly.
            id = R.id.iv_change_protrait;
            ImageView changeOrientationButton = (ImageView)rootView.findViewById(id);
            if (changeOrientationButton != null) {
                id = R.id.tv_back;
                TextView backText = (TextView)rootView.findViewById(id);
                if (backText != null) {
                    id = R.id.tv_delete;
                    TextView deleteText = (TextView)rootView.findViewById(id);
                    if (deleteText != null) {
                        id = R.id.tv_share;
                        TextView shareText = (TextView)rootView.findViewById(id);
                        if (shareText != null) {
                            id = R.id.viewPager;
                            ViewPager2 viewPager = (ViewPager2)rootView.findViewById(id);
                            if (viewPager != null) {
                                // Casting the root to FrameLayout throws ClassCastException if the
                                // layout root is another type.
                                return new RealmeCameraActivityMediaPreviewBinding((FrameLayout) rootView, contentLayout, changeOrientationButton, backText, deleteText, shareText, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup; the error names only the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
