/*
 * Hosts a camera video view inside a zoomable layout, with a status panel on top that holds an
 * icon, a text and a retry button. Callers supply the video through setContentView and an optional
 * overlay through setOverlayView, and both go into the zoom layout inflated at construction.
 * setState posts a StateMsgInfo to the UI thread. There updateState shows or hides the panel parts
 * and, by surfaceVisibility, the video and its first nested SurfaceView. Retry clicks go to the
 * listener from setOnRetryClickListener, and touch-direction and controllable settings pass
 * straight to the zoom layout.
 */
package com.lanmenix.iot.camera.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.lanmenix.iot.camera.R;

public class SmartCameraView extends FrameLayout {

    private View stateRootView;
    private CameraZoomLayout cameraZoomLayout;
    private ImageView stateIconView;
    private TextView stateTextView;
    private TextView retryButton;
    private OnClickListener retryClickListener;

    private View contentView;
    private View overlayView;

    public SmartCameraView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public SmartCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SmartCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        inflateViews();
    }

    public void setContentView(View contentView) {
        // Passing the view already shown returns early, so it is not removed and added again.
        if (this.contentView == contentView) {
            return;
        }
        if (this.contentView != null) {
            cameraZoomLayout.removeView(this.contentView);
        }
        this.contentView = contentView;

        // Index 0 puts the new view beneath any children already in the zoom layout, so it draws
        // first.
        cameraZoomLayout.addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
    }

    public void setOverlayView(View overlayView) {
        // Unlike setContentView there is no sameness check, so passing the current overlay removes
        // it and adds it again at index 0.
        if (this.overlayView != null) {
            cameraZoomLayout.removeView(this.overlayView);
        }
        this.overlayView = overlayView;
        cameraZoomLayout.addView(overlayView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
    }

    public void bringSurfaceToTop() {
        if (contentView instanceof ViewGroup) {
            raiseSurfaceView((ViewGroup) contentView);
        }
    }

    /**
     * Searches depth-first in child order and acts only on the first SurfaceView found. Removing
     * it and adding it back places it last among its siblings, and the two z-order flags are set
     * while it is detached. Returns that view, or null when the tree has none.
     */
    private SurfaceView raiseSurfaceView(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) child;
                viewGroup.removeView(surfaceView);
                surfaceView.setZOrderOnTop(true);
                surfaceView.setZOrderMediaOverlay(true);
                viewGroup.addView(surfaceView);
                return surfaceView;
            } else if (child instanceof ViewGroup) {
                SurfaceView found = raiseSurfaceView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnDirectionTouchListener(Consumer<Integer> listener) {
        cameraZoomLayout.setOnDirectionTouchListener(listener);
    }

    public void setControllable(boolean controllable) {
        cameraZoomLayout.setControllable(controllable);
    }

    private void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against this view with attachToRoot false builds the root's layout parameters
        // for this FrameLayout, and the addView below attaches it.
        View rootView = inflater.inflate(R.layout.layout_smart_camera_view, this, false);
        stateRootView = rootView.findViewById(R.id.camera_state_root_view);
        cameraZoomLayout = rootView.findViewById(R.id.camera_content_view);

        // The status panel stays hidden until a setState call asks for it.
        stateRootView.setVisibility(GONE);

        stateIconView = stateRootView.findViewById(R.id.iv_state);
        stateTextView = stateRootView.findViewById(R.id.tv_state);
        retryButton = stateRootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this::onRetryClick);
        addView(rootView);
    }

    private void onRetryClick(View view) {
        if (retryClickListener != null) {
            retryClickListener.onClick(view);
        }
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryClickListener = listener;
    }

    public void setState(StateMsgInfo msg) {
        // Posting lets callers on any thread change the state, and updates apply on the UI thread
        // in the order they were posted.
        post(() -> updateState(msg));
    }

    private void updateState(StateMsgInfo info) {
        // A null info means no status: the video is shown again and the panel hidden, and the
        // overlay is left as it is.
        if (info == null) {
            if (contentView != null) {
                contentView.setVisibility(VISIBLE);
            }
            stateRootView.setVisibility(GONE);
            return;
        }
        // With no icon, no text and no button the panel is hidden, but the surface and overlay
        // rules below still run.
        if (info.iconRes == 0 && info.textRes == 0 && !info.showButton) {
            stateRootView.setVisibility(GONE);
        } else {
            stateRootView.setVisibility(VISIBLE);
            if (info.iconRes != 0) {
                stateIconView.setVisibility(VISIBLE);
                stateIconView.setImageResource(info.iconRes);
                // An AnimationDrawable that is not started would show only its first frame.
                if (stateIconView.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) stateIconView.getDrawable()).start();
                }
            } else {
                stateIconView.setVisibility(GONE);
            }
            if (info.textRes != 0) {
                stateTextView.setVisibility(VISIBLE);
                stateTextView.setText(info.textRes);
            } else {
                stateTextView.setVisibility(GONE);
            }
            if (info.showButton) {
                retryButton.setVisibility(VISIBLE);
                retryButton.setBackgroundTintList(ColorStateList.valueOf(info.buttonTintColor));
                retryButton.setText(info.buttonTextRes);

                // An icon resource of 0 clears any drawable left from an earlier state; otherwise
                // the icon goes on the start side of the text.
                Drawable iconDrawable = info.buttonIconRes == 0 ? null : ContextCompat.getDrawable(getContext(), info.buttonIconRes);
                retryButton.setCompoundDrawablesRelativeWithIntrinsicBounds(iconDrawable, null, null, null);
                retryButton.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_5));

            } else {
                retryButton.setVisibility(GONE);
            }
        }
        // A value of 0 shows the video behind a transparent panel, 1 hides it behind a black
        // panel, and the default 2 leaves both as they were. Both branches cast contentView to
        // ViewGroup, so it must already be set.
        if (info.surfaceVisibility == 0) {
            contentView.setVisibility(VISIBLE);
            SurfaceView surfaceView = findSurfaceView((ViewGroup) contentView);
            if (surfaceView != null) {
                surfaceView.setVisibility(VISIBLE);
            }
            stateRootView.setBackgroundColor(Color.TRANSPARENT);
        } else if (info.surfaceVisibility == 1) {
            contentView.setVisibility(GONE);
            SurfaceView surfaceView = findSurfaceView((ViewGroup) contentView);
            if (surfaceView != null) {
                surfaceView.setVisibility(GONE);
            }
            stateRootView.setBackgroundColor(Color.BLACK);
        }
        // overlayVisible defaults to false, so every non-null info hides the overlay unless it
        // sets the flag.
        if (overlayView != null) {
            overlayView.setVisibility(info.overlayVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Uses the same depth-first search as raiseSurfaceView but only returns the first SurfaceView,
     * without moving it.
     */
    private SurfaceView findSurfaceView(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView) child;
            } else if (child instanceof ViewGroup) {
                SurfaceView found = findSurfaceView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Describes one status to show; fields left at their defaults hide the icon, text and button
     * and leave the video unchanged.
     */
    public static class StateMsgInfo {
        // 0: show the video, 1: hide the video, other values leave it unchanged
        public int surfaceVisibility = 2;

        public int iconRes = 0;
        public @StringRes
        int textRes = 0;

        public boolean showButton = false;
        public @StringRes
        int buttonTextRes = R.string.realme_camera_btn_str_click_retry;
        /**
         * Opaque ARGB color used as the retry button's background tint.
         */
        public int buttonTintColor = 0xFF3399FF;
        public int buttonIconRes = 0;

        public boolean overlayVisible;
    }
}
