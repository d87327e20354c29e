/*
 * Shows a headset's local feature configuration as a numbered, indented list in a dialog pinned to
 * the bottom of the screen. show() puts the device into the arguments. onCreateView then sets up
 * the window, inflates the binding, installs the adapter and calls initData. initData asks
 * HeadsetFeatureStatusRepository to sync supported features, then registers a MAC-keyed observer
 * after a one-second delay. Each emission is grouped into noise (types 1–5), quality (6–8) and
 * call (9–10) sections, rendered by FeatureStatusAdapter, and hides the progress bar. onDestroy
 * unregisters the observer only if it was created. The lateinit device and binding must be set
 * before anything that reads them.
 */
package com.lanmenix.iot.headset.activity.featurestatus

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.FeatureStatusBean
import com.lanmenix.iot.headset.data.HeadsetFeatureStatusRepository
import com.lanmenix.iot.headset.databinding.FragmentFeatureStatusBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * 当前耳机本地配置
 */
class FeatureStatusFragment : DialogFragment() {
    /**
     * Assigned in initData from the "KEY_DEVICE" argument. onDestroy reads device.mac only when
     * dataObserver is set, which happens after this is assigned.
     */
    private lateinit var device: Device
    /**
     * Stays null until the delayed coroutine runs. If the dialog is destroyed within that second,
     * onDestroy sees null and skips removal.
     */
    private var dataObserver: Observer<MutableList<FeatureStatusBean>?>? = null

    /**
     * Read later by the pre-draw listener and the observer callback, both of which run after
     * onCreateView has assigned it.
     */
    private lateinit var binding: FragmentFeatureStatusBinding

    /**
     * initRecycler must run before initData so the adapter exists when the observer casts it.
     * initWindow's listener uses binding only at pre-draw time, after the inflate below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initWindow()
        binding = FragmentFeatureStatusBinding.inflate(inflater)
        initRecycler()
        initData()
        return binding.root
    }

    /**
     * Removes the observer under the same MAC it was registered with.
     */
    override fun onDestroy() {
        super.onDestroy()
        dataObserver?.let { observer ->
            HeadsetFeatureStatusRepository.removeFeatureStatusObserver(device.mac, observer)
        }
    }

    private fun initRecycler() {
        setupRecyclerView()
    }

    private fun initData() {
        // 获取设备对象
        device = arguments!!.getSerializable("KEY_DEVICE")!! as Device
        // Looks up the stored record by MAC. A null firmwareVersion is replaced with an empty
        // string, so the sync below always receives a non-null version.
        val dbDevice = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.mac)
        dbDevice.firmwareVersion = dbDevice.firmwareVersion ?: ""

        HeadsetFeatureStatusRepository.syncSupportedFeatures(device, dbDevice.firmwareVersion)

        // lifecycleScope is cancelled on destroy. If that happens during the 1000 ms delay, the
        // observer is never created or registered. The fragment itself is passed as the lifecycle
        // owner for the observation.
        lifecycleScope.launch {
            delay(1000)
            // 创建观察者
            dataObserver = Observer<MutableList<FeatureStatusBean>?> { data ->
                LogUtil.debugAndSave("observe data change ---", LogPath.headsetDir)
                LogUtil.jsonAndSave(data, LogPath.headsetDir)
                // A null emission becomes an empty list. All three builders then return nothing,
                // the adapter receives an empty list, and the progress bar is still hidden.
                val dataSource = toDataItems(data ?: emptyList())
                (binding.statusList.adapter as FeatureStatusAdapter).updateData(dataSource)
                binding.progressBar.visibility = View.GONE
            }
            HeadsetFeatureStatusRepository.observeFeatureStatus(device.mac, this@FeatureStatusFragment, dataObserver!!)
        }
    }

    /**
     * 转换数据
     */
    private fun toDataItems(data: List<FeatureStatusBean>): List<FeatureStatusAdapter.DataBean> {
        val dataSource: MutableList<FeatureStatusAdapter.DataBean> = ArrayList()
        // Keyed by type, so a duplicate type keeps the last bean. For example, two type-5 beans
        // with values 1 then 3 show 3.
        val dataMap = LinkedHashMap<Int, FeatureStatusBean>()
        data.forEach { bean ->
            dataMap[bean.type] = bean
        }
        // Section order is always noise, quality, call, whatever order the beans arrive in.
        dataSource.addAll(buildNoiseItems(dataMap))
        dataSource.addAll(buildQualityItems(dataMap))
        dataSource.addAll(buildCallItems(dataMap))
        return dataSource
    }

    /**
     * 通话配置
     */
    private fun buildCallItems(dataMap: MutableMap<Int, FeatureStatusBean>): List<FeatureStatusAdapter.DataBean> {
        // The section appears only if type 9 or type 10 exists. The header uses level 1, numbered
        // entries level 2 and detail rows level 3. parentId numbers entries within the section
        // from 1, so with both types present the entries read "1、" and "2、".
        if (!dataMap.containsKey(9) && !dataMap.containsKey(10)) return emptyList()
        val dataSource: MutableList<FeatureStatusAdapter.DataBean> = ArrayList()
        var parentId = 1
        dataSource.add(
            FeatureStatusAdapter.DataBean(
                getString(com.lanmenix.iot.common.R.string.realme_common_call_tip), 1
            )
        )
        if (dataMap.containsKey(9)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_wind_noise_master_slave_switching), childId
                )
            )
            // Both the left-ear and right-ear rows format the same type-9 value.
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_left_ear_wind_noise_detection_value,
                        dataMap[9]!!.value.toString()
                    ),
                    childId + 1
                )
            )
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_right_ear_wind_noise_detection_value,
                        dataMap[9]!!.value.toString()
                    ),
                    childId + 1
                )
            )
        }

        if (dataMap.containsKey(10)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_fb_mic), childId
                )
            )
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_fb_mic_value,
                        dataMap[10]!!.value.toString()
                    ),
                    childId + 1
                )
            )
        }
        return dataSource
    }

    /**
     * 音质配置
     */
    private fun buildQualityItems(dataMap: MutableMap<Int, FeatureStatusBean>): List<FeatureStatusAdapter.DataBean> {
        // Same layout as the call section, for types 6–8. With all three present, the entries are
        // labeled 1, 2 and 3.
        if (!dataMap.containsKey(6) && !dataMap.containsKey(7) && !dataMap.containsKey(8)) return emptyList()
        val dataSource: MutableList<FeatureStatusAdapter.DataBean> = ArrayList()
        var parentId = 1
        dataSource.add(
            FeatureStatusAdapter.DataBean(
                getString(R.string.headset_quality_sound), 1
            )
        )
        // Type 6 has no detail row; its value is formatted straight into the numbered entry.
        if (dataMap.containsKey(6)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_ldac_code_rate_value, dataMap[6]!!.value.toString()), childId
                )
            )
        }

        if (dataMap.containsKey(7)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_golden_hearing), childId
                )
            )
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_leakage_detection_value,
                        dataMap[7]!!.value.toString()
                    ),
                    childId + 1
                )
            )
        }

        // Uses the current parentId without advancing it. With only type 8 present it is labeled
        // 1; after types 6 and 7 it is labeled 3.
        if (dataMap.containsKey(8)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId).toString() + "、" + getString(R.string.headset_rssi_master_slave_switching), childId
                )
            )
            // The left-ear and right-ear rows both show the same type-8 value.
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_left_ear_rssi_value,
                        dataMap[8]!!.value.toString()
                    ),
                    childId + 1
                )
            )
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_right_ear_rssi_value,
                        dataMap[8]!!.value.toString()
                    ),
                    childId + 1
                )
            )
        }
        return dataSource
    }

    /**
     * 构建降噪配置列表
     */
    private fun buildNoiseItems(dataMap: MutableMap<Int, FeatureStatusBean>): List<FeatureStatusAdapter.DataBean> {
        // The noise section is shown when any of types 1–5 exists. Its header is added before
        // checking which entries follow.
        if (!dataMap.containsKey(1) && !dataMap.containsKey(2) && !dataMap.containsKey(3) && !dataMap.containsKey(4) && !dataMap.containsKey(5)) return emptyList()
        val dataSource: MutableList<FeatureStatusAdapter.DataBean> = ArrayList()
        var parentId = 1
        dataSource.add(
            FeatureStatusAdapter.DataBean(
                getString(R.string.voca_main_voice_reduction_text), 1
            )
        )
        // The smart-mode entry needs both type 1 and type 2. When it is added, both detail rows
        // below are added too: depth from type 1 and environmental detection from type 2.
        if (dataMap.containsKey(1) && dataMap.containsKey(2)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_noise_reduction_mode_smart), childId
                )
            )
            if (dataMap.containsKey(1)) {
                dataSource.add(
                    FeatureStatusAdapter.DataBean(
                        getString(
                            R.string.headset_noise_reduction_depth_value,
                            dataMap[1]!!.value.toString()
                        ),
                        childId + 1
                    )
                )
            }
            if (dataMap.containsKey(2)) {
                dataSource.add(
                    FeatureStatusAdapter.DataBean(
                        getString(
                            R.string.headset_environmental_noise_detection_value,
                            dataMap[2]!!.value.toString()
                        ),
                        childId + 1
                    )
                )
            }
        }

        // Type 3 is a single level-2 entry with its value in the text and no detail row.
        if (dataMap.containsKey(3)) {
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_ear_canal_adaptive_parameter_group_value, dataMap[3]!!.value.toString()), 2
                )
            )
        }

        if (dataMap.containsKey(4)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_leak_adaptive), childId
                )
            )
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_leak_adaptive_detection_value,
                        dataMap[4]!!.value.toString()
                    ),
                    childId + 1
                )
            )
        }

        // For example, with only types 4 and 5 present, the entries read "1、" leak adaptive and
        // "2、" anti-wind noise, each followed by its value row.
        if (dataMap.containsKey(5)) {
            val childId = 2
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    (parentId++).toString() + "、" + getString(R.string.headset_item_Anti_wind_noise), childId
                )
            )
            dataSource.add(
                FeatureStatusAdapter.DataBean(
                    getString(
                        R.string.headset_wind_noise_detection_level_value,
                        dataMap[5]!!.value.toString()
                    ),
                    childId + 1
                )
            )
        }
        return dataSource
    }

    /**
     * Must run before any emission, because the observer casts this adapter back to
     * FeatureStatusAdapter.
     */
    private fun setupRecyclerView() {
        binding.statusList.layoutManager = LinearLayoutManager(context)
        binding.statusList.adapter = FeatureStatusAdapter()
    }

    private fun initWindow() {
        // Called from onCreateView, before the dialog's content is set, which requestWindowFeature
        // needs.
        getDialog()?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Throws if the fragment has no dialog, for example when it is not shown as a dialog.
        val window = getDialog()!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The listener removes itself first, so it runs on the first pre-draw only. Returning
        // false cancels that draw pass so the next frame uses the new attributes and padding.
        window.decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                window.attributes = createLayoutParams(window)
                // With a navigation bar, the bar is made translucent and its height is added to
                // the root's bottom padding so the list is not hidden under it.
                if (ScreenUtil.hasNavigationBar(activity)) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    binding.root.setPadding(
                        binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, binding.root.paddingBottom + ScreenUtil.getNavigationBarHeight(activity)
                    )
                }
                return false
            }
        })
    }

    /**
     * Edits the window's own attribute object and returns it: bottom gravity and width equal to
     * the display width in pixels. The caller reassigns it to window.attributes so the change is
     * applied.
     */
    private fun createLayoutParams(window: Window): WindowManager.LayoutParams {
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = resources.displayMetrics.widthPixels
        return params
    }

    companion object {
        @JvmStatic
        fun show(fm: FragmentManager, device: Device) {
            val fragment = FeatureStatusFragment()
            val args = Bundle()
            args.putSerializable("KEY_DEVICE", device)
            fragment.arguments = args
            fragment.show(fm, "feature_status")
        }
    }
}
