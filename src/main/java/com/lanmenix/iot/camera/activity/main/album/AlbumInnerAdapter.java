/*
 * Shows one group's media items in the nested grid, with each cell bound to an
 * AlbumItemElementView. Cell interactions become event bus messages: a selection change posts 16
 * with an AlbumEvent, a tap posts 32 with every path in the group plus the tapped index, and a
 * long press posts 513. The grid adapter sets checkBoxGone, and each view picks it up when it is
 * bound.
 */
package com.lanmenix.iot.camera.activity.main.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumInnerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AlbumDataBean.AlbumBean> items;
    /**
     * Takes effect only on the next bind, because the setter does not refresh.
     */
    private boolean checkBoxGone;

    public AlbumInnerAdapter(Context context, List<AlbumDataBean.AlbumBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The caller's list is stored as is, so later changes to it show up after the next refresh.
     */
    public void setItems(List<AlbumDataBean.AlbumBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCheckBoxGone(boolean checkBoxGone) {
        this.checkBoxGone = checkBoxGone;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInnerViewHolder(parent, viewType);
    }

    public InnerViewHolder createInnerViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell's layout_ attributes apply
        // inside the grid.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_album_sub_inner_layout, parent, false);
        return new InnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInnerViewHolder((InnerViewHolder) holder, position);
    }

    public void bindInnerViewHolder(InnerViewHolder holder, int position) {
        LogUtil.debug("AlbumInnerAdapter", "onBindViewHolder: " + position);
        holder.elementView.setAlbumItemBean(items.get(position));
        // The tick is taken from the item's own flag on every bind, so a recycled view does not
        // keep the previous item's state.
        holder.elementView.setChecked(items.get(position).isSelected());
        holder.elementView.setCheckBoxGone(checkBoxGone);
        // The listener is replaced on each bind and captures the position from bind time.
        holder.elementView.setImageClickListener(new AlbumItemElementView.ImageClickListener() {
            @Override
            public void onItemSelected(AlbumDataBean.AlbumBean selectedImage) {
                LogUtil.debug("AlbumInnerAdapter", "imageCheck: " + selectedImage.isSelected());
                AlbumEvent albumEvent = new AlbumEvent(selectedImage);
                BaseMessage baseMessage = new BaseMessage(16, albumEvent);
                EventBusHelper.post(baseMessage);
            }

            @Override
            public void onImageClick(AlbumDataBean.AlbumBean imageBean) {
                // The receiver gets the paths of all items in this group, together with the index
                // of the tapped one. For example, tapping the third cell sends the full list with
                // position 2.
                ArrayList<String> urlList = new ArrayList<>();
                for (AlbumDataBean.AlbumBean albumBean : items) {
                    urlList.add(albumBean.getFileName());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("urlList", urlList);
                bundle.putInt("position", position);
                BaseMessage baseMessage = new BaseMessage(32, bundle);
                EventBusHelper.post(baseMessage);
            }

            @Override
            public void onImageLongClick(AlbumDataBean.AlbumBean imageBean) {
                // Only the bare code 513 is posted, without the item.
                EventBusHelper.post(513);
            }
        });
    }


    @Override
    public int getItemCount() {
        LogUtil.debug("AlbumInnerAdapter", "getItemCount: " + items.size());
        return items.size();
    }


    static class InnerViewHolder extends RecyclerView.ViewHolder {
        AlbumItemElementView elementView;

        InnerViewHolder(View view) {
            super(view);
            elementView = view.findViewById(R.id.element_layout);
        }
    }

}
