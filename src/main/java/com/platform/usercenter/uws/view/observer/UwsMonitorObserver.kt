/*
 * Gathers WebView monitoring data for one UwsWebExtFragment and reports it through sampled trace
 * uploads. The observer registers itself with the fragment when constructed and takes a nanosecond
 * timestamp in onCreate. It builds one of two maps: page stay time when onPreDestroy is called, or
 * load time when onPageFinish reports the URL currently shown. Both maps pass through uploadData,
 * which reads the "monitorSample" cloud config and samples by its webview rate. Only a sampled map
 * is tagged and sent to AutoTrace. Errors during upload are caught and logged rather than thrown.
 */
package com.platform.usercenter.uws.view.observer

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.torlevex.usercenter.api.provider.IPublicServiceProvider
import com.platform.usercenter.tools.algorithm.SampleHelper
import com.platform.usercenter.tools.datastructure.StringUtil
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.uws.util.UwsUrlUtil
import com.platform.usercenter.uws.view.UwsWebExtFragment

import org.json.JSONObject

import java.util.concurrent.TimeUnit

/**
 * @description webview监控类
 */
class UwsMonitorObserver(private val mFragment: UwsWebExtFragment) : UwsBaseObserver() {


    companion object {
        private const val TAG = "UwsMonitorObserver"

        // LogEvent相关
        private const val LOG_TAG_106 = "106"
        private const val LOG_EVENT_ID_106 = "10607100001"

        // 默认采样率
        private const val DEFAULT_SAMPLE_RATE = 0.2
    }

    /**
     * Nanosecond start mark taken from System.nanoTime; it stays 0 until onCreate runs.
     */
    private var mCreateTime: Long = 0


    init {
        // Registering in the constructor lets the lifecycle callbacks, including onCreate, reach
        // this observer.
        mFragment.addLifecycleObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        mCreateTime = System.nanoTime()
    }

    fun onPreDestroy() {
        // Nothing is uploaded when the fragment has no WebView or no WebView client.
        val dataMap = collectMonitorData() ?: return
        uploadData(dataMap)
    }

    // h5页面加载时长监控
    fun onPageFinish(url: String) {
        // A finish event for any URL other than the one currently shown is ignored. Without a
        // WebView the shown URL is "", so only an empty url would pass.
        if (getUrlString() != url) return
        val dataMap = collectLoadData(url) ?: return
        uploadData(dataMap)
    }


    private fun getUrlString(): String {
        // Returns an empty string when either the WebView or its current URL is null.
        return if (mFragment.mWebView != null && mFragment.mWebView.curShowUrl != null) {
            mFragment.mWebView.curShowUrl
        } else {
            ""
        }
    }

    /**
     * webview 页面监控信息采集
     */
    private fun collectMonitorData(): MutableMap<String, String>? {
        if (mFragment.mWebView == null || mFragment.mWebViewClient == null) {
            return null
        }
        val dataMap = LinkedHashMap<String, String>()
        dataMap["business"] = "webview_monitor"
        val isNull = (mFragment.mWebView == null)
        dataMap["webview_is_null"] = if (isNull) "1" else "0"
        val urlString = getUrlString()
        var isGrayMode = false
        if (!isNull) {
            // Gray mode means UwsUrlUtil.getGrayUrl returns a URL different from the shown one.
            isGrayMode = urlString != UwsUrlUtil.getGrayUrl(urlString)
        }
        dataMap["url_path"] = urlString
        dataMap["gray"] = if (isGrayMode) "1" else "0"
        // Milliseconds since onCreate; for example, 2,500,000,000 ns elapsed gives "2500".
        val pageStayTime =
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - mCreateTime)
        dataMap["page_stay_time"] = pageStayTime.toString()
        val fragmentPath = mFragment.javaClass.simpleName
        dataMap["fragment_path"] = fragmentPath
        // Stores "true" or "false" depending on whether the client's pageStartTime is nonzero.
        dataMap["page_start"] =
            (mFragment.mWebViewClient?.pageStartTime != 0L).toString()
        return dataMap
    }

    /**
     * 页面加载时长采集
     *
     */
    private fun collectLoadData(url: String): MutableMap<String, String>? {
        if (mFragment.mWebViewClient == null) {
            return null
        }
        val dataMap: MutableMap<String, String> = LinkedHashMap()
        dataMap["business"] = "h5_time_consume"
        dataMap["url_path"] = url
        val netType: String = UCDeviceInfoUtil.getNetworkName(mFragment.context)
        dataMap["net_type"] = netType
        val operators: String = UCDeviceInfoUtil.getOperators(mFragment.context)
        dataMap["operate_id"] = operators
        // Load time runs from the client's pageStartTime to now, in milliseconds.
        val PageLoadTime: Long = TimeUnit.NANOSECONDS.toMillis(
            System.nanoTime() - mFragment.mWebViewClient.pageStartTime
        )
        dataMap["time_ms"] = PageLoadTime.toString()
        // Buckets the load time into whole seconds, capped at 5: 3200 ms gives "3", 4999 ms gives
        // "4", and 5000 ms or more gives "5".
        dataMap["time_rank"] =
            if (PageLoadTime >= 5000) "5" else (PageLoadTime / 1000).toString()
        val fragmentPath: String = mFragment.javaClass.simpleName
        dataMap["fragment_path"] = fragmentPath
        return dataMap
    }


    private fun uploadData(dataMap: MutableMap<String, String>) {
        try {
            (ARouter.getInstance()
                .build("/PublicService/provider")
                .navigation() as IPublicServiceProvider?).apply {
                // If the provider lookup returns null, the !! throws; the catch below logs it and
                // nothing is uploaded.
                val sampleConfig = this!!.getCloudConfig("monitorSample")
                val sampleRate = getSampleRateByConfig(sampleConfig)
                // The map is uploaded only when SampleHelper.isSampled accepts the resolved rate;
                // otherwise it is dropped.
                val isSample = SampleHelper.isSampled(sampleRate)
                if (isSample) {
                    uploadDataInner(dataMap)
                }
            }
        } catch (e: Throwable) {
            UCLogUtil.d(TAG, e.message)
        }
    }

    /**
     * 根据云控获取监控采样率
     * sampleString:云控采样配置，取其中的webview字段
     */
    private fun getSampleRateByConfig(sampleString: String?): Double {
        //如果不存在默认采样0.2
        if (StringUtil.isEmpty(sampleString)) {
            return DEFAULT_SAMPLE_RATE
        }
        // Malformed JSON throws JSONException, which reaches the catch in uploadData and skips the
        // upload. A missing webview field gives 0.2, and {"webview":0.5} gives 0.5.
        val jsonObject = JSONObject(sampleString)
        return jsonObject.optDouble("webview", DEFAULT_SAMPLE_RATE)
    }

    private fun uploadDataInner(dataMap: MutableMap<String, String>) {
        try {
            // Adds the fixed log tag and event id to the caller's map in place before handing it
            // to AutoTrace; upload errors are logged, not rethrown.
            dataMap["log_tag"] = LOG_TAG_106
            dataMap["event_id"] = LOG_EVENT_ID_106
            AutoTrace.get().upload(dataMap)
        } catch (e: Throwable) {
            UCLogUtil.d(TAG, e.message)
        }
    }
}
