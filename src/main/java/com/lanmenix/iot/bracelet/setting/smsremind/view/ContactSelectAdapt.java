/*
 * Shows a contact picker list in a RecyclerView, grouped by the first letter of each name, with a
 * checkbox per row. setItems swaps in the list and redraws everything. Each bind works out the
 * row's letter and shows the header only when it differs from the previous row's letter, so the
 * list needs to be sorted by that letter for each group to get a single header. Row taps and
 * checkbox changes go to one listener, and the flag tells the two apart.
 */
package com.lanmenix.iot.bracelet.setting.smsremind.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.model.ContactData;

import java.util.List;

/**
 * 联系人选择列表适配器
 */
public class ContactSelectAdapt extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until setItems is called, so getItemCount and binding depend on setItems running
     * first.
     */
    private List<ContactData> contacts;
    public onItemClickListener itemClickListener;

    public ContactSelectAdapt(Context context) {
        this.context = context;
    }

    public void setItems(List<ContactData> items) {
        contacts = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ContactSelectAdapt.ViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact_select, parent, false);
        ContactSelectAdapt.ViewHolder holder = new ContactSelectAdapt.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindContact((ViewHolder) holder, position);
    }

    public void bindContact(final ViewHolder holder, final int position) {
        // Takes the first character of whatever FirstCharUtil returns for the name; that result
        // must have at least one character, or substring throws.
        String thisLetter = FirstCharUtil.getFirstLetter(contacts.get(position).getName()).substring(0, 1);

        // 首字母与上一项不同时显示分组标题
        if (position == 0) {
            holder.numText.setVisibility(View.VISIBLE);
        }else {
            String preLetter = FirstCharUtil.getFirstLetter(contacts.get(position - 1).getName()).substring(0, 1);
            if (TextUtils.equals(thisLetter, preLetter)) {
                holder.numText.setVisibility(View.GONE);
            }else {
                holder.numText.setVisibility(View.VISIBLE);
            }
        }

        // The text is set even when the header is hidden, so a holder that later shows its header
        // already has the right letter.
        holder.numText.setText(thisLetter);
        holder.nameText.setText(contacts.get(position).getName());
        holder.numberText.setText(contacts.get(position).getNumber());
        holder.itemLayout.setOnClickListener(v -> {
            onItemClick(holder, position, v);
        });
        // Unlike the row tap, this reports with the flag set to true. The position is the one
        // captured at bind time.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                itemClickListener.onClick(holder.checkBox, position, true);
            }
        });
        // The delete icon belongs to the shared row layout and is never used here.
        holder.deleteIcon.setVisibility(View.GONE);
    }


    private void onItemClick(ContactSelectAdapt.ViewHolder holder, int position, View v) {
        itemClickListener.onClick(holder.checkBox, position, false);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public interface onItemClickListener {

        public void onClick(CheckBox s, Integer position, boolean checkBox);
    }

    public void setItemClickListener(onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView numberText;
        TextView numText;
        ImageView deleteIcon;
        CheckBox checkBox;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            numText = (TextView) view.findViewById(R.id.select_title_num);
            nameText = (TextView) view.findViewById(R.id.contact_select_name);
            numberText = (TextView) view.findViewById(R.id.contact_select_number);
            itemLayout = (LinearLayout) view.findViewById(R.id.select_title_item);
            checkBox = (CheckBox) view.findViewById(R.id.select_title_check);
            deleteIcon = (ImageView) view.findViewById(R.id.select_title_delete);
        }
    }

}
