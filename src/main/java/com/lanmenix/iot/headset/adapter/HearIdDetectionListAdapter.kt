/*
 * Shows HearIdDetectionInfo records in a RecyclerView, with an optional caller-supplied header at
 * position 0, in one of two modes. In view mode, tapping a row asks a listener to turn that
 * record's switch on or off. In edit mode, tapping a row adds it to or removes it from
 * selectedInfos. setData, setCurrentDetectionInfo and setDisplayMode only store state, so the
 * caller refreshes the list afterwards; selectAll refreshes the list itself.
 */
package com.lanmenix.iot.headset.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.databinding.HeaderHearIdDetectionListLayoutBinding
import com.lanmenix.iot.headset.databinding.ItemHearIdDetectionListBinding
import com.lanmenix.iot.headset.utils.getHearIdDisplayName

class HearIdDetectionListAdapter() :
    RecyclerView.Adapter<HearIdDetectionListAdapter.ViewHolder>() {

    private var itemDetailClickListener: ItemDetailClickListener? = null
    private var switchStateChangeListener: OnDetectionSwitchStateChangeListener? = null
    private var checkStateChangeListener: OnCheckStateChangeListener? = null
    /**
     * Holds mixed entries; only HearIdDetectionInfo items are bound, selected or checked by
     * hasUnselectedItems, and other entries are skipped.
     */
    private var dataList: List<Any> = ArrayList()
    /**
     * When this is set, position 0 becomes the header row, and every header holder reuses this one
     * view.
     */
    private var headerView: View? = null

    /**
     * This is the record whose switch shows as on; rows are matched to it by uid, not by identity.
     */
    private var currentDetectionInfo: HearIdDetectionInfo? = null

    /**
     * This is the live selection, kept in tap order. Listeners and getSelectedInfos receive this
     * same instance, so later changes show through, and membership uses HearIdDetectionInfo's
     * equals and hashCode.
     */
    private val selectedInfos = linkedSetOf<HearIdDetectionInfo>()

    private var displayMode = MODE_VIEW

    companion object {
        /** 视图模式 - 可以点击开关，并显示锚点。*/
        private const val MODE_VIEW = 1

        /** 编辑模式 - 不显示开关，不显示锚点，可以进行选择。*/
        private const val MODE_EDIT = 2

        private const val HEADER_VIEW = 1
    }

    fun setData(dataList: List<Any>) {
        this.dataList = dataList
        LogUtil.saveVerbose("setData $dataList")
    }

    fun setHeaderView(headerView: View) {
        this.headerView = headerView
    }

    /**
     * Only 1 and 2 have branches in bind and click handling, and changing the mode always clears
     * the selection and reports the empty set.
     */
    fun setDisplayMode(mode: Int) {
        displayMode = mode
        selectedInfos.clear()
        checkStateChangeListener?.onCheckStateChanged(selectedInfos)
    }

    /**
     * The header row is subtracted when a header is set: with a header and 5 entries this gives 4,
     * and an empty list stays 0.
     */
    fun getDataItemCount(): Int {
        val itemCount = itemCount
        return if (headerView == null) itemCount else if (itemCount == 0) 0 else itemCount - 1
    }

    fun selectAll(selectAll: Boolean) {
        selectedInfos.clear()
        if (selectAll) {
            for (data in dataList) {
                if (data !is HearIdDetectionInfo) {
                    continue
                }
                selectedInfos.add(data)
            }
        }
        checkStateChangeListener?.onCheckStateChanged(selectedInfos)

        // 在这里统一刷新。选择全部和全部取消选择要刷新全部item。
        notifyDataSetChanged()
    }

    // Returns true only when the list is not empty and every detection item is selected.
    fun hasUnselectedItems(): Boolean {
        // Non-detection entries are skipped, so a non-empty list holding no detection entries
        // returns true, while an empty list returns false.
        for (data in dataList) {
            if (data !is HearIdDetectionInfo) {
                continue
            }
            if (!selectedInfos.contains(data)) {
                return false
            }
        }
        return dataList.isNotEmpty()
    }


    fun setCurrentDetectionInfo(currentDetectionInfo: HearIdDetectionInfo?) {
        this.currentDetectionInfo = currentDetectionInfo
        LogUtil.saveVerbose("setCurrentDetectionInfo $currentDetectionInfo")
    }

    fun getSelectedInfos(): Set<HearIdDetectionInfo> {
        return selectedInfos
    }

    fun getDisplayMode(): Int {
        return displayMode
    }

    /**
     * Header and item rows share this one holder type, and code checks the binding's class to tell
     * them apart.
     */
    class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            HEADER_VIEW -> {
                if (headerView != null) {
                    // The caller's header view is bound rather than inflated, so every header
                    // holder wraps that same view.
                    val binding =
                        HeaderHearIdDetectionListLayoutBinding.bind(headerView!!)
                    return ViewHolder(binding)
                }
            }
        }

        val binding = ItemHearIdDetectionListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position] // 这里的position是RecyclerView的position

        val binding = holder.binding

        // Non-detection entries are left unbound here, and header holders are left unbound by the
        // binding type check below.
        if (data !is HearIdDetectionInfo) return

        if (binding is ItemHearIdDetectionListBinding) {

            if (!TextUtils.isEmpty(data.mName)) {
                binding.detectionTime.text = data.mName
                binding.detectionTime.visibility = View.VISIBLE
            } else {
                binding.detectionTime.visibility = View.GONE
            }

            binding.detectionName.text = data.getHearIdDisplayName()

            if (currentDetectionInfo == null) {
                binding.switchButton.isChecked = false
            } else {
                // TextUtils.equals treats two null uids as equal, so a current record with a null
                // uid turns on every row whose uid is also null.
                binding.switchButton.isChecked =
                    TextUtils.equals(currentDetectionInfo?.uid, data.uid)
            }

            when (displayMode) {
                MODE_VIEW -> {
                    binding.switchButton.visibility = View.VISIBLE
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.divider.visibility = View.VISIBLE
                }
                MODE_EDIT -> {
                    binding.switchButton.visibility = View.INVISIBLE
                    binding.checkBox.visibility = View.VISIBLE
                    binding.divider.visibility = View.INVISIBLE
                }
            }

            // The checkbox is reset from selectedInfos on each bind, so a recycled row never keeps
            // the check state of another record.
            binding.checkBox.isChecked = selectedInfos.contains(data)

            binding.infoLayout.setOnClickListener { view ->
                notifyDetailClick(data, view)
            }

            binding.itemLayout.setOnClickListener { view ->
                onItemCheckClick(holder, data, view)
            }
        }
    }

    private fun notifyDetailClick(data: HearIdDetectionInfo, view: View) {
        itemDetailClickListener?.onDetailClick(view, data)
    }

    private fun onItemCheckClick(holder: ViewHolder, data: HearIdDetectionInfo, view: View) {
        val binding = holder.binding as ItemHearIdDetectionListBinding

        // In view mode the switch is not flipped here; the listener gets the switch and the
        // requested state, the opposite of what it shows, and must apply it.
        when (displayMode) {
            MODE_VIEW -> {
                switchStateChangeListener?.onSwitchStateChanged(
                    binding.switchButton,
                    data,
                    !binding.switchButton.isChecked
                )
            }
            MODE_EDIT -> {
                // The checkbox state decides whether to add or remove, which keeps the set and the
                // checkbox in step; toggle then updates only this row, without a list refresh.
                if (binding.checkBox.isChecked) {
                    selectedInfos.remove(data)
                } else {
                    selectedInfos.add(data)
                }
                binding.checkBox.toggle()
                checkStateChangeListener?.onCheckStateChanged(selectedInfos)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the header, and only while a header view is set.
        return if (position == 0 && headerView != null) return HEADER_VIEW else super.getItemViewType(
            position
        )
    }

    override fun getItemCount(): Int {
        // No extra row is added for the header, because position 0 is both the header and
        // dataList[0].
        return dataList.size
    }


    fun setItemDetailClickListener(itemClickListener: ItemDetailClickListener) {
        itemDetailClickListener = itemClickListener
    }

    fun setOnDetectionSwitchStateChangeListener(sListener: OnDetectionSwitchStateChangeListener) {
        switchStateChangeListener = sListener
    }

    fun setOnCheckStateChangeListener(listener: OnCheckStateChangeListener) {
        checkStateChangeListener = listener
    }

    interface ItemDetailClickListener {
        fun onDetailClick(view: View, data: HearIdDetectionInfo)
    }

    interface OnDetectionSwitchStateChangeListener {
        fun onSwitchStateChanged(
            switchButton: SwitchCompat,
            data: HearIdDetectionInfo,
            isChecked: Boolean
        )
    }

    interface OnCheckStateChangeListener {
        fun onCheckStateChanged(selectedInfos: Set<HearIdDetectionInfo>)
    }
}
