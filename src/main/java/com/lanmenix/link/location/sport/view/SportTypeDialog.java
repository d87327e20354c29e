/*
 * Dialog listing sport types in a three-column grid; picking one passes the type to the listener
 * and closes the dialog. The adapter is built lazily by showDialog. Use showDialog instead of
 * show, so the list exists and the saved type is marked as selected each time.
 */
package com.lanmenix.link.location.sport.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.sport.SportSettingBean;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.sport.adapter.SportTypeAdapter;

@SuppressWarnings("all")
public class SportTypeDialog extends BlurDialog {

    private SportTypeAdapter adapter;
    private RecyclerView recyclerView;
    private OnItemTypeClickListener itemClickListener;
    /**
     * May be null, in which case no type is marked as selected.
     */
    SportSettingBean settings;
    private BleDevice bleDevice;

    public void setItemClickListener(OnItemTypeClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initAdapter() {
        // The first call creates the grid, the adapter and the click hook. Later calls reuse the
        // adapter and only refresh the marked type and redraw, so no second listener is attached.
        if (adapter == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new SportTypeAdapter(getContext(), bleDevice);
            if (settings != null) {
                adapter.setSelectedType(settings.getSportType());
            }
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, type) -> onItemSelected(view, type));
            LogUtil.saveVerbose("运动类型数据为空，mAdapter == null");
        } else {
            if (settings != null) {
                adapter.setSelectedType(settings.getSportType());
            }
            adapter.notifyDataSetChanged();
            LogUtil.saveVerbose("运动类型数据为空，mAdapter != null");
        }
    }

    private void onItemSelected(View view, SportType type) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(type);
        }
        // The dialog closes on every pick, even when no listener is set.
        dismiss();
    }

    public SportTypeDialog(@NonNull Context context, @LayoutRes int resId, SportSettingBean settingBean, BleDevice bleDevice) {
        super(context, resId);
        this.settings = settingBean;
        this.bleDevice = bleDevice;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerViewID);
    }

    @Override
    protected void initListeners() {
    }

    public void showDialog() {
        initAdapter();
        // initAdapter runs before show so the grid is filled when the dialog appears.
        show();
    }

    public interface OnItemTypeClickListener {
        void onItemClick(SportType sportType);
    }

}
