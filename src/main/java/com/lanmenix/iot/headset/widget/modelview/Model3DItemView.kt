/*
 * Shows a 3D headset model in a list item and falls back to a disconnect image when it has no
 * device name or model file. initViews inflates the binding and, when the context is a
 * LifecycleOwner, registers the view as an observer. Window attach and detach add and remove that
 * observer again. bindData picks the disconnect image from the device name and colour, and reloads
 * only when the model path changes. ON_RESUME starts the model view and ON_STOP stops it.
 */
package com.lanmenix.iot.headset.widget.modelview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.utils.TextUtils
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.headset.databinding.ModelViewBinding
import com.lanmenix.iot.headset.model.Model3DItemInfo
import com.lanmenix.iot.headset.widget.BaseItemView

class Model3DItemView(context: Context) : BaseItemView<Model3DItemInfo>(context),
    LifecycleObserver {

    /**
     * Stays null when the context is not a LifecycleOwner; then start and stop are never triggered
     * by the lifecycle and bindData cannot start the model either.
     */
    private var lifecycleOwner : LifecycleOwner? = null

    /**
     * Set only in initViews; calling bindData before that throws because the property is still
     * uninitialized.
     */
    private lateinit var viewBinding: ModelViewBinding

    override fun initViews() {
        LogUtil.saveVerbose("Model3DItemView init .." + context)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, 0)
        val bindView = ModelViewBinding.inflate(LayoutInflater.from(context), this, true)
        viewBinding = bindView
        val owner = context
        if (owner is LifecycleOwner) {
            lifecycleOwner = owner
            // Registering replays lifecycle events up to the owner's current state, so a resumed
            // owner calls onOwnerResume right away. Adding an observer that is already registered
            // is ignored.
            lifecycleOwner!!.lifecycle.addObserver(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the registration removed on detach; the replay restarts the model if the owner
        // is already resumed.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so a detached view no longer reacts to resume or stop.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun bindData(info: Model3DItemInfo?) {
        LogUtil.saveDebug("Model3DItemView bindData param  $info")
        var disconnectImgUrl = ""
        // Without a device name no image lookup is possible, so the default source gets the
        // initial empty value.
        if (info == null || TextUtils.isEmpty(info.deviceName)) {
            LogUtil.saveDebug("Model3DItemView bindData info param exception , $info")
            viewBinding.modelView.setDefaultSource(disconnectImgUrl)
            return
        }
        // Looks the device up by name, then takes its disconnect image for the colour id; a
        // missing device or image collapses to an empty string.
        disconnectImgUrl = getHeadsetRusImg(info.deviceName)?.getDisconnectImgUrl(info.colorId) ?: ""
        if (TextUtils.isEmpty(info.filePath)) {
            LogUtil.saveDebug("Model3DItemView bindData filePath param exception , $info")
            viewBinding.modelView.setDefaultSource(disconnectImgUrl)
            return
        }
        // Rebinding the same file keeps the loaded model instead of loading it again.
        if (info.filePath != viewBinding.modelView.getModelFilePath()) {
            viewBinding.modelView.loadDetailSource(info.filePath, disconnectImgUrl)
        } else {
            LogUtil.saveWarn("Model3DItemView bindData same model file ")
        }
        // ON_RESUME fires only on a transition, so an owner that is already resumed would never
        // start a newly bound model. The early returns above skip this start.
        lifecycleOwner?.apply {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) { onOwnerResume() }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onOwnerResume() {
        // Any Throwable from the model view is only logged, so a rendering failure cannot crash
        // the host.
        try {
            viewBinding.modelView.start()
        } catch (e: Throwable) { LogUtil.saveDebug("Model3DItemView start exception ${e.message}") }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onOwnerStop() {
        try {
            viewBinding.modelView.stop()
        } catch (e: Throwable) { LogUtil.saveDebug("Model3DItemView stop exception ${e.message}") }
    }
}
