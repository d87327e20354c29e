/*
 * Shows a device image and a loading view while the on-demand features named in the arguments are
 * installed through IDynamicManager. initData reads the arguments, registers for EventBus and
 * loads the device image. The first onResume starts the install, and the retry button restarts it.
 * Network status messages and local checks switch the layout between loading and error, and
 * onDestroyView unregisters from EventBus.
 */
package com.lanmenix.link.devices

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanmenix.R
import com.lanmenix.databinding.FragmentDeviceLoadingBinding
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.device.DeviceGuildConfigs
import com.lanmenix.iot.common.dynamic.DynamicManagerFactory
import com.lanmenix.iot.common.dynamic.FeatureInstallListener
import com.lanmenix.iot.common.dynamic.IDynamicManager
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ImagePic
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.SPUtils

class FeatureLoadFragment : BaseVmVbFragment<BaseViewModel, FragmentDeviceLoadingBinding>(),
    FeatureInstallListener {

    private var featureNames: List<String>? = null
    private var deviceMac: String? = null
    private var installListener: InstallListener? = null
    /**
     * Ensures that only the first onResume starts an install, so coming back to the screen does
     * not start a second one.
     */
    private var firstResume = true
    private var networkAvailable = true

    private lateinit var mDynamicManager: IDynamicManager

    override fun initData() {
        super.initData()
        val arguments = arguments
        // Without arguments, the method returns before mDynamicManager is set and before EventBus
        // registration, so featureNames stays null.
        if (arguments == null) {
            LogUtil.saveVerbose("FeatureLoadFragment bundle == null return ")
            return
        }

        mDynamicManager = DynamicManagerFactory.getInstance(mActivity)
        EventBusHelper.register(this)

        featureNames = arguments.getStringArrayList("KEY_FEATURE_NAME")
        deviceMac = arguments.getString("KEY_DEVICE_MAC")

        // Looks up the device by MAC; if it is found, its name selects both the cached guide
        // config in preferences and the bundled fallback image.
        if (deviceMac != null) {
            DeviceDomainDataSourceHelper.getInstance()
                .loadOptionalByMac(deviceMac!!)
                .subscribe { optional ->
                    if (!optional.isPresent) return@subscribe
                    val deviceName = optional.get().name
                    val deviceGuildConfigStr = SPUtils.get("deviceGuideConfig_$deviceName", "") as String
                    val config =
                        GsonUtil.fromJson(deviceGuildConfigStr, DeviceGuildConfigs::class.java)
                    val imageByName = ImagePic.getImageByName(deviceName)
                    // A guide image URL from the config is loaded through Glide with full disk
                    // caching, with the bundled image as the error fallback; otherwise the bundled
                    // image is shown directly.
                    if (config != null && !TextUtils.isEmpty(config.guideImageUrl)) {
                        val guideImageUrl = config.guideImageUrl
                        val options = RequestOptions()
                        options.error(imageByName)
                        Glide.with(this).load(guideImageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(options)
                            .into(binding.deviceImage)
                    } else {
                        binding.deviceImage.setImageResource(imageByName)
                    }
                }
        }

        // Retry reruns the whole install path, including the network check.
        binding.errorRetry.setOnClickListener {
            startInstall()
        }
    }

    override fun initView() {
    }

    override fun handleMessage(message: BaseMessage<*>?) {
        if (message == null) return
        // Only type 303 messages that carry an Int status are handled. Status 0 marks the network
        // as down and shows the error layout; any other value only marks it as up and does not
        // restart the install.
        if (message.type == 303
            && message.data is Int
        ) {
            val status = message.data as Int
            LogUtil.saveVerbose("DynamicManager network status -> $status")
            if (status == 0) {
                networkAvailable = false
                showNetworkError()
            } else {
                networkAvailable = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            startInstall()
        }
        firstResume = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    private fun startInstall() {
        // Rechecks connectivity on every attempt; when offline it shows a toast and the error
        // layout and does not call the manager.
        networkAvailable = NetworkUtil.isNetworkAvailable(context)
        if (!networkAvailable) {
            showToast(getString(R.string.realme_common_loading_network_error))
            showNetworkError()
            return
        }
        binding.layoutError.visibility = View.GONE
        binding.layoutLoading.visibility = View.VISIBLE

        // Null feature names leave the loading layout showing without starting any install.
        featureNames?.let {
            LogUtil.saveVerbose("FeatureLoadFragment startInstall feature ${GsonUtil.toJson(it)}")
            mDynamicManager.installWithListener(it, this)
        }
    }

    fun setInstallListener(listener: InstallListener) {
        this.installListener = listener
    }

    /**
     * Hides the loading layout and shows the error layout with the network error text; it is used
     * both for the local offline check and for status-0 messages.
     */
    private fun showNetworkError() {
        binding.layoutLoading.visibility = View.GONE
        binding.layoutError.visibility = View.VISIBLE
        binding.errorText.text =
            mActivity.getString(R.string.realme_common_loading_network_error)
    }

    fun onInstallStart() {
    }

    companion object

    interface InstallListener
}
