/*
 * A custom grid cell that shows one album item's thumbnail, a video duration label and a selection
 * checkbox. Every touch handler reads albumBean, so setAlbumItemBean must run before the cell can
 * be clicked. When the checkbox is visible (selectable), a tap toggles the item's selected flag
 * and reports onItemSelected; otherwise the tap reports onImageClick. The checkbox listener and
 * setChecked both write through to the bean, which keeps the bean and the box in step.
 */
package com.lanmenix.iot.camera.activity.main.album;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.record.logic.CameraRecordHelper;
import com.lanmenix.iot.camera.utils.storage.CameraStorageUtils;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;

public class AlbumItemElementView extends RelativeLayout {
    private ImageView imageView;
    private TextView durationView;
    private CheckBox checkBox;
    /**
     * Mirrors checkbox visibility. It stays false until setCheckBoxGone(false) is called.
     */
    private boolean selectable = false;

    private AlbumDataBean.AlbumBean albumBean;
    private Context context;
    private ImageClickListener clickListener;

    /**
     * The Handler is created without an explicit Looper, so it runs on the constructing thread's
     * looper. A message with what 257 refreshes the duration label after normal dispatch.
     */
    private android.os.Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 257) {
                updateDuration();
            }
        }
    };

    public interface ImageClickListener {
        void onItemSelected(AlbumDataBean.AlbumBean selectedImage);

        void onImageLongClick(AlbumDataBean.AlbumBean imageBean);

        void onImageClick(AlbumDataBean.AlbumBean imageBean);
    }

    public void setImageClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public AlbumItemElementView(Context context) {
        this(context, null);
    }

    public AlbumItemElementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumItemElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as root, the inflated children become children of this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.adapter_album_grid_view_layout, this);
        imageView = findViewById(R.id.inner_image_view);
        checkBox = findViewById(R.id.checkBox);
        durationView = findViewById(R.id.video_duration);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectable) {
                    // The new state is taken from the bean, not from the checkbox, and setChecked
                    // then updates both.
                    boolean selected = !albumBean.isSelected();
                    setChecked(selected);
                    if (clickListener != null) {
                        clickListener.onItemSelected(albumBean);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onImageClick(albumBean);
                    }
                }

            }
        });

        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press always marks the item selected before reporting it. Returning true
                // consumes the press, so the tap handler does not also run on release.
                albumBean.setSelected(true);
                if (clickListener != null) {
                    clickListener.onImageLongClick(albumBean);
                }
                return true;
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bind path calls setChecked programmatically, and this check ignores those
                // changes. As a result only a finger on the box reports a selection from here.
                if (!buttonView.isPressed()) {
                    return;
                }
                albumBean.setSelected(isChecked);
                if (clickListener != null) {
                    clickListener.onItemSelected(albumBean);
                }
            }
        });

    }

    public void updateDuration() {
        // Durations are in milliseconds, and anything under one second is raised to 1001 so that
        // the label never shows zero. For example, 640 ms becomes 1001, and 1001/1000 = 1 second.
        // A value of 65400 gives 65, since integer division truncates.
        if (albumBean.isVideo() && albumBean.getDuration() != 0) {
            long videoDuration = albumBean.getDuration();
            if (videoDuration < 1000) {
                videoDuration = 1001;
            }
            durationView.setText(CameraRecordHelper.formatDuration(videoDuration / 1000));
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
    }

    public void setChecked(boolean checked) {
        albumBean.setSelected(checked);
        checkBox.setChecked(checked);
    }


    public void setCheckBoxGone(boolean gone) {
        // A hidden checkbox also turns taps into opens instead of toggles.
        selectable = !gone;
        checkBox.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setAlbumItemBean(AlbumDataBean.AlbumBean albumBean) {
        // The bean is stored before the file check so that the click handlers still have an item
        // when the file is missing.
        this.albumBean = albumBean;
        String fileUrl = albumBean.getFileName();
        // If the file is missing, the thumbnail and duration label are cleared and the method returns.
        if (FileUtil.pathExists(fileUrl)) {
            CameraStorageUtils.loadThumbnail(context, fileUrl, imageView);
        } else {
            LogUtil.warn("file not exist -> " + fileUrl);
            imageView.setImageDrawable(null);
            durationView.setVisibility(GONE);
            return;
        }
        // A video whose duration has not been read yet (0) shows no label until a later bind.
        if (albumBean.isVideo() && albumBean.getDuration() != 0) {
            updateDuration();
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
    }
}
