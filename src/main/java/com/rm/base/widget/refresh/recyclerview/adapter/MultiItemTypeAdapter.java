/*
 * Turns a list of items into RecyclerView rows by handing view-type choice, row creation and
 * binding to the registered delegates through an ItemViewDelegateManager. At least one delegate
 * must be added before the list first lays out, or creating and binding rows fails. The same data
 * list is read on each call and is not copied, so changes to it show only after the caller
 * notifies the adapter. Click and long-click listeners are attached once per created holder and
 * read the holder's position at click time.
 */
package com.rm.base.widget.refresh.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegateManager;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows are bound by the added ItemViewDelegates: each item takes the
 * row type whose isForViewType accepts it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    @Override
    public int getItemViewType(int position) {
        // With zero or one delegate the platform default of 0 is returned without calling
        // isForViewType; 0 is also the key the manager gives the first delegate, so
        // onCreateViewHolder still finds it.
        if (mItemViewDelegateManager.getItemViewDelegateCount() <= 1) {
            return super.getItemViewType(position);
        }
        return mItemViewDelegateManager.getItemViewType(mDatas.get(position), position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        setListener(holder);
        return holder;
    }

    protected void setListener(final ViewHolder viewHolder) {
        // The listener field is read at click time, so a listener set after rows exist still
        // receives clicks; the position is the holder's current adapter position, not the one it
        // was created at.
        viewHolder.getConvertView().setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
        });
        // Without a listener this returns false, leaving the long press unconsumed.
        viewHolder.getConvertView().setOnLongClickListener(v -> mOnItemClickListener != null
                && mOnItemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item comes from the bind position, while the delegate receives the holder's adapter
        // position; the manager chooses the delegate again for this item.
        mItemViewDelegateManager.convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no other method reads it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Returns the adapter so several delegates can be added in one chained expression.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
