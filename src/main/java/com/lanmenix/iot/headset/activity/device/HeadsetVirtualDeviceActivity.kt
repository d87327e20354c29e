/*
 * Shows a device settings page filled with preset values instead of live device state. It reads a
 * Device from the launching intent and passes it to HeadsetVirtualViewModel, which builds the item
 * list. MainAdapter then shows that list in a vertical RecyclerView. The activity, view model and
 * adapter all share the same item list. Clicks on radio groups and switchers therefore change
 * those items in memory and redraw only the clicked row.
 */
package com.lanmenix.iot.headset.activity.device

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.dynamic.StoreManager
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.headset.adapter.MainAdapter
import com.lanmenix.iot.headset.dailog.DialogVoiceReduction
import com.lanmenix.iot.headset.databinding.ActivityVirtualDeviceBinding
import com.lanmenix.iot.headset.model.BaseItemInfo
import com.lanmenix.iot.headset.model.ClickableTitleItemInfo
import com.lanmenix.iot.headset.model.DeviceItemInfo
import com.lanmenix.iot.headset.model.RadioGroupItemInfo
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo
import com.lanmenix.iot.statistics.StatisticsHelper

class HeadsetVirtualDeviceActivity : BaseVmVbActivity<HeadsetVirtualViewModel, ActivityVirtualDeviceBinding>(),
    MainAdapter.OnItemClickListener {
    /**
     * Set in initData; the title, the statistics bundle and the store call all read it, so none of
     * them may run before initData has set it.
     */
    private lateinit var mDevice: Device
    private lateinit var mAdapter: MainAdapter

    override fun initView() {
    }

    override fun initViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun initData() {
        super.initData()
        val device = IntentUtils.getExtra(intent, "KEY_DEVICE") as Device?
        if(device == null){
            finish()
            return
        }
        this.mDevice = device
        LogUtil.saveVerbose("virtual device = " + GsonUtil.toJson(mDevice))
        // The view model must get the device before the list is requested, since getItemInfoList
        // builds the list from it; both later calls return the same list object.
        viewModel.initData(device)
        createViewModel()
        // Marked before the adapter exists, so the first bind already draws the white background.
        setFirstItemWhite(viewModel.getItemInfoList())
        mAdapter = MainAdapter(viewModel.getItemInfoList())
        binding.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
    }

    /**
     * 第一部件需置白
     */
    private fun setFirstItemWhite(list: MutableList<BaseItemInfo>?){
        // A null or empty list is left alone; only a DeviceItemInfo at position 0 is changed.
        if (list.isNullOrEmpty()) return
        val itemInfo = list[0]
        if (itemInfo is DeviceItemInfo) {
            itemInfo.isBackgroundWhite = true
        }
    }

    /**
     * Sets up the title bar: the left action closes the screen, and the right store link is shown
     * only when Util.isShowShop() is true, otherwise it is hidden and gets no listener.
     */
    private fun createViewModel() {
        binding.titleView.apply {
            setLeftClickListener {
                onLeftClick(it)
            }
            if(Util.isShowShop()){
                setRightTvListener {
                    onRightClick(it)
                }
                setRightString(context.getString(R.string.realme_common_go_buy))
                setRightTitleColor(R.color.realme_common_blue_3399FF)
                setRightTvVisible(true)
            } else {
                setRightTvVisible(false)
            }
            setTitle(mDevice.showName, context.getString(R.string.realme_virtual_device))
        }
    }

    private fun onLeftClick(view: View){
        finish()
    }

    /**
     * Logs a statistics event with the device name as device_id, then opens the store for the
     * device's bluetoothName.
     */
    private fun onRightClick(view: View){
        val map = Bundle().apply {
            putString("device_id", mDevice.getName())
        }
        StatisticsHelper.getInstance().onEvent("home", "fictious_device_shopping_cart", map)
        openStore(mDevice.bluetoothName);
    }

    private fun openStore(macAddress: String) {
        StoreManager.openStoreShop(this, macAddress,false)
    }

    /**
     * A null view or item is ignored; radio groups and switchers change only in memory, clickable
     * titles open the noise reduction dialog, and any other type shows a toast.
     */
    override fun onItemClick(view: View?, itemInfo: BaseItemInfo?, position: Int) {
        view?:return
        itemInfo?:return
        if(itemInfo is RadioGroupItemInfo){
            selectRadioOption(view, itemInfo, position)
        } else if(itemInfo is ClickableTitleItemInfo){
            showNoiseReductionDialog()
        } else if(itemInfo is SwitcherTwoTextItemInfo){
            toggleSwitcherItem(itemInfo, position)
        } else {
            ToastUtil.showInAppResource(R.string.realme_virtual_can_not_function)
        }
    }

    private fun showNoiseReductionDialog(){
        val dialogVoiceReduction = DialogVoiceReduction()
        dialogVoiceReduction.showNow(supportFragmentManager, "dialogNoiseReduction")
    }

    private fun toggleSwitcherItem(itemInfo: SwitcherTwoTextItemInfo, position: Int){
        // Type 53 toggles through its setting value (open goes to 0, closed goes to 30); every
        // other switcher flips its switch flag directly.
        if(53 == itemInfo.getItemInfoType()){
            if(itemInfo.isSwitchOpen()){
                itemInfo.setSettingValue(0)
            } else {
                itemInfo.setSettingValue(30)
            }
        } else {
            itemInfo.setIsSwitchOpen(!itemInfo.isSwitchOpen())
        }
        // The non-null payload reaches the adapter's payload-aware bind for this row only.
        mAdapter.notifyItemChanged(position, "")
    }

    private fun selectRadioOption(view: View?, itemInfo: RadioGroupItemInfo, position: Int){
        view?:return
        var selectedPos = 0;
        // Maps the clicked view to an option index: tv2 or id 2 gives 1, tv3 or id 3 gives 2, tv4
        // gives 3, and any other view gives 0.
        when(view.id){
            com.lanmenix.iot.headset.R.id.tv2, 2 -> selectedPos = 1
            com.lanmenix.iot.headset.R.id.tv3, 3 -> selectedPos = 2
            com.lanmenix.iot.headset.R.id.tv4 -> selectedPos = 3
        }
        // Clicking the option that is already selected returns without a redraw.
        if(itemInfo.selectedPos == selectedPos){
            return
        }
        itemInfo.selectedPos = selectedPos
        mAdapter.notifyItemChanged(position, "")
    }
}
