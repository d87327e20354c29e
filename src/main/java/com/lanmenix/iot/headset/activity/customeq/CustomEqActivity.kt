/*
 * Shows a headset's custom EQ presets in a list and lets the user select, edit, add or delete
 * them. initData reads the Device from the intent, hands it to the view model and builds the list.
 * createObserver then reacts to every new customEqsLiveData list by updating the add icon,
 * rebinding the edit target and rebuilding the row beans. Each user action checks that the device
 * is connected and that the position is in range, then calls the view model's add, modify or
 * delete. The open CustomEqAdjustDialog callbacks and the observer share currentEditEqInfo and
 * editingUnselectedEq, so later dialog edits go to the object from the newest list.
 */
package com.lanmenix.iot.headset.activity.customeq

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo
import com.lanmenix.iot.headset.contract.bean.ZERO_DB_VALUES
import com.lanmenix.iot.headset.databinding.ActivityCustomEqBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.common.R as CommonR
import org.bouncycastle.util.Arrays

class CustomEqActivity : BaseVmVbActivity<CustomEqViewModel, ActivityCustomEqBinding>(),
    View.OnClickListener {

    /**
     * Set in initData from the intent; every click handler reads it for the connection check and
     * the view model calls.
     */
    private lateinit var mDevice: Device
    /**
     * Assigned in initList; syncCustomEqListFromViewModel calls it, so it must exist before the
     * observer first delivers a list.
     */
    private lateinit var mAdapter: BaseQuickAdapter<CustomEqUIBean, BaseViewHolder>
    /**
     * The EQ object the open dialog writes into. It is null when no dialog is open, because both
     * dialogs clear it on dismiss.
     */
    private var currentEditEqInfo: CustomEqInfo? = null
    /**
     * When true, refreshCurrentCustomEq finds the new target by matching mEqId instead of by
     * isSelect.
     */
    private var editingUnselectedEq = false
    /**
     * Row snapshot built from the view model list. The adapter is given this same instance, and
     * showAddEqDialog uses its size for the three-entry limit.
     */
    private val customEqUiBeans = ArrayList<CustomEqUIBean>()

    override fun initViews() {
        super.initViews()
        binding.ivAdd.setOnClickListener(this)
        binding.titleView.apply {
            setLeftClickListener {
                finish()
            }
            setCenterText(CommonR.string.realme_lamp_self_define_str)
        }
    }

    override fun initData() {
        super.initData()
        // The cast throws if the "device" extra is missing or is not a Device.
        mDevice = IntentUtils.getSerializableExtra(intent, "device") as Device
        viewModel.initData(mDevice)
        initList()
    }

    private fun initList() {
        mAdapter = object :
            BaseQuickAdapter<CustomEqUIBean, BaseViewHolder>(R.layout.item_sound_setting_customed) {
            override fun convert(holder: BaseViewHolder, item: CustomEqUIBean) {
                bindEqItem(holder, item)
            }

            protected fun bindEqItem(holder: BaseViewHolder, item: CustomEqUIBean) {
                holder.setText(R.id.itemTitle, item.name)
                val radioButton = holder.getView<RadioButton>(R.id.itemBtn)
                radioButton.isChecked = item.isSelect
            }
        }.apply {
            addChildClickViewIds(R.id.radioLayout)
            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(adapter, view, position)
            }
            setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }
            setOnItemLongClickListener { adapter, view, position ->
                onItemLongClick(adapter, view, position)
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.adapter = mAdapter
        // The list starts empty and fills on the first observer sync.
        mAdapter.setList(customEqUiBeans)
        mAdapter.notifyDataSetChanged()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!HeadsetManager.getInstance().isDeviceConnected(mDevice)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
            // Redraws the rows so the radio button the user tapped returns to its bound isSelect
            // state.
            mAdapter.notifyDataSetChanged()
            return
        }
        // The position indexes the view model list, so it is checked against that list's size. A
        // null list counts as size 0 and rejects every position.
        if (position < 0 || position >= (viewModel.customEqsLiveData.value?.size ?: 0)) {
            LogUtil.saveDebug("setOnItemChildClickListener position exception !! pos = $position")
            return
        }
        val customEqInfoList = viewModel.customEqsLiveData.value!!
        // Tapping the entry that is already selected sends nothing to the device.
        if(customEqInfoList[position].isSelect) {
            LogUtil.saveDebug(("already select $position ${customEqInfoList[position]}"))
            return
        }
        // The radio state is not changed here. Rows are redrawn from isSelect when the observer
        // next syncs.
        viewModel.modifyCustomEq(mDevice, customEqInfoList[position])
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!HeadsetManager.getInstance().isDeviceConnected(mDevice)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
            return
        }
        if (position < 0 || position >= (viewModel.customEqsLiveData.value?.size ?: 0)) {
            LogUtil.saveDebug("setOnItemClickListener position exception !! pos = $position")
            return
        }

        showEditEqDialog(viewModel.customEqsLiveData.value!![position])
    }

    /**
     * Returns true in every branch, so the long press is always consumed.
     */
    private fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        if (!HeadsetManager.getInstance().isDeviceConnected(mDevice)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
            return true
        }
        if (position < 0 || position >= (viewModel.customEqsLiveData.value?.size ?: 0)) {
            LogUtil.saveDebug("setOnItemLongClickListener position exception !! pos = $position")
            return true
        }
        showDeleteDialog(position)
        return true
    }

    private fun showDeleteDialog(position: Int) {
        CommonDialog.Builder(this)
            .setCancelable(true)
            .setMessage(getString(CommonR.string.realme_camera_confirm_delete))
            .setNegativeButton(
                CommonR.string.realme_common_cancel,
                null
            )
            .setNegativeColor(CommonR.color.common_theme_blue)
            .setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    onDeleteConfirmed(position, dialogInterface, i)
                }
            )
            .setPositiveColor(CommonR.color.common_theme_blue)
            .create()
            .show()
    }

    private fun onDeleteConfirmed(position: Int, dialogInterface: DialogInterface, i: Int) {
        val customEqInfoList = viewModel.customEqsLiveData.value!!
        // The entry is looked up from the current list by the position captured when the dialog
        // was shown.
        viewModel.deleteCustomEq(mDevice, customEqInfoList[position])
    }

    override fun createObserver() {
        viewModel.customEqsLiveData.observe(this) {
            // The icon greys out at three or more entries, the same limit showAddEqDialog
            // enforces.
            binding.ivAdd.setImageResource(
                if (it!!.size >= 3) R.drawable.ic_add_disable else R.drawable.ic_eq_add
            )
            // 同步设置当前编辑的均衡器
            refreshCurrentCustomEq()
            // 更新列表
            syncCustomEqListFromViewModel()
        }
    }

    /**
     * Rebinds the edit target to whichever entry in the new list is selected (the entry with the
     * same id when an unselected EQ is being edited), then copies the name and dB values from the
     * previous target onto it. Further dialog edits then go to the fresh object. If no entry
     * matches, the old object stays the target.
     */
    private fun refreshCurrentCustomEq() {
        // With no dialog open there is nothing to rebind.
        if (currentEditEqInfo == null) return

        viewModel.customEqsLiveData.value?.let { infoList ->
            val editingInfo = currentEditEqInfo!!
            for (customEqInfo in infoList) {
                // The loop does not break, so if several entries match, the last one wins.
                // Example: editing unselected id 2 in a new list [id 1 selected, id 2] rebinds to
                // the id 2 entry.
                if (if (editingUnselectedEq) customEqInfo.mEqId == editingInfo.mEqId else customEqInfo.isSelect) {
                    currentEditEqInfo = customEqInfo
                    // Carries the name and dB values over from the old target, so edits made on it
                    // survive the swap.
                    customEqInfo.mName = editingInfo.mName
                    currentEditEqInfo?.mDbValue = editingInfo.mDbValue
                    LogUtil.saveVerbose(
                        " currentEditEqInfo change to ${GsonUtil.toJson(currentEditEqInfo)}"
                    )
                }
            }
        }
    }

    private fun syncCustomEqListFromViewModel() {
        val infoList = ArrayList<CustomEqUIBean>()
        viewModel.customEqsLiveData.value?.let {
            for (info in it) {
                infoList.add(CustomEqUIBean(info.mName, info.isSelect, info.mEqId))
            }
        }

        // Rows are redrawn only when the new beans differ from the current ones by equals. An
        // identical list just logs.
        if (customEqUiBeans != infoList) {
            customEqUiBeans.clear()
            customEqUiBeans.addAll(infoList)
            mAdapter.setList(customEqUiBeans)
            mAdapter.notifyDataSetChanged()
            LogUtil.saveVerbose(" custom eq data change")
        } else{
            LogUtil.saveVerbose(" custom eq data not change")
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeated clicks are dropped before any check runs.
        if (DeviceUtils.isFastClick()) {
            return
        }
        if (!HeadsetManager.getInstance().isDeviceConnected(mDevice)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
            return
        }
        // Only the add button is handled, although this listener is the activity itself.
        if (v?.id == R.id.iv_add) {
            showAddEqDialog()
        }
    }

    private fun showAddEqDialog() {
        // Caps the list at three entries. The quantity string is given 3 both to pick the plural
        // form and as its format argument.
        if (customEqUiBeans.size >= 3) {
            ToastUtil.showInContext(
                this,
                resources.getQuantityString(
                    R.plurals.headset_max_eq_num,
                    3,
                    3
                )
            )
            return
        }

        // The added entry is tracked as the selected one, so refreshCurrentCustomEq rebinds to
        // whichever entry the new list marks as selected.
        editingUnselectedEq = false
        CustomEqAdjustDialog(
            this,
            getString(CommonR.string.realme_lamp_self_define_str) + viewModel.getNameIndex(),
            object : CustomEqAdjustDialog.Listener {
                override fun onInitialValues(name: String, value: IntArray) {
                    LogUtil.saveVerbose("addEffect onEqualizerCreated name = $name , value = $value")
                    // mNameLength is the name's UTF-8 byte count: "EQ1" gives 3, and each CJK
                    // character adds 3.
                    currentEditEqInfo = CustomEqInfo(1, 0, name, name.toByteArray().size, value)
                    // The new EQ is sent to the view model right away, before the user confirms a
                    // name or moves a band.
                    viewModel.addCustomEq(mDevice, currentEditEqInfo!!)
                }

                override fun onNameConfirmed(name: String?) {
                    // A null or empty name is ignored and the current name stays.
                    if (TextUtils.isEmpty(name)) {
                        return
                    }
                    if (currentEditEqInfo != null) {
                        currentEditEqInfo?.mName = name!!
                        currentEditEqInfo?.mNameLength = name.toByteArray().size
                        viewModel.modifyCustomEq(mDevice, currentEditEqInfo!!)
                    }
                }

                override fun onBandChanged(selectPosition: Int, selectValue: Int) {
                    // A band index outside the array is ignored, so a bad position cannot throw.
                    if (currentEditEqInfo != null && currentEditEqInfo?.mDbValue != null
                        && currentEditEqInfo?.mDbValue!!.size > selectPosition
                    ) {
                        // Writes into the array in place, then sends the whole EQ.
                        currentEditEqInfo?.mDbValue!![selectPosition] = selectValue
                        viewModel.modifyCustomEq(mDevice, currentEditEqInfo!!)
                    }
                }

                override fun onRecover() {
                    currentEditEqInfo?.let {
                        // Resets to a fresh copy of ZERO_DB_VALUES. Later in-place band edits then
                        // change the copy, not the shared constant.
                        it.mDbValue = Arrays.copyOf(ZERO_DB_VALUES, ZERO_DB_VALUES.size)
                        viewModel.modifyCustomEq(mDevice, it)
                    }
                }

                override fun onDismissed() {
                    // Clearing the target stops refreshCurrentCustomEq from rebinding after the
                    // dialog closes.
                    currentEditEqInfo = null
                }
            }
        ).show()
    }


    private fun showEditEqDialog(customEqInfo: CustomEqInfo) {
        // The object from the list itself becomes the target, so dialog edits change it directly
        // until the next refresh swaps it.
        currentEditEqInfo = customEqInfo
        editingUnselectedEq = !customEqInfo.isSelect
        CustomEqAdjustDialog(
            this,
            customEqInfo.mName,
            customEqInfo.mDbValue,
            object : CustomEqAdjustDialog.Listener {
                override fun onInitialValues(name: String, value: IntArray) {
                    // Sends the EQ on open only when it is not the selected entry. Opening the
                    // selected one sends nothing.
                    if (!currentEditEqInfo!!.isSelect) {
                        viewModel.modifyCustomEq(mDevice, currentEditEqInfo!!)
                    }
                }

                override fun onNameConfirmed(name: String?) {
                    if (TextUtils.isEmpty(name)) {
                        return
                    }

                    if (currentEditEqInfo != null) {
                        currentEditEqInfo?.mName = name!!
                        // The name length is recomputed as UTF-8 bytes, as in the add dialog.
                        currentEditEqInfo?.mNameLength = name.toByteArray().size
                        viewModel.modifyCustomEq(mDevice, currentEditEqInfo!!)
                    }
                }

                override fun onBandChanged(selectPosition: Int, selectValue: Int) {

                    if (currentEditEqInfo != null && currentEditEqInfo?.mDbValue != null
                        && currentEditEqInfo?.mDbValue!!.size > selectPosition
                    ) {
                        // Same in-place write as the add dialog. The row's own array is changed
                        // before modifyCustomEq is called.
                        currentEditEqInfo?.mDbValue!![selectPosition] = selectValue
                        viewModel.modifyCustomEq(mDevice, currentEditEqInfo!!)
                    }
                }

                override fun onRecover() {
                    currentEditEqInfo?.let {
                        // Copies the zero values for the same reason as in the add dialog.
                        it.mDbValue = Arrays.copyOf(ZERO_DB_VALUES, ZERO_DB_VALUES.size)
                        viewModel.modifyCustomEq(mDevice, it)
                    }
                }

                override fun onDismissed() {
                    // Dismissal ends rebinding, whether or not anything was changed.
                    currentEditEqInfo = null
                }
            }
        ).show()
    }

}
