/*
 * Screen for the family card settings: four switches write their state through the view model, and
 * one row edits the home location. In initData, device count, location info and address come back
 * through LiveData that createObserver binds to the views, while weather and vibration are read
 * directly. Tapping the location row checks permissions, then GPS, then opens the geofence editor
 * with geofenceRequestCode. The editor's result comes back in onActivityResult and goes to
 * saveHomeLocationInfo, which posts the address again so the row refreshes.
 */
package com.lanmenix.link.settings.familycardsetting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.lanmenix.R
import com.lanmenix.databinding.ActivityFamilycardsettingBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.ble.BleHelper
import com.lanmenix.iot.common.domain.GeofenceInfoDomain
import com.lanmenix.iot.common.geofence.GeofenceHelper
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.utils.PermissionUtil

class FamilyCardSettingActivity : BaseVmVbActivity<FamilyCardSettingViewModel, ActivityFamilycardsettingBinding>(),
    View.OnClickListener {

    /**
     * Assigned in initData, so it must be set before onClick can launch it, or the lateinit access
     * throws.
     */
    private lateinit var locationSettingsLauncher: ActivityResultLauncher<Intent>
    /**
     * The same value is passed to openHomeFenceEdit and checked in onActivityResult, so both must
     * stay equal.
     */
    private val geofenceRequestCode = 0x05

    override fun initViews() {
        commonTitleBarHelper.setTitle(R.string.common_family_card)
    }

    override fun initEvents() {
        binding.settingFamilyLocation.setOnClickListener(this)

        binding.showDeviceCount.setOnToggleListener { _, isOpen ->
            this.viewModel.setShowDeviceCountState(this.application, isOpen)
        }
        // This switch is stored as an Int: 1 is on, 0 is off, and -1 in the view model means it
        // has never been saved.
        binding.showFamilyLocationInfo.setOnToggleListener { _, isOpen ->
            this.viewModel.setShowFLIState(this.application, if (isOpen) 1 else 0)
        }
        binding.showWeather.setOnToggleListener { _, isOpen ->
            this.viewModel.setShowWeatherState(this.application, isOpen)
        }
        binding.familyVibrationSwitch.setOnToggleListener { _, isOpen ->
            this.viewModel.setVibrationState(this.application, isOpen)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.getShowDeviceCountState(this.application)
        viewModel.getShowFLIState(this.application)
        viewModel.getHomeAddress(this.application)
        // Unlike the LiveData values above, these two are read at once and both default to on.
        binding.showWeather.setOpen(viewModel.getShowWeatherState(this.application))
        binding.familyVibrationSwitch.setOpen(viewModel.getVibrationState(this.application))

        // The callback is empty, so coming back from location settings refreshes nothing, and the
        // user taps the row again.
        locationSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
        }
    }

    override fun createObserver() {
        viewModel.showDeviceCountLiveData.observe(this) { isOpen ->
            binding.showDeviceCount.setOpen(isOpen)
        }

        viewModel.showFLIStateLiveData.observe(this) { isOpen ->
            binding.showFamilyLocationInfo.setOpen(isOpen)
        }

        // Permission is checked before the address, so without coarse location the tip shows even
        // if an address is stored. With permission, an empty string shows the unset tip, and
        // otherwise the text is shown as given, which may be "null".
        viewModel.showHomeAddressLiveData.observe(this) { address ->
            if (!checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                binding.settingFamilyLocation.setValue(getString(R.string.link_family_get_address_tips))
            } else {
                if (TextUtils.isEmpty(address)) {
                    binding.settingFamilyLocation.setValue(getString(R.string.link_family_unset_address_tips))
                } else {
                    binding.settingFamilyLocation.setValue(address)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.settingFamilyLocation -> {
                val permissionArray = PermissionConstant.getLocationPermissions()
                if (PermissionUtil.allPermissionsGranted(*permissionArray)) {
                    // With GPS off the user goes to the system location settings instead of the
                    // geofence editor.
                    if (!BleHelper.isGpsEnabled(this)){
                        val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        locationSettingsLauncher.launch(intent)
                    } else {
                        GeofenceHelper.openHomeFenceEdit(this, geofenceRequestCode, "/link/FAMILY_GEOFENCE_CALLBACK_IMPL")
                    }
                } else {
                    // The callback reloads the address, so the observer runs the permission check
                    // again and can replace the permission tip.
                    mPermissionHelper.request(PermissionConstant.getLocationPermissions()) {
                        this.viewModel.getHomeAddress(this.application)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results and null data are ignored. A missing extra gives null, which
        // saveHomeLocationInfo ignores.
        if (requestCode == this.geofenceRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val geofenceInfoDomain = data.getParcelableExtra<GeofenceInfoDomain>("GeofenceInfo")
                this.viewModel.saveHomeLocationInfo(this.application, geofenceInfoDomain)
            }
        }
    }

}
