/*
 * Shows contact search results in a RecyclerView, one row per ContactData, and reports row taps
 * and checkbox changes to one listener. setItems replaces the whole list and redraws every row.
 * Each bind fills the row's name and number, hides the letter header and the delete icon, and
 * wires both the row and its checkbox to the listener. Because every position has its own view
 * type, a recycled holder comes back only to the position it was made for.
 */
package com.lanmenix.iot.bracelet.setting.smsremind.view;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapt extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts as an empty list, so the adapter reports zero rows before setItems is called.
     */
    private List<ContactData> contacts = new ArrayList<>();
    /**
     * Must be set through setItemClickListener before the user touches a row, because both
     * handlers call it without a null check.
     */
    public ContactSearchAdapt.onItemClickListener itemClickListener;

    public ContactSearchAdapt(Context context) {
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

    public ContactSearchAdapt.ViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_contact_select, parent, false);
        ContactSearchAdapt.ViewHolder holder = new ContactSearchAdapt.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindContact((ContactSearchAdapt.ViewHolder) holder, position);
    }

    public void bindContact(ContactSearchAdapt.ViewHolder holder, final int position) {
        // Search results are shown as a flat list, so the letter header and the delete icon are
        // hidden on every row.
        holder.numText.setVisibility(View.GONE);
        holder.nameText.setText(contacts.get(position).getName());
        holder.numberText.setText(contacts.get(position).getNumber());
        holder.deleteIcon.setVisibility(View.GONE);
        ContactData contact = contacts.get(position);
        // The tag records which contact this holder last showed. For a new contact, the old
        // listener is removed before the checkbox is cleared, so the reset does not report a check
        // change; for the same contact, the check state is kept.
        if (holder.itemView.getTag() != contact) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(false);
            holder.itemView.setTag(contact);
        }

        // The lambdas capture the position at bind time, so the listener receives the index the
        // row had when it was last bound.
        holder.itemLayout.setOnClickListener(v -> {
            onItemClick(holder, position, v);
        });
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onItemChecked(holder, position, buttonView, isChecked);
        });
    }

    /**
     * The third argument is false to mark a tap on the row rather than a change of the checkbox
     * itself.
     */
    private void onItemClick(ContactSearchAdapt.ViewHolder holder, int position, View v) {
        itemClickListener.onClick(holder.checkBox, position, false);
    }

    /**
     * Reports the change with the flag set to true; the new checked state is not passed, and the
     * listener can read it from the CheckBox.
     */
    private void onItemChecked(ContactSearchAdapt.ViewHolder holder, int position, CompoundButton buttonView, boolean isChecked) {
        itemClickListener.onClick(holder.checkBox, position, true);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public interface onItemClickListener {

        public void onClick(CheckBox s, Integer position, boolean checkBox);
    }

    public void setItemClickListener(ContactSearchAdapt.onItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returning the position gives each row its own view type. RecyclerView then reuses a holder
     * only for the position it was created for, which keeps the tag check above per position.
     */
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
