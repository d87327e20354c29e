package com.lanmenix.link.messagecenter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lanmenix.R
import com.lanmenix.databinding.LayoutMessageContentBinding
import com.lanmenix.link.bean.DeviceMessageInfo
import com.lanmenix.link.bean.MessageBean
import com.lanmenix.link.cache.GlideHelper

/**
 * Desc:消息布局描述大于四行就显示展开类型
 */
class MessageExpandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: LayoutMessageContentBinding = LayoutMessageContentBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * true gives the collapsed form with the "expand all" label, and false shows the full text.
     * When an image is shown, collapsing hides the text entirely.
     */
    fun setExpanded(expanded: Boolean) {
        binding.moreLayout.setVisibility(VISIBLE)
        if (expanded) {
            if (binding.messageImage.getVisibility() == VISIBLE) {
                binding.messageContent.setVisibility(GONE)
            } else {
                binding.messageContent.setVisibility(VISIBLE)
                binding.messageContent.setMaxLines(4)
            }
            binding.moreIcon.setImageResource(R.drawable.link_ic_expend)
            binding.moreText.setText(context.getString(R.string.link_notification_expand_all))
        } else {
            binding.messageContent.setVisibility(VISIBLE)
            binding.messageContent.setMaxLines(Int.MAX_VALUE)
            binding.moreIcon.setImageResource(R.drawable.link_ic_put_away)
            binding.moreText.setText(context.getString(R.string.link_notification_put_away))
        }
    }

    /**
     * statusMap is keyed by message id, so a recycled view restores each message's state. Ids must
     * already map to STATE_NONE: a missing id yields null, which matches no branch and gets no
     * button.
     */
    fun bind(bean: MessageBean, statusMap: MutableMap<Long?, Int?>) {
        binding.messageContent.setVisibility(VISIBLE)
        val isDeviceMessage = bean is DeviceMessageInfo
        var state = statusMap[bean.id]
        // Device messages get their timestamp folded into the body and never show an image.
        binding.messageContent.setText(if (isDeviceMessage) MessageUtils.formatBody(bean.body, (bean as DeviceMessageInfo).timeStamp) else bean.body)
        if (!isDeviceMessage && !bean.imageUrl.isNullOrEmpty()) {
            binding.messageImage.setVisibility(VISIBLE)
            GlideHelper.showImage(context, R.mipmap.realme_common_ic_device_default_image, bean.imageUrl, binding.messageImage)
            // Image messages skip measuring and start collapsed.
            if (state == STATE_NONE) {
                state = STATE_SHRINK
                statusMap[bean.id] = state
            }
        } else {
            binding.messageImage.setVisibility(GONE)
        }
        // Hidden by default. Only setExpanded shows it, so STATE_NORMAL items never get the
        // button.
        binding.moreLayout.setVisibility(GONE)
        when (state) {
            // Line count is only known after layout, hence the post.
            STATE_NONE -> binding.messageContent.post(Runnable {
                // Re-read, because a click may have set a state before this runs.
                val state = statusMap[bean.id]
                if (state == STATE_NONE) {
                    // Exactly four lines stays normal; five or more collapses.
                    if (binding.messageContent.getLineCount() > 4) {
                        setExpanded(true)
                        statusMap[bean.id] = STATE_SHRINK
                    } else {
                        statusMap[bean.id] = STATE_NORMAL
                    }
                }
            })

            STATE_SHRINK -> setExpanded(true)
            STATE_EXPANDED -> setExpanded(false)
            else -> {}
        }
        binding.moreLayout.setOnClickListener {
            val state = statusMap[bean.id]
            // Anything but SHRINK collapses, so the first tap after measuring expands.
            if (state != STATE_SHRINK) {
                statusMap[bean.id] = STATE_SHRINK
                setExpanded(true)
            } else {
                statusMap[bean.id] = STATE_EXPANDED
                setExpanded(false)
            }
        }
    }

    companion object {
        const val STATE_NONE: Int = 0
        // 内容不超过四行，无需展开按钮
        const val STATE_NORMAL: Int = 1
        const val STATE_SHRINK: Int = 2
        const val STATE_EXPANDED: Int = 3
    }
}
