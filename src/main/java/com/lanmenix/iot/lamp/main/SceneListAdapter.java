/*
 * Shows scene items as recycler rows with an icon, title and checkbox, and reports row taps by
 * position to an optional listener. Taps on a row whose checkbox is already checked are ignored,
 * so only choosing a new scene is reported.
 */
package com.lanmenix.iot.lamp.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.main.fragment.SceneFragment;

import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.SceneHolder> {

    private Context context;
    private List<SceneFragment.SceneItem> sceneItems;

    public SceneListAdapter(Context context, List<SceneFragment.SceneItem> list) {
        this.context = context;
        this.sceneItems = list;
    }

    /**
     * Callback that receives the adapter position of a tapped, not yet selected row.
     */
    public interface SceneItemClickListener{
        void onItemClick(int position);
    }
    private SceneItemClickListener itemClickListener;

    public void setItemClickListener(SceneItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with no parent, so the row's root layout parameters from the XML are not
        // applied against the recycler.
        View layout = View.inflate(context, R.layout.adapter_scene_list_item_layout, null);
        SceneHolder sceneHolder = new SceneHolder(layout);
        return sceneHolder;
    }

    @Override
    public void onBindViewHolder(SceneHolder holder, int position) {
        SceneFragment.SceneItem sceneItem = sceneItems.get(position);
        // A null entry is skipped, so that row gets no new icon, text, check state or click
        // listener.
        if(sceneItem == null){
            return;
        }
        holder.sceneImage.setImageResource(sceneItem.getIconRes());
        holder.sceneText.setText(sceneItem.getTitle());
        holder.sceneCheckBox.setChecked(sceneItem.getSelected());
        // The position is captured when the row is bound, so the listener reports the index the
        // row had at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox's current state at tap time, not the item's selected flag.
                if(holder.sceneCheckBox.isChecked()){
                    return;
                }
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sceneItems.size();
    }

    /**
     * Caches the three child views of one row so binding does not repeat the view lookups.
     */
    static class SceneHolder extends RecyclerView.ViewHolder{
        private ImageView sceneImage;
        private CheckBox sceneCheckBox;
        private TextView sceneText;

        public SceneHolder(View itemView) {
            super(itemView);
            sceneText = itemView.findViewById(R.id.scene_text);
            sceneCheckBox = itemView.findViewById(R.id.scene_checkbox);
            sceneImage = itemView.findViewById(R.id.scene_image_view);
        }
    }
}
