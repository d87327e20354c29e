/*
 * View binding for the activity_fictitious_camera layout. It is a LinearLayout root plus eighteen
 * child views bound by id. inflate builds the view tree without attaching it, optionally adds it
 * to the parent, then hands it to bind. bind resolves the children in a fixed order, with each
 * lookup nested inside the previous one's null check. It builds the binding only when all eighteen
 * are found; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.widgets.TitleView;

/**
 * A view binding class for the activity_fictitious_camera.xml layout file.
 */
public final class ActivityFictitiousCameraBinding implements ViewBinding {
    /**
     * The main root view of this layout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Field names here differ from the layout ids they are bound from; this one comes from
     * R.id.apply. Renaming an id in the XML means changing the matching lookup in bind.
     */
    @NonNull
    public final TextView applyButton;

    /**
     * This field is not looked up by id. bind passes the root LinearLayout for it, so
     * contentLayout and getRoot() are the same view.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Bound from R.id.video_rela, the second-to-last lookup in bind.
     */
    @NonNull
    public final RelativeLayout videoLayout;

    /**
     * Bound from R.id.videoView, the last lookup in bind, so it is checked only after every other
     * child has been found.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * Bound from R.id.fifitious_recycler. The id spelling must match the layout exactly for the
     * lookup to succeed.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Title view of the activity.
     */
    @NonNull
    public final TitleView titleView;

    /**
     * Bound from R.id.image_audio.
     */
    @NonNull
    public final ImageView audioIcon;

    /**
     * Bound from R.id.video_close. This LinearLayout is separate from closeLayout and closeIcon.
     */
    @NonNull
    public final LinearLayout videoCloseLayout;

    /**
     * Bound from R.id.image_close.
     */
    @NonNull
    public final ImageView closeIcon;

    /**
     * Bound from R.id.close_lin, the second lookup in bind.
     */
    @NonNull
    public final LinearLayout closeLayout;

    /**
     * Full screen button icon.
     */
    @NonNull
    public final ImageView fullScreenIcon;

    /**
     * Bound from R.id.image_phone_call.
     */
    @NonNull
    public final ImageView phoneCallIcon;

    /**
     * Bound from R.id.img_img.
     */
    @NonNull
    public final ImageView previewImage;

    /**
     * Bound from R.id.image_record.
     */
    @NonNull
    public final ImageView recordIcon;

    /**
     * Screenshot button icon.
     */
    @NonNull
    public final ImageView screenshotIcon;

    /**
     * Bound from R.id.load_img.
     */
    @NonNull
    public final ImageView loadIcon;

    /**
     * Bound from R.id.return_img.
     */
    @NonNull
    public final ImageView returnIcon;

    /**
     * Bound from R.id.fictitious_control.
     */
    @NonNull
    public final LinearLayout controlLayout;

    /**
     * Bound from R.id.tv_camera_quality.
     */
    @NonNull
    public final TextView qualityText;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null. The parameter order differs from the field declaration order, so
     * callers must follow this list, not the fields.
     */
    private ActivityFictitiousCameraBinding(@NonNull LinearLayout rootLayout,
                                            @NonNull LinearLayout contentLayout,
                                            @NonNull TextView applyButton,
                                            @NonNull LinearLayout closeLayout,
                                            @NonNull LinearLayout controlLayout,
                                            @NonNull RecyclerView recyclerView,
                                            @NonNull TitleView titleView,
                                            @NonNull ImageView audioIcon,
                                            @NonNull ImageView closeIcon,
                                            @NonNull ImageView fullScreenIcon,
                                            @NonNull ImageView phoneCallIcon,
                                            @NonNull ImageView recordIcon,
                                            @NonNull ImageView screenshotIcon,
                                            @NonNull ImageView previewImage,
                                            @NonNull ImageView loadIcon,
                                            @NonNull ImageView returnIcon,
                                            @NonNull TextView qualityText,
                                            @NonNull LinearLayout videoCloseLayout,
                                            @NonNull RelativeLayout videoLayout,
                                            @NonNull VideoView videoView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.applyButton = applyButton;
        this.closeLayout = closeLayout;
        this.controlLayout = controlLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.audioIcon = audioIcon;
        this.closeIcon = closeIcon;
        this.fullScreenIcon = fullScreenIcon;
        this.phoneCallIcon = phoneCallIcon;
        this.recordIcon = recordIcon;
        this.screenshotIcon = screenshotIcon;
        this.previewImage = previewImage;
        this.loadIcon = loadIcon;
        this.returnIcon = returnIcon;
        this.qualityText = qualityText;
        this.videoCloseLayout = videoCloseLayout;
        this.videoLayout = videoLayout;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityFictitiousCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFictitiousCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so bind always receives the layout's own root. When
        // attachToParent is true the root is added below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_fictitious_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFictitiousCameraBinding bind(@NonNull View rootView) {
        // The layout root must be a LinearLayout, or this cast throws ClassCastException before
        // any lookup runs.
        LinearLayout rootLayout = (LinearLayout) rootView;
        // id is reassigned before each lookup, so after a failed lookup it still holds the id that
        // was not found. For example, if R.id.load_img is missing, id equals it when control falls
        // through to the throw.
        int id = R.id.apply;
        TextView applyButton = rootView.findViewById(id);
        if (applyButton != null) {
            id = R.id.close_lin;
            LinearLayout closeLayout = rootView.findViewById(id);
            if (closeLayout != null) {
                id = R.id.fictitious_control;
                LinearLayout controlLayout = rootView.findViewById(id);
                if (controlLayout != null) {
                    id = R.id.fifitious_recycler;
                    RecyclerView recyclerView = rootView.findViewById(id);
                    if (recyclerView != null) {
                        id = R.id.fifitious_titleview;
                        TitleView titleView = rootView.findViewById(id);
                        if (titleView != null) {
                            id = R.id.image_audio;
                            ImageView audioIcon = rootView.findViewById(id);
                            if (audioIcon != null) {
                                id = R.id.image_close;
                                ImageView closeIcon = rootView.findViewById(id);
                                if (closeIcon != null) {
                                    id = R.id.image_full_screen;
                                    ImageView fullScreenIcon = rootView.findViewById(id);
                                    if (fullScreenIcon != null) {
                                        id = R.id.image_phone_call;
                                        ImageView phoneCallIcon = rootView.findViewById(id);
                                        if (phoneCallIcon != null) {
                                            id = R.id.image_record;
                                            ImageView recordIcon = rootView.findViewById(id);
                                            if (recordIcon != null) {
                                                id = R.id.image_screenshot;
                                                ImageView screenshotIcon = rootView.findViewById(id);
                                                if (screenshotIcon != null) {
                                                    id = R.id.img_img;
                                                    ImageView previewImage = rootView.findViewById(id);
                                                    if (previewImage != null) {
                                                        id = R.id.load_img;
                                                        ImageView loadIcon = rootView.findViewById(id);
                                                        if (loadIcon != null) {
                                                            id = R.id.return_img;
                                                            ImageView returnIcon = rootView.findViewById(id);
                                                            if (returnIcon != null) {
                                                                id = R.id.tv_camera_quality;
                                                                TextView qualityText = rootView.findViewById(id);
                                                                if (qualityText != null) {
                                                                    id = R.id.video_close;
                                                                    LinearLayout videoCloseLayout = rootView.findViewById(id);
                                                                    if (videoCloseLayout != null) {
                                                                        id = R.id.video_rela;
                                                                        RelativeLayout videoLayout = rootView.findViewById(id);
                                                                        if (videoLayout != null) {
                                                                            id = R.id.videoView;
                                                                            VideoView videoView = rootView.findViewById(id);
                                                                            if (videoView != null) {
                                                                                // Arguments follow the constructor's parameter list.
                                                                                // Swapping two views of the same type, such as two
                                                                                // ImageViews, would still compile but would bind the
                                                                                // wrong widgets.
                                                                                return new ActivityFictitiousCameraBinding((LinearLayout) rootView, rootLayout, applyButton,
                                                                                        closeLayout, controlLayout, recyclerView, titleView, audioIcon, closeIcon, fullScreenIcon,
                                                                                        phoneCallIcon, recordIcon, screenshotIcon, previewImage, loadIcon, returnIcon, qualityText,
                                                                                        videoCloseLayout, videoLayout, videoView);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when any of the eighteen lookups returns null. getResourceName expands the id to
        // its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
