/*
 * Lists Bluetooth devices found by a scan, giving every row the same name and icon taken from one
 * LsDeviceBean. Each row adds its own short address tail. The name gains an "(OTAMODE)" suffix
 * when that row's device is in DFU mode.
 */
package com.lanmenix.link.sport.modules.devicebind.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.devicebind.mvp.LsDeviceBean;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {

    RequestOptions options;
    private Context context;
    private List<BleDevice> list;
    private LsDeviceBean deviceBean;
    private String iconUrl;

    public SearchDeviceAdapter(Context context, List<BleDevice> list, LsDeviceBean deviceBean) {
        this.context = context;
        this.list = list;
        this.deviceBean = deviceBean;
        options = new RequestOptions()
                .placeholder(R.mipmap.sp_iv_default_device)//图片加载出来前的
                .error(R.mipmap.sp_iv_default_device);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the BleDevice at the position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Id is the position, not a device identifier.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sech_device_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.civ_icon = convertView.findViewById(R.id.device_img);
            viewHolder.tv_title = convertView.findViewById(R.id.device_name_tv);
            viewHolder.tvMac = convertView.findViewById(R.id.device_mac_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BleDevice device = list.get(position);

        String bluetoothName = deviceBean.getBluetoothName();
        // Appends the suffix only when the device is in DFU mode and the name does not already
        // contain "OTA". For example, "Band" in DFU mode becomes "Band(OTAMODE)", while "Band OTA"
        // stays as it is.
        viewHolder.tv_title.setText(bluetoothName + (device.mIsInDfuMode && !bluetoothName.contains("OTA") ? "(OTAMODE)" : ""));
        // Shows the last five characters of the address with colons removed, so
        // "AA:BB:CC:DD:EE:FF" gives "EE:FF" and then "EEFF". The address must be at least five
        // characters long, or substring throws.
        viewHolder.tvMac.setText(device.mDeviceAddress.substring(device.mDeviceAddress.length() - 5, device.mDeviceAddress.length()).replace(":", ""));
        // iconUrl is read on the first bind of any row, then reused for every later row.
        if (iconUrl == null) {
            iconUrl = deviceBean.getSearchUrl();
        }

        // If getSearchUrl returned null, iconUrl stays null and is read again on the next bind.
        Glide.with(context).load(iconUrl)
                .apply(options)
                .into(viewHolder.civ_icon);

        return convertView;
    }

    class ViewHolder {
        ImageView civ_icon;
        TextView tv_title;
        TextView tvMac;
    }
}
