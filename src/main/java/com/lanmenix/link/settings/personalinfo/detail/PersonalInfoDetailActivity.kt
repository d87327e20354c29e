/*
 * Lists the personal-data items of one group, showing each item's purpose, use scene, collection
 * count and a detail link, with a time-range picker in the title bar. initData reads the group
 * type from the intent, builds the item list in the view model from the repository's group map,
 * and closes the screen if either is missing. onResume and picks in the popup ask the view model
 * for personal data for the chosen range. The view model's refresh LiveData then sends a row index
 * that redraws only that row. The detail link's text, colour and click target depend on the item's
 * request type and on whether a watch device, a body fat device or a selected group exists.
 */
package com.lanmenix.link.settings.personalinfo.detail

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.nearx.uikit.widget.poplist.NearPopupListWindow
import com.heytap.nearx.uikit.widget.poplist.PopupListItem
import com.lanmenix.R
import com.lanmenix.databinding.ActivityPersonalInfoDetailBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.dynamic.StoreManager
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ViewType
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.feedback.FeedBackHistory
import com.lanmenix.link.settings.personalinfo.PersonalInfoRepository
import com.lanmenix.link.settings.userinfo.MineInfoActivity

class PersonalInfoDetailActivity :
    BaseVmVbActivity<PersonalInfoDetailViewModel, ActivityPersonalInfoDetailBinding>() {

    private lateinit var mAdapter: BaseQuickAdapter<PersonalDataItemBean, BaseViewHolder>

    private lateinit var mPopupListWindow: NearPopupListWindow

    /**
     * Starts at the first range so it matches popup position 0, and is updated on each new pick so
     * that onResume reloads the range the user last chose.
     */
    private var selectedRange: Int = PersonalInfoDetailViewModel.VIEW_TYPE_LIST[0]

    @ColorRes
    private val enabledColorResId: Int = R.color.common_theme_blue

    @ColorRes
    private val disabledColorResId: Int = R.color.color_8c000000

    override fun initView() {
        // Null indexes, a missing list and indexes outside the list are ignored, so a refresh that
        // arrives before the list is built, or for a row that does not exist, never reaches the
        // adapter.
        viewModel.mRefreshLiveData.observe(this) { index ->
            if (index != null && viewModel.mData != null && index >= 0 && index < viewModel.mData!!.size) {
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        setupPopup()
    }

    /**
     * The four items are added in the same order as VIEW_TYPE_LIST, because the click handler uses
     * the popup position directly as an index into that list.
     */
    private fun setupPopup() {
        val popup = NearPopupListWindow(this)
        val items = ArrayList<PopupListItem>()
        items.add(PopupListItem(null, getString(R.string.link_personal_last_7_days), true, true, true))
        items.add(PopupListItem(null, getString(R.string.link_personal_last_mouth), true, false, true))
        items.add(PopupListItem(null, getString(R.string.link_personal_last_3_mouths), true, false, true))
        items.add(PopupListItem(null, getString(R.string.link_personal_last_year), true, false, true))
        popup.setItemList(items)
        popup.setDismissTouchOutside(true)
        popup.setOnItemClickListener { _, _, position, _ ->
            if (position in PersonalInfoDetailViewModel.VIEW_TYPE_LIST.indices) {
                val selectedItems = popup.itemList
                // Tapping the range that is already checked returns before dismiss, so the popup
                // stays open and no reload is requested.
                if (selectedItems[position].isChecked) {
                    return@setOnItemClickListener
                }
                // Keeps exactly one item checked: the tapped one.
                selectedItems.forEachIndexed { index, item ->
                    item.isChecked = index == position
                }
                selectedRange = PersonalInfoDetailViewModel.VIEW_TYPE_LIST[position]
                viewModel.getPersonalData(PersonalInfoDetailViewModel.VIEW_TYPE_LIST[position])
            }
            popup.dismiss()
        }
        // Kept in a field so the title-bar click below shows and checks this one instance instead
        // of building a new popup on each tap.
        mPopupListWindow = popup

        binding.titleView.run {
            setLeftClickListener { finish() }
            setCenterText(R.string.link_personal_info_list)
            setRightImgVisiable(true)
            setRightResource(R.drawable.ic_time)
            setRightClickListener { view ->
                if (!mPopupListWindow.isShowing) {
                    mPopupListWindow.show(view)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.mGroupType = IntentUtils.getStringExtra(intent, "KEY_GROUP_TYPE")

        val groupType = viewModel.mGroupType
        if (groupType != null) {
            val groupMap = PersonalInfoRepository.GROUP_MAP
            // The group's entry is written to JSON and parsed back as a List of
            // PersonalDataItemBean, so Gson creates new bean objects for the view model instead of
            // sharing the map's own entries.
            viewModel.mData =
                Gson().fromJson(
                    GsonUtil.toJson(groupMap[groupType]),
                    object : TypeToken<List<PersonalDataItemBean>>() {}.type
                )
        }
        // Without a group type or item list there is nothing to show. Returning here also skips
        // initRecyclerView, so mAdapter is never created in this case.
        if (viewModel.mGroupType == null || viewModel.mData == null) {
            LogUtil.saveDebug("data init error !!")
            finish()
            return
        }
        // The view model is prepared before the adapter is given its list.
        viewModel.initData()
        initRecyclerView()
        val groupTypeValue = viewModel.mGroupType!!
        updateTitle(groupTypeValue)
    }

    private fun updateTitle(groupType: String) {
        // An unknown group type gives 0 and leaves the generic title set in setupPopup.
        val titleRes = when (groupType) {
            "GROUP_BASIC" -> R.string.link_personal_base
            "GROUP_SECRET" -> R.string.link_personal_secret
            "GROUP_VIRTUAL" -> R.string.link_personal_virtual_auth_info
            "GROUP_DATA_SERVICE" -> R.string.link_personal_data_service
            "GROUP_DEVICE" -> R.string.link_personal_device
            else -> 0
        }
        if (titleRes != 0) {
            binding.titleView.setCenterText(titleRes)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so counts are fetched again after the user
        // comes back from a detail screen.
        viewModel.getPersonalData(selectedRange)
    }

    private fun initRecyclerView() {
        mAdapter = object : BaseQuickAdapter<PersonalDataItemBean, BaseViewHolder>(R.layout.item_personal_detail) {
            override fun convert(holder: BaseViewHolder, item: PersonalDataItemBean) {
                // Each text is set only when the resolved value differs from what the view shows,
                // so rebinding an unchanged row does not set the same text again.
                if (holder.getView<TextView>(R.id.tv_title).text != getString(item.itemTitleResId)) {
                    holder.setText(R.id.tv_title, item.itemTitleResId)
                }
                if (holder.getView<TextView>(R.id.tv_purpose_detail).text != getString(item.usePurposeStrId)) {
                    holder.setText(R.id.tv_purpose_detail, item.usePurposeStrId)
                }
                if (holder.getView<TextView>(R.id.tv_scene_detail).text != getString(item.useSceneStrId)) {
                    holder.setText(R.id.tv_scene_detail, item.useSceneStrId)
                }
                val count = item.times
                // A null or negative count shows as empty text. For example, times = 5 shows "5"
                // and times = -1 shows "".
                val countText = if (count != null && count >= 0) count.toString() else ""
                if (holder.getView<TextView>(R.id.tv_collect_detail).text != countText) {
                    holder.setText(R.id.tv_collect_detail, countText)
                }
                val detailText = resolveDetailText(item)
                if (holder.getView<TextView>(R.id.tv_go_detail).text != detailText) {
                    holder.setText(R.id.tv_go_detail, detailText)
                }
                // The colour is set on every bind because it depends on device and group state
                // that can change between binds.
                holder.setTextColor(R.id.tv_go_detail, resources.getColor(resolveDetailColor(item)))
            }
        }
        mAdapter.addChildClickViewIds(R.id.tv_go_detail)
        // The index is checked against mData because clicks go by adapter position.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (viewModel.mData != null && position < viewModel.mData!!.size) {
                when (view.id) {
                    R.id.tv_go_detail -> {
                        // Dispatch on the item's data request type
                        when (viewModel.mData!![position].dataRequestType) {
                            // Only types 2–5 open the health detail. The open helpers do nothing
                            // when the needed device or group is missing, so a tap on a greyed
                            // link has no effect.
                            6 -> openStepDetail()
                            2, 3, 4, 5 -> openHealthDetail(
                                viewModel.mData!![position].dataRequestType
                            )

                            7 -> openSportHistory()
                            1 -> openBodyFatDevice()
                            1001 -> openWomanHealthSetting()
                            // Both types open the store order only when a selected group exists,
                            // which matches the rule isVirtualAuthType applies to the link colour
                            // and text.
                            8, 12 -> {
                                PersonalInfoRepository.selectedGroup
                                    ?.let { StoreManager.openStoreOrder(this@PersonalInfoDetailActivity, it) }
                            }

                            9 -> {
                                startActivity(Intent(this@PersonalInfoDetailActivity, FeedBackHistory::class.java))
                            }

                            13, 14, 17, 18, 19, 20 -> {
                                startActivity(MineInfoActivity::class.java)
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@PersonalInfoDetailActivity, LinearLayoutManager.VERTICAL, false)
            // Nested scrolling is turned off for the list.
            isNestedScrollingEnabled = false
            adapter = mAdapter
        }
        // Binds the view-model list that initData has already checked is non-null.
        mAdapter.setList(viewModel.mData)
        mAdapter.notifyDataSetChanged()
    }

    private fun openSportHistory() {
        viewModel.getWatchPrimaryDevice()?.let {
            // The activity is opened for a result with request code 1015, and the full device
            // object is passed under KEY_DEVICE.
            ARouter.getInstance()
                .build("/lbs/SPORT_HISTORY2")
                .withSerializable("KEY_DEVICE", it)
                .withSerializable("VIEWTYPE", ViewType.SPORT)
                .navigation(this@PersonalInfoDetailActivity, 1015)
        }
    }

    private fun openStepDetail() {
        viewModel.getWatchPrimaryDevice()?.let {
            // Unlike the other routes, this one passes only the device's mac under KEY_DEVICE.
            ARouter.getInstance()
                .build("/bracelet/VIEW_STEP_DETAIL")
                .withSerializable("KEY_DEVICE", it.mac)
                .navigation(this@PersonalInfoDetailActivity)
        }
    }

    private fun openWomanHealthSetting() {
        viewModel.getWatchPrimaryDevice()?.let {
            ARouter.getInstance()
                .build("/health_reminder/WOMAN_HEALTHY_SETTING")
                .withSerializable("device", it)
                .navigation(this@PersonalInfoDetailActivity)
        }
    }

    private fun openBodyFatDevice() {
        viewModel.getBodyFatPrimaryDevice()?.let {
            DeviceManager.openDeviceHome(this, it)
        }
    }

    @ColorRes
    private fun resolveDetailColor(item: PersonalDataItemBean): Int {
        // Items that cannot go to detail are always grey. Otherwise watch, body fat and
        // virtual-auth types are grey only when their device or selected group is missing, and
        // every other type is enabled. For example, type 3 with no watch device is grey.
        if (!item.canGoDetail) {
            return disabledColorResId
        }
        return when {
            isWatchDataType(item.dataRequestType) -> if (viewModel.getWatchPrimaryDevice() == null) {
                disabledColorResId
            } else {
                enabledColorResId
            }

            isBodyFatType(item.dataRequestType) -> if (viewModel.getBodyFatPrimaryDevice() == null) {
                disabledColorResId
            } else {
                enabledColorResId
            }

            isVirtualAuthType(item.dataRequestType) -> if (TextUtils.isEmpty(PersonalInfoRepository.selectedGroup)) {
                disabledColorResId
            } else {
                enabledColorResId
            }

            else -> enabledColorResId
        }
    }

    /**
     * Watch, body fat and virtual-auth types first check for their device or selected group and
     * show the unsupported text if it is missing. After that, a resource id above 0 wins over the
     * server string, and the fallback is an empty string. For example, type 1 with no body fat
     * device shows the unsupported text even when seeDetailStrId is set.
     */
    private fun resolveDetailText(item: PersonalDataItemBean): String {
        return when {
            isWatchDataType(item.dataRequestType) -> when {
                viewModel.getWatchPrimaryDevice() == null -> getString(R.string.link_personal_unsupport)
                item.seeDetailStrId > 0 -> getString(item.seeDetailStrId)
                item.seeDetailStrFromServer != null -> item.seeDetailStrFromServer!!
                else -> ""
            }

            isBodyFatType(item.dataRequestType) -> when {
                viewModel.getBodyFatPrimaryDevice() == null -> getString(R.string.link_personal_unsupport)
                item.seeDetailStrId > 0 -> getString(item.seeDetailStrId)
                item.seeDetailStrFromServer != null -> item.seeDetailStrFromServer!!
                else -> ""
            }

            isVirtualAuthType(item.dataRequestType) -> when {
                TextUtils.isEmpty(PersonalInfoRepository.selectedGroup) -> getString(R.string.link_personal_unsupport)
                item.seeDetailStrId > 0 -> getString(item.seeDetailStrId)
                item.seeDetailStrFromServer != null -> item.seeDetailStrFromServer!!
                else -> ""
            }

            item.seeDetailStrId > 0 -> getString(item.seeDetailStrId)
            item.seeDetailStrFromServer != null -> item.seeDetailStrFromServer!!
            else -> ""
        }
    }

    /**
     * Nothing opens when there is no watch device or when the type has no ViewType mapping.
     */
    private fun openHealthDetail(type: Int) {
        viewModel.getWatchPrimaryDevice()?.let { device ->
            val viewType = toViewType(type)
            if (viewType != null) {
                ARouter.getInstance()
                    .build("/bracelet/VIEW_HEALTH_DETAIL")
                    .withSerializable("KEY_DEVICE", device)
                    .withSerializable("VIEWTYPE", viewType)
                    .navigation(this@PersonalInfoDetailActivity)
            }
        }
    }

    /**
     * Maps the four health request types to their screens, and any other type gives null.
     */
    private fun toViewType(type: Int): ViewType? = when (type) {
        2 -> ViewType.SLEEP
        3 -> ViewType.HEART
        4 -> ViewType.BLOOD
        5 -> ViewType.PRESSURE
        else -> null
    }

    /**
     * These are the types whose detail screens need the watch device: health types 2–5, 6 for
     * steps, 7 for sport history and 1001 for the woman health setting.
     */
    private fun isWatchDataType(type: Int): Boolean {
        return type == 2 ||
            type == 3 ||
            type == 4 ||
            type == 5 ||
            type == 1001 ||
            type == 6 ||
            type == 7
    }

    private fun isBodyFatType(type: Int): Boolean = type == 1

    private fun isVirtualAuthType(type: Int): Boolean = type == 12 || type == 8
}
