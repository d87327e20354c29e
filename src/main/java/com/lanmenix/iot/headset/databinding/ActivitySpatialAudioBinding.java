/*
 * Binds the activity_spatial_audio layout to thirteen typed final fields under a ConstraintLayout
 * root. They are a Lottie animation view, two AlphaMovieView instances, three plain views, three
 * AppCompatImageView instances, a TitleView and three text views. Both inflate overloads inflate
 * the layout and pass the tree to bind, which checks the IDs in a fixed order and throws on the
 * first that has no view. A returned instance therefore has all thirteen fields set, and getRoot
 * returns the same root view that bind received.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.alphamoview.AlphaMovieView;

public final class ActivitySpatialAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationViewPlayAudio;

    @NonNull
    public final AlphaMovieView avPreviewClose;

    @NonNull
    public final AlphaMovieView avPreviewOpen;

    /**
     * bgClose, bgOpen and whiteBg are kept as plain View, so callers get no typed widget methods
     * on them and bind applies no cast when finding them.
     */
    @NonNull
    public final View bgClose;

    @NonNull
    public final View bgOpen;

    /**
     * The field type is TextView, so the layout entry may be any TextView subclass.
     */
    @NonNull
    public final TextView btnStartPlay;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivOpen;

    @NonNull
    public final AppCompatImageView ivStartPlayAudio;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvOpen;

    @NonNull
    public final View whiteBg;

    /**
     * Private; the argument order matches the lookup order in bind, and each argument is stored
     * unchanged.
     */
    private ActivitySpatialAudioBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull LottieAnimationView animationViewPlayAudio,
                                        @NonNull AlphaMovieView avPreviewClose, @NonNull AlphaMovieView avPreviewOpen,
                                        @NonNull View bgClose, @NonNull View bgOpen, @NonNull TextView btnStartPlay,
                                        @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivOpen,
                                        @NonNull AppCompatImageView ivStartPlayAudio, @NonNull TitleView titleView,
                                        @NonNull TextView tvClose, @NonNull TextView tvOpen, @NonNull View whiteBg) {
        this.rootView = rootView;
        this.animationViewPlayAudio = animationViewPlayAudio;
        this.avPreviewClose = avPreviewClose;
        this.avPreviewOpen = avPreviewOpen;
        this.bgClose = bgClose;
        this.bgOpen = bgOpen;
        this.btnStartPlay = btnStartPlay;
        this.ivClose = ivClose;
        this.ivOpen = ivOpen;
        this.ivStartPlayAudio = ivStartPlayAudio;
        this.titleView = titleView;
        this.tvClose = tvClose;
        this.tvOpen = tvOpen;
        this.whiteBg = whiteBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is detached and gets no layout parameters from a
     * container.
     */
    @NonNull
    public static ActivitySpatialAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySpatialAudioBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters. Attachment is done below, and
        // only when attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_spatial_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySpatialAudioBinding bind(@NonNull View rootView) {
        // Holds whichever ID was looked up last; because every break happens right after a failed
        // lookup, the throw always reports the missing view.
        int id;
        missingId:
        {
            // Each cast expects the view type the field declares; a view of another type under the
            // same ID would fail the cast rather than reach the null check.
            id = R.id.animation_view_play_audio;
            LottieAnimationView animationViewPlayAudio = (LottieAnimationView) rootView.findViewById(id);
            if (animationViewPlayAudio == null) {
                break missingId;
            }

            id = R.id.av_preview_close;
            AlphaMovieView avPreviewClose = (AlphaMovieView) rootView.findViewById(id);
            if (avPreviewClose == null) {
                break missingId;
            }

            id = R.id.av_preview_open;
            AlphaMovieView avPreviewOpen = (AlphaMovieView) rootView.findViewById(id);
            if (avPreviewOpen == null) {
                break missingId;
            }

            id = R.id.bg_close;
            // Plain views need no cast, since findViewById already returns View.
            View bgClose = rootView.findViewById(id);
            if (bgClose == null) {
                break missingId;
            }

            id = R.id.bg_open;
            View bgOpen = rootView.findViewById(id);
            if (bgOpen == null) {
                break missingId;
            }

            id = R.id.btn_start_play;
            TextView btnStartPlay = (TextView) rootView.findViewById(id);
            if (btnStartPlay == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = (AppCompatImageView) rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_open;
            AppCompatImageView ivOpen = (AppCompatImageView) rootView.findViewById(id);
            if (ivOpen == null) {
                break missingId;
            }

            id = R.id.iv_start_play_audio;
            AppCompatImageView ivStartPlayAudio = (AppCompatImageView) rootView.findViewById(id);
            if (ivStartPlayAudio == null) {
                break missingId;
            }

            // The cast succeeds only if the layout uses TitleView or a subclass for title_view.
            id = R.id.title_view;
            TitleView titleView = (TitleView) rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tvClose = (TextView) rootView.findViewById(id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_open;
            TextView tvOpen = (TextView) rootView.findViewById(id);
            if (tvOpen == null) {
                break missingId;
            }

            // Example: if the first twelve views are found but white_bg is missing, id equals
            // R.id.white_bg at the break and the message names it.
            id = R.id.white_bg;
            View whiteBg = rootView.findViewById(id);
            if (whiteBg == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null views; the root must itself
            // be a ConstraintLayout for this cast.
            return new ActivitySpatialAudioBinding((ConstraintLayout) rootView,
                    animationViewPlayAudio, avPreviewClose, avPreviewOpen, bgClose, bgOpen, btnStartPlay,
                    ivClose, ivOpen, ivStartPlayAudio, titleView, tvClose, tvOpen, whiteBg);
        }
        // getResourceName turns the numeric ID into its package-qualified name so the message
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
