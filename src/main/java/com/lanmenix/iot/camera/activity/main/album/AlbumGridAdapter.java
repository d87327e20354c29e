/*
 * Binds a list of album groups to rows that each show a title, a group checkbox and a nested
 * three-column grid driven by AlbumInnerAdapter. The nested adapter is built once per holder, and
 * later binds only hand it the group's current item list. A user tap on the group checkbox sets
 * the group's all-selected flag, refreshes every row and posts event message 16. loadDurations
 * runs off the UI thread and writes video durations into the same shared data list, then posts
 * refreshes back to the UI thread.
 */
package com.lanmenix.iot.camera.activity.main.album;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import java.util.List;

public class AlbumGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AlbumDataBean> dataList;

    public AlbumGridAdapter(Context context, List<AlbumDataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridViewHolder(parent, viewType);
    }

    public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not resolved against the
        // RecyclerView.
        View view = android.view.View.inflate(context, R.layout.adapter_album_grid_item_layout, null);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridViewHolder((GridViewHolder) holder, position);
    }

    public void bindGridViewHolder(GridViewHolder holder, int position) {
        // A position past the end leaves the holder showing whatever it was last bound to.
        if (position > dataList.size() - 1) {
            return;
        }
        AlbumDataBean dataBean = dataList.get(position);
        String title = dataBean.getTitle();
        holder.titleView.setText(title);
        boolean selected = dataBean.isSelected();
        // The group's selected flag hides the group checkbox when true, and the same flag hides
        // every item checkbox through setCheckBoxGone below.
        if (selected) {
            holder.chooseCheckBox.setVisibility(View.GONE);
        } else {
            holder.chooseCheckBox.setVisibility(View.VISIBLE);
        }

        // A recycled holder keeps its nested adapter and layout manager, so only the first bind of
        // a holder creates them. Later binds swap in the new group's item list.
        if (holder.innerAdapter == null) {
            holder.innerAdapter = new AlbumInnerAdapter(context, dataBean.getItems());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            holder.subRecyclerView.setLayoutManager(gridLayoutManager);
            holder.subRecyclerView.setAdapter(holder.innerAdapter);
        } else {
            holder.innerAdapter.setItems(dataBean.getItems());
        }
        // The flag must be set before the refresh so that rebound item views read the new value.
        // setItems already refreshes, but on first creation only this call does.
        holder.innerAdapter.setCheckBoxGone(selected);
        holder.innerAdapter.notifyDataSetChanged();
        // This programmatic setChecked can reach the listener left over from an earlier bind,
        // which belongs to another group. The isPressed guard in that listener makes it return
        // without acting.
        holder.chooseCheckBox.setChecked(dataBean.isAllSelected());

        // The listener is replaced on every bind so that it captures this position's dataBean.
        holder.chooseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                dataBean.setAllSelected(isChecked);
                // The whole list is redrawn so that every row re-reads isAllSelected.
                notifyDataSetChanged();
                EventBusHelper.post(new BaseMessage(16));
            }
        });

    }

    /**
     * Reads missing video durations for groups startIndex..endIndex inclusive, stopping at the end
     * of the list. prepare() blocks, so this runs off the UI thread. A video that fails is skipped
     * and the pass goes on, and the player is always released.
     */
    public void loadDurations(int startIndex, int endIndex) {
        // One player serves the whole pass and is reset before each file.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            for (int i = startIndex; i <= endIndex; i++) {
                if (i >= dataList.size()) {
                    break;
                }
                LogUtil.debug("AlbumGridAdapter", "AlbumGridAdapter ->" + startIndex + "  end " + endIndex + " i:" + i + " size " + dataList.size());
                AlbumDataBean dataBean = dataList.get(i);
                List<AlbumDataBean.AlbumBean> albumBeans = dataBean.getItems();
                for (AlbumDataBean.AlbumBean albumBean : albumBeans) {
                    if (albumBean.isVideo() && albumBean.getDuration() == 0L) {
                        // The video path comes from the thumbnail name, for example "clips/a.jpg"
                        // becomes "clips/a.mp4". String.replace changes every ".jpg" in the path,
                        // not only the suffix.
                        String videoPath = albumBean.getFileName().replace(".jpg", ".mp4");
                        long duration;
                        try {
                            // the player is reused, so it must be back in the idle state before each data source
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoPath);
                            mediaPlayer.prepare();
                            // MediaPlayer reports the duration in milliseconds.
                            duration = mediaPlayer.getDuration();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The duration stays 0, so a later pass over this group tries the file
                            // again.
                            continue;
                        }
                        albumBean.setDuration(duration);
                        LogUtil.debug("AlbumGridAdapter", "get duration -> [" + videoPath + "] -> " + duration);
                        // Each duration that is read triggers one full refresh, queued on the UI
                        // thread because this method runs on another thread.
                        ThreadUtil.runOnUiThread(this::notifyDataSetChanged);

                    }
                }
                LogUtil.debug("AlbumGridAdapter", "AlbumGridAdapter -> notifyDataSetChanged ->");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * innerAdapter stays null until the first bind of this holder.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {

        CheckBox chooseCheckBox;
        TextView titleView;
        RecyclerView subRecyclerView;
        AlbumInnerAdapter innerAdapter;

        GridViewHolder(View view) {
            super(view);
            chooseCheckBox = view.findViewById(R.id.choose_checkBox);
            titleView = view.findViewById(R.id.title_text_view);
            subRecyclerView = view.findViewById(R.id.sub_recycler_view);
        }

    }

}
