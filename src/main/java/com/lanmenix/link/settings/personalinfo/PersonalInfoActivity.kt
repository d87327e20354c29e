/*
 * Presents a menu of personal-information categories and opens a detail screen for the one tapped.
 * initViews wires the title bar and the five rows to this activity. onClick maps the tapped row's
 * id to one of PersonalInfoRepository's group strings, and openGroupDetail passes that string to
 * PersonalInfoDetailActivity as an intent extra under KEY_GROUP_TYPE.
 */
package com.lanmenix.link.settings.personalinfo

import android.content.Intent
import android.view.View
import com.lanmenix.R
import com.lanmenix.databinding.ActivityPersonalInfoBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.link.settings.personalinfo.detail.PersonalInfoDetailActivity

class PersonalInfoActivity
    : BaseVmVbActivity<PersonalInfoViewModel, ActivityPersonalInfoBinding>(), View.OnClickListener {

    override fun initViews() {
        super.initViews()
        binding.titleView.setLeftClickListener(this::onLeftClick)
        binding.titleView.setCenterText(R.string.link_personal_info_list)
        // The literal is substituted into the tip resource's format placeholder, so that resource
        // must contain one string specifier or String.format will fail or drop it.
        val text = String.format(getString(R.string.link_personal_tip), "3.10.1027")
        binding.tvInfo.text = text
        binding.itemBasic.setOnClickListener(this)
        binding.itemDataService.setOnClickListener(this)
        binding.itemDevice.setOnClickListener(this)
        binding.itemSecret.setOnClickListener(this)
        binding.itemVirtualAuthInfo.setOnClickListener(this)
    }

    private fun onLeftClick(view: View) {
        finish()
    }

    override fun initView() {
    }

    override fun onClick(v: View?) {
        // A null view, or an id outside the five rows, matches no branch, so nothing is launched.
        when (v?.id) {
            R.id.item_basic -> openGroupDetail(PersonalInfoRepository.GROUP_BASIC)
            R.id.item_secret -> openGroupDetail(PersonalInfoRepository.GROUP_SECRET)
            R.id.item_virtual_auth_info -> openGroupDetail(PersonalInfoRepository.GROUP_VIRTUAL)
            R.id.item_data_service -> openGroupDetail(PersonalInfoRepository.GROUP_DATA_SERVICE)
            R.id.item_device -> openGroupDetail((PersonalInfoRepository.GROUP_DEVICE))
        }
    }

    private fun openGroupDetail(groupType: String) {
        val intent = Intent(this, PersonalInfoDetailActivity::class.java)
        intent.putExtra(PersonalInfoRepository.KEY_GROUP_TYPE, groupType)
        startActivity(intent)
    }

    companion object
}
