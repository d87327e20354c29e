/*
 * Binds a list of LampGroupEntity rows to item views, where tapping a whole row toggles both the
 * entity's checked flag and the checkbox. The list instance comes from the caller and is read
 * directly, so the caller refills it and then notifies the adapter. After each toggle the adapter
 * rebuilds the checked subset from the entities and passes a copy to the registered listener, if
 * there is one.
 */
package com.lanmenix.iot.lamp.deviceInfo.lampGroups;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.bean.LampGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lamps with checkboxes. Each entity holds its own checked state.
 */
public class LampsListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LampGroupEntity> entities;
    private LampChooseCheckListener checkListener;
    /**
     * Reused buffer that getCheckedEntities clears and refills on each call, so callers holding it
     * see it change.
     */
    private List<LampGroupEntity> checkedList = new ArrayList<>();

    public LampsListAdapter(Context context, List<LampGroupEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setCheckListener(LampChooseCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createLampViewHolder(viewGroup, i);
    }

    public LampViewHolder createLampViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the item root gets no layout params from the RecyclerView.
        View view = View.inflate(context, R.layout.adapter_lamp_list_item_layout, null);
        LampViewHolder viewHolder = new LampViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder always returns a LampViewHolder.
        bindLampViewHolder((LampViewHolder) viewHolder, i);
    }

    /**
     * Binds the lamp at the given position and toggles its checked state on click.
     *
     * @param viewHolder holder
     * @param position   position of the lamp in the list
     */
    public void bindLampViewHolder(final LampViewHolder viewHolder,
                                   final int position) {
        final LampGroupEntity entity = entities.get(position);

        viewHolder.nameText.setText(entity.getLampNameStr());
        // Every row shows the same built-in lamp icon.
        viewHolder.iconImage.setImageResource(com.lanmenix.iot.common.R.mipmap.lib_lamp);

        boolean checked = entity.isChecked();
        // The checkbox is set from the entity on each bind, so a recycled view never keeps another
        // row's state.
        viewHolder.checkBox.setChecked(checked);

        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the entity captured at bind time rather than the position, so
                // the state follows the lamp.
                if (entity.isChecked()) {
                    entity.setChecked(false);
                    viewHolder.checkBox.setChecked(false);
                } else {
                    entity.setChecked(true);
                    viewHolder.checkBox.setChecked(true);
                }

                notifyCheckedChanged();
            }
        });
    }

    private void notifyCheckedChanged() {
        // Copied so the listener keeps a snapshot that later getCheckedEntities calls cannot
        // change when they clear the shared buffer.
        List<LampGroupEntity> checkedEntityList = new ArrayList<>(getCheckedEntities());
        if (checkListener != null) {
            checkListener.onCheckChanged(checkedEntityList);
        }
    }

    public List<LampGroupEntity> getCheckedEntities() {
        // Returns the adapter's own list, rebuilt from the entities' checked state on each call,
        // so lamps checked before any tap or never bound are counted too.
        checkedList.clear();
        for (LampGroupEntity entity : entities) {
            if (entity.isChecked()) {
                checkedList.add(entity);
            }
        }
        return checkedList;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    static class LampViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        CheckBox checkBox;
        ImageView iconImage;
        TextView nameText;

        public LampViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.lamp_group_layout);
            checkBox = view.findViewById(R.id.lamp_group_checkbox);
            iconImage = view.findViewById(R.id.lamp_group_icon_image);
            nameText = view.findViewById(R.id.lamp_groups_name_text_view);
        }
    }

    /**
     * Called only from row clicks, never on binding or data changes.
     */
    public interface LampChooseCheckListener {
        void onCheckChanged(List<LampGroupEntity> checkedEntityList);
    }
}
