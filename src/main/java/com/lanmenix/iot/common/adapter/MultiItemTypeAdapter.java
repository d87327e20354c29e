/*
 * A RecyclerView adapter that hands each row type to a registered ItemViewDelegate. For each
 * position, getItemViewType asks the delegate manager which delegate claims the item.
 * onCreateViewHolder inflates that delegate's layout and wires the click listeners.
 * onBindViewHolder sends the item back through the manager to the delegate's convert. The data
 * list is held by reference, so getItemCount and bindings follow whatever the caller changes in
 * it.
 */
package com.lanmenix.iot.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.widgets.ViewHolder;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> data;
    protected ItemViewDelegateManager delegateManager;
    protected OnItemClickListener itemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.context = context;
        data = datas;
        delegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (!isMultiItemType()) {
            return super.getItemViewType(position);
        } else {
            return delegateManager.getItemViewType(data.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The delegate's view type doubles as the layout resource id, so each delegate must report
        // a layout id from getViewType.
        int layoutId = delegateManager.getItemViewDelegate(viewType).getViewType();
        ViewHolder holder = ViewHolder.create(context, parent, layoutId);
        // The creation hook runs before listeners are set, so subclasses see the holder and root
        // view without handlers.
        onViewHolderCreated(holder, holder.getRootView());
        setListeners(parent, holder, viewType);
        return holder;
    }

    public void convert(ViewHolder holder, T item) {
        // The position comes from the holder, not from the bind argument, so delegates get the
        // holder's current adapter position.
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    protected boolean isClickEnabled(int viewType) {
        return true;
    }

    protected void setListeners(final ViewGroup parent, final ViewHolder holder, final int viewType) {

        // Subclasses can return false for a view type to leave its rows without click or
        // long-click handlers.
        if (!isClickEnabled(viewType)) {
            return;
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, not at creation time, so a recycled or
                    // moved holder reports the row it shows now.
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemClickListener.onItemLongClick(v, holder, position);
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });
    }

    public void bindItem(ViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegateAt(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    public ItemViewDelegate getItemViewDelegate(int viewType) {
        return delegateManager.getItemViewDelegate(viewType);
    }

    protected boolean isMultiItemType() {
        // Registering any delegate switches view types to the manager's lookup; CommonAdapter
        // always registers one.
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }


}
