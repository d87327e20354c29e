/*
 * Lists interval values as single-choice rows in an AdapterView. Each number is turned into a
 * minute or hour label, and the row equal to the selected value gets a filled radio icon.
 * setSelectedValue stores the choice and redraws the rows; getSelectedValue returns its label, not
 * the number.
 */
package com.lanmenix.link.sport.modules.coolplay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.ItemCommonLayout;

public class DrinkTimeAdapter extends BaseAdapter {
    private int[] langList;
    private Activity activity;
    /**
     * Starts at 0, so no row is marked until a value is set, unless the array holds 0.
     */
    private int selected;

    public DrinkTimeAdapter(Activity activity, int[] langList) {
        this.activity = activity;
        this.langList = langList;
    }

    @Override
    public int getCount() {
        return langList.length;
    }

    @Override
    public Object getItem(int i) {
        return langList[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is passed in, and its holder is
        // kept in the view's tag.
        if (view==null) {
            holder=new ViewHolder();
            view = View.inflate(activity, R.layout.sp_item_list_language,null);
            holder.itemCommonLayout = (ItemCommonLayout) view.findViewById(R.id.item_language);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        holder.itemCommonLayout.setTitleText(translateValue(langList[i]));
        if(selected==langList[i]){
            holder.itemCommonLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
        }else{
            holder.itemCommonLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
        }
        return view;
    }

    /**
     * Examples: 45 gives 45 with the unit_min string, and 120 gives 2 with unit_hour by integer
     * division. 90 is not a whole hour, so float division gives 1.5 with unit_hour.
     */
    private String translateValue(int value) {
        if(value<60) {
            return value+" "+activity.getString(R.string.unit_min);
        }else if(value%60==0){
            return value/60+" "+activity.getString(R.string.unit_hour);
        }else{
            return value/60f+" "+activity.getString(R.string.unit_hour);
        }
    }

    public void setSelectedValue(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
    public String getSelectedValue(){
        return translateValue(selected);
    }
    public class ViewHolder {
        ItemCommonLayout itemCommonLayout;


    }
}
