/*
 * Shows the body-fat scale settings screen from a view binding. Tapping either the unit-switch row
 * or the user row only calls AIotVirtualDeviceUtils.showVirtualDeviceToast.
 */
package com.lanmenix.iot.scaleneo.activity.fictitious

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils
import com.lanmenix.iot.common.mvp.BaseAbstractFragment
import com.lanmenix.iot.scaleneo.databinding.AiotScaleneoFragmentSettingBinding

/**
 *功能：体脂秤设置界面
 */
class ScaleSettingFragment: BaseAbstractFragment(),View.OnClickListener {

    private lateinit var mBinding: AiotScaleneoFragmentSettingBinding

    override fun getLayoutResID(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created here, and the two click listeners below depend on it.
        mBinding = AiotScaleneoFragmentSettingBinding.inflate(inflater, container, false)
        mBinding.itemUnitSwitch.setOnClickListener(this)
        mBinding.itemUser.setOnClickListener(this)
        return mBinding.root
    }

    /**
     * Shared by both rows, and the tapped view is not checked.
     */
    override fun onClick(v: View?) {
        AIotVirtualDeviceUtils.showVirtualDeviceToast()
    }
}
