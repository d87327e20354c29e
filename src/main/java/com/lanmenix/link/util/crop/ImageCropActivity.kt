/*
 * Shows a picture for cropping and hands the saved crop's file path back to the calling screen.
 * initData reads the uri, clip size and padding from the intent and asks the view model to decode
 * the image. The observers then show the bitmap, finish with the path, or close when loading
 * fails. A loading dialog covers both the decode and the crop, and it is dismissed when the bitmap
 * or the path arrives. Rotation runs synchronously through the view model on whatever bitmap the
 * view currently holds.
 */
package com.lanmenix.link.util.crop

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.lanmenix.R
import com.lanmenix.databinding.ActivityImagefactoryBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ScreenUtil

/**
 * 图片裁剪页面
 */
class ImageCropActivity : BaseVmVbActivity<ImageCropViewModel, ActivityImagefactoryBinding>() {

    /**
     * Intent keys. Only the button text key and the result path key are visible to callers.
     */
    companion object {
        private const val EXTRA_IMAGE_URI = "uri"
        private const val EXTRA_IMAGE_WIDTH = "width"
        private const val EXTRA_IMAGE_HEIGHT = "height"
        private const val IMAGE_CROP_PADDING = "padding"
        const val EXTRA_RIGHT_BTN_NAME = "btn_right_text"
        const val CROP_FILE_PATH = "CROP_FILE_PATH"
    }

    /**
     * Assigned in initData from the uri extra, which must be present for the cast to succeed.
     */
    lateinit var uri: Uri

    override fun initViews() {
        super.initViews()
        commonTitleBarHelper.setLayoutMode(1)
        commonTitleBarHelper.setTitle(R.string.crop)

        binding.tvCancel.setOnClickListener { onViewClicked(it) }
        binding.tvSure.setOnClickListener { onViewClicked(it) }
        binding.ivRotate.setOnClickListener { onViewClicked(it) }
    }

    override fun initData() {
        super.initData()
        uri = IntentUtils.getParcelableExtra(intent, EXTRA_IMAGE_URI) as Uri

        showLoadingDialog()

        var width: Int = IntentUtils.getIntExtra(intent, EXTRA_IMAGE_WIDTH, 0)
        var height: Int = IntentUtils.getIntExtra(intent, EXTRA_IMAGE_HEIGHT, 0)
        // A value of -1 marks a missing padding extra. In that case the crop view keeps its own
        // padding, and 30 dp is used only for the size estimate below.
        var padding: Int = IntentUtils.getIntExtra(intent, IMAGE_CROP_PADDING, -1)
        if (padding != -1) {
            binding.cropImageView.setHorizontalPadding(padding)
        } else {
            // 默认裁剪边距
            padding = 30
        }

        // When both dimensions are given, they set the clip frame. Otherwise the decode target is
        // the screen minus padding on each side. For example, a 1080 px wide screen with 30 dp
        // padding at density 3 gives 1080 - 180 = 900.
        if (width != 0 && height != 0) {
            binding.cropImageView.setClipSize(width, height)
        } else {
            width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(padding.toFloat() * 2)
            height = ScreenUtil.getScreenHeight(this) - ScreenUtil.dp2px(padding.toFloat() * 2)
        }

        // These sizes only bound decoding, because the view model decodes to a square on the
        // smaller side.
        viewModel.loadBitmap(uri, width, height)

        if (intent.hasExtra(EXTRA_RIGHT_BTN_NAME)) {
            binding.tvSure.text = IntentUtils.getStringExtra(intent, EXTRA_RIGHT_BTN_NAME)
        }
    }

    override fun createObserver() {
        // A rotation whose source bitmap is the one in bitmapLiveData is posted here too, so the
        // rotated bitmap gets set on the view a second time.
        viewModel.bitmapLiveData.observe(this) {
            dismissLoadingDialog()
            binding.cropImageView.zoomImage.setImageBitmap(it)
        }

        viewModel.filePathLiveData.observe(this) {
            finishWithResult(it)
        }

        // Any failure closes the page without setting a result, so the caller sees a cancelled
        // result.
        viewModel.loadFailLiveData.observe(this) {
            finish()
        }
    }

    private fun onViewClicked(view: View?) {
        when (view?.id) {
            R.id.tvCancel -> {
                finish()
            }
            R.id.tvSure -> {
                // The dialog stays up until filePathLiveData delivers the saved path.
                showLoadingDialog()
                viewModel.cropImage(binding.cropImageView)
            }
            R.id.ivRotate -> {
                val drawable = binding.cropImageView.zoomImage.drawable
                // Expects a bitmap drawable, as set by the bitmap observer or by a previous
                // rotation.
                val bitmapDrawable = drawable as BitmapDrawable
                if (bitmapDrawable.bitmap == null) {
                    LogUtil.debugAndSave(
                        "drawable.bitmap is null return",
                        LogPath.LOG_DIR
                    )
                    return
                }
                // On success the old bitmap is recycled, so the view must take the new one at
                // once. The image is fitted to the frame again because width and height swap.
                val rotateBitmap =
                    viewModel.rotateBitmapByDegree(bitmapDrawable.bitmap, 90f)
                binding.cropImageView.zoomImage.setImageBitmap(rotateBitmap)
                binding.cropImageView.zoomImage.resetScale()
            }
        }
    }

    /* 关闭图片裁剪页面、保存裁剪结果 */
    private fun finishWithResult(filePath: String) {
        dismissLoadingDialog()
        // The result intent carries only the crop path, under CROP_FILE_PATH.
        val intent = Intent(
            this,
            ImageCropActivity::class.java
        )
        intent.putExtra(CROP_FILE_PATH, filePath)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
