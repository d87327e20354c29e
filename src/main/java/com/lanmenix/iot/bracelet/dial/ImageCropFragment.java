/*
 * A crop screen hosted in DialSetActivity. It waits for an event of type 209 carrying an image
 * Uri, decodes the image off the main thread, sampled against 800 by 800 with rotation applied,
 * and shows it in the crop layout. Confirming posts the cropped bitmap as event 207. Both confirm
 * and cancel then rebuild the crop layout's child views and switch back to DialTypeFragment, and
 * the title's back button switches there too.
 */
package com.lanmenix.iot.bracelet.dial;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletFragment;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.clip.ClipImageBorderView;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;
import com.lanmenix.iot.common.widgets.clip.ClipZoomImageView;

public class ImageCropFragment extends BaseBraceletFragment implements View.OnClickListener {

    private static final String TAG = "ImageCropFragment";

    private TitleView titleView;

    private ClipImageLayout cropLayout;
    /**
     * The most recently decoded bitmap, set from the background task's result.
     */
    private Bitmap sourceBitmap;
    private TextView cancelView;
    private TextView sureView;
    /**
     * Set only by handleMessage; while it is null, loadImage returns at once, so the first
     * initData shows no image.
     */
    private Uri imageUri;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_image_crop;
    }

    @Override
    public void initViews() {
        titleView = mRootView.findViewById(R.id.title_view);
        titleView.setCenterText(getString(R.string.crop));
        titleView.setLeftImgVisiable(true);

        cropLayout = mRootView.findViewById(R.id.cropImageView);
        cancelView = mRootView.findViewById(R.id.tvCancel);
        sureView = mRootView.findViewById(R.id.tvSure);

        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadImage();
    }

    @Override
    public void initEvents() {
        DialSetActivity activity = (DialSetActivity) getActivity();
        titleView.setLeftClickListener(view -> {
            if (activity != null) {
                activity.switchFragment(TAG, DialTypeFragment.class.getSimpleName(), null);
            }
        });
    }

    private void loadImage() {
        if (imageUri == null) {
            return;
        }
        AsyncTaskUtil taskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {

            @Override
            public Object doInBackground(String... onSuccessCallBack) {
                LogUtil.verbose("sui", "camera uri = " + imageUri);
                // The Uri is resolved to a file path because the decoder works on paths.
                String filePath = FileUtil.getPathFromUri(getContext(), imageUri);
                return BitmapUtil.decodeSampledFileWithRotation(filePath, 800, 800);
            }

            @Override
            public void onPostExecute(Object o) {
                // A result that is not a Bitmap fails the cast and is caught and printed; a null
                // result passes the cast and is posted as it is.
                try {
                    sourceBitmap = (Bitmap) o;
                    handler.post(this::applyBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void applyBitmap() {
                // Writes to whatever view cropLayout.zoomImage points at when the post runs.
                cropLayout.zoomImage.setImageBitmap(sourceBitmap);
            }

        });
        taskUtil.execute("");
    }

    @Override
    public void handleMessage(BaseMessage msg) {
        // Type 209 carries the Uri to crop, and initData then loads it.
        if (msg.getType() == 209) {
            this.imageUri = (Uri) msg.getData();
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        DialSetActivity activity = (DialSetActivity) getActivity();
        if (viewId == R.id.tvSure) {
            // Hands the cropped bitmap to listeners of event type 207.
            EventBusHelper.post(207, cropLayout.getClipBitmap());
        }
        if (viewId == R.id.tvCancel) {
            // Cancel needs nothing beyond the reset below
        }
        // Rebuild the crop views so the next image starts from a clean state
        cropLayout.removeAllViews();
        // The fields are reassigned as well as the children, because applyBitmap writes through
        // cropLayout.zoomImage and must reach the newly added view.
        cropLayout.zoomImage = new ClipZoomImageView(getContext());
        cropLayout.borderView = new ClipImageBorderView(getContext(), null, 2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        cropLayout.addView(cropLayout.zoomImage, params);
        cropLayout.addView(cropLayout.borderView, params);

        // 30 dp converted to pixels for this display, e.g. 90 px at density 3.0. It is applied to
        // both views so the image area and the border line up.
        int padding = (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        cropLayout.zoomImage.setHorizontalPadding(padding);
        cropLayout.borderView.setHorizontalPadding(padding);
        // Both buttons end by returning to the type list.
        if (activity != null) {
            activity.switchFragment(TAG, DialTypeFragment.class.getSimpleName(), null);
        }
    }
}
