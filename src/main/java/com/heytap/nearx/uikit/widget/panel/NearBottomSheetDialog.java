/*
 * Wraps any content given to the sheet in a NearMaxHeightDraggableVerticalLinearLayout before
 * handing it to the Material bottom sheet dialog. Both setContentView overloads reach that
 * wrapper. The getters return null until one of them has run, and hideDragView then does nothing.
 */
package com.heytap.nearx.uikit.widget.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.heytap.nearx.uikit.widget.NearMaxHeightDraggableVerticalLinearLayout;

/** A bottom sheet dialog with a drag handle above its content. */
public class NearBottomSheetDialog extends BottomSheetDialog {

    private NearMaxHeightDraggableVerticalLinearLayout dragableLinearLayout;

    public NearBottomSheetDialog(Context context) {
        super(context);
    }

    public NearBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating with no parent means the layout's root gets no layout params, so the overload
        // below gives it a wrap-content height.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null, false));
    }

    @Override
    public void setContentView(View view) {
        dragableLinearLayout = new NearMaxHeightDraggableVerticalLinearLayout(getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Keeps the content's own height when it has layout params, otherwise it wraps; the width
        // always matches the wrapper.
        dragableLinearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        // The sheet holds the wrapper, not the caller's view.
        super.setContentView(dragableLinearLayout);
    }

    /** The sheet's root: drag handle, then the content, no taller than the window allows. */
    public NearMaxHeightDraggableVerticalLinearLayout getDragableLinearLayout() {
        return dragableLinearLayout;
    }

    public View getDragView() {
        return dragableLinearLayout == null ? null : dragableLinearLayout.getDragView();
    }

    public void hideDragView() {
        if (dragableLinearLayout != null) {
            // Hides only the handle; the content and the sheet's drag behavior stay as they are.
            dragableLinearLayout.getDragView().setVisibility(View.GONE);
        }
    }
}
