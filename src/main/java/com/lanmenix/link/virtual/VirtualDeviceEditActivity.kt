/*
 * Lists the virtual devices and lets the user toggle whether each one appears on the home page.
 * initData asks the view model to load the list, the observer hands each posted list to the
 * adapter, and a row click flips that device's flag and persists it.
 */
package com.lanmenix.link.virtual

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanmenix.R
import com.lanmenix.databinding.ActivityVirtualDeviceEditBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.link.virtual.adapter.EditVirtualDeviceAdapter

class VirtualDeviceEditActivity : BaseVmVbActivity<VirtualDeviceEditViewModel, ActivityVirtualDeviceEditBinding>(),EditVirtualDeviceAdapter.ItemClickListener {

    private lateinit var mAdapter: EditVirtualDeviceAdapter

    override fun initViews() {
        commonTitleBarHelper.setTitle(R.string.link_add_virtual_device)
        binding.recycleView.layoutManager = LinearLayoutManager(this)
        mAdapter = EditVirtualDeviceAdapter()
        // 设置Adapter
        binding.recycleView.adapter = mAdapter
        mAdapter.setItemClickListener(this)
    }

    override fun initData() {
        super.initData()
        viewModel.getVirtualDevice()
    }

    override fun createObserver() {
        viewModel.devicesLiveData.observe(this) {
            mAdapter.replaceDevices(it)
        }
    }

    override fun onClick(view: View, position: Int) {
        // updateInHomePage matches by name and saves the whole cached list, so the flag persists
        // whichever Device instance the adapter holds; notifyItemChanged then redraws only this
        // row.
        val device = mAdapter.devices[position]
        device.isInHomePage = !device.isInHomePage
        VirtualDeviceRepository.getInstance().updateInHomePage(device, device.isInHomePage)
        mAdapter.notifyItemChanged(position)
    }
}
