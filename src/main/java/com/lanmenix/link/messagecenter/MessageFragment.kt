package com.lanmenix.link.messagecenter

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.R
import com.lanmenix.databinding.FragmentMessageBinding
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.bean.MessageBean
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.cache.GlideHelper
import android.widget.ImageView
import android.widget.TextView

/**
 * Shows one type of message as a paged list. Pages count from 1. The observer replaces the list on
 * page 1 and appends on any later page.
 */
class MessageFragment : BaseVmVbFragment<MessageViewModel, FragmentMessageBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(type: Int) = MessageFragment().apply {
            val args = Bundle()
            args.putInt("message_type", type)
            arguments = args
        }
    }

    private lateinit var adapter: MessageAdapter
    private var messageType = 2
    private var page = 1
    private var pageSize = 10
    private val messageList = mutableListOf<MessageBean>()

    override fun initViews() {
        super.initViews()
        // If the argument is missing, the type falls back to 2, which requests activity messages.
        messageType = arguments?.getInt("message_type") ?: 2
        binding.swipeRefresh.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light
        )
        binding.swipeRefresh.setOnRefreshListener {
            // Refresh restarts at page 1 so the observer clears the old rows before adding the new
            // result.
            page = 1
            requestMessages(page, pageSize)
        }
    }

    override fun initData() {
        super.initData()
        adapter = MessageAdapter(R.layout.item_message, messageList)
        binding.recycleView.adapter = adapter
        requestMessages(page, pageSize)
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Stops any refresh spinner, then asks for the next page. The page is raised before
            // the request, so after page 3 has loaded this asks for 4.
            binding.swipeRefresh.isRefreshing = false
            page += 1
            requestMessages(page, pageSize)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val messageBean = messageList[position]
            val title = messageBean.title
            trackMessageClick(title)
            // The read flag changes only on the local item, and only this row is redrawn.
            if (!messageBean.isRead) {
                messageBean.isRead = true
                adapter.notifyItemChanged(position)
            }
            activity?.let {
                MessageUtils.jumpToMessage(messageBean, it)
            }
        }
    }

    private fun trackMessageClick(messageId:String) {
        val bundle = Bundle()
        bundle.putString("maessage_ID", messageId)
        StatisticsHelper.api.onEvent("main_container", "message_click", bundle)
    }
    

    override fun createObserver() {
        // One observer handles first loads, refreshes and load-more. A null list means the request
        // failed and an empty list means no items. Both stop the spinner and the load-more
        // indicator.
        viewModel.messageListLiveData.observe(this) { list ->
            binding.swipeRefresh.isRefreshing = false
            adapter.loadMoreModule.loadMoreComplete()
            if (list == null) {
                // A failed later page keeps the rows already shown. Only a failed first page swaps
                // in the failure view.
                if (page == 1) {
                    showLoadFailedView()
                } else {
                    page -= 1
                }
                return@observe
            }
            if (list.isEmpty()) {
                if (page == 1) {
                    showEmptyView()
                } else {
                    // An empty later page means the end was reached, so load-more is switched off.
                    adapter.loadMoreModule.isEnableLoadMore = false
                }
                return@observe
            }
            showContentView()
            if (page == 1) {
                messageList.clear()
            }
            // A short page is treated as the last one. With pageSize 10, a page of 7 turns
            // load-more off and a page of 10 keeps it on.
            adapter.loadMoreModule.isEnableLoadMore = list.size >= pageSize
            messageList.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    // Type 2 loads activity messages, any other type loads device messages
    private fun requestMessages(page: Int, pageSize: Int) {
        if (messageType == 2) {
            viewModel.getActivityMessageList(page, pageSize)
        } else {
            viewModel.getDeviceMessageList(page, pageSize)
        }
    }

    private fun showContentView() {
        binding.llNoMessage.visibility = View.GONE
        binding.recycleView.visibility = View.VISIBLE
        binding.layoutContainer.isClickable = false
    }

    private fun showLoadFailedView() {
        binding.recycleView.visibility = View.GONE
        binding.llNoMessage.visibility = View.VISIBLE
        binding.imageNoMessage.setImageResource(R.drawable.link_ic_message_load_failed)
        binding.tvNoMessage.text = getString(R.string.link_notification_load_fail)
        binding.layoutContainer.isClickable = true
        // Tapping the failure view repeats the request for the current page.
        binding.layoutContainer.setOnClickListener {
            requestMessages(page, pageSize)
        }
    }

    private fun showEmptyView() {
        binding.recycleView.visibility = View.GONE
        binding.llNoMessage.visibility = View.VISIBLE
        binding.imageNoMessage.setImageResource(R.drawable.link_ic_message_empty)
        binding.layoutContainer.isClickable = false
        binding.tvNoMessage.text = getString(R.string.link_notification_no_message)
    }

    override fun handleMessage(message: BaseMessage<*>?) {
        super.handleMessage(message)
        // Every shown message is marked read, but only when CacheHelper reports no count.
        if (message?.type == 505) {
            if (!CacheHelper.getInstance().hasCount()) {
                messageList.forEach { it.isRead = true }
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class MessageAdapter(layoutResId: Int, list: MutableList<MessageBean>) : BaseQuickAdapter<MessageBean, BaseViewHolder>(layoutResId, list), LoadMoreModule {
        /**
         * Keyed by message id and passed to each row's view, so expand states outlive view
         * recycling. An id gets 0 the first time it is bound.
         */
        private val expandStates: MutableMap<Long?, Int?> = mutableMapOf()

        override fun convert(holder: BaseViewHolder, item: MessageBean) {
            val ivIcon = holder.getView<ImageView>(R.id.iv_message_type_img)
            val tvTime = holder.getView<TextView>(R.id.tv_message_time)
            val tvTitle = holder.getView<TextView>(R.id.tv_message_title)
            val expandView = holder.getView<MessageExpandView>(R.id.message_expand_view)
            tvTitle.text = item.title
            tvTime.text = DateUtil.format(item.timeStamp, "yyyy-MM-dd HH:mm")
            // Type 1 passes the device drawable and the item's image URL to GlideHelper. Every
            // other type gets the fixed activity icon.
            if (messageType == 1) {
                GlideHelper.showImage(context, R.drawable.link_ic_message_device, item.imageUrl, ivIcon)
            } else {
                ivIcon.setImageResource(R.drawable.link_ic_message_activity)
            }
            if (expandStates[item.id] == null) {
                expandStates[item.id] = 0
            }
            expandView.bind(item, expandStates)
        }
    }
}
