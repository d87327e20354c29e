/*
 * Renders scene execution log entries as a vertical timeline. Each row shows the rule name, the
 * time, the day and month, and a result label and background taken from execResult. A row hides
 * its date header and circle when it falls on the same day as the row above it. The first row
 * anchors its line to the circle and marks the circle selected.
 */
package com.lanmenix.aiot.activity.scene.log

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.aiot.R
import com.lanmenix.aiot.contract.common.scene.RlSceneLogBean
import com.lanmenix.iot.common.utils.DateUtil
import java.util.Calendar
import java.util.Date

class SceneLogAdapter(layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, rlLog: Any) {
        // Items are held as Any, so every item must be an RlSceneLogBean or this cast throws
        // ClassCastException.
        bindLogItem(holder, rlLog as RlSceneLogBean)
    }

    protected fun bindLogItem(holder: BaseViewHolder, rlLog: RlSceneLogBean) {
        val cal = Calendar.getInstance()
        cal.timeInMillis = rlLog.execTime
        holder.setText(R.id.tv_name, rlLog.ruleName)
        // Uses the device's default time zone from Calendar.getInstance; for example, an execTime
        // at 9:05 local time renders as "09:05".
        holder.setText(R.id.tv_time, java.lang.String.format("%02d:%02d", cal[Calendar.HOUR_OF_DAY], cal[Calendar.MINUTE]))
        holder.setText(R.id.tv_day, java.lang.String.format("%02d", cal[Calendar.DAY_OF_MONTH]))
        holder.setText(R.id.tv_month, DateUtil.getLocalizedMonthName(cal))
        val ivResultBg = holder.getView<ImageView>(R.id.iv_result_bg)
        // The background image level is set to the raw execResult value, so the drawable alone
        // decides how each result code looks.
        ivResultBg.setImageLevel(rlLog.execResult)
        // 1 maps to success and 2 to partial success; any other value, including 0 or negative
        // numbers, falls through to failure.
        if (rlLog.execResult == 1) {
            holder.setText(R.id.tv_result, R.string.aiot_scene_execute_succ)
        } else if (rlLog.execResult == 2) {
            holder.setText(R.id.tv_result, R.string.aiot_scene_execute_part_succ)
        } else {
            holder.setText(R.id.tv_result, R.string.aiot_scene_execute_fail)
        }
        val position = holder.adapterPosition
        val ivCircle = holder.getView<ImageView>(R.id.iv_circle)
        val ivLine = holder.getView<ImageView>(R.id.iv_line)
        val layoutParams = ivLine.layoutParams as ConstraintLayout.LayoutParams
        // Rows are recycled, so both branches must reset the anchor and the selected state; in the
        // else branch topToTop = 0 is ConstraintLayout's PARENT_ID, so the line reaches the row's
        // top.
        if (position == 0) {
            layoutParams.topToTop = ivCircle.id
            ivCircle.isSelected = true
        } else {
            layoutParams.topToTop = 0
            ivCircle.isSelected = false
        }
        // Entries on the same day as the previous one hide their date header
        var gone = false
        // Only the adjacent previous item is compared, so same-day grouping depends on the list
        // already being ordered by day.
        if (position > 0) {
            val prevItem = getItem(position - 1) as RlSceneLogBean
            if (DateUtil.isSameDay(Date(prevItem.execTime), Date(rlLog.execTime))) {
                gone = true
            }
        }
        holder.setGone(R.id.line_hor, gone)
                .setGone(R.id.tv_month, gone)
                .setGone(R.id.tv_day, gone)
                .setGone(R.id.iv_circle, gone)
    }
}
