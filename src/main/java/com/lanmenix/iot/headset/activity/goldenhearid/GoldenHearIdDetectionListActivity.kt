/*
 * Shows the saved hearing-detection records for one headset and lets the user apply, view, add or
 * delete them. The device comes from the launching intent and is handed to the view model, which
 * loads the records; LiveData observers push them into the adapter, and the adapter shows a header
 * row above them. The adapter's display mode is state that many handlers read: 1 is the normal
 * list and 2 is selection. The popup "delete" item, the navigation icon, back and data reloads
 * switch between these modes, and the toolbar, header and bottom buttons change with them. Opening
 * a record starts a result-returning page, and its result code decides whether that record is
 * applied or deleted.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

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
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.adapter.HearIdDetectionListAdapter
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback
import com.lanmenix.iot.headset.databinding.ActivityHearIdDetectionListBinding
import com.lanmenix.iot.headset.databinding.HeaderHearIdDetectionListLayoutBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.headset.utils.DialogUtil
import java.io.Serializable

class GoldenHearIdDetectionListActivity :
    BaseVmVbActivity<GoldenHearIdDetectionListViewModel, ActivityHearIdDetectionListBinding>() {

    companion object {
    }

    /**
     * Created in initViews; every click, observer and toolbar handler reads its display mode, data
     * count or selection.
     */
    private lateinit var adapter: HearIdDetectionListAdapter

    /**
     * Holds one entry, "delete", so item position 0 is the only case its listener handles.
     */
    private lateinit var popupListWindow: NearPopupListWindow
    /**
     * Assigned only in initData, after the null check, and then used for connection checks and as
     * an extra for the next pages.
     */
    private lateinit var device: Device
    /**
     * Inflated with no parent and given to the adapter as its header; updateEmptyState and
     * refreshListMode switch its children's visibility.
     */
    private lateinit var headerBinding: HeaderHearIdDetectionListLayoutBinding

    /**
     * Stays null until setupEditToolbar finds a NearCheckBox action view, so check-state callbacks
     * before that only update the count text.
     */
    private var selectAllBox: NearCheckBox? = null

    override fun initViews() {
        setupToolbar()
        adapter = HearIdDetectionListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        headerBinding = HeaderHearIdDetectionListLayoutBinding.inflate(layoutInflater)
        headerBinding.tvTip.setText(R.string.headset_golden_hearing_summary)
        adapter.setHeaderView(headerBinding.root)

        setAdapterListener()

        // Both buttons share onClick, which chooses the action by the clicked view's id.
        binding.deleteText.setOnClickListener { this.onClick(it) }
        binding.btnContinue.setOnClickListener { this.onClick(it) }
        initPopupWindow()
    }

    override fun initData() {
        super.initData()
        // With no device the screen finishes and returns at once, so the lateinit device field is
        // never read unset through this path.
        val device = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?
        if (device == null) {
            finish()
            return
        }
        val detectionInfo =
            IntentUtils.getSerializableExtra(intent, "detection_info") as HearIdDetectionInfo?
        val isUseDetection = if (intent.hasExtra("HEAR_ID_SWITCH")) {
            IntentUtils.getSerializableExtra(intent, "HEAR_ID_SWITCH") as Boolean?
        } else null

        this.device = device!!
        viewModel.initData(this.device, detectionInfo, isUseDetection)
    }

    private fun initPopupWindow() {
        popupListWindow = NearPopupListWindow(this)
        val items = ArrayList<PopupListItem>()
        items.add(
            PopupListItem(
            getString(com.lanmenix.iot.common.R.string.delete),
            true
        )
        )
        popupListWindow.setItemList(items)
        popupListWindow.setDismissTouchOutside(true)
        // The delete entry flips the list into selection mode and then swaps the normal menu for
        // the edit-mode toolbar.
        popupListWindow.setOnItemClickListener { adapterView, view, i, l ->
            popupListWindow.dismiss()
            when (i) {
                0 -> {
                    this.refreshListMode()
                    this.setupEditToolbar()
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.toolBar.visibility = View.VISIBLE
        this.setSupportActionBar(binding.toolBar)
        // Mirrors onBackPressed: in selection mode it restores the normal toolbar and list,
        // otherwise it closes the screen.
        binding.toolBar.setNavigationOnClickListener { view ->
            if (adapter.getDisplayMode() == 2) {
                setToolbarMode(false)
                refreshListMode()
            } else {
                finish()
            }
        }
        binding.toolBar.title = getResStr(R.string.headset_golden_hearing)
    }


    override fun onResume() {
        super.onResume()
        // Records are reloaded on every resume, so a record saved by the detection page appears
        // when the user comes back.
        viewModel.loadRecordData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        IntentUtils.getSerializableExtra<HearIdDetectionInfo>(intent, "detection_info")?.let {
            viewModel.applyDetectionInfoSuccess(it as HearIdDetectionInfo)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // This menu holds menu_more, whose view also serves as the anchor for the delete popup in
        // onOptionsItemSelected.
        this.menuInflater.inflate(R.menu.menu_device_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            popupListWindow.show(this.findViewById<View>(R.id.menu_more))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createObserver() {
        viewModel.recordDataLiveData.observe(this) { detectionInfos ->
            this.updateRecordList(
                detectionInfos
            )
        }
        // Only status 0 gives feedback; null and any other value are ignored here.
        viewModel.useStatusLiveData.observe(this) { status: Int? ->
            if (status != null) {
                if (status == 0) {
                    showToast(R.string.headset_hear_id_usage_success_tips)
                }
            }
        }
        // The switch is read when each value arrives: when it is off, no row is marked as current,
        // even if a record is held.
        viewModel.currDetectionInfoLiveData.observe(this) { useDetectionInfo ->
            val isUseDetection = viewModel.hearIdSwitch
            if (isUseDetection) {
                adapter.setCurrentDetectionInfo(useDetectionInfo)
            } else {
                adapter.setCurrentDetectionInfo(null)
            }
            adapter.notifyDataSetChanged()
        }
        // A successful delete triggers a reload, whose result comes back through
        // recordDataLiveData and also updates the empty state and list mode.
        viewModel.deleteStatusLiveData.observe(this) { deleteSuccess: Boolean ->
            if (deleteSuccess) {
                viewModel.loadRecordData()
                return@observe
            }
            showToast(com.lanmenix.iot.common.R.string.delete_fail)
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_delete -> {
                // Delete works only in selection mode, and an empty selection does nothing.
                if (adapter.getDisplayMode() == 2) {
                    val deleteSet = adapter.getSelectedInfos()
                    if (deleteSet.isEmpty()) {
                        return
                    }
                    // Declared before it is assigned so the confirm lambda can dismiss the same
                    // dialog it belongs to.
                    var confirmDialog: Dialog? = null
                    confirmDialog = DialogUtil.createConfirmDialog(this) { _ ->
                        confirmDialog?.dismiss()
                        val currentInfo = viewModel.currDetectionInfoLiveData.value
                        // Deleting the record that is currently applied needs a connected device;
                        // in that case, without a connection, nothing is deleted. Other records
                        // are deleted without any connection check.
                        if (currentInfo != null && deleteSet.contains(currentInfo)) {
                            if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
                                LogUtil.saveDebug(" delete list contains current applied detectionInfo and device not connect , return ")
                                ToastUtil.showPlainResource(LibApp.getContext(), R.string.voca_toast_device_dis)
                                return@createConfirmDialog
                            }
                        }
                        viewModel.deleteRecordData(deleteSet.toList())
                    }
                    confirmDialog.show()
                }
            }
            R.id.btn_continue -> {
                if (HeadsetManager.getInstance().isDeviceConnected(device)) {
                    // The bound is 10: with 9 records a new detection starts; with 10 the limit
                    // tip is shown instead.
                    if (adapter.getDataItemCount() >= 10) {
                        showToast(R.string.headset_hear_id_max_record_tips)
                    } else {
                        this.openDetectionPage()
                    }
                } else {
                    showToast(R.string.voca_toast_device_dis)
                }
            }
        }
    }

    /**
     * No result is requested; the new record is picked up by the reload in onResume.
     */
    private fun openDetectionPage() {
        val intent = Intent(this, GoldenHearIdDetectionActivity::class.java)
        intent.putExtra("KEY_DEVICE", device as Serializable)
        startActivity(intent)
        this.overridePendingTransition(R.anim.start_in, R.anim.start_out)
    }

    private fun updateRecordList(dataList: List<HearIdDetectionInfo>) {
        val data = ArrayList<Any>()
        // placeholder item for the header row
        data.add(Any())
        // With 3 records the adapter gets 4 elements: the placeholder at index 0 and then the
        // records in the order given.
        data.addAll(dataList)
        adapter.setData(data)
        adapter.notifyDataSetChanged()
        // A count of 0 or less shows the empty layout and hides the "my record" label in the
        // header.
        updateEmptyState((adapter.getDataItemCount() <= 0))
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.layoutEmptyData.visibility = View.VISIBLE
            headerBinding.tvMyRecord.visibility = View.GONE
        } else {
            binding.layoutEmptyData.visibility = View.GONE
            headerBinding.tvMyRecord.visibility = View.VISIBLE
        }
        // A reload that arrives during selection, such as one after a delete, toggles the list
        // back to mode 1, and setToolbarMode then restores the normal toolbar.
        if (adapter.getDisplayMode() == 2) {
            this.refreshListMode()
        }
        setToolbarMode(isEmpty)
    }

    /**
     * With disableMenu true the more menu is not inflated, so the delete popup cannot be opened
     * while there are no records. The right padding is 0 here, while the edit toolbar uses 16dp.
     */
    private fun setToolbarMode(disableMenu: Boolean) {
        val toolbar = binding.toolBar
        toolbar.menu.clear()
        toolbar.title = getResStr(R.string.headset_golden_hearing)
        toolbar.navigationIcon =
            AppCompatResources.getDrawable(this, com.lanmenix.iot.common.R.mipmap.cancel)
        if (!disableMenu) {
            toolbar.inflateMenu(R.menu.menu_device_main)
        }
        toolbar.setPadding(toolbar.paddingLeft, toolbar.paddingTop, 0, toolbar.paddingBottom)
    }

    // Toggles the list between edit mode (2) and normal mode (1)
    private fun refreshListMode() {
        // Visibilities follow the mode before the toggle. Leaving mode 2 shows infoLayout and the
        // continue button and hides the count and delete text. Entering mode 2 does the reverse.
        val currentMode = adapter.getDisplayMode()
        headerBinding.infoLayout.visibility =
            if (currentMode == 2) View.VISIBLE else View.GONE
        headerBinding.tvChooseNum.visibility =
            if (currentMode == 2) View.GONE else View.VISIBLE
        binding.btnContinue.visibility =
            if (currentMode == 2) View.VISIBLE else View.GONE
        binding.deleteText.visibility =
            if (currentMode == 2) View.GONE else View.VISIBLE
        adapter.setDisplayMode(
            if (currentMode == 2)
                1
            else
                2
        )
        adapter.notifyDataSetChanged()
    }

    private fun setupEditToolbar() {
        val actionBarRef = actionBar
        if (actionBarRef != null) {
            actionBarRef.setDisplayHomeAsUpEnabled(true)
        }

        val toolbar = binding.toolBar
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_hear_id_edit_mode)
        toolbar.title = null
        toolbar.navigationIcon =
            AppCompatResources.getDrawable(this, R.drawable.realme_headset_ic_cancel)
        // The select-all item's action view is used only if it is a NearCheckBox; otherwise
        // selectAllBox is left as it was.
        val menuItem = toolbar.menu.findItem(R.id.select_all)
        val actionView = menuItem.actionView
        if (actionView is NearCheckBox) {
            selectAllBox = actionView.apply {

                // isChecked is read after the click has toggled the box, so the new checked state
                // is passed to the adapter.
                setOnClickListener {
                    selectAllItems(isChecked)
                }
            }
        }
        toolbar.setPadding(
            toolbar.paddingLeft,
            toolbar.paddingTop,
            ScreenUtil.dp2px(16f, this),
            toolbar.paddingBottom
        )
    }

    private fun selectAllItems(selectAll: Boolean) {
        // Select-all is ignored outside selection mode, even if the box is still attached.
        if (adapter.getDisplayMode() == 2) {
            adapter.selectAll(selectAll)
        }
    }

    private fun setAdapterListener() {
        adapter.setItemDetailClickListener(object : HearIdDetectionListAdapter.ItemDetailClickListener {
            override fun onDetailClick(view: View, detectionInfo: HearIdDetectionInfo) {
                // With no connection a toast is shown in either mode; with a connection, details
                // open only in mode 1.
                if (HeadsetManager.getInstance().isDeviceConnected(device)) {
                    if (detectionInfo != null && adapter.getDisplayMode() == 1) {
                        openDetectionList(detectionInfo)
                    }
                } else {
                    showToast(R.string.voca_toast_device_dis)
                }
            }
        })

        adapter.setOnDetectionSwitchStateChangeListener(object : HearIdDetectionListAdapter.OnDetectionSwitchStateChangeListener {
            override fun onSwitchStateChanged(
                switchView: SwitchCompat,
                info: HearIdDetectionInfo,
                isChecked: Boolean
            ) {
                if (HeadsetManager.getInstance().isDeviceConnected(device)) {
                    // Turning a switch on applies that record through the view model. Turning it
                    // off sends switchUseDetection(false), and only onSuccess clears the current
                    // record. onResult only logs, so the list stays as the last observed state.
                    if (isChecked) {
                        if (info != null) {
                            viewModel.useDetectionRecord(info)
                        }
                    } else {
                        viewModel.switchUseDetection(false, object : ICommandCallback {
                            override fun onSuccess() {
                                LogUtil.errorAndSave("switchUseDetection ${info?.uid} true onSuccess", LogPath.logDir)
                                viewModel.cancelDetectionInfoSuccess()
                            }

                            override fun onResult(result: Int) {
                                LogUtil.errorAndSave("notUseDetection ${info?.uid} true onFailure $result", LogPath.logDir)
                            }
                        })
                    }
                } else {
                    showToast(R.string.voca_toast_device_dis)
                }
            }
        })

        adapter.setOnCheckStateChangeListener(object : HearIdDetectionListAdapter.OnCheckStateChangeListener {
            override fun onCheckStateChanged(chooseSet: Set<HearIdDetectionInfo>) {
                // The header count is refreshed on every selection change, including select-all.
                headerBinding.tvChooseNum.text = getChooseCountText()
                selectAllBox?.isChecked = adapter.hasUnselectedItems()
            }
        })
    }

    private fun getChooseCountText(): String {
        val selectedInfos = adapter.getSelectedInfos()
        // The selected count is both the plural quantity and the format argument, so 1 selects the
        // singular form and 3 the plural form.
        val countStr =
            resources.getQuantityString(
                R.plurals.headset_hear_id_choose_item_num,
                selectedInfos.size,
                selectedInfos.size
            )
        return countStr
    }

    override fun onBackPressed() {
        // Back in selection mode returns to the normal list instead of closing the screen.
        if (adapter.getDisplayMode() == 2) {
            setToolbarMode(false)
            refreshListMode()
        } else {
            finish()
        }
    }

    private fun openDetectionList(detectionInfo: HearIdDetectionInfo) {
        val intent = Intent(this, GoldenHearIdDetectionCompleteActivity::class.java)
        intent.putExtra("KEY_DEVICE", device as Serializable)
        // Sends the record, its uid, a just_detecting flag of false and the currently applied
        // record, which may be null; request code 99 routes the reply to onActivityResult.
        intent.putExtra("detection_id", detectionInfo.uid)
        intent.putExtra("just_detecting", false)
        intent.putExtra("detection_info", detectionInfo as Serializable)
        intent.putExtra("CURRENT_USE_DETECTING_INFO", viewModel.currDetectionInfoLiveData.value as Serializable?)
        startActivityForResult(intent, 99)
        overridePendingTransition(R.anim.start_in, R.anim.start_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 99) {
            val detectionInfo = IntentUtils.getSerializableExtra(data, "detection_info") as HearIdDetectionInfo?
            when (resultCode) {
                1 -> {
                    if (detectionInfo != null) {
                        viewModel.applyDetectionInfoSuccess(detectionInfo)
                    }
                }
                2 -> {
                    if (detectionInfo != null) {
                        val deleteList = ArrayList<HearIdDetectionInfo>()
                        deleteList.add(detectionInfo)
                        viewModel.deleteRecordData(deleteList)
                    }
                }
            }
        }
    }
}
