/*
 * List adapter that shows each language string as a row with a radio-style icon and marks the row
 * equal to the selected language. Rows are recycled through a ViewHolder kept in the view's tag,
 * and setSelectedLanguage stores the choice and redraws the list.
 */
package com.lanmenix.iot.common.language;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> languages;
    private String selectedLanguage;

    public LanguageAdapter(Activity activity, List<String> languages) {
        this.activity = activity;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its holder attached once; a recycled row takes the holder from
        // its tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.sp_item_list_language, null);
            holder.itemLayout = view.findViewById(R.id.item_language);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 获取数据
        String name = "";
        if (position < languages.size()) {
            name = languages.get(position);
        }
        if (!TextUtils.isEmpty(name)) {
            // 给view设置数据
            holder.itemLayout.setTitleText(name);
            // The selected icon goes to the row whose text equals selectedLanguage by content, so
            // while nothing is selected every row shows the unselected icon.
            if (TextUtils.equals(name, selectedLanguage)) {
                holder.itemLayout.setLeftDrawable(R.mipmap.sp_device_radio_select);
            } else {
                holder.itemLayout.setLeftDrawable(R.mipmap.sp_device_radio_unselect);
            }
        }
        return view;
    }

    public void setSelectedLanguage(String selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ItemCommonLayout itemLayout;

    }


}
