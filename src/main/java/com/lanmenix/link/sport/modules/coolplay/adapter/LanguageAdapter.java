/*
 * Shows a list of strings as single-choice rows, each with a radio icon that is filled only for
 * the row whose text equals the selected string. Views are recycled through a holder stored in the
 * view's tag, and setSelectedValue redraws every row.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.ItemCommonLayout;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private List<String> langList;
    private Activity activity;
    /**
     * Null until setSelectedValue is called.
     */
    private String selected;

    public LanguageAdapter(Activity activity, List<String> langList) {
        this.activity = activity;
        this.langList = langList;
    }

    @Override
    public int getCount() {
        return langList.size();
    }

    @Override
    public Object getItem(int i) {
        return langList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            view = View.inflate(activity, R.layout.sp_item_list_language,null);
            holder.itemCommonLayout = (ItemCommonLayout) view.findViewById(R.id.item_language);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
       holder.itemCommonLayout.setTitleText(langList.get(i));
        // TextUtils.equals accepts null on either side, so an unset selection marks no row unless
        // the list itself holds null.
        if(TextUtils.equals(selected, langList.get(i))){
            holder.itemCommonLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
        }else{
            holder.itemCommonLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
        }
        return view;
    }

    public void setSelectedValue(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ItemCommonLayout itemCommonLayout;


    }
}
