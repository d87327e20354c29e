/*
 * Lets the user choose which of the view model's devices are linked to a bracelet, up to ten, by
 * moving rows between an added list and a not-added list. initData reads the bracelet from the
 * intent and asks the view model for its current links. The view model then publishes them to
 * createObserver, which fills both working lists and keeps snapshots of their starting contents.
 * The title bar's complete button uploads the added MACs and, on success, compares the snapshots
 * with the working lists to choose which devices to unregister and which to pull config for.
 */
package com.lanmenix.iot.bracelet.setting.iotdevice

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.databinding.ActivityIotDeviceSettingBinding
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy
import com.lanmenix.iot.bracelet.util.ToastUtil
import com.lanmenix.iot.common.api.iotdevice.IotDeviceApiHelper
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.iotdevice.IotDeviceCache
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.iotdevice.IotDevice
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.widgets.TitleView

class IotDeviceSettingActivity :
    BaseVmVbActivity<IotDeviceViewModel, ActivityIotDeviceSettingBinding>() {
    /**
     * Starting added set; after a successful upload it is reduced to the devices the user removed.
     */
    private val initAddedDevices = mutableListOf<Device>()
    /**
     * Working list backing adapterAdded, changed in place so the adapter sees every move.
     */
    private val addedDevices = mutableListOf<Device>()
    /**
     * Starting not-added set; after a successful upload it is reduced to the devices the user
     * newly added.
     */
    private val initNotAddedDevices = mutableListOf<Device>()
    private val notAddedDevices = mutableListOf<Device>()
    private lateinit var adapterAdded: IotDeviceAdapter
    private lateinit var adapterNotAdd: IotDeviceAdapter
    lateinit var mDevice: BleDevice
    /**
     * Only read for emptiness, to show either the empty layout or the lists and complete button.
     */
    private lateinit var allDevice: MutableList<Device>

    override fun initViews() {
        initTitleView()
        initRecyclerViews()
    }

    override fun initData() {
        super.initData()
        // Throws if the extra is missing or is not a BleDevice.
        mDevice = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as BleDevice
        allDevice = viewModel.allIotDevice
        viewModel.initData(mDevice)
        binding.titleView.setRightTvVisible(allDevice.isNotEmpty())
        updateEmptyViews()
    }

    private fun updateEmptyViews() {
        binding.emptyLayout.visibility =
            if (allDevice.isNotEmpty()) View.GONE else View.VISIBLE
        binding.scrollView.visibility =
            if (allDevice.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun initRecyclerViews() {
        binding.addedList.isNestedScrollingEnabled = false
        binding.addedList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapters are lateinit and used by the observer, so this must run before
        // addedDeviceInitList first emits.
        adapterAdded = IotDeviceAdapter(addedDevices, true)
        adapterAdded.setOnItemChildClickListener { adapter, view, position ->
            onAddedItemChildClick(
                adapter,
                view,
                position
            )
        }
        binding.addedList.adapter = adapterAdded
        binding.notAddedList.isNestedScrollingEnabled = false
        binding.notAddedList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapterNotAdd = IotDeviceAdapter(notAddedDevices, false)
        adapterNotAdd.setOnItemChildClickListener { adapter, view, position ->
            onNotAddedItemChildClick(
                adapter,
                view,
                position
            )
        }
        binding.notAddedList.adapter = adapterNotAdd
    }

    private fun onAddedItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Guards against a negative position before indexing the list.
        if (position < 0) return
        if (view.id == R.id.iv_remove) {
            val removed = addedDevices.removeAt(position)
            // A removed device goes to the top of the not-added list, matching
            // notifyItemInserted(0) below.
            notAddedDevices.add(0, removed)
            adapterAdded.notifyItemRemoved(position)
            // Example: with 10 added, removing one leaves 9, so adding is enabled again and every
            // not-added row must rebind.
            adapterNotAdd.setAddEnabled(addedDevices.size < 10)
            // Dropping below the limit changes the enabled state of every not-added item
            if (addedDevices.size == 9) {
                adapterNotAdd.notifyDataSetChanged()
            } else {
                adapterNotAdd.notifyItemInserted(0)
            }
        }
    }

    private fun onNotAddedItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (position < 0) return
        // The limit is checked before the view id, so any child click shows the toast while ten
        // devices are added.
        if (addedDevices.size >= 10) {
            ToastUtil.showToast(
                this,
                getString(R.string.band_device_link_max_num, 10)
            )
            return
        }
        if (view.id == R.id.iv_remove) {
            val added = notAddedDevices.removeAt(position)
            // Appended at the end, so the inserted index is size - 1.
            addedDevices.add(added)
            adapterAdded.notifyItemInserted(addedDevices.size - 1)
            adapterNotAdd.setAddEnabled(addedDevices.size < 10)
            // Reaching the limit changes the enabled state of every not-added item
            if (addedDevices.size == 10) {
                adapterNotAdd.notifyDataSetChanged()
            } else {
                // Below the limit only the moved row changes; at exactly 10 the full refresh also
                // covers this removal.
                adapterNotAdd.notifyItemRemoved(position)
            }
        }
    }

    private fun initTitleView() {
        binding.titleView.run {
            setLeftClickListener(this@IotDeviceSettingActivity::onBackClick)
            setCenterText(R.string.band_device_link)
            setRightString(getString(com.lanmenix.iot.common.R.string.realme_common_complete))
            setRightTvListener { onCompleteClick(binding.titleView, it) }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCompleteClick(
        titleView: TitleView,
        view: View,
    ) {
        val manager = BraceLetDeviceManagerProxy.getInstance(titleView.context)
        // Uploads only while the bracelet is connected; otherwise a toast is shown and nothing
        // changes.
        if (manager.isBleDeviceConnected(mDevice)) {
            val addedMacs = viewModel.fromDeviceToMac(addedDevices)
            IotDeviceApiHelper.uploadIotDevices(listOf(IotDevice(mDevice.mac, addedMacs)))
                .subscribe({
                    LogUtil.saveVerbose(
                        "IotDeviceSettingActivity uploadIotDevices result ${it.data}"
                    )
                    // The cache is updated only after the server accepts the list.
                    IotDeviceCache.updateDeviceCache(mDevice.mac, addedMacs)
                    // Example: started with A,B added and C,D not added; the user removed B and
                    // added C. The snapshots then become [B] and [C]. B is unregistered and config
                    // is pulled for C.
                    initAddedDevices.removeAll(addedDevices)
                    initNotAddedDevices.removeAll(notAddedDevices)
                    LogUtil.saveDebug("IotDeviceSettingActivity deleteDevices =  ${GsonUtil.toJson(initAddedDevices)} }")
                    viewModel.unregisterIotDevice(mDevice, initAddedDevices)
                    viewModel.pullIotConfig(mDevice, initNotAddedDevices)
                    finish()
                }, {
                    // On failure the error is only logged, and the activity stays open with the
                    // user's edits intact.
                    LogUtil.saveDebug("IotDeviceSettingActivity uploadIotDevices exception ${it.message}")
                })
        } else {
            ToastUtil.showToast(titleView.context, com.lanmenix.iot.common.R.string.device_no_connect)
        }
    }


    override fun createObserver() {
        // Replaces both working lists with the starting links and copies them into the snapshots.
        viewModel.addedDeviceInitList.observe(this) { initList ->
            initAddedDevices.clear()
            initAddedDevices.addAll(initList)
            addedDevices.clear()
            addedDevices.addAll(initList)
            val allDevices = viewModel.allIotDevice
            // The devices not in initList form the not-added set.
            allDevices.removeAll(initList)
            notAddedDevices.clear()
            notAddedDevices.addAll(allDevices)
            initNotAddedDevices.addAll(allDevices)
            // The enabled state is set before the refresh so the rebound rows show it.
            adapterNotAdd.setAddEnabled(addedDevices.size < 10)
            logDeviceList("addedDeviceInitList.observe dataAdded =", addedDevices)
            logDeviceList("addedDeviceInitList.observe dataNotAdd =", notAddedDevices)
            adapterAdded.notifyDataSetChanged()
            adapterNotAdd.notifyDataSetChanged()
        }
    }

    private fun logDeviceList(title: String, devices: MutableList<Device>) {
        // Appends each device's name and MAC string after the title, without extra separators.
        val builder = StringBuilder(title)
        for (device in devices) {
            builder.append(device.toStringNameMac())
        }
        LogUtil.saveDebugObject(builder)
    }

}
