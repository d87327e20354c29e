/*
 * Activity that crops an image passed as the "uri" extra. initData reads the target size and
 * padding extras and asks ImageCropViewModel to load the bitmap; createObserver shows it in the
 * crop view, or finishes when loading fails. Tapping sure crops through the view model and the
 * resulting path comes back as CROP_FILE_PATH with RESULT_OK, while rotate turns the shown bitmap
 * by 90 degrees. The loading dialog opened before each load or crop is closed by the matching
 * observer. The header is filled with fixed family and weather values.
 */
package com.lanmenix.link.home.palette

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.lanmenix.R
import com.lanmenix.databinding.ActivityPaletteImagefactoryBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.statusbar.StatusBarHelper
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import com.lanmenix.link.util.crop.ImageCropViewModel

class PaletteImageCropActivity : BaseVmVbActivity<ImageCropViewModel, ActivityPaletteImagefactoryBinding>() {

    lateinit var uri: Uri

    companion object {}

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentStatusBar(this)
        setNavigationBar(R.color.black)

        binding.tvCancel.setOnClickListener { v: View -> onClick(v) }
        binding.tvSure.setOnClickListener { v: View -> onClick(v) }
        binding.ivRotate.setOnClickListener { v: View -> onClick(v) }

        bindFamilyInfo()

    }

    override fun initData() {
        super.initData()
        // The uri extra is required here; the cast fails when it is missing.
        val tempUri = IntentUtils.getParcelableExtra<Uri>(intent, "uri")
        uri = tempUri as Uri
        showLoadingDialog()
        var clipWidth = IntentUtils.getIntExtra(intent, "width", 0)
        var clipHeight = IntentUtils.getIntExtra(intent, "height", 0)
        // -1 means no padding extra: the crop view keeps its own padding and 30 dp is used only to
        // size the fallback clip box.
        var horizontalPadding =
            IntentUtils.getIntExtra(intent, "padding", -1)
        if (horizontalPadding != -1) {
            binding.cropImageView.setHorizontalPadding(horizontalPadding)
        } else {
            horizontalPadding = 30
        }
        // Without both sizes the clip box is the screen minus padding on each side; e.g. a 1080 px
        // wide screen with 30 dp at density 3 gives 1080 - 180 = 900 px.
        if (clipWidth == 0 || clipHeight == 0) {
            clipWidth =
                ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(
                    (horizontalPadding * 2).toFloat()
                )
            clipHeight =
                ScreenUtil.getScreenHeight(this) - ScreenUtil.dpToPx(
                    (horizontalPadding * 2).toFloat()
                )
        } else {
            // Explicit sizes go to the crop view, and the view's height is set to the clip height.
            binding.cropImageView.setClipSize(clipWidth, clipHeight)
            binding.view.getLayoutParams().height = clipHeight
        }
        viewModel.loadBitmap(uri, clipWidth, clipHeight)
        // Only replaces the confirm label when the caller passes one.
        if (intent.hasExtra("btn_right_text")) {
            val rightText = IntentUtils.getStringExtra(intent, "btn_right_text")
            binding.tvSure.setText(rightText)
        }
    }

    override fun createObserver() {
        viewModel.bitmapLiveData.observe(
            this
        ) { bitmap ->
            dismissLoadingDialog()
            binding.cropImageView.zoomImage.setImageBitmap(bitmap)
        }
        viewModel.filePathLiveData.observe(
            this
        ) { filePath ->
            setResultAndFinish(filePath)
        }
        // Any load failure closes the activity without setting a result.
        viewModel.loadFailLiveData.observe(
            this
        ) { unused -> finish() }
    }

    private fun onClick(v: View) {
        when (v.id) {
            R.id.tvCancel -> {
                finish()
            }

            R.id.tvSure -> {
                // The dialog is dismissed in setResultAndFinish when filePathLiveData emits.
                showLoadingDialog()
                viewModel.cropImage(binding.cropImageView)
            }

            R.id.ivRotate -> {
                val bitmapDrawable = binding.cropImageView.zoomImage.getDrawable() as BitmapDrawable
                if (bitmapDrawable.bitmap == null) {
                    LogUtil.debugAndSave("drawable.bitmap is null return", LogPath.APP_LOG)
                    return
                }
                // Each tap rotates the bitmap another 90 degrees, which swaps its width and
                // height. resetScale refits the image to the frame.
                val bitmap = viewModel.rotateBitmapByDegree(
                    bitmapDrawable.bitmap,
                    90f
                )
                binding.cropImageView.zoomImage.setImageBitmap(bitmap)
                binding.cropImageView.zoomImage.resetScale()
            }
        }
    }

    private fun setResultAndFinish(filePath: String) {
        dismissLoadingDialog()
        // The result intent carries only the cropped file path under CROP_FILE_PATH.
        val intent = Intent(
            this,
            PaletteImageCropActivity::class.java
        )
        intent.putExtra("CROP_FILE_PATH", filePath)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun bindFamilyInfo() {
        binding.layoutHeader.userName.text = String.format(
            getString(R.string.realme_common_family_show_name),
            "JANEDOE"
        )
        binding.layoutHeader.homeDevice.text =
            resources.getQuantityString(R.plurals.link_home_device_number, 4, 4)

        binding.layoutHeader.homeAddress.setText(R.string.link_family_unset_address_tips)
        // Weather row visibility comes from the multi-process preferences, with true as the
        // default when the key is unset.
        val isShow: Boolean = MultiProcessSharedPreferences.getInstance(this, null).getValue(
            "LINK_HOME_IS_SHOW_WEATHER",
            true,
            true
        )
        binding.layoutHeader.topWeatherLayout.setVisibility(if (isShow) View.VISIBLE else View.GONE)
        if (isShow) {
            binding.layoutHeader.weatherIcon.setImageResource(R.drawable.ic_family_weather_sunning)
            binding.layoutHeader.weatherCity.setText(R.string.link_home_my_home)
            binding.layoutHeader.currentTemplate.text =
                "25°"

            binding.layoutHeader.lowHighTemplate.setVisibility(View.VISIBLE)
        }
    }
}
