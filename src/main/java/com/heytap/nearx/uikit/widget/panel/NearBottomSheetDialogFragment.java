/*
 * Shows panel fragments one at a time inside a frame that the dialog fragment creates with a
 * generated id. The frame's id is saved and restored, so child fragments brought back after a
 * restore find the same container. currentPanelFragment tracks which panel the frame holds. It is
 * set before the view exists and is placed in onViewCreated, or it is swapped at once when the
 * fragment is added. The draggable and pull-up flags are stored, applied to any live dialog right
 * away, and applied again in onCreateDialog. Key presses go to the current panel's key listener.
 */
package com.heytap.nearx.uikit.widget.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet that shows one {@link NearPanelFragment} at a time: the main panel first, others
 * through {@link #replacePanelFragment(NearPanelFragment)}, and back with {@link #backToFirstPanel()}.
 */
public class NearBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private NearPanelFragment mainPanelFragment;
    private NearPanelFragment currentPanelFragment;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Both flags start true and are read again each time the dialog is created.
     */
    private boolean draggable = true;
    private boolean canPullUp = true;
    private static final String KEY_CONTAINER_ID = "near_panel_container_id";
    /**
     * Generated once per instance; on restore, onCreate overwrites it with the saved id.
     */
    private int containerId = View.generateViewId();

    public void setMainPanelFragment(NearPanelFragment fragment) {
        mainPanelFragment = fragment;
        // This also becomes the panel shown first, unless replacePanelFragment changes it before
        // the view exists.
        currentPanelFragment = fragment;
    }

    public NearPanelFragment getMainPanelFragment() {
        return mainPanelFragment;
    }

    public void replacePanelFragment(NearPanelFragment fragment) {
        currentPanelFragment = fragment;
        // Before the fragment is added, only the reference changes, and onViewCreated places it
        // later. State loss is allowed, so a swap after the state is saved is not rejected.
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        }
    }

    public void backToFirstPanel() {
        if (mainPanelFragment != null) {
            replacePanelFragment(mainPanelFragment);
        }
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            ((BottomSheetDialog) dialog).getBehavior().setDraggable(draggable);
        }
    }

    /**
     * Whether the sheet opens at its peek height and can be pulled up to its full content; without
     * pull-up it opens at its full content and has no state in between.
     */
    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            applyPullUp(((BottomSheetDialog) dialog).getBehavior());
        }
    }

    private void applyPullUp(BottomSheetBehavior<?> behavior) {
        // Skipping the collapsed state means a downward drag hides the sheet rather than stopping
        // at the peek height.
        behavior.setSkipCollapsed(!canPullUp);
        if (!canPullUp) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs before super.onCreate, which restores child fragments, so they are tied to the
            // container id they were saved with.
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, containerId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the frame's id so the restored child panels, which remember it, can find their
        // container again.
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Applies the stored flags here because setDraggable and setCanPullUp could not reach a
        // dialog that did not exist yet.
        dialog.getBehavior().setDraggable(draggable);
        applyPullUp(dialog.getBehavior());
        dialog.setOnKeyListener((d, keyCode, event) -> {
            NearPanelFragment panel = currentPanelFragment;
            // Returns false when there is no panel or no panel listener, so the dialog's default
            // key handling, such as back to cancel, still runs.
            return panel != null && panel.getDialogOnKeyListener() != null
                    && panel.getDialogOnKeyListener().onKey(d, keyCode, event);
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On restore, the child fragment manager brings the panel back by itself, so adding it
        // again would stack a second copy. commitNow makes the panel present before the sheet is
        // laid out.
        if (currentPanelFragment != null && savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(containerId, currentPanelFragment).commitNow();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The caller's listener runs after the fragment has finished its own dismiss handling.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
