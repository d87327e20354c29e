/*
 * Runs a step-by-step headset check screen for one BLE device. initData reads the device from the
 * intent, looks up its DeviceDomain by MAC, initialises the view model and then subscribes to the
 * detection manager's LiveData: finished items, the item in progress, a detecting flag, a per-item
 * result and the upload outcome. Each item in progress opens a blocking dialog where the user
 * either lets the headset run the check or judges it themself. Each result dialog then offers a
 * retry or the next item. The bottom button starts detection, or uploads once the detecting flag
 * reports false.
 */
package com.lanmenix.iot.headset.activity.detection.view

import android.content.res.ColorStateList
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.activity.detection.HeadsetDetectionViewModel
import com.lanmenix.iot.headset.activity.detection.data.DetectItemBean
import com.lanmenix.iot.headset.databinding.ActivityHeadsetDetectionBinding
import com.lanmenix.iot.headset.manager.HeadsetManager
import com.lanmenix.iot.common.R as CommonR

class HeadsetDetectionActivity : BaseVmVbActivity<HeadsetDetectionViewModel, ActivityHeadsetDetectionBinding>() {
	private lateinit var device: BleDevice
	private lateinit var deviceDomain: DeviceDomain
	private var dialog: CommonDialog? = null
	private var allDetected: Boolean = false

	override fun initViews() {
		super.initViews()
		initToolbar()
		initRecyclerView()
		initSubmitButton()
	}

	override fun initData() {
		super.initData()
		// The cast throws if the extra is absent or of another type, so this screen must be
		// started with a BleDevice under this key.
		device = IntentUtils.getSerializableExtra(intent, "INTENT_DATA_KEY") as BleDevice
		// Must be assigned before bindDeviceDomain, which passes it to the adapter.
		deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.mac)
		viewModel.init(device)
		LogUtil.debugAndSave("initData detectingItem = ${GsonUtil.toJson(viewModel.headsetDetectionManager.currentItem.value)}", LogPath.headsetDir)
		LogUtil.debugAndSave("initData onHeadsetFeatureDetectCallback = ${GsonUtil.toJson(viewModel.headsetDetectionManager.detectResult.value)}", LogPath.headsetDir)

		// LiveData replays its latest value to a new observer, so an item already in progress
		// opens its dialog again here.
		createViewModel()
		bindDeviceDomain()
	}

	private fun createViewModel() {
		viewModel.headsetDetectionManager.itemsChanged.observe(this) {
			(binding.recyclerView.adapter as DetectItemAdapter).setItems(viewModel.headsetDetectionManager.detectedItems)
			// Keeps the newest detected item in view.
			binding.recyclerView.scrollToPosition(binding.recyclerView.adapter!!.itemCount - 1)
			binding.recyclerView.adapter!!.notifyDataSetChanged()
		}

		viewModel.headsetDetectionManager.currentItem.observe(this) {
			it?.let { item -> showCurDetectingItem(item) }
		}

		viewModel.headsetDetectionManager.detecting.observe(this) {
			// A null flag means detection has not started yet, so the button offers to start.
			binding.btnStartDetect.text = when (it) {
				true -> getString(R.string.headset_detecting)
				false -> getString(R.string.headset_submit)
				else -> getString(R.string.headset_start_test_personal_noise)
			}
			// null gives false, true gives false and false gives true, so a click uploads only
			// after detecting has reported false.
			allDetected = (it ?: true).not()
		}

		viewModel.headsetDetectionManager.detectResult.observe(this) {
			// Closes the headset-run dialog kept in the dialog field; the result dialog below
			// replaces it.
			dialog?.dismiss()
			LogUtil.saveVerbose("onHeadsetFeatureDetectCallbackLiveData --- $it")
			if (it != null) {
				showDetectResultDialog(it)
			}
		}

		viewModel.uploadDetectResultLiveData.observe(this) {
			dismissLoadingDialog()
			// Only a successful upload locks the button, so after a failure the user can tap it to
			// submit again.
			if (it) {
				binding.btnStartDetect.isClickable = false
				binding.btnStartDetect.text = getString(R.string.headset_submitted)
				ViewCompat.setBackgroundTintList(binding.btnStartDetect, ColorStateList.valueOf(0xFFE5E5E5.toInt()))
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		unobserveLiveData(viewModel.headsetDetectionManager.itemsChanged)
		unobserveLiveData(viewModel.headsetDetectionManager.currentItem)
		unobserveLiveData(viewModel.headsetDetectionManager.detecting)
		unobserveLiveData(viewModel.headsetDetectionManager.detectResult)
		unobserveLiveData(viewModel.uploadDetectResultLiveData)
	}

	/**
	 * Leaving asks for confirmation first; the default back handling runs only from the positive
	 * button.
	 */
	override fun onBackPressed() {
		CommonDialog.Builder(this)
			.setMessage(R.string.headset_ask_for_ensure_to_exist)
			.setNegativeButton(android.R.string.cancel, null)
			.setPositiveButton(CommonR.string.realme_common_confirm) { _, _ ->
				super.onBackPressed()
			}
			.create()
			.show()
	}

	private fun unobserveLiveData(data: LiveData<*>) {
		data.removeObservers(this)
	}

	private fun initToolbar() {
		binding.titleView.setLeftImgVisiable(true)
		binding.titleView.setCenterText(R.string.headset_headset_detection)
	}

	private fun initRecyclerView() {
		binding.recyclerView.layoutManager = LinearLayoutManager(this)
		binding.recyclerView.adapter = DetectItemAdapter()
	}

	private fun initSubmitButton() {
		binding.btnStartDetect.setOnClickListener {
			if (allDetected) {
				showLoadingDialog()
				viewModel.uploadDetectResult()
			} else {
				// A check is started only while the headset is connected; otherwise a toast is
				// shown and nothing else happens.
				if (HeadsetManager.getInstance().isDeviceConnected(device).not()) {
					ToastUtil.showResourceMessage(this, R.string.voca_toast_device_dis)
				} else {
					viewModel.startDetect(this)
				}
			}
		}
	}

	private fun bindDeviceDomain() {
		(binding.recyclerView.adapter as DetectItemAdapter).setDomain(deviceDomain)
	}

	private fun showCurDetectingItem(data: DetectItemBean) {
		LogUtil.saveVerbose("tipCurDetectingItemInfo -- $data")
		// When primarySubItem is null, secondarySubItem must be set, or the non-null assertion
		// throws.
		val item = data.primarySubItem ?: data.secondarySubItem!!
		val builder = CommonDialog.Builder(this)
			.setTitle(item.name)
			.setMessage(item.text)
			.enableMessageLinks()
			.setAutoDismiss(false)
			.setCancelable(false)

		// Expanded items are judged by the user: the negative button records normal, the positive
		// one records abnormal, and the result dialog follows at once.
		if (data.isExpanded) {
			builder.setNegativeButton(R.string.headset_detect_result_normal) { dialog, _ ->
				dialog.dismiss()
				viewModel.onCurDetectingResult(true)
				showDetectResultDialog(true)
				dialog.dismiss()
			}.setPositiveButton(R.string.headset_detect_result_abnormal) { dialog, _ ->
				viewModel.onCurDetectingResult(false)
				showDetectResultDialog(false)
				dialog.dismiss()
			}
		} else {
			// Ignores repeated taps once the headset detection has been started
			var isDetecting = false
			// For other items, confirm asks the headset to run the check; its outcome arrives
			// through detectResult.
			builder.setPositiveButton(CommonR.string.realme_common_confirm) { dialog, _ ->
				if (isDetecting.not()) {
					isDetecting = true
					(dialog as CommonDialog).getPositiveButton().text = getString(R.string.headset_detecting)
					viewModel.detectingByHeadset(data)
				}
			}
		}
		// Only the headset-run dialog is kept in the dialog field, because the detectResult
		// observer must close it; expanded dialogs close from their own buttons.
		if (data.isExpanded) {
			dialog = null
			builder.create().show()
		} else {
			dialog = builder.create()
			dialog?.show()
		}
	}

	private fun showDetectResultDialog(isNormal: Boolean) {
		LogUtil.saveVerbose("showDetectResultDialog $isNormal")
		// Read before the dialog is built so that the positive button reads either next item or
		// accomplished.
		val hasNextDetectItem = viewModel.hasNextDetectItem()
		CommonDialog.Builder(this)
			.setTitle(R.string.headset_detect_result)
			.setMessage(if (isNormal) R.string.headset_detect_result_normal else R.string.headset_detect_result_abnormal)
			.setCancelable(false)
			.setNegativeButton(CommonR.string.link_retry) { dialog, _ ->
				dialog.dismiss()
				// Retry runs the current item again, while the positive button moves on to the
				// next one.
				viewModel.reDetectingCurItem()
			}
			.setPositiveButton(if (hasNextDetectItem) R.string.headset_detect_next_item else R.string.headset_detect_accomplish) { dialog, _ ->
				dialog.dismiss()
				viewModel.detectNextItem()
			}
			.create()
			.show()
	}

	/**
	 * Left empty; the observers are registered in createViewModel, which initData calls after the
	 * view model is initialised.
	 */
	override fun createObserver() {}
}
