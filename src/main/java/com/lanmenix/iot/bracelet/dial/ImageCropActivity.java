/*
 * Lets the user crop the image given by the "uri" extra to the aspect ratio outputX:outputY, then
 * returns a PNG path in the "filePath" result extra. initData sizes the crop frame to four fifths
 * of the screen width and loads the image with Glide. The confirm button is wired only once the
 * image is ready, so it cannot act before an image is shown. Confirming crops the image, scales it
 * to outputX wide, saves it under LogPath.rootDir/pic and finishes with RESULT_OK; cancel and back
 * finish without setting a result.
 */
package com.lanmenix.iot.bracelet.dial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;

public class ImageCropActivity extends BaseActivity {

    TitleView titleView;
    RegularTextView cancelButton;
    RegularTextView sureButton;
    int outputX;
    int outputY;
    private ClipImageLayout cropLayout;
    int cropWidth;
    int cropHeight;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initViews() {
        cropLayout = findViewById(R.id.cropImageView);
        cancelButton = findViewById(R.id.tvCancel);
        sureButton = findViewById(R.id.tvSure);

        titleView = findViewById(R.id.title);
        titleView.setCenterText(getString(R.string.crop));
        titleView.setLeftClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        Uri uri = (Uri) IntentUtils.getParcelableExtra(getIntent(), "uri");
        outputX = IntentUtils.getIntExtra(getIntent(), "outputX", 400);
        outputY = IntentUtils.getIntExtra(getIntent(), "outputY", 400);
        // If either size is zero, both fall back to 400, since a zero outputX would divide by zero
        // below and a zero outputY would give a frame with no height.
        if (outputX * outputY == 0) {
            outputX = 400;
            outputY = 400;
        }
        // E.g. a 1080 px screen with a 400x300 output gives width 1080*4/5 = 864 and height
        // 864*300/400 = 648.
        cropWidth = ScreenUtil.getScreenWidth(this) * 4 / 5;
        cropHeight = cropWidth * outputY / outputX;
        cropLayout.setClipSize(cropWidth, cropHeight);
        Glide.with(this).load(uri).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and the confirm button stays
                // unbound.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (resource == null) {
                    return false;
                }
                //缩放图片
                if (resource.getIntrinsicWidth() > cropWidth && resource.getIntrinsicHeight() > cropHeight) {
                    // Only for images larger than the frame in both dimensions. The minimum zoom
                    // is the larger ratio, so the image still covers the frame both ways; e.g. a
                    // 864x648 frame over a 2000x1000 image gives max(0.432, 0.648) = 0.648.
                    float iwidth = (float) cropWidth / resource.getIntrinsicWidth();
                    float iheight = (float) cropHeight / resource.getIntrinsicHeight();
                    float scale = Math.max(iwidth, iheight);
                    cropLayout.zoomImage.setMinScale(scale);
                }

                bindSureButton();
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(cropLayout.zoomImage);
    }

    private void onCancelClick(View view) {
        finish();
    }

    @Override
    public void initEvents() {
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onSureClick(View view) {
        // Cropping and saving run through ThreadUtil, tied to this activity's lifecycle.
        ThreadUtil.executeWithLifecycle(this, this::cropAndReturn);
    }

    void bindSureButton() {
        sureButton.setOnClickListener(this::onSureClick);
    }

    private void cropAndReturn() {
        Bitmap clipBitmap = cropLayout.getClipBitmap();
        // Scales the crop so its width becomes outputX; e.g. an 864 px crop with outputX 400 gives
        // a factor of about 0.463.
        Bitmap output = BitmapUtil.scaleBitmap(clipBitmap, outputX / (float) cropWidth);
        // The timestamp keeps each saved crop in a separate file.
        final String filePath = LogPath.rootDir + "/pic/"
                + System.currentTimeMillis() + "_temp.png";
        BitmapUtil.saveBitmap(output, filePath);
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        setResult(RESULT_OK, intent);
        finish();
    }
}
