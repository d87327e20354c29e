/*
 * Fills a list of device choices, where each row shows an icon loaded by Glide from the bean's
 * URL, the Bluetooth name and a content line. The default device image stands in while the icon
 * loads and when loading fails. setDeviceBeans swaps the backing list by reference, and the
 * adapter does not refresh the list view when it does so.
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
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.devicebind.mvp.LsDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ChoseDeviceAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount returns 0 before any beans are supplied.
     */
    private List<LsDeviceBean> deviceBeans = new ArrayList<>();
    private Context context;
    /**
     * Built once in the constructor and shared by every row's image request.
     */
    RequestOptions options;

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here; it must
     * not be null, because getCount and getView call size on it.
     */
    public void setDeviceBeans(List<LsDeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    public ChoseDeviceAdapter(Context context){
        this.context = context;
        options = new RequestOptions()
                .placeholder(R.mipmap.sp_iv_default_device)//图片加载出来前的
                .error(R.mipmap.sp_iv_default_device);
    }

    @Override
    public int getCount() {
        return deviceBeans.size();
    }

    @Override
    public LsDeviceBean getItem(int position) {
        return deviceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates and caches child lookups only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.sp_item_listview_chose_device,null);
            viewHolder = new ViewHolder();
            viewHolder.line_bottom   =convertView.findViewById(R.id.line_bottom);
            viewHolder.civ_icon   = convertView.findViewById(R.id.civ_icon);
            viewHolder.tv_title   = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_remind   = convertView.findViewById(R.id.tv_remind);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Hides the divider only on the last row, and shows it on every other row, because a
        // recycled view may still have it hidden. With 3 items, position 2 hides it and positions
        // 0 and 1 show it.
        if(position==deviceBeans.size()-1){
            viewHolder.line_bottom.setVisibility(View.GONE);
        }else{
            viewHolder.line_bottom.setVisibility(View.VISIBLE);
        }

        Glide.with(context).load(getItem(position).getUrl())
                .apply(options)
                .into(viewHolder.civ_icon);
        viewHolder.tv_title.setText(getItem(position).getBluetoothName());
        viewHolder.tv_remind.setText(getItem(position).getContent());
        return convertView;

    }

    class ViewHolder{
        ImageView civ_icon;
        TextView tv_title;
        TextView tv_remind;
        View line_bottom;
    }
}
