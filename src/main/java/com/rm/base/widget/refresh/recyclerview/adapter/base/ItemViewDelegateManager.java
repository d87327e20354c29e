/*
 * Stores an adapter's row delegates and maps between items, view types and delegates. Each
 * delegate added gets the next view type, starting at 0 and counting up, and an item's type
 * belongs to the last-added delegate that accepts it.
 */
package com.rm.base.widget.refresh.recyclerview.adapter.base;

import androidx.collection.SparseArrayCompat;

/**
 * Keeps the row types of an adapter by view type, in the order they were added.
 */
public class ItemViewDelegateManager<T> {
    private final SparseArrayCompat<ItemViewDelegate<T>> delegates = new SparseArrayCompat<>();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public void addDelegate(ItemViewDelegate<T> delegate) {
        if (delegate != null) {
            // Null delegates are ignored and take no key, so keys stay 0, 1, 2 in the order
            // delegates were added.
            delegates.put(delegates.size(), delegate);
        }
    }

    public int getItemViewType(T item, int position) {
        // Scanning from the last-added delegate lets a later, more specific delegate win over an
        // earlier catch-all; for example, with a catch-all added first at key 0, an item also
        // accepted by key 1 gets type 1.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // No matching delegate is an error, not a default row.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position);
    }

    public void convert(ViewHolder holder, T item, int position) {
        delegates.get(getItemViewType(item, position)).convert(holder, item, position);
    }

    public ItemViewDelegate<T> getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }
}
