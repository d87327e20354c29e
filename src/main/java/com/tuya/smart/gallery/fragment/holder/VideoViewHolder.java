/*
 * Binds one square video cell in a picker grid: a thumbnail, a mm:ss duration, and a tap handler.
 * The thumbnail is decoded on an IO thread and posted back to the UI thread. A path token stored
 * in the holder drops results that arrive after the holder has been rebound to another video. A
 * tap is refused with a toast while any photo is picked, so photos and a video are not chosen
 * together.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private VideoPickManager videoPickManager = VideoPickManager.getInstance();
    private SimpleDraweeView sdvVideoCover;
    private TextView tvVideoDuration;
    /**
     * Holds the path of the video most recently bound. It is written and compared only on the UI
     * thread, and pending thumbnails are checked against it.
     */
    private String boundVideoPath;

    public VideoViewHolder(View itemView, int picCount) {
        super(itemView);

        sdvVideoCover = itemView.findViewById(R.id.sdv_video_cover);
        tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);

        DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
        // The cell side is the screen width divided by the column count, as in the photo cells.
        int itemWidth = dm.widthPixels / picCount;

        ViewGroup.LayoutParams layoutParams = sdvVideoCover.getLayoutParams();
        layoutParams.height = itemWidth;
        layoutParams.width = itemWidth;
    }

    public void bindData(GalleryBean galleryBean) {

        String videoPath = Uri.parse(galleryBean.getVideoUri().toString()).getPath();
        boundVideoPath = videoPath;
        // With no path, no thumbnail is requested and the cover keeps whatever the recycled view
        // last showed.
        if (videoPath != null && !videoPath.isEmpty()) {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the holder was rebound while decoding ran, the paths differ and
                            // the stale thumbnail is dropped.
                            if (videoPath.equals(boundVideoPath)) {
                                sdvVideoCover.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        String durationStr = CommonUtil.formatDate(galleryBean.getDuration(), "mm:ss");
        tvVideoDuration.setText(TextUtils.isEmpty(durationStr) ? "" : durationStr);

        sdvVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the shared photo picker holds any item, a video cannot be chosen.
                if (GalleryPickManager.getInstance().getPickerSize() > 0) {
                    ToastUtil.shortToast(v.getContext(), v.getContext().getString(R.string.ty_gallery_choose_tip));
                    return;
                }

                VideoPickManager.VideoPickListener videoPickListener = VideoPickManager.getInstance().getVideoPickListener();
                if (videoPickListener != null)
                    videoPickListener.onItemClick(galleryBean);
            }
        });
    }
}
