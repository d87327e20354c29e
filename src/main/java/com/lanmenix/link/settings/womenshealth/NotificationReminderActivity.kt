/*
 * Shows and edits women's-health reminder switches in two groups: app notices, kept in SPUtils
 * under keys suffixed with the user id, and device reminders, kept in the device's config row
 * looked up by MAC. initViews loads the app switches and migrates the unsuffixed legacy keys.
 * initData loads the device switches, and initEvents routes all six switches to onCheckedChanged.
 * App changes are saved and then synced through WorkerUtil.syncNoticeSettings. Device changes go
 * through onRequestFinished, which rewrites the stored config from the switch states and then
 * posts a remote message.
 */
package com.lanmenix.link.settings.womenshealth

import com.lanmenix.R
import com.lanmenix.databinding.ActivityNotificationReminderBinding
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import com.lanmenix.iot.common.widgets.SwitchButton
import com.lanmenix.iot.common.worker.WorkerUtil
import com.lanmenix.link.settings.womenshealth.presenter.PhysiologicalPeriodPresenter
import com.lanmenix.link.settings.womenshealth.view.PhysiologicalPeriodView

/**
 * Implements PhysiologicalPeriodView, and the device switches call its onRequestFinished directly.
 * Every binding access is null-guarded with ?.apply.
 */
class NotificationReminderActivity : BaseBindingActivity<PhysiologicalPeriodPresenter, ActivityNotificationReminderBinding, PhysiologicalPeriodView>(),
    SwitchButton.OnCheckedChangeListener, PhysiologicalPeriodView {

    /**
     * Set in initData from the intent. Its mac keys both the config read there and the save in
     * onRequestFinished.
     */
    var device: BleDevice? = null
        private set
    override fun initViews() {
        // Example: uid "42" makes the per-user key WOMENSHEALTH_APP_NOTICE42.
        val uid = SPUtils.get(LibApp.getContext(), "USER_ID", "")
        binding?.apply {
            tvTitle.setCenterText(getString(R.string.louis_woman_heathy_remind))
            tvTitle.setLeftClickListener { finish() }
            // Move values saved under the old key to the per-user key
            if (SPUtils.getBoolean(LibApp.getContext(), "WOMENSHEALTH_APP_NOTICE")){
                // The legacy key is copied only when it reads true, so afterwards the per-user key
                // holds true and the legacy key is removed. A false legacy value is left in place.
                SPUtils.put("WOMENSHEALTH_APP_NOTICE" + uid, SPUtils.get("WOMENSHEALTH_APP_NOTICE", false) as Boolean)
                SPUtils.remove("WOMENSHEALTH_APP_NOTICE")
            }
            sbAppreminder.isChecked = SPUtils.get("WOMENSHEALTH_APP_NOTICE" + uid, false) as Boolean
            if (SPUtils.getBoolean(LibApp.getContext(), "WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE")){
                SPUtils.put("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + uid, SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE", false) as Boolean)
                SPUtils.remove("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE")
            }
            sbAppStartReminder.isChecked = SPUtils.get("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + uid, false) as Boolean
            if (SPUtils.getBoolean(LibApp.getContext(), "WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE")){
                SPUtils.put("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + uid, SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE", false) as Boolean)
                SPUtils.remove("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE")
            }
            sbAppRemindPreganncyStart.isChecked = SPUtils.get("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + uid, false) as Boolean
            // Both sub-switches stay disabled while the master app reminder is off, matching what
            // onCheckedChanged enforces.
            sbAppStartReminder.isEnabled = sbAppreminder.isChecked
            sbAppRemindPreganncyStart.isEnabled = sbAppreminder.isChecked
        }
    }

    override fun initData() {
        device = IntentUtils.getSerializableExtra(intent, "device") as BleDevice
        // Loads the stored config row for this MAC and fills the device switches when it arrives.
        // AutoDispose ties the subscription to the activity lifecycle.
        DeviceConfigDataSourceHelper.getByDeviceId(device?.mac)
            .`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe {
                LogUtil.debugAndSave("initData RemindSettings:$it", LogPath.syncDir)
                binding?.apply {
                    // Each flag is stored as an int, and only 1 counts as on.
                    sbDeviceReminder.isChecked = it.womensHealthRemind == 1
                    sbDeviceStartReminder.isChecked = it.womensHealthMenstrualRemind == 1
                    sbDeviceRemindPreganncyStart.isChecked = it.womensHealthFertileRemind == 1
                    // Sub-switches are enabled from the master flag alone, whatever their own
                    // stored values are.
                    sbDeviceStartReminder.isEnabled = it.womensHealthRemind == 1
                    sbDeviceRemindPreganncyStart.isEnabled = it.womensHealthRemind == 1
                }
            }
    }

    /**
     * All six switches share one listener, and onCheckedChanged tells them apart by view id.
     */
    override fun initEvents() {
        binding?.apply {
            sbAppreminder.setOnCheckedChangeListener(this@NotificationReminderActivity)
            sbAppStartReminder.setOnCheckedChangeListener(this@NotificationReminderActivity)
            sbAppRemindPreganncyStart.setOnCheckedChangeListener(this@NotificationReminderActivity)

            sbDeviceReminder.setOnCheckedChangeListener(this@NotificationReminderActivity)
            sbDeviceStartReminder.setOnCheckedChangeListener(this@NotificationReminderActivity)
            sbDeviceRemindPreganncyStart.setOnCheckedChangeListener(this@NotificationReminderActivity)
        }
    }

    override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
        val uid = SPUtils.get(LibApp.getContext(), "USER_ID", "")
        when(view?.id) {
            // The master app switch forces both sub-switches to its own state and enables them
            // only while it is on.
            R.id.sb_appreminder -> {
                SPUtils.put("WOMENSHEALTH_APP_NOTICE" + uid, isChecked)
                binding?.apply {
                    sbAppStartReminder.isChecked = isChecked
                    sbAppRemindPreganncyStart.isChecked = isChecked
                    sbAppStartReminder.isEnabled = isChecked
                    sbAppRemindPreganncyStart.isEnabled = isChecked
                }
                WorkerUtil.syncNoticeSettings()
            }

            R.id.sb_app_start_reminder -> {
                SPUtils.put("WOMENSHEALTH_START_MENSTRUALPERIOD_APP_NOTICE" + uid, isChecked)
                WorkerUtil.syncNoticeSettings()
            }

            R.id.sb_app_remind_preganncy_start -> {
                SPUtils.put("WOMENSHEALTH_START_FERTILEPERIOD_APP_NOTICE" + uid, isChecked)
                WorkerUtil.syncNoticeSettings()
            }

            // Turning the master device switch off clears and disables both sub-switches. Turning
            // it on only re-enables them and leaves their checked states unchanged.
            R.id.sb_device_reminder -> {
                binding?.apply {
                    if (isChecked) {
                        sbDeviceRemindPreganncyStart.isEnabled = true
                        sbDeviceStartReminder.isEnabled = true
                    } else {
                        sbDeviceStartReminder.isChecked = false
                        sbDeviceRemindPreganncyStart.isChecked = false
                        sbDeviceRemindPreganncyStart.isEnabled = false
                        sbDeviceStartReminder.isEnabled = false
                    }
                }
                // The save reads the switches' checked states, so it runs after the sub-switches
                // are updated above.
                onRequestFinished()
            }

            R.id.sb_device_start_reminder -> {
                    onRequestFinished()
            }

            R.id.sb_device_remind_preganncy_start -> {
                    onRequestFinished()
            }
        }
    }

    /**
     * Re-reads the config row, overwrites only the three women's-health flags from the current
     * switches, and writes the row back with insertOrReplace. Other fields are not touched here.
     */
    override fun onRequestFinished() {
        DeviceConfigDataSourceHelper.getByDeviceId(device?.mac)
            .`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe {
                binding?.apply {
                    // Example: master on, menstrual off and fertile on store 1, 0, 1.
                    it.womensHealthRemind =  if (sbDeviceReminder.isChecked) 1 else 0
                    it.womensHealthMenstrualRemind = if (sbDeviceStartReminder.isChecked) 1 else 0
                    it.womensHealthFertileRemind = if (sbDeviceRemindPreganncyStart.isChecked) 1 else 0
                    LogUtil.debugAndSave("save womanHealth RemindSettings: $it", LogPath.syncDir)
                    DeviceConfigDataSourceHelper.insertOrReplace(it).`as`(AutoDisposeUtils.autoDispose(this@NotificationReminderActivity))
                        .subscribe({
                            LogUtil.debugAndSave("local save RemindSettings success, begin push to device", LogPath.syncDir)
                            // The MAC is put into multi-process shared preferences and message 126
                            // is posted only after the local write succeeds. A failed write pushes
                            // nothing and is only logged.
                            val sp = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                            sp.putString("womanHealthMainId", device?.mac)
                            EventBusHelper.post(RemoteMessage<Nothing, Nothing>(126))
                        }) {
                            LogUtil.debugAndSave("save to local exception:${it.message}", LogPath.syncDir)
                        }
                }
            }
    }

}
