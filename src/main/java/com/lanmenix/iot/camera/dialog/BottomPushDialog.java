/*
 * Shows a list of strings in a bottom-anchored dialog and lets the caller react when a row is
 * tapped. The constructor runs initWindow first, which sets the layout and finds the list and
 * cancel views, and then initList, which needs those views to attach a private adapter that
 * renders each string into one row. A tap listener reaches the adapter only through
 * setOnItemClickListener, called after construction. The cancel text just dismisses the dialog.
 */
package com.lanmenix.iot.camera.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.BaseBottomDialog;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

import java.util.List;

public class BottomPushDialog extends BaseBottomDialog {
    private static final String TAG = "BottomPushDialog";
    private Activity activity;
    private List<String> items;
    private RecyclerView recyclerView;
    private TextView cancelText;
    private BaseQuickAdapter adapter;
    private OnItemClickListener itemClickListener;

    public BottomPushDialog(Activity context, List<String> items) {
        super(context, R.style.MyDialog);
        this.items = items;
        this.activity = context;
        initWindow();
        initList();
    }

    private void initWindow() {
        setContentView(com.lanmenix.iot.camera.R.layout.realme_camera_dialog_item_select);
        recyclerView = findViewById(com.lanmenix.iot.camera.R.id.rv_item_select);
        cancelText = findViewById(com.lanmenix.iot.camera.R.id.tv_cancel);
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        // In landscape the display height is used, so the dialog keeps the width it would have in
        // portrait; for example, landscape metrics of 2400 wide by 1080 high give a width of 1080.
        int width = CameraUtils.isLandscape(getContext()) ? getContext().getResources().getDisplayMetrics().heightPixels : getContext().getResources().getDisplayMetrics().widthPixels;
        // On a tablet that supports phone mode, the width comes from the phone-mode target window
        // instead, again taking the height in landscape, and the window is raised by a 20%
        // vertical margin.
        if (PhoneInfoUtil.isTablet(activity) && PhoneModeKt.isPhoneModeSupported(activity)) {
            width = CameraUtils.isLandscape(getContext())
                    ? PhoneModeKt.getTargetWindowHeight() : PhoneModeKt.getTargetWindowWidth();
            getWindow().getAttributes().verticalMargin = 0.2f;
        }
        getWindow().getAttributes().width = width;
        // The navigation layout is adjusted only in portrait, and only when a navigation bar is
        // present.
        if (!CameraUtils.isLandscape(getContext())) {
            if (CameraUtils.hasNavigationBar(activity)) {
                adjustNavigationLayout(findViewById(com.lanmenix.iot.camera.R.id.navigationView), getContext());
            }
        }
    }

    private void initList() {
        adapter = new SelectItemAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // itemClickListener is still null here, because the constructor runs before any setter can
        // be called.
        adapter.setOnItemClickListener(this.itemClickListener);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the listener and passes it straight to the adapter, which already exists from the
     * constructor; setting the field alone would not reach the adapter.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        adapter.setOnItemClickListener(this.itemClickListener);
    }

    private static class SelectItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SelectItemAdapter(List<String> list) {
            super(com.lanmenix.iot.camera.R.layout.realme_camera_adapter_item_dialog_select_item, list);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            baseViewHolder.setText(com.lanmenix.iot.camera.R.id.tv_select_item, s);
        }
    }
}
