/*
 * Lists a headset's saved hearing-detection records and lets the user apply one, delete several,
 * open one's details or start a new detection. initData passes the device, any incoming record and
 * the optional switch state to the view model, and onResume asks it to reload records. The view
 * model's LiveData then drive the list, the applied-record highlight, and the usage and delete
 * feedback. The adapter's display mode (1 normal, 2 edit) is the shared state. Toolbar, header
 * views and the delete and continue controls are toggled from it, and most actions first check
 * that the device is connected.
 */
package com.lanmenix.iot.headset.activity.hearid

import android.app.Dialog
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.heytap.nearx.uikit.widget.NearCheckBox
import com.heytap.nearx.uikit.widget.poplist.NearPopupListWindow
import com.heytap.nearx.uikit.widget.poplist.PopupListItem
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.adapter.HearIdDetectionListAdapter
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.databinding.ActivityHearIdDetectionListBinding
import com.lanmenix.iot.headset.databinding.HeaderHearIdDetectionListLayoutBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DialogUtil

/**
 * Each user action is routed through the view model, and the screen redraws only from the
 * observers set up in createObserver.
 */
class HearIdDetectionListActivity :
    BaseVmVbActivity<HearIdDetectionListViewModel, ActivityHearIdDetectionListBinding>() {

    /**
     * Set in initData only after the extra is confirmed present; connection checks and outgoing
     * intents read it later.
     */
    private lateinit var device: Device

    /**
     * Stays null until edit mode first inflates the edit menu, so every use goes through a
     * null-safe call.
     */
    private var selectAllCheckBox: NearCheckBox? = null

    private lateinit var adapter: HearIdDetectionListAdapter

    private lateinit var popupListWindow: NearPopupListWindow

    /**
     * Header inflated once and attached to the adapter; its record label and choose-count text are
     * toggled by empty state and display mode.
     */
    private lateinit var headerBinding: HeaderHearIdDetectionListLayoutBinding

    override fun initViews() {
        initToolbar()
        adapter = HearIdDetectionListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        headerBinding = HeaderHearIdDetectionListLayoutBinding.inflate(layoutInflater)
        adapter.setHeaderView(headerBinding.root)
        initAdapterListeners()
        binding.deleteText.setOnClickListener(::onClick)
        binding.btnContinue.setOnClickListener(::onClick)
        // The popup is built here, so it already exists by the time the options menu can be
        // tapped.
        initPopupWindow()
    }

    override fun initData() {
        super.initData()
        val device = IntentUtils.getSerializableExtra(
            intent,
            "KEY_DEVICE"
        ) as Device?
        if (device == null) {
            // Without a device nothing on this screen can check connection or start detection, so
            // the activity closes before the lateinit field is assigned.
            finish()
            return
        }
        val detectionInfo = IntentUtils.getSerializableExtra(
            intent,
            "detection_info"
        ) as HearIdDetectionInfo?
        val hearIdWithSwitch = intent.hasExtra("HEAR_ID_SWITCH")
        // A null switch value means the caller sent no switch state, which is kept apart from an
        // explicit false.
        val hearIdSwitch = if (hearIdWithSwitch)
            IntentUtils.getSerializableExtra(
                intent, "HEAR_ID_SWITCH"
            ) as Boolean? else null
        this.device = device
        viewModel.initData(this.device, detectionInfo, hearIdSwitch)
    }

    private fun initPopupWindow() {
        popupListWindow = NearPopupListWindow(this)
        popupListWindow.setItemList(arrayListOf<PopupListItem>().apply {
            add(
                PopupListItem(
                    getString(com.lanmenix.iot.common.R.string.delete),
                    true
                )
            )
        })
        // The list has one entry, so position 0 always means delete.
        popupListWindow.setDismissTouchOutside(true)
        popupListWindow.setOnItemClickListener { _, _, position, _ ->
            popupListWindow.dismiss()
            if (position == 0) {
                // Flips the mode from 1 to 2 and sets the matching views before the toolbar is
                // rebuilt for editing.
                refreshViewVisibility()
                enterEditMode()
            }
        }

    }

    private fun initToolbar() {
        binding.toolBar.visibility = View.VISIBLE
        setSupportActionBar(binding.toolBar)
        binding.toolBar.setNavigationOnClickListener {
            // display mode 2 is the edit mode
            if (adapter.getDisplayMode() == 2) {
                updateToolbar(false)
                refreshViewVisibility()
            } else {
                finish()
            }
        }
        binding.toolBar.title = getResStr(R.string.headset_personalization_hearing)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so records added or changed on pages opened from here show up
        // on return.
        viewModel.loadRecordData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val detectionInfo = IntentUtils.getSerializableExtra(
            intent,
            "detection_info"
        ) as HearIdDetectionInfo?
        detectionInfo?.let {
            // Applies a record handed in when an existing instance receives a new intent; intents
            // without one are ignored.
            viewModel.applyDetectionInfoSuccess(detectionInfo)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_device_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            // Anchors the popup to the toolbar's more-menu view.
            popupListWindow.show(findViewById<View>(R.id.menu_more))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createObserver() {
        viewModel.recordDataLiveData.observe(this) {
            updateList(it)
        }
        viewModel.useStatusLiveData.observe(this) {
            if (it == 0) {
                showToast(R.string.headset_hear_id_usage_success_tips)
            }
        }
        viewModel.currDetectionInfoLiveData.observe(this) {
            // The current record is highlighted only while the switch is on; otherwise every row
            // is drawn as not applied.
            if (viewModel.hearIdSwitch) {
                adapter.setCurrentDetectionInfo(it)
            } else {
                adapter.setCurrentDetectionInfo(null)
            }
            adapter.notifyDataSetChanged()
        }
        viewModel.deleteStatusLiveData.observe(this) { success ->
            if (success) {
                // Reloading after a successful delete goes through updateList, which also leaves
                // edit mode.
                viewModel.loadRecordData()
            } else {
                showToast(com.lanmenix.iot.common.R.string.delete_fail)
            }

        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_delete -> {
                if (adapter.getDisplayMode() == 2) {
                    val set = adapter.getSelectedInfos()
                    if (set.isNotEmpty()) {
                        var confirmDialog: Dialog? = null
                        // The variable is declared before assignment so the confirm callback can
                        // dismiss the dialog that holds it.
                        confirmDialog = DialogUtil.createConfirmDialog(this) { _ ->
                            confirmDialog?.dismiss()
                            viewModel.currDetectionInfoLiveData.value?.let {
                                // Deleting the record now in use needs the device connected;
                                // without a connection the whole delete is abandoned, even for the
                                // other selected records.
                                if (set.contains(it)) {
                                    if (!HeadsetManager.getInstance()
                                            .isDeviceConnected(device)
                                    ) {
                                        LogUtil.saveDebug(" delete list contains current applied detectionInfo and device not connect , return ")
                                        ToastUtil.showPlainResource(
                                            LibApp.getContext(),
                                            R.string.voca_toast_device_dis
                                        )
                                        return@createConfirmDialog
                                    }
                                }
                            }
                            viewModel.deleteRecordData(set.toList())
                        }
                        confirmDialog.show()
                    }
                }
            }
            R.id.btn_continue -> {
                if (HeadsetManager.getInstance().isDeviceConnected(device)) {
                    // The limit is 10 records; with 10 or more the user is told the maximum is
                    // reached and detection does not start.
                    if (adapter.getDataItemCount() >= 10) {
                        showToast(R.string.headset_hear_id_max_record_tips)
                    } else {
                        openPrepareDetection()
                    }
                } else {
                    showToast(R.string.voca_toast_device_dis)
                }
            }
        }
    }

    private fun openPrepareDetection() {
        val intent = Intent(this, HearIdPrepareDetectionActivity::class.java)
        intent.putExtra("KEY_DEVICE", device)
        startActivity(intent)
        overridePendingTransition(R.anim.start_in, R.anim.start_out)

    }

    private fun updateList(dataList: List<HearIdDetectionInfo>) {
        val tempList = mutableListOf<Any>()
        // first item is a placeholder for the header view
        tempList.add(Any())
        tempList.addAll(dataList)
        adapter.setData(tempList)
        adapter.notifyDataSetChanged()
        // The empty state is judged from the adapter's data count and not from the raw list size.
        updateEmptyState(adapter.getDataItemCount() <= 0)
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.layoutEmptyData.visibility = View.VISIBLE
            headerBinding.tvMyRecord.visibility = View.GONE
        } else {
            binding.layoutEmptyData.visibility = View.GONE
            headerBinding.tvMyRecord.visibility = View.VISIBLE
        }
        // Reloaded data while editing ends edit mode: refreshViewVisibility flips back to mode 1
        // and the normal toolbar is restored.
        if (adapter.getDisplayMode() == 2) {
            refreshViewVisibility()
            updateToolbar(isEmpty)
        }
    }

    private fun updateToolbar(isEmpty: Boolean) {
        val toolbar = binding.toolBar
        toolbar.menu.clear()
        toolbar.title = getResStr(R.string.headset_personalization_hearing)
        toolbar.navigationIcon = AppCompatResources.getDrawable(
            this,
            com.lanmenix.iot.common.R.mipmap.cancel
        )
        // The more menu is left out when there are no records, since there is nothing to delete.
        if (!isEmpty) {
            toolbar.inflateMenu(R.menu.menu_device_main)
        }
        // Clears the 16dp right padding that enterEditMode adds.
        toolbar.setPadding(
            toolbar.paddingLeft, toolbar.paddingTop,
            0, toolbar.paddingBottom
        )
    }

    // switches between normal mode (1) and edit mode (2)
    private fun refreshViewVisibility() {
        // Visibilities are set from the mode before the flip, so they describe the mode being
        // entered. Leaving edit mode (2) shows the info layout and continue button; entering it
        // (1) shows the count text and delete control.
        val displayMode = adapter.getDisplayMode()
        headerBinding.infoLayout.visibility =
            if (displayMode == 2) View.VISIBLE else View.GONE
        headerBinding.tvChooseNum.visibility =
            if (displayMode == 2) View.GONE else View.VISIBLE
        binding.btnContinue.visibility =
            if (displayMode == 2) View.VISIBLE else View.GONE
        binding.deleteText.visibility =
            if (displayMode == 2) View.GONE else View.VISIBLE
        // Callers rely on this toggle: call it exactly once for each change of mode, or the views
        // and the mode fall out of step.
        adapter.setDisplayMode(if (displayMode == 2)
            1
        else 2)
        adapter.notifyDataSetChanged()
    }

    private fun enterEditMode() {
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        val toolbar = binding.toolBar
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_hear_id_edit_mode)
        toolbar.title = null

        toolbar.navigationIcon = AppCompatResources.getDrawable(
            this,
            R.drawable.realme_headset_ic_cancel
        )
        // The edit menu's select-all item uses a checkbox as its action view; if it is some other
        // view, no select-all listener is set.
        val checkboxItem = toolbar.menu.findItem(R.id.select_all)
        val actionView = checkboxItem.actionView
        if (actionView is NearCheckBox) {
            selectAllCheckBox = actionView
            actionView.setOnClickListener {
                selectAll(actionView.isChecked)
            }
        }
        // Right padding of 16dp leaves room for the checkbox; updateToolbar sets it back to 0.
        toolbar.setPadding(
            toolbar.paddingLeft, toolbar.paddingTop,
            ScreenUtil.dpToPx(16F, this), toolbar.paddingBottom
        )
    }

    private fun selectAll(isChecked: Boolean) {
        // Select-all is ignored outside edit mode.
        if (adapter.getDisplayMode() == 2) {
            adapter.selectAll(isChecked)
        }
    }

    private fun initAdapterListeners() {
        adapter.setItemDetailClickListener(object :
            HearIdDetectionListAdapter.ItemDetailClickListener {
            override fun onDetailClick(view: View, info: HearIdDetectionInfo) {
                if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
                    showToast(R.string.voca_toast_device_dis)
                    return
                }
                info?.let {
                    // Details open only in normal mode; in edit mode row taps belong to selection.
                    if (adapter.getDisplayMode() == 1) {
                        openCompletePage(info)
                    }
                }
            }
        })
        adapter.setOnDetectionSwitchStateChangeListener(object :
            HearIdDetectionListAdapter.OnDetectionSwitchStateChangeListener {
            override fun onSwitchStateChanged(
                view: SwitchCompat,
                info: HearIdDetectionInfo,
                isChecked: Boolean
            ) {
                if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
                    showToast(R.string.voca_toast_device_dis)
                    return
                }
                // Turning a record's switch on applies that record; turning it off clears use of
                // any record.
                if (isChecked) {
                    info?.let {
                        viewModel.useDetectionRecord(info)
                    }
                } else {
                    viewModel.notUseDetection()
                }
            }

        })
        adapter.setOnCheckStateChangeListener(object :
            HearIdDetectionListAdapter.OnCheckStateChangeListener {
            override fun onCheckStateChanged(chooseSet: Set<HearIdDetectionInfo>) {
                headerBinding.tvChooseNum.text = buildChooseCountText()
                selectAllCheckBox?.let {
                    // Refreshes the select-all box on each selection change from the adapter's
                    // unselected-items check.
                    it.isChecked = adapter.hasUnselectedItems()
                }
            }
        })
    }

    private fun buildChooseCountText(): String {
        val count = adapter.getSelectedInfos().size
        // The count is both the plural quantity and the format argument; with 3 selected, the
        // plural form for 3 is chosen and filled with 3.
        return resources.getQuantityString(
            R.plurals.headset_hear_id_choose_item_num, count, count
        )
    }

    override fun onBackPressed() {
        if (adapter.getDisplayMode() == 2) {
            // Runs updateToolbar before refreshViewVisibility, the same order as the navigation
            // button.
            updateToolbar(false)
            refreshViewVisibility()
        } else {
            finish()
        }
    }

    private fun openCompletePage(detectionInfo: HearIdDetectionInfo) {
        val intent = Intent(this, HearIdDetectionCompleteActivity::class.java)
        intent.putExtra("KEY_DEVICE", device)
        intent.putExtra("detection_id", detectionInfo.uid)
        intent.putExtra("just_detecting", false)
        intent.putExtra("detection_info", detectionInfo)
        // Request code 99 is matched in onActivityResult to handle what the detail page reports
        // back.
        startActivityForResult(intent, 99)
        overridePendingTransition(R.anim.start_in, R.anim.start_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and any result code other than 1 or 2, are ignored; a
        // missing record in the result data also does nothing.
        if (requestCode == 99) {
            val detectionInfo = IntentUtils.getSerializableExtra(
                data,
                "detection_info"
            ) as HearIdDetectionInfo?
            // 1: the record was applied, 2: the record was deleted
            when (resultCode) {
                1 -> {
                    detectionInfo?.let {
                        viewModel.applyDetectionInfoSuccess(detectionInfo)
                    }
                }
                2 -> {
                    detectionInfo?.let {
                        // A delete reported from the detail page reuses the list delete path, so
                        // success reloads and failure shows a toast.
                        viewModel.deleteRecordData(arrayListOf(detectionInfo))
                    }
                }
            }
        }

    }

    companion object
}
