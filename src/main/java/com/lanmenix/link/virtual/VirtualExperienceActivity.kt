/*
 * Shows the virtual devices in a two-column grid and opens a device's home screen when one is
 * tapped. Data flows one way: initData asks the view model to load devices, the view model posts
 * the list to devicesLiveData, and createObserver hands each posted list to the adapter. Each tap
 * logs a statistics event before opening the device, wrapped as a BleDevice. The menu item opens
 * the edit screen only for a logged-in user; otherwise it starts the login flow. mAdapter is
 * created in initViews, so createObserver and onStart depend on initViews having run first.
 */
package com.lanmenix.link.virtual

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lanmenix.R
import com.lanmenix.databinding.ActivityVirtualExperienceBinding
import com.lanmenix.iot.account.getAccountHelper
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.virtual.adapter.VirtualDeviceAdapter

/**
 * @desc : 虚拟设备体验页面
 */
class VirtualExperienceActivity : BaseVmVbActivity<VirtualExperienceViewModel, ActivityVirtualExperienceBinding>() {

    /**
     * Assigned only in initViews; reading it earlier throws, because it is lateinit.
     */
    private lateinit var mAdapter: VirtualDeviceAdapter

    override fun initViews() {
        setSupportActionBar(binding.toolBar)
        mAdapter = VirtualDeviceAdapter(this)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // 关掉Change动画， 防止重用view时产生动画
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).let {
            it.supportsChangeAnimations = false
        }
        // The span count of 2 matches the GridLayoutManager above, so the spacing lines up with
        // the two columns.
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(
            resources.getDimensionPixelOffset(R.dimen.sw_dp_8), 2, false, true))
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : VirtualDeviceAdapter.ItemClickListener {
            override fun onClick(view: View, device: Device, position: Int) {
                val bundle = Bundle()
                // The statistics event records the device's name under the device_id key.
                bundle.putString("fictious_device_position", "fictious_experience")
                bundle.putString("device_id", device.name)
                StatisticsHelper.api.onEvent("home", "fictious_device_use_status", bundle)
                // The generic Device is wrapped in a BleDevice before the device home is opened.
                DeviceManager.openDeviceHome(this@VirtualExperienceActivity, BleDevice(device))
            }
        })
        binding.toolBar.setNavigationOnClickListener(this::navigateBack)
    }

    private fun navigateBack(v: View?) {
        finish()
    }

    override fun initData() {
        super.initData()
        viewModel.getVirtualDevice()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_more, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Because of &&, ensureLoggedIn runs only for menu_more; when the user is logged out it
        // starts login and the edit screen is not opened.
        if (item.itemId == R.id.menu_more && ensureLoggedIn()) {
            openDeviceEdit()
        }
        // The superclass result is returned whether or not the item was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun createObserver() {
        with(viewModel.devicesLiveData) {
            observe(this@VirtualExperienceActivity) {
                mAdapter.updateDevices(it)
            }
        }
    }

    private fun openDeviceEdit() {
        startActivity(VirtualDeviceEditActivity::class.java)
    }

    private fun ensureLoggedIn(): Boolean {
        if (!CacheHelper.isLoggedIn()) {
            getAccountHelper().login(this)
            return false
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Every onStart rebinds all visible rows from the adapter's current data, even when no new
        // list has been posted.
        mAdapter.notifyDataSetChanged()
    }
}
