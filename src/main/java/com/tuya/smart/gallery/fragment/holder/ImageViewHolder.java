/*
 * Binds one square photo cell in a picker grid and keeps its checkbox and mask in step with a
 * shared pick manager. The cell side is the screen width divided by the column count. Each bind
 * starts a downsampled Fresco load and installs fresh click listeners that capture the current
 * bean. Pick state is read from the manager on every bind and re-read on every tap, because the
 * holder is reused for other items as the grid scrolls.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mImage;
    private CheckBox mCheckBox;
    private View mMask;
    private View mTopMask;
    /**
     * This is one manager instance shared by all holders, so a pick made in one cell is seen by
     * every other cell.
     */
    private GalleryPickManager mGalleryManager = GalleryPickManager.getInstance();
    private int itemWidth;

    public ImageViewHolder(View itemView,int picCount) {
        super(itemView);
        mImage = itemView.findViewById(R.id.image_pic);
        mCheckBox = itemView.findViewById(R.id.img_check);
        mMask = itemView.findViewById(R.id.img_mask);
        mTopMask = itemView.findViewById(R.id.img_top_mask);
        DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
        // For example, 1080 px divided by 4 columns gives 270 px. A picCount of 0 would throw an
        // ArithmeticException.
        itemWidth = dm.widthPixels / picCount;
        ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
        layoutParams.height = itemWidth;
        layoutParams.width = itemWidth;
        // Both masks are sized like the image so they cover the square cell exactly.
        mMask.getLayoutParams().height = itemWidth;
        mMask.getLayoutParams().width = itemWidth;
        mTopMask.getLayoutParams().height = itemWidth;
        mTopMask.getLayoutParams().width = itemWidth;
    }

    public void bindData(GalleryBean galleryBean) {

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(galleryBean.getImgUri())
                .setResizeOptions(new ResizeOptions(itemWidth,itemWidth))
                .setPostprocessor(new ImageRotateProcessor(galleryBean.getImgUri(),galleryBean.getOrientation()))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();

        mImage.setController(controller);

        // Tapping the photo itself only forwards the bean to the listener, if one is registered,
        // and does not change pick state.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGalleryManager.getImagePickListener() != null)
                    mGalleryManager.getImagePickListener().onItemClick(galleryBean);
            }
        });

        // The state must be set on every bind, because a recycled view could still show the
        // checkbox and mask of its previous item.
        boolean isPicked = mGalleryManager.isPick(galleryBean.getId());
        mCheckBox.setChecked(isPicked);
        mMask.setVisibility(isPicked ? View.VISIBLE : View.GONE);

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pick state is re-read at tap time rather than reusing isPicked from bind,
                // because other cells may have changed it since then.
                if (mGalleryManager.isPick(galleryBean.getId())) {
                    mGalleryManager.unPickItem(galleryBean.getId());
                    mCheckBox.setChecked(false);
                    mMask.setVisibility(View.GONE);
                } else {
                    if (mGalleryManager.enablePickMore()) {
                        mGalleryManager.pickItem(galleryBean.getId(), galleryBean);
                        mCheckBox.setChecked(true);
                        mMask.setVisibility(View.VISIBLE);
                    } else {
                        // At the limit the pick is refused and a toast shows the maximum count.
                        // The checkbox and mask are forced back to unpicked so the view matches
                        // the manager.
                        ToastUtil.shortToast(v.getContext(),String.format(v.getContext().getString(R.string.ty_max_pick_tip),mGalleryManager.getMaxCunt()));
                        mCheckBox.setChecked(false);
                        mMask.setVisibility(View.GONE);
                    }

                }
            }
        });

    }
}
