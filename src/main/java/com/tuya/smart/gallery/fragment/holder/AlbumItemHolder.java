/*
 * Binds one album row in a gallery list: the album's display name and count go into two text
 * views, and the cover is filled in one of two ways depending on the album's media type. Image
 * albums load a small decoded cover asynchronously through a Fresco request. Video albums grab a
 * frame synchronously on the calling thread. An album that is neither image nor video leaves
 * whatever cover the recycled view last showed.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

public class AlbumItemHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCoverImage;
    private TextView mCoverNameTv;
    private TextView mAlbumCountTv;

    public AlbumItemHolder(View itemView) {
        super(itemView);

        mCoverImage = itemView.findViewById(R.id.album_cover_image);
        mCoverNameTv = itemView.findViewById(R.id.album_name);
        mAlbumCountTv = itemView.findViewById(R.id.album_media_count);
    }

    public void bindData(AlbumBean albumBean){
        if(albumBean != null){
            mCoverNameTv.setText(albumBean.getBucketDisplayName());
            mAlbumCountTv.setText(albumBean.getCount());

           if(albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE){
               // 40 dp is converted to pixels for the current screen density, for example 120 px
               // at density 3.0. The decoder then downsamples the cover to about that square size
               // instead of decoding the full photo.
               int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, mCoverImage.getResources().getDisplayMetrics());
               ImageRequest request = ImageRequestBuilder.newBuilderWithSource(albumBean.getImgUri())
                       .setResizeOptions(new ResizeOptions(size,size))
                       .setPostprocessor(new ImageRotateProcessor(albumBean.getImgUri(), albumBean.getOrientation()))
                       .build();

               AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                       .setImageRequest(request)
                       .build();

               mCoverImage.setController(controller);
           }else if(albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
               // The frame is read on whatever thread calls bindData, so a slow video delays
               // binding. The retriever is released in finally even if reading the frame throws,
               // and any error from release itself is swallowed.
               MediaMetadataRetriever media = new MediaMetadataRetriever();
               try {
                   media.setDataSource(mCoverImage.getContext(),albumBean.getVideoUri());
                   // Time 0 microseconds asks for a frame at or near the start of the video.
                   Bitmap bitmap= media.getFrameAtTime(0);
                   mCoverImage.setImageBitmap(bitmap);
               } finally {
                   try {
                       media.release();
                   } catch (Exception ignored) {
                   }
               }
           }


        }
    }
}
