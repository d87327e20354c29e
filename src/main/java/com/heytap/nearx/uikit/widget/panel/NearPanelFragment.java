/*
 * Builds one panel page as a vertical stack: a small solid-coloured drag handle, a toolbar hidden
 * by default, and a FrameLayout for content. The FrameLayout's id is generated once and kept
 * across recreation through the saved state. Once the views exist, onViewCreated hands the root to
 * initView, the hook where subclasses add their content; the view getters return null before
 * onCreateView has run. The key, outside-touch and drag listeners are held here for the hosting
 * sheet to fetch through the getters.
 */
package com.heytap.nearx.uikit.widget.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.heytap.nearx.uikit.widget.NearToolbar;

/**
 * One page of a {@link NearBottomSheetDialogFragment}: a drag handle, a toolbar and a content
 * container that subclasses fill in {@link #initView(View)}.
 */
public class NearPanelFragment extends Fragment {

    /** Asked while the panel is dragged; returning true lets the drag go on. */
    public interface PanelDragListener {
        boolean onDragWhileEditing();
    }

    private View dragView;
    private NearToolbar toolbar;
    private FrameLayout contentView;
    private static final String KEY_CONTENT_RES_ID = "near_panel_content_res_id";
    /**
     * Generated at construction so each panel gets its own container id; replaced from saved state
     * when the fragment is recreated.
     */
    private int contentResId = View.generateViewId();
    private DialogInterface.OnKeyListener dialogOnKeyListener;
    private View.OnTouchListener outSideViewOnTouchListener;
    private PanelDragListener panelDragListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super.onCreate so the restored id is in place before the rest of
            // creation and before onCreateView gives it to the container; the current value is the
            // fallback when the key is absent.
            contentResId = savedInstanceState.getInt(KEY_CONTENT_RES_ID, contentResId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT_RES_ID, contentResId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        dragView = new View(inflater.getContext());
        dragView.setBackgroundColor(0xFFCCCCCC);
        // Handle of 32dp by 3dp with an 8dp top margin, truncated to pixels; at density 3.0 that
        // is 96px by 9px with a 24px margin.
        LinearLayout.LayoutParams dragParams = new LinearLayout.LayoutParams((int) (32 * density), (int) (3 * density));
        dragParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        dragParams.topMargin = (int) (8 * density);
        panel.addView(dragView, dragParams);
        toolbar = new NearToolbar(inflater.getContext());
        // Hidden until a subclass or host makes it visible.
        toolbar.setVisibility(View.GONE);
        panel.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new FrameLayout(inflater.getContext());
        // Uses the saved id, so content placed into this container by id finds the same container
        // after recreation.
        contentView.setId(contentResId);
        panel.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses fill the panel here once per view creation, so it runs again whenever the
        // view is recreated.
        initView(view);
    }

    /** Fills the panel; called once its views exist. */
    public void initView(View panelView) {
    }

    public View getDragView() {
        return dragView;
    }

    public NearToolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    public int getContentResId() {
        return contentResId;
    }

    public DialogInterface.OnKeyListener getDialogOnKeyListener() {
        return dialogOnKeyListener;
    }

    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialogOnKeyListener = listener;
    }

    public View.OnTouchListener getOutSideViewOnTouchListener() {
        return outSideViewOnTouchListener;
    }

    public void setOutSideViewOnTouchListener(View.OnTouchListener listener) {
        outSideViewOnTouchListener = listener;
    }

    public PanelDragListener getPanelDragListener() {
        return panelDragListener;
    }

    public void setPanelDragListener(PanelDragListener listener) {
        panelDragListener = listener;
    }
}
