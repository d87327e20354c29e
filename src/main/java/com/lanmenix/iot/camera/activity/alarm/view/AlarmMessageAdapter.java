/*
 * Binds a list of camera alarm messages to fixed-height rows. Each row shows a decrypted or
 * rendered image, the capture time, a type label and icon, a checkbox in edit mode and an optional
 * playback icon. Two kinds of selection live side by side: one highlighted message, kept as both
 * an id and a position, and a list of messages ticked while editing. Each bound row stores its
 * adapter position as its view tag, and the click handlers set up at creation read that tag back
 * to find the message. Binding the last row fires the load-more callback, and the mode and
 * selection setters leave refreshing the rows to the caller.
 */
package com.lanmenix.iot.camera.activity.alarm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.aiot.contract.camera.widget.IDecryptImageView;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageAdapter extends RecyclerView.Adapter<AlarmMessageAdapter.AlarmViewHolder> {
    private static final String TAG = "AlarmMessageAdapter";

    /**
     * Messages ticked in edit mode. Membership is tested with contains, so it depends on how
     * CameraAlarmMessage defines equals, and each bind reads it to set the checkbox.
     */
    public final List<CameraAlarmMessage> selectedMessages = new ArrayList<>();
    /**
     * Kept as the list passed in, so items the caller adds or removes show up only after a
     * matching notify call.
     */
    private final List<CameraAlarmMessage> messages;
    private final Context context;
    private final Device device;
    /**
     * The highlighted message is matched by id when binding; null together with position -1 means
     * nothing is highlighted.
     */
    private String selectedMessageId = null;
    /**
     * Kept only so that a click can refresh the row that was highlighted before.
     */
    private int selectedPosition = -1;
    private Consumer<Integer> itemClickListener;
    private Consumer<CameraAlarmMessage> itemLongClickListener;
    /**
     * Takes no data; it is always called with null.
     */
    private Consumer<Void> loadMoreListener;
    private Consumer<CameraAlarmMessage> playbackClickListener;
    private boolean editMode = false;
    /**
     * The playback icon shows only when this and playbackEnabled are both true, edit mode is off
     * and the message is read.
     */
    private boolean playbackVisible = false;
    private boolean playbackEnabled = false;

    public AlarmMessageAdapter(List<CameraAlarmMessage> messages, Device device, Context context, boolean playbackEnabled) {
        this.messages = messages;
        this.context = context;
        this.device = device;
        this.playbackEnabled = playbackEnabled;
    }

    public void setOnItemClickListener(Consumer<Integer> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(Consumer<CameraAlarmMessage> listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnPlaybackClickListener(Consumer<CameraAlarmMessage> listener) {
        this.playbackClickListener = listener;
    }

    public void setOnLoadMoreListener(Consumer<Void> listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Moves the highlight without notifying. Any index outside 0 to size-1 clears it, so with
     * three messages, position 3 gives a null id and -1.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < messages.size()) {
            this.selectedPosition = position;
            this.selectedMessageId = messages.get(position).getId();
        } else {
            this.selectedMessageId = null;
            this.selectedPosition = -1;
        }
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the size is set here by hand: full width, and the height
        // of a dimension resource.
        View view = View.inflate(context, R.layout.adapter_alarm_list_item_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getContext().getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_68)
        );
        view.setLayoutParams(layoutParams);
        // The handlers are set once per holder and find their row through the tag written in
        // onBindViewHolder, so they follow the holder when it is recycled.
        view.setOnClickListener(v -> AlarmMessageAdapter.this.onItemClick(v));
        view.setOnLongClickListener(v -> onItemLongClick(v));
        return new AlarmViewHolder(view, device);
    }

    /**
     * Does nothing unless a click listener is set. In edit mode the highlight stays where it is,
     * but both rows are still refreshed.
     */
    private void onItemClick(View view) {
        if (itemClickListener != null) {
            int position = (int) view.getTag();
            int prevSelectedPosition = selectedPosition;

            if (!isEditMode()) {
                setSelectedPosition(position);
            }

            if (position < messages.size()) {
                itemClickListener.accept(position);
            }

            // Example: with row 2 highlighted, a click on row 5 highlights 5, passes 5 to the
            // listener, then refreshes rows 2 and 5; with nothing highlighted, only the clicked
            // row is refreshed.
            if (prevSelectedPosition != -1) {
                notifyItemChanged(prevSelectedPosition);
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Returns true, consuming the long press, whenever a listener is set, even when the tag is
     * past the end of the list and nothing is passed on.
     */
    private boolean onItemLongClick(View view) {
        if (itemLongClickListener != null) {
            int position = (int) view.getTag();
            if (position < messages.size()) {
                itemLongClickListener.accept(messages.get(position));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        // Binding the last item asks for the next page of messages.
        if (position == getItemCount() - 1 && loadMoreListener != null) {
            loadMoreListener.accept(null);
        }

        CameraAlarmMessage message = messages.get(position);
        // The tag carries the position that the row's click and long-click handlers read.
        holder.itemView.setTag(position);

        String imagePath = message.getVideoUrl();
        // The image is set only when the path is non-empty and the holder got a render view; the
        // data payload, when present, goes to the two-argument overload.
        if (!TextUtils.isEmpty(imagePath) && holder.decryptImageView != null) {
            if (message.getData() != null) {
                holder.decryptImageView.setImageURI(imagePath, message.getData());
            } else {
                holder.decryptImageView.setImageURI(imagePath);
            }
        }

        // Message time is in seconds; multiplying by 1000L gives a long product in milliseconds,
        // so 90 becomes 90000 without int overflow.
        String formattedTime = TimeUtil.formatTimestampWithPattern(message.getTime() * 1000L, "HH:mm:ss");
        holder.captureTimeView.setText(formattedTime);
        bindMessageType(holder, message, position);
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        if (playbackVisible && playbackEnabled && !editMode && message.read) {
            holder.playbackIcon.setVisibility(View.VISIBLE);
            holder.playbackIcon.setOnClickListener(v -> onPlaybackClick(position, v));
        } else {
            holder.playbackIcon.setVisibility(View.GONE);
            // The listener is removed as well, so a recycled row with a hidden icon keeps no
            // handler from an earlier bind.
            holder.playbackIcon.setOnClickListener(null);
        }
        holder.checkBox.setChecked(selectedMessages.contains(message));

        if (TextUtils.equals(selectedMessageId, message.getId())) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), com.lanmenix.iot.common.R.color.home_detail_week_color));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), com.lanmenix.iot.common.R.color.white));
        }
    }

    private void onPlaybackClick(int position, View v) {
        if (playbackClickListener != null && position < messages.size()) {
            playbackClickListener.accept(messages.get(position));
        }
    }

    /**
     * The type key read from getThumbnailUrl picks the label, and the icon uses its pressed
     * variant when the message is the highlighted one.
     */
    private void bindMessageType(AlarmViewHolder holder, CameraAlarmMessage message, int position) {
        // A switch on a String throws NullPointerException when the value is null. Other values
        // clear both the text and the icon.
        switch (message.getThumbnailUrl()) {
            case "MOVEMENT_DETECT_MSG":
                holder.descriptionView.setText(context.getString(R.string.realme_camera_alarm_sport_str));
                if (TextUtils.equals(message.getId(), selectedMessageId)) {
                    holder.typeIcon.setImageResource(R.drawable.alarm_type_move_img_press);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.alarm_type_move_img);
                }
                break;
            case "VOICE_DETECT_MSG":
                holder.descriptionView.setText(context.getString(R.string.realme_camera_alarm_voice_str));
                if (TextUtils.equals(message.getId(), selectedMessageId)) {
                    holder.typeIcon.setImageResource(R.drawable.alarm_type_voice_img_press);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.alarm_type_voice_img);
                }
                break;
            case "FIGURE_DETECT_MSG":
                holder.descriptionView.setText(context.getString(R.string.realme_camera_alarm_figure_str));
                if (TextUtils.equals(message.getId(), selectedMessageId)) {
                    holder.typeIcon.setImageResource(R.drawable.alarm_type_figure_img_press);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.alarm_type_figure_img);
                }
                break;
            default:
                holder.descriptionView.setText("");
                holder.typeIcon.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public String getSelectedMessageId() {
        return selectedMessageId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the flag; checkboxes and playback icons change on the next bind, so the caller
     * must refresh the rows.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setPlaybackVisible(boolean visible) {
        playbackVisible = visible;
    }

    /**
     * Adds or removes one message from the edit selection without refreshing its row.
     */
    public void toggleSelection(CameraAlarmMessage message) {
        if (isSelected(message)) {
            selectedMessages.remove(message);
        } else {
            selectedMessages.add(message);
        }
    }

    public boolean isSelected(CameraAlarmMessage message) {
        return selectedMessages.contains(message);
    }

    /**
     * Adds only messages not already selected, so calling it twice leaves no duplicates; earlier
     * selections that are not in allMessages are kept.
     */
    public void selectAll(List<CameraAlarmMessage> allMessages) {
        for (CameraAlarmMessage message : allMessages) {
            if (!isSelected(message)) {
                selectedMessages.add(message);
            }
        }
    }

    /**
     * Caches the row's child views; the image view is created for the device and may stay null.
     */
    static class AlarmViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIcon;
        TextView captureTimeView;
        TextView descriptionView;
        CheckBox checkBox;
        IDecryptImageView decryptImageView;
        private ImageView playbackIcon;

        AlarmViewHolder(View itemView, Device device) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.message_type_icon);
            captureTimeView = itemView.findViewById(R.id.capture_time_text_view);
            descriptionView = itemView.findViewById(R.id.message_type_desc_text_view);
            checkBox = itemView.findViewById(R.id.checkBox);
            playbackIcon = itemView.findViewById(R.id.iv_playback);

            FrameLayout frameLayout = itemView.findViewById(R.id.container_frame_layout);
            // The render view comes from the camera contract for this device and fills the
            // container. It is cast to IDecryptImageView, so the returned view must implement that
            // interface.
            View decryptImageViewView = CameraManager.getCameraContract(device).createRenderView(itemView.getContext(), device);
            if (decryptImageViewView != null) {
                frameLayout.addView(decryptImageViewView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                decryptImageView = (IDecryptImageView) decryptImageViewView;
            } else {
                // Without a render view the row still works, and binding skips the image.
                Log.e(TAG, "createDecryptImageView is null!");
            }
        }
    }
}
