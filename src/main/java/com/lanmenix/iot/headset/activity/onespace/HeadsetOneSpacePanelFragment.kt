/*
 * Shows a bottom panel of headset settings for the device that the hosting activity's intent
 * supplies, using HeadsetOneSpaceViewModel for the device and the list of items. onCreate loads
 * the device, requests the connect permissions and then asks the view model to connect, while
 * initView builds the toolbar and the list. Item clicks either send a radio-group change to
 * HeadsetManagerDelegate or open the headset home page, and refresh indices from the view model
 * redraw single rows. The overflow menu leads to an unbind dialog that disconnects the headset,
 * unbinds it locally, posts an event and then runs the close callback.
 */
package com.lanmenix.iot.headset.activity.onespace

import android.os.Parcelable
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment
import com.heytap.nearx.uikit.widget.poplist.NearPopupListWindow
import com.heytap.nearx.uikit.widget.poplist.PopupListItem
import com.lanmenix.iot.common.callback.IUnbindCallback
import com.lanmenix.iot.common.device.LinkDeviceManager
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.PermissionHelper
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.adapter.MainAdapter
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction
import com.lanmenix.iot.headset.contract.bean.SettingsInfo
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback
import com.lanmenix.iot.headset.contract.statistics.saveStatisticsStatus
import com.lanmenix.iot.headset.databinding.HeadsetOneSpacePanelFragmentBinding
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate
import com.lanmenix.iot.headset.model.BaseItemInfo
import com.lanmenix.iot.headset.model.RadioGroupItemInfo
import com.lanmenix.iot.headset.utils.DeviceUtils

class HeadsetOneSpacePanelFragment : NearPanelFragment() {
    private lateinit var mViewBinding: HeadsetOneSpacePanelFragmentBinding
    private lateinit var mContainerView: View
    private lateinit var mPopupListWindow: NearPopupListWindow
    private var mBottomAlertDialog: AlertDialog? = null
    /**
     * Defaults to a no-op, so the close icon and a finished unbind do nothing until
     * setCloseListener has been called.
     */
    private var mCloseCallback: () -> Unit = {}
    private var mAdapter: MainAdapter? = null

    internal lateinit var mViewModel: HeadsetOneSpaceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProvider(this).get(HeadsetOneSpaceViewModel::class.java)
        mViewModel.initData(requireActivity().intent)

        // With no device from the intent, the activity finishes and the return skips the
        // permission request and the refresh observer.
        if (mViewModel.mDevice == null) {
            requireActivity().finish()
            return
        }

        toConnectDevice()

        mViewModel.mRefreshLiveData.observe(this) {
            // The view model posts row indices; an index outside mDataList, for example 5 in a
            // list of 5, is logged and dropped instead of reaching the adapter.
            if (it !in mViewModel.mDataList.indices) {
                LogUtil.saveDebug("refresh error $it")
                return@observe
            }
            notifyItemChange(it)
        }
    }

    private fun toConnectDevice() {
        (requireActivity() as? BaseAbstractActivity)?.mPermissionHelper?.request(PermissionConstant.getConnectDevicePermissions(), object : PermissionHelper.PermissionCallBack {
            override fun onGranted() {
                mViewModel.toConnectDevice()
            }

            override fun onDenied(pPermissions: List<String>, pDeniedPermissions: List<String>) {
                requireActivity().finish()
            }
        })
    }

    override fun initView(panelView: View) {
        toolbar?.visibility = View.GONE
        dragView?.visibility = View.GONE

        mViewBinding = HeadsetOneSpacePanelFragmentBinding.inflate(layoutInflater, null, false)
        mContainerView = mViewBinding.root
        // If contentView is not a ViewGroup, the inflated layout is never attached, yet the
        // toolbar and list are still set up on it.
        if (contentView is ViewGroup) {
            (contentView as ViewGroup).addView(mContainerView)
        }

        initToolbar()
        initViewList()
    }

    private fun initViewList() {
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter shares mDataList with the view model, so rows are redrawn through
        // notifyItemChange rather than by replacing the list.
        mAdapter = MainAdapter(mViewModel.mDataList)
        mAdapter!!.setOnItemClickListener { view, itemInfo, position ->
            handleItemClick(view, itemInfo, position)
        }
        mViewBinding.recyclerView.adapter = mAdapter
    }

    private fun initToolbar() {
        mViewBinding.closeIcon.setOnClickListener {
            mCloseCallback()
        }

        mPopupListWindow = NearPopupListWindow(context)
        val popupListItemList: MutableList<PopupListItem> = ArrayList()
        popupListItemList.add(
                PopupListItem(
                        getString(R.string.unbind_delete),
                        true
                )
        )
        mPopupListWindow.setItemList(popupListItemList)
        mPopupListWindow.setDismissTouchOutside(true)
        mPopupListWindow.setOnItemClickListener(
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    mPopupListWindow.dismiss()
                    // The menu holds only one entry, so position 0 is the unbind entry.
                    if (position == 0) {
                        showUnbindDialog()
                    }
                })

        mViewBinding.moreIcon.setOnClickListener { view ->
            mPopupListWindow.show(view)
        }
    }

    private fun showUnbindDialog() {
        // The dialog is built on the first request and reused, so its buttons and style are set
        // only once.
        if (mBottomAlertDialog == null) {
            val builder = NearAlertDialogBuilder(requireActivity())
            builder.setTitle(R.string.unbind_delete)
            builder.setMessage(R.string.headset_unbind_tip)
            builder.setNeutralButton(R.string.unbind_delete) { _, _ ->
                unBindHandler()
            }
            builder.setNegativeButton(R.string.headset_cancel_to_exist) { _, _ ->
                mBottomAlertDialog?.dismiss()
            }
            builder.setWindowGravity(Gravity.BOTTOM)
            builder.setWindowAnimStyle(com.lanmenix.iot.common.R.style.Animation_Near_Dialog)
            mBottomAlertDialog = builder.create()
        }

        mBottomAlertDialog!!.show()

        // button3 is the neutral button in an Android AlertDialog, which here is the unbind
        // button. It is looked up after show() because the dialog builds its views when shown, and
        // the safe call leaves the color unchanged if the button is not found.
        mBottomAlertDialog!!.findViewById<Button>(android.R.id.button3)?.apply { setTextColor(context.resources.getColor(R.color.color_DB382C)) }
    }

    private fun unBindHandler() {
        (requireActivity() as? BaseAbstractActivity)?.showLoadingDialog()
        // The loading dialog stays up until one of the two callbacks below dismisses it.
        HeadsetManagerDelegate.getInstance().disconnectDevice2(mViewModel.mDevice, object : IUnbindCallback {
            override fun onUnbindSuccess(device: Device) {
                // The result of the local unbind is only logged, and both the success and the
                // error branch call doUnbindSuccess. Once the headset disconnect succeeds, the
                // panel therefore always closes.
                LinkDeviceManager.unbindDeviceByMac(device.mac)
                    .subscribe({ isSuccess: Boolean ->
                        LogUtil.saveDebug("unbindDevice isSuccess ?  $isSuccess")
                        doUnbindSuccess(device)
                    }) { throwable: Throwable ->
                        LogUtil.saveDebug("unbindDevice exception " + throwable.message)
                        doUnbindSuccess(device)
                    }
            }

            // On failure only the loading dialog is dismissed, and the panel stays open so the
            // user can retry.
            override fun onUnbindFailed(device: Device) {
                LogUtil.saveDebug("unbindDevice onFail " + device.toStringNameMac())
                (requireActivity() as? BaseAbstractActivity)?.dismissLoadingDialog()
            }
        })
    }

    internal fun doUnbindSuccess(device: Device) {
        (requireActivity() as? BaseAbstractActivity)?.dismissLoadingDialog()
        // Passes the device on to other listeners before the panel closes itself.
        EventBusHelper.post(RemoteMessage<Device, Parcelable>(118, device))
        mCloseCallback()
    }

    fun setCloseListener(callback: () -> Unit) {
        mCloseCallback = callback
    }

    private fun handleItemClick(v: View, itemInfo: BaseItemInfo?, position: Int) {
        // Rapid repeated taps are ignored before any logging or dispatch.
        if (DeviceUtils.isFastClick()) {
            LogUtil.saveDebug("handleItemClick fast click , return")
            return
        }
        LogUtil.saveDebug("handleItemClick position = $position , itemInfo = " + GsonUtil.toJson(itemInfo))

        // A null itemInfo falls into the empty else branch. Types 14 and 15 are handled as radio
        // groups and 551 opens the home page.
        when (itemInfo?.itemInfoType) {
            14, 15 -> {
                // Radio changes need a live connection, so taps on a disconnected headset are
                // dropped.
                if (!HeadsetManagerDelegate.getInstance().isDeviceConnected(mViewModel.mDevice)) {
                    LogUtil.saveDebug("handleItemClick device not connect , return")
                    return
                }
                handleRadioGroupClick(v, itemInfo as RadioGroupItemInfo, position)
            }
            551 -> {
                startHeadsetDetailActivity(itemInfo)
            }
            else -> {}
        }
    }

    /**
     * Handle group RadioGroupItemInfo.
     */
    private fun handleRadioGroupClick(v: View, itemInfo: RadioGroupItemInfo, position: Int) {
        // The tapped option's view id is taken as 1-based, so a view with id 3 selects index 2.
        // Tapping the option that is already selected sends nothing.
        val newSelectedPos = v.id - 1
        if (newSelectedPos == itemInfo.selectedPos) {
            return
        }
        // The requested position is set on the re-parsed object, while itemInfo keeps its old
        // selectedPos until the success branch below assigns it.
        val cloneItemInfo = GsonUtil.fromJson(GsonUtil.toJson(itemInfo), RadioGroupItemInfo::class.java)
        cloneItemInfo.selectedPos = newSelectedPos
        if (cloneItemInfo.itemInfoType == 14) {
            if (HeadsetFunction.isFunctionSupported(mViewModel.mDevice, 21)) {
                // newSelectedPos indexes optionalValueId, so a view id greater than that list's
                // size throws here.
                if (cloneItemInfo.optionalValueId[newSelectedPos] == 1
                    || cloneItemInfo.optionalValueId[newSelectedPos] == 8
                ) {
                    cloneItemInfo.settingType = 23
                } else {
                    cloneItemInfo.settingType = 23
                }
                LogUtil.saveVerbose("handleRadioGroupClick noise setting type : ${cloneItemInfo.settingType}")
            }
        }
        // The row changes only after the device answers, so a failed setting leaves the old
        // selection on screen.
        HeadsetManagerDelegate.getInstance().updateSetting(mViewModel.mDevice, cloneItemInfo, object : ISettingsCallback {
            override fun onSettingChanged(device: Device, isSuccess: Int, info: SettingsInfo) {
                super.onSettingChanged(device, isSuccess, info)
                // A result of 0 counts as success. The original item is updated, recorded for
                // statistics and redrawn at its adapter position.
                if (isSuccess == 0) {
                    itemInfo.selectedPos = newSelectedPos
                    saveStatisticsStatus(mViewModel.mDevice!!, itemInfo)
                    notifyItemChange(position)
                }
                // The setting list is queried again after every answer, whether it succeeded or
                // not, and the same callback object receives the result.
                HeadsetManagerDelegate.getInstance().querySettingList(mViewModel.mDevice, this)
            }
        })
    }

    internal fun notifyItemChange(position: Int) {
        // On the main thread the adapter is notified at once; from any other thread the call is
        // handed to ThreadUtil.execute.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mAdapter?.notifyItemChanged(position)
        } else {
            ThreadUtil.execute {
                mAdapter?.notifyItemChanged(position)
            }
        }
    }

    private fun startHeadsetDetailActivity(itemInfo: BaseItemInfo?) {
        val postcard = ARouter.getInstance().build("/headset/HOME")
        // The device goes to the home page both as a domain object and as a raw device under two
        // separate keys.
        postcard.withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", Util.toDeviceDomain(mViewModel.mDevice))
            .withSerializable("KEY_DEVICE", mViewModel.mDevice)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
        // The hosting activity finishes 200 ms after navigation is requested, which also closes
        // this panel.
        ThreadUtil.runOnMainThreadDelayed({ requireActivity().finish() }, 200)
    }

}
