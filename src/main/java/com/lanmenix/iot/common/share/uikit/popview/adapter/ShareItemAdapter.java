/*
 * Backs a RecyclerView of share targets, each shown as an icon and a title from a ShareItem.
 * setItems copies the given list into the adapter's own list and refreshes the whole grid. Each
 * row reports taps to one LSAdapterClickListener with the row's position.
 */
package com.lanmenix.iot.common.share.uikit.popview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.share.uikit.model.ShareItem;

import java.util.ArrayList;

public class ShareItemAdapter extends RecyclerView.Adapter
{
    private LSAdapterClickListener clickListener;
    /**
     * The adapter keeps its own list; setItems replaces its contents, so later changes to the
     * caller's list do not show up here.
     */
    private ArrayList<ShareItem> items = new ArrayList<>();

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position)
    {
        // Every holder comes from createItemHolder, so this cast holds while the adapter has a
        // single view type.
        bindItemHolder((ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int i)
    {
        return createItemHolder(viewGroup, i);
    }

    public ViewHolder createItemHolder(ViewGroup parent,
                                       int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_listitem, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemHolder(ViewHolder holder,
                               int position)
    {
        holder.bind(position);
    }

    public ShareItem getItem(int position)
    {
        // Throws IndexOutOfBoundsException for a position outside the current list, as
        // ArrayList.get does.
        return items.get(position);
    }

    public void setClickListener(LSAdapterClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setItems(ArrayList<ShareItem> items)
    {
        this.items.clear();
        this.items.addAll(items);
        // Rebinds all rows; there is no per-item change notification.
        notifyDataSetChanged();
    }

    public class ViewHolder
            extends RecyclerView.ViewHolder
    {
        private ImageView iconView;
        private TextView nameView;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (clickListener != null)
                    {
                        // The position comes from the tag set in bind, so the click reports the
                        // index the row was last bound to; with no listener set, the tap is
                        // ignored.
                        clickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
        }

        public void bind(int index)
        {
            itemView.setTag(index);
            ShareItem item = getItem(index);
            iconView.setImageResource(item.getIconRes());
            nameView.setText(item.getTitle());
        }
    }
}
