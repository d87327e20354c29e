/*
 * Shows the headset's dual-connection switch and the list of phones it knows, and turns user
 * actions on them into headset commands through HeadsetManager. The view model supplies two
 * LiveData values: the switch state, which is mirrored into the switch, and the phone list, which
 * is copied into connectList and shown by the adapter. A switch change goes out as a setting
 * update, and its result posts back into the switch LiveData. Taps and long presses on a phone
 * open dialogs that send a connect, disconnect or delete command. Failed commands re-query the
 * view model, while successful ones patch the local item or the view model's list, and a pending
 * connect falls back after a timeout unless fresh phone data arrives first.
 */
package com.lanmenix.iot.headset.activity.dualconnect

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.HeadsetUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.databinding.ActivityDualConnectBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import java.io.Serializable

class DualConnectionActivity : BaseVmVbActivity<DualConnectionViewModel, ActivityDualConnectBinding>() {

    /**
     * The headset this screen controls, read from the "device" intent extra in initData and used
     * by every command; being lateinit, any use before that assignment throws.
     */
    private lateinit var device: Device

    private lateinit var adapter: BaseQuickAdapter<MultiConnectInfo, BaseViewHolder>
    /**
     * Set by any touch on the switch and cleared only when a pressed check change is handled, so
     * programmatic isChecked changes can be told apart from user ones.
     */
    private var isTouch = false
    /**
     * Local copies of the view model's phone entries, with this phone's own entry moved to the
     * front; the adapter shows these objects, and command callbacks change their connection state
     * in place.
     */
    private val connectList = mutableListOf<MultiConnectInfo>()
    /**
     * Main-looper handler that holds only the connect timeouts; each phone-list update removes
     * everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One setting object is reused for every switch change, and only its setting value is
     * rewritten before each send: 1 to open, 2 to close. Its first argument is the same 20 that
     * the result callbacks require as settingType.
     */
    private val settingsInfo by lazy { SettingsInfo(20, 0, 2) }

    override fun initViews() {
        super.initViews()
        binding.titleView.apply {
            setLeftClickListener(::onBackClick)
            setCenterText(R.string.headset_double_device_connect)
        }

        // The touch listener returns false, so the switch still handles the touch and toggles; it
        // only marks that the next check change comes from the user.
        binding.switchButton.setOnTouchListener(this::onTouch)
        binding.switchButton.setOnCheckedChangeListener(this::onCheckedChanged)


    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onTouch(view: View, event: MotionEvent): Boolean {
        isTouch = true
        return false
    }

    // Only check changes that follow a touch on the switch are sent to the headset
    private fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        LogUtil.saveVerbose("setOnCheckedChangeListener isChecked = $isChecked  , isTouch = $isTouch  , " +
            "buttonState = ${binding.switchButton.isChecked}")
        if (isTouch && button.isPressed) {
            isTouch = false
            handleUserCheckChange()
        }
    }

    private fun handleUserCheckChange() {
        LogUtil.saveDebug("handleUserCheckChange --   buttonState = ${binding.switchButton.isChecked}")
        // With the headset disconnected, the toggle is undone locally and nothing is sent; isTouch
        // is already cleared, so this flip does not re-enter the method.
        if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
            binding.switchButton.isChecked = !binding.switchButton.isChecked
            return ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
        }
        if (binding.switchButton.isChecked) {
            settingsInfo.setSettingValue(1)
            LogUtil.saveDebug("set dual switch open ")
            HeadsetManager.getInstance().updateSetting(device, settingsInfo, object : ISettingsCallback {
                override fun onSettingChanged(d: Device?, code: Int, info: SettingsInfo?) {
                    LogUtil.saveDebug("set dual switch open onSettingResult code = $code , device = ${d?.toStringNameMac()} , info = ${GsonUtil.toJson(info)} ")
                    // Only a result for this screen's headset with setting type 20 counts. Code 0
                    // keeps the switch on; any other code posts false, which the switch observer
                    // applies, undoing the user's toggle.
                    if (device == d && info != null && 20 == info.settingType) {
                        if (code == 0) {
                            viewModel.doubleConnectSwitch.postValue(true)
                        } else {
                            viewModel.doubleConnectSwitch.postValue(false)
                        }
                    }
                }
            })
        } else {
            settingsInfo.setSettingValue(2)
            LogUtil.saveDebug("set dual switch close ")
            HeadsetManager.getInstance().updateSetting(device, settingsInfo, object : ISettingsCallback {
                override fun onSettingChanged(device: Device?, code: Int, info: SettingsInfo?) {
                    LogUtil.saveDebug("set dual switch close onSettingResult code = $code , device = ${device?.toStringNameMac()} , info = ${GsonUtil.toJson(info)} ")
                    // The callback parameter named device shadows the field, so the activity's own
                    // headset is read through the qualified this.
                    val targetDevice = this@DualConnectionActivity.device
                    // Mirror of the open branch: code 0 confirms the switch is off, and any
                    // failure posts true to turn it back on.
                    if (targetDevice == device && info != null && 20 == info.settingType) {
                        if (code == 0) {
                            viewModel.doubleConnectSwitch.postValue(false)
                        } else {
                            viewModel.doubleConnectSwitch.postValue(true)
                        }
                    }


                }
            })
        }
    }

    override fun initData() {
        super.initData()

        // The cast throws if the extra is not a Device; device must be assigned before the view
        // model and the tip text use it.
        val serializable: Serializable = IntentUtils.getSerializableExtra(intent, "device")
        device = serializable as Device
        viewModel.initData(device)

        // Only these two headset families get a tailored tip; other names leave the tip text
        // unchanged.
        if (HeadsetUtil.isNeckHeadset(device.name)) {
            binding.tipText.setText(R.string.headset_open_dual_connect_tip6)
        } else if (HeadsetUtil.isModelZOrAa(device.name)) {
            binding.tipText.setText(R.string.headset_open_dual_connect_tip8)
        }

        initList()


    }

    private fun initList() {
        adapter = object : BaseQuickAdapter<MultiConnectInfo, BaseViewHolder>(R.layout.item_dual_connection) {
            override fun convert(holder: BaseViewHolder, item: MultiConnectInfo) {
                holder.setText(R.id.tv_phone_name, item.mDeviceName)
                // This phone's own entry always shows the my-device label, whatever its state.
                // Other entries show connected, not connected or connecting, and a state matching
                // none of these leaves the status text as it was.
                if (item.isMyPhone()) {
                    holder.setText(R.id.tv_status, R.string.headset_my_device)
                } else {
                    if (item.isConnected()) {
                        holder.setText(R.id.tv_status, R.string.voca_main_device_conned)
                    } else if (item.isDisConnect()) {
                        holder.setText(R.id.tv_status, R.string.headset_state_not_connected)
                    } else if (item.isConnecting()) {
                        holder.setText(R.id.tv_status, com.lanmenix.iot.common.R.string.device_connecting_tips)
                    }
                }
            }

        }
        adapter.setOnItemLongClickListener(::onItemLongClick)
        adapter.setOnItemClickListener(::onItemClick)

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = adapter
        adapter.setList(connectList)
        adapter.notifyDataSetChanged()
    }

    private fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ): Boolean {
        // Positions outside connectList are ignored, and the long press is always consumed. This
        // phone's own entry can never be deleted, and with the headset disconnected only a toast
        // is shown.
        if (position < connectList.size && position >= 0) {
            if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
                ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
                return true
            }
            if (connectList[position].isMyPhone()) {
                return true
            }
            showDeleteDialog(position, connectList[position])
        }
        return true
    }


    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        if (position < connectList.size && position >= 0) {
            if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
                ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
                return
            }
            if (connectList[position].isMyPhone()) {
                return
            }

            // An entry that is neither connected nor connecting is a connect request; a connected
            // or connecting entry opens the disconnect dialog instead.
            if (!connectList[position].isConnected() && !connectList[position].isConnecting()) {
                var anotherConnectedDevice: MultiConnectInfo? = null
                var connectedDevicePosition = -1

                // Looks for another phone that is already connected; if several are, the last in
                // list order wins. Example: with [own phone, A connected, B not connected],
                // tapping B finds A at index 1.
                connectList.forEachIndexed { index, item ->
                    if (item.isConnected() && !item.isMyPhone()) {
                        anotherConnectedDevice = item
                        connectedDevicePosition = index
                    }
                }

                // With no other phone connected, connecting needs the dual-connection switch on;
                // otherwise a toast asks to open it. When another phone is connected, the dialog
                // only offers to disconnect that phone at its own position, and the tapped entry
                // is not connected afterwards.
                if (anotherConnectedDevice == null) {
                    val dualSwitch = viewModel.doubleConnectSwitch.value!!
                    if (dualSwitch) {
                        connectDevice(position, connectList[position])
                    } else {
                        ToastUtil.showInAppResource(R.string.headset_open_dual_connect_tip4)
                    }
                } else {
                    showSwitchDeviceDialog(connectedDevicePosition, anotherConnectedDevice!!)
                }
            } else {
                showDisconnectDialog(position, connectList[position])
            }


        }
    }

    private fun showSwitchDeviceDialog(
        position: Int,
        anotherConnectedDevice: MultiConnectInfo,
    ) {

        CommonDialog.Builder(this)
            .setVertical(false)
            .setCancelable(true)
            .setMessage(getString(R.string.headset_open_dual_connect_tip2, anotherConnectedDevice.mDeviceName))
            .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, ::onSwitchDialogCancel)
            .setPositiveButton(R.string.headset_to_disconnect) { d, which ->
                onSwitchDialogConfirm(position, anotherConnectedDevice, d, which)
            }
            .create()
            .show()
    }

    private fun onSwitchDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onSwitchDialogConfirm(
        position: Int,
        anotherConnectedDevice: MultiConnectInfo,
        dialog: DialogInterface?,
        which: Int,
    ) {
        disconnectDevice(position, anotherConnectedDevice)
        dialog?.dismiss()
    }

    private fun showDisconnectDialog(position: Int, connectedDevice: MultiConnectInfo) {
        CommonDialog.Builder(this)
            .setVertical(false)
            .setCancelable(true)
            .setMessage(getString(R.string.headset_open_dual_connect_tip7))
            .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, ::onDisconnectDialogCancel)
            .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_confirm) { d, w ->
                onDisconnectDialogConfirm(position, connectedDevice, d, w)
            }
            .create()
            .show()
    }

    private fun onDisconnectDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onDisconnectDialogConfirm(
        position: Int,
        connectedDevice: MultiConnectInfo,
        dialog: DialogInterface?,
        which: Int,
    ) {
        disconnectDevice(position, connectedDevice)
        dialog?.dismiss()
    }

    private fun showDeleteDialog(position: Int, multiConnectInfo: MultiConnectInfo) {
        CommonDialog.Builder(this)
            .setCancelable(true)
            .setMessage(getString(R.string.headset_open_dual_connect_tip3))
            .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, ::onDeleteDialogCancel)
            .setPositiveButton(android.R.string.ok) { d, w ->
                onDeleteDialogConfirm(
                    position,
                    multiConnectInfo,
                    d,
                    w
                )
            }
            .create()
            .show()
    }

    private fun onDeleteDialogCancel(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onDeleteDialogConfirm(
        position: Int,
        multiConnectInfo: MultiConnectInfo,
        dialog: DialogInterface,
        which: Int,
    ) {
        deleteDevice(position, multiConnectInfo)
        dialog.dismiss()
    }


    /**
     * Sends operation 0 for the entry's mac. On success the local copy is marked 0 and only its
     * row is redrawn, through runOnUiThread. Anything reported through onResult is treated as a
     * failure, and the list is re-queried.
     */
    private fun disconnectDevice(position: Int, info: MultiConnectInfo) {

        HeadsetManager.getInstance().setMultiConnection(device, info.mac, 0, object : ICommandCallback {
            override fun onSuccess() {
                LogUtil.saveDebug("setDualConnection disconnect success " + info.toString())
                info.mConnectionState = 0
                runOnUiThread {
                    adapter.notifyItemChanged(position)
                }

            }

            override fun onResult(code: Int) {
                LogUtil.saveDebug("setDualConnection disconnect fail !! , code = $code")
                viewModel.query()
            }
        })
    }


    /**
     * Operation 2 removes the phone from the headset. On success the entry is taken out of the
     * view model's own list and that same list is posted back, so the observer rebuilds
     * connectList. Removal relies on MultiConnectInfo equality, since info is a copy made in
     * syncPhoneDevices, and the size check skips it when the list has shrunk to the clicked
     * position or below.
     */
    private fun deleteDevice(position: Int, info: MultiConnectInfo) {
        HeadsetManager.getInstance().setMultiConnection(device, info.mac, 2, object : ICommandCallback {
            override fun onSuccess() {
                LogUtil.saveDebug("setDualConnection delete success " + info.toString())
                val list = viewModel.phoneDevicesLiveData.value as MutableList<MultiConnectInfo>?
                list?.let {
                    if (list.size > position) {
                        list.remove(info)
                        viewModel.phoneDevicesLiveData.postValue(list)
                    }
                }


            }

            override fun onResult(code: Int) {
                LogUtil.saveDebug("setDualConnection delete fail !! , code = $code")
                viewModel.query()
            }
        })
    }


    /**
     * Operation 1 requests the connection; on success the entry shows connected at once, and a
     * 20-second timeout is queued on the main-looper handler.
     */
    private fun connectDevice(position: Int, info: MultiConnectInfo) {

        HeadsetManager.getInstance().setMultiConnection(device, info.mac, 1, object : ICommandCallback {
            override fun onSuccess() {
                LogUtil.saveDebug("setDualConnection connect success , item = " + info.toString())

                info.mConnectionState = 1
                runOnUiThread {
                    adapter.notifyItemChanged(position)
                    // Falls back to the disconnected state unless new device data arrives within 20 seconds
                    handler.postDelayed({
                        onConnectTimeout(info)
                    }, 20000)
                }
            }

            override fun onResult(code: Int) {
                LogUtil.saveDebug("setDualConnection connect fail !! , code = $code")
                viewModel.query()
            }
        })
    }

    /**
     * Resets the local copy's state to 0 and redraws every row; any throwable from the refresh is
     * logged and swallowed.
     */
    private fun onConnectTimeout(info: MultiConnectInfo) {
        try {
            LogUtil.saveDebug("setDualConnection connect time out  , item = $info")
            info.mConnectionState = 0
            adapter.notifyDataSetChanged()
        } catch (e: Throwable) {
            LogUtil.saveDebug("setDualConnection connect time out  , refresh exception = ${e.message}")
        }

    }

    override fun createObserver() {
        viewModel.phoneDevicesLiveData.observe(this) {
            // Clears every queued connect timeout, not just one phone's, before the list is
            // rebuilt.
            handler.removeCallbacksAndMessages(null)
            syncPhoneDevices()
        }
        viewModel.doubleConnectSwitch.observe(this) {
            // Setting isChecked here fires onCheckedChanged, but nothing is pushed because the
            // switch is not pressed.
            binding.switchButton.isChecked = it
        }
    }

    private fun syncPhoneDevices() {
        // Builds fresh copies, so state changes that callbacks make on connectList entries never
        // touch the view model's objects. Each own-phone entry is inserted at index 0, so [A, own,
        // B] becomes [own, A, B].
        val newList = mutableListOf<MultiConnectInfo>()
        viewModel.phoneDevicesLiveData.value?.forEach {
            val multiConnectInfo = MultiConnectInfo(
                it.mac,
                it.mDeviceName,
                it.mConnectionState,
                it.mFlag
            )

            if (multiConnectInfo.isMyPhone()) {
                newList.add(0, multiConnectInfo)
            } else {
                newList.add(multiConnectInfo)
            }
        }

        // List equality decides whether the adapter is reset; an unchanged list is only logged.
        if (connectList != newList) {
            connectList.clear()
            connectList.addAll(newList)
            runOnUiThread {
                refreshAdapter()
            }
        } else {
            LogUtil.saveVerbose(" dual connection data not change ${GsonUtil.toJson(connectList)}")
        }

    }

    /**
     * Hands connectList to the adapter and forces a full redraw.
     */
    private fun refreshAdapter() {
        adapter.setList(connectList)
        adapter.notifyDataSetChanged()
        LogUtil.saveVerbose(" dual connection data change ${GsonUtil.toJson(connectList)}")
    }
}
