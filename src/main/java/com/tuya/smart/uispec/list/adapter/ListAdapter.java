/*
 * Binds a list of item beans to a RecyclerView by handing each item to registered adapter
 * delegates. It keeps its own list of those delegates so the set can be swapped later, and any
 * data change redraws the whole list.
 */
package com.tuya.smart.uispec.list.adapter;

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends ListDelegationAdapter<List<IUIItemBean>> {

    private List<BaseUIDelegate> mDelegates = new ArrayList<>();

    public void setDelegates(List<BaseUIDelegate> delegates) {
        mDelegates.addAll(delegates);
        for (BaseUIDelegate baseUIDelegate : delegates) {
            delegatesManager.addDelegate(baseUIDelegate);
        }
    }

    /**
     * Removes only the delegates recorded by earlier calls, then registers the new ones.
     */
    public void reloadDelegates(List<BaseUIDelegate> newDelegates) {
        for (BaseUIDelegate baseUIDelegate : mDelegates) {
            delegatesManager.removeDelegate(baseUIDelegate);
        }
        mDelegates.clear();
        setDelegates(newDelegates);
    }

    public void updateDataNotify(List<IUIItemBean> newData) {
        super.setItems(newData);
        notifyDataSetChanged();
    }
}
