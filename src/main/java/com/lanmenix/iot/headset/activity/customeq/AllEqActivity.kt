/*
 * Shows a headset's four fixed sound modes and its custom EQ presets, and lets the user pick, add,
 * edit and delete those presets for one device taken from the launching intent. Clicks pass a
 * fast-click and connection check and then call the view model. The screen redraws only from the
 * view model's LiveData observers, not directly from the click handlers. An adjust dialog edits
 * one preset at a time through currentEditEqInfo and editingUnselectedEq. Each dialog callback
 * changes that object and sends the whole object to modifyCustomEq or addCustomEq.
 */
package com.lanmenix.iot.headset.activity.customeq

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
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
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo
import com.lanmenix.iot.headset.contract.bean.ZERO_DB_VALUES
import com.lanmenix.iot.headset.databinding.ActivityAllEqBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DeviceUtils
import android.widget.RadioButton

/**
 * Handles clicks on the four sound-mode rows and on the add icon through onClick; clicks on preset
 * rows go to adapter listeners set in initList.
 */
class AllEqActivity : BaseVmVbActivity<AllEqViewModel, ActivityAllEqBinding>(),View.OnClickListener{
    /**
     * Assigned in initData; every click handler reads it, so none may run before initData.
     */
    private lateinit var mDevice : Device
    /**
     * Built in initList; refreshCustomEqList rebinds it whenever the view model's preset list
     * changes.
     */
    private lateinit var mAdapter: BaseQuickAdapter<CustomEqUIBean, BaseViewHolder>

    override fun initViews() {
        super.initViews()
        // The radio buttons are not clickable, so taps reach the container; their checked state
        // comes only from refreshRecommendEqUI.
        binding. bassPure.title.setText(R.string.headset_pure_bass)
        binding. bassPure.radioButton.isClickable = false
        binding. bassPure.container.setOnClickListener(this)
        binding. bassPure.soundTypeIcon.visibility = View.VISIBLE
        binding. bassPure.soundTypeIcon.setImageResource(R.drawable.ic_sound_type_pure_bass)

        binding. bassFat.title.setText(R.string.headset_deep_bass)
        binding. bassFat.radioButton.isClickable = false
        binding. bassFat.container.setOnClickListener(this)
        binding. bassFat.soundTypeIcon.visibility = View.VISIBLE
        binding. bassFat.soundTypeIcon.setImageResource(R.drawable.ic_sound_type_deep_bass)

        binding. balance.title.setText(R.string.headset_pure_raw)
        binding. balance.radioButton.isClickable = false
        binding. balance.container.setOnClickListener(this)
        binding. balance.soundTypeIcon.visibility = View.VISIBLE
        binding. balance.soundTypeIcon.setImageResource(R.drawable.ic_sound_type_pure_raw)

        binding. bright.title.setText(R.string.headset_pure_voice)
        binding. bright.radioButton.isClickable = false
        binding. bright.container.setOnClickListener(this)
        binding. bright.soundTypeIcon.visibility = View.VISIBLE
        binding. bright.soundTypeIcon.setImageResource(R.drawable.ic_sound_type_pure_voice)

        binding.ivAdd.setOnClickListener(this)

        binding.titleView.setLeftClickListener { finish() }
        binding.titleView.setCenterText(R.string.headset_eq_mode)
    }

    override fun initData() {
        super.initData()
        val intent = intent
        // The non-null cast throws if the extra is missing or is not a Device.
        mDevice = IntentUtils.getSerializableExtra(intent, "device") as Device
        viewModel.initData(mDevice)
        // Runs after mDevice is assigned because the adapter listeners read it.
        initList()
    }

    /**
     * The adapter's backing list; refreshCustomEqList replaces its contents in place instead of
     * swapping in a new list.
     */
    private val eqUiList: MutableList<CustomEqUIBean> = mutableListOf()
    private fun initList() {

        mAdapter = object : BaseQuickAdapter<CustomEqUIBean, BaseViewHolder>(
            R.layout.item_sound_setting_customed) {
            // Each row shows the preset name, and its radio reflects isSelect from the latest
            // refresh.
            override fun convert(holder: BaseViewHolder, item: CustomEqUIBean) {
                holder.setText(R.id.itemTitle, item.name)
                holder.getView<RadioButton>(R.id.itemBtn).isChecked =
                    item.isSelect
            }
        }
        // A tap on the radio area selects a preset, a tap on the row opens the editor, and a long
        // press offers delete.
        mAdapter.addChildClickViewIds(R.id.radioLayout)
        mAdapter.setOnItemChildClickListener { adapter, view, pos ->
            val instance = HeadsetManager.getInstance()
            if (!instance!!.isDeviceConnected(mDevice)) {
                ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
                // Rebinds every row from isSelect, so a radio the tap may have toggled shows the
                // stored state again.
                mAdapter.notifyDataSetChanged()
                return@setOnItemChildClickListener
            }
            // Bounds are checked against the view model's list, because the adapter position is
            // used to index that list, not eqUiList.
            if (pos >= 0 && viewModel.customEqsLiveData.value != null && pos < viewModel.customEqsLiveData.value!!.size) {
                // Tapping the preset that is already selected sends nothing to the device.
                if(viewModel.customEqsLiveData.value!![pos].isSelect){
                    LogUtil.saveDebug("already select $pos ${viewModel.customEqsLiveData.value!![pos]}")
                    return@setOnItemChildClickListener
                }
                // Selection is requested by passing the existing entry to modifyCustomEq; the
                // radio changes only when the LiveData refresh arrives.
                viewModel.modifyCustomEq(mDevice, viewModel.customEqsLiveData.value!![pos])
            } else {
                LogUtil.saveDebug("setOnItemChildClickListener position exception !! pos = $pos")
            }


        }
        mAdapter.setOnItemClickListener { adapter, view, pos ->
            val instance = HeadsetManager.getInstance()
            if (!instance!!.isDeviceConnected(mDevice)) {
                ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
                return@setOnItemClickListener
            }
            if (pos >= 0 && viewModel.customEqsLiveData.value != null && pos < viewModel.customEqsLiveData.value!!.size) {

               showEditEqDialog(viewModel.customEqsLiveData.value!![pos])
            } else {
                LogUtil.saveDebug("setOnItemClickListener position exception !! pos = $pos")
            }


        }
        mAdapter.setOnItemLongClickListener { adapter, view, pos->
            val instance = HeadsetManager.getInstance()
            if (!instance!!.isDeviceConnected(mDevice)) {
                ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
                // Every branch returns true, which consumes the long press so no item click
                // follows it.
                return@setOnItemLongClickListener true
            }
            if (pos >= 0 && viewModel.customEqsLiveData.value != null && pos < viewModel.customEqsLiveData.value!!.size) {

                showDeleteConfirm(pos)
                return@setOnItemLongClickListener true
            } else {
                LogUtil.saveDebug("setOnItemLongClickListener position exception !! pos = $pos")
            }
            true
        }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false))
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.setAdapter(mAdapter)
        // eqUiList is still empty here; the customEqsLiveData observer fills it.
        mAdapter.setList(eqUiList)
        mAdapter.notifyDataSetChanged()
    }

    override fun createObserver() {
        viewModel.customEqsLiveData.observe(this, Observer {
            // The add icon shows as disabled once there are three or more presets, the same limit
            // showAddEqDialog checks against eqUiList.
            binding.ivAdd.setImageResource(if(it.size >= 3 ) R.drawable.ic_add_disable else R.drawable.ic_eq_add )
            // The open editor's object is re-synced with the new list before the rows are rebuilt.
            refreshCurrentCustomEq()
            refreshCustomEqList()
        })

        // Repeated emissions of the same mode id are dropped, so the radios are not reset again.
        viewModel.recommendEqLiveData
            .distinctUntilChanged()
           .observe(this) { refreshRecommendEqUI(it) }

    }

    /**
     * At most one radio is checked; for example 4 checks only the voice row, and any value outside
     * 1, 2, 4 and 8 (such as 0) clears all four.
     */
    private fun refreshRecommendEqUI(currentSelect: Int) {
        LogUtil.saveVerbose("refreshRecommendEqUI $currentSelect")
        binding.bassFat.radioButton.isChecked = 1 == currentSelect
        binding.bassPure.radioButton.isChecked = 8 == currentSelect
        binding.bright.radioButton.isChecked = 4 == currentSelect
        binding.balance.radioButton.isChecked = 2 == currentSelect

    }

    /**
     * While an edit dialog is open, this swaps the edited object for the list's selected entry (the
     * entry with the same id when an unselected EQ is being edited). It keeps the name and dB
     * values typed so far and takes everything else from the list. If no entry matches, the old
     * object stays; if several are, the last one wins.
     */
    private fun refreshCurrentCustomEq(){
        if(currentEditEqInfo != null){
            viewModel.customEqsLiveData.value?.let { list ->
                val editingInfo = currentEditEqInfo
                list.forEach {
                    // For a new preset or the selected one, the match is the selected entry; for
                    // an unselected one, the match is the entry with the same mEqId.
                    if(if (editingUnselectedEq) it.mEqId == editingInfo!!.mEqId else it.isSelect) {
                        // The list element itself becomes the edit target, so setting the name and
                        // dB values below also changes the entry held in the LiveData list.
                        currentEditEqInfo = it
                        //保留当前正在编辑的eq的名字和db值，其它属性使用列表中选中项的值（如索引，长度等）
                        currentEditEqInfo!!.mName = editingInfo!!.mName;
                        currentEditEqInfo!!.mDbValue = editingInfo.mDbValue;
                        //频率使用viewModel中的频率配置
                        currentEditEqInfo!!.mFrequency = viewModel.customEqFreq.copyOf()

                        LogUtil.saveVerbose(" currentEditEqInfo change to ${GsonUtil.toJson(currentEditEqInfo)}")

                    }

                }
            }


        }

    }


    /**
     * Rows keep only name, selection and id, so changes to other fields such as dB values do not
     * count as a list change.
     */
    private fun refreshCustomEqList(){
        val newEqList = mutableListOf<CustomEqUIBean>()
        viewModel.customEqsLiveData.value?.forEach {
            newEqList.add(CustomEqUIBean(it.mName,it.isSelect,it.mEqId))
        }
        // List inequality compares the rows in order, so the adapter is rebound only when a row or
        // the count differs.
        if(eqUiList != newEqList){
            eqUiList.clear()
            eqUiList.addAll(newEqList)
            mAdapter.setList(eqUiList)
            mAdapter.notifyDataSetChanged()
            LogUtil.saveVerbose(" custom eq data change")

        }else{
            LogUtil.saveVerbose(" custom eq data not change")
        }
    }

    override fun onClick(v: View?) {
        // Fast repeat clicks are dropped before the connection check, so no toast is shown for
        // them.
        if (DeviceUtils.isFastClick()) {
            return
        }
        val instance = HeadsetManager.getInstance()
        if (!instance!!.isDeviceConnected(mDevice)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis)
            return
        }
        // These ids use the same mode numbers that refreshRecommendEqUI reads; any other id does
        // nothing.
        when (v?.id) {
            R.id.item_bass_fat -> viewModel.selectRecommendEq(1)

            R.id.item_bass_pure -> viewModel.selectRecommendEq(8)

            R.id.item_bright -> viewModel.selectRecommendEq(4)

            R.id.item_balance -> viewModel.selectRecommendEq(2)

            R.id.iv_add -> showAddEqDialog()
        }
    }

    private fun showAddEqDialog(){
        // At three presets the dialog is not opened; 3 is passed both as the plural quantity and
        // as the format argument.
        if(eqUiList.size >= 3){
            ToastUtil.showInContext(this,resources.getQuantityString(R.plurals.headset_max_eq_num,
                3,
                3))
            return
        }

        // The default name is a localized prefix followed by the index from getNameIndex.
        val title = getString(com.lanmenix.iot.common.R.string.realme_lamp_self_define_str) + viewModel.getNameIndex()
        // Cleared so refreshCurrentCustomEq follows the selected entry while the new preset is
        // edited.
        editingUnselectedEq = false
        CustomEqAdjustDialog(
            this,
            title,
            object : CustomEqAdjustDialog.Listener{
                override fun onRecover() {
                    if(currentEditEqInfo != null){
                        // A fresh copy is used so later band edits write into this preset's array
                        // and not into ZERO_DB_VALUES.
                        currentEditEqInfo!!.mDbValue = org.bouncycastle.util.Arrays.copyOf(ZERO_DB_VALUES, ZERO_DB_VALUES.size)
                        viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                    }
                }

                override fun onInitialValues(name: String, value: IntArray) {
                    LogUtil.saveVerbose("addEffect onEqualizerCreated name = $name , value = $value")
                    // The preset is created once, when the dialog reports its starting values.
                    // mNameLength is the name's UTF-8 byte count, so "EQ1" gives 3 and each CJK
                    // character adds 3.
                    currentEditEqInfo = CustomEqInfo(1,0,name,name.toByteArray().size,value)
                    viewModel.addCustomEq(mDevice,currentEditEqInfo!!)
                }

                override fun onDismissed() {
                    // Clearing the field stops refreshCurrentCustomEq from changing anything after
                    // the dialog closes.
                    currentEditEqInfo = null
                }

                override fun onNameConfirmed(name: String?) {
                    // A null or empty name is ignored, and the stored name stays as it was.
                    if(TextUtils.isEmpty(name)){
                        return
                    }
                    if(currentEditEqInfo != null){
                        currentEditEqInfo!!.mName = name!!
                        // The byte length is computed again on each rename, so it matches the
                        // encoded name.
                        currentEditEqInfo!!.mNameLength = name.toByteArray().size
                        viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                    }

                }

                override fun onBandChanged(
                    frequency: Int,
                    gain: Int
                ) {
                    if(currentEditEqInfo != null){
                        // frequency is a band index; an index past the array, such as 10 for a
                        // 10-band array, or a null array is ignored.
                        if(currentEditEqInfo!!.mDbValue != null && currentEditEqInfo!!.mDbValue!!.size > frequency){
                            currentEditEqInfo!!.mDbValue!![frequency] = gain
                            viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                        }
                    }
                }

            },viewModel.customEqFreq.copyOf()).show()
    }

    /**
     * The preset the open dialog edits; it is null when no dialog is open.
     */
    private var currentEditEqInfo : CustomEqInfo? = null
    /**
     * True when the preset being edited was not selected at the time it was opened, so
     * refreshCurrentCustomEq matches it by id.
     */
    private var editingUnselectedEq = false

    private fun showEditEqDialog(eqItem: CustomEqInfo){
        // This is the list's own object, not a copy, so dialog edits change it in place.
        currentEditEqInfo = eqItem
        editingUnselectedEq = !eqItem.isSelect
        CustomEqAdjustDialog(
            this,
            eqItem.mName,
            eqItem.mDbValue,
            object : CustomEqAdjustDialog.Listener{
                override fun onRecover() {
                    if(currentEditEqInfo != null){
                        currentEditEqInfo!!.mDbValue = org.bouncycastle.util.Arrays.copyOf(ZERO_DB_VALUES, ZERO_DB_VALUES.size)
                        viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                    }
                }

                override fun onInitialValues(name: String, value: IntArray) {
                    // When the dialog opens, only an unselected preset is sent at once; a selected
                    // one is sent only when the user edits it.
                    if(!currentEditEqInfo!!.isSelect){
                        //未使用的直接保存
                        viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                    }
                }

                override fun onDismissed() {
                    currentEditEqInfo = null
                }

                override fun onNameConfirmed(name: String?) {
                    if(TextUtils.isEmpty(name)){
                        return
                    }
                    if(currentEditEqInfo != null){
                        currentEditEqInfo!!.mName = name!!
                        currentEditEqInfo!!.mNameLength = name.toByteArray().size
                        viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                    }
                }

                override fun onBandChanged(
                    frequency: Int,
                    gain: Int
                ) {
                    if(currentEditEqInfo != null){
                        if(currentEditEqInfo!!.mDbValue != null && currentEditEqInfo!!.mDbValue!!.size > frequency){
                            currentEditEqInfo!!.mDbValue!![frequency] = gain
                            viewModel.modifyCustomEq(mDevice,currentEditEqInfo!!)
                        }
                    }
                }

            }
            ,viewModel.customEqFreq.copyOf()).show()
    }

    /**
     * The entry is read by position when OK is pressed, from the list at that moment; the
     * connection is not checked again.
     */
    private fun showDeleteConfirm(pos: Int) {
        CommonDialog.Builder(this)
            .setCancelable(true)
            .setMessage(getString(com.lanmenix.iot.common.R.string.realme_camera_confirm_delete))
            .setNegativeButton(com.lanmenix.iot.common.R.string.realme_common_cancel, null)
            .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog: DialogInterface?, which: Int ->
                viewModel.deleteCustomEq(mDevice, viewModel.customEqsLiveData.value!!.get(pos))
            }
            .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
            .create().show()
    }
}
