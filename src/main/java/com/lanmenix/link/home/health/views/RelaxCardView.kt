/*
 * Card view that shows the latest relax session from a RelaxDataVO: a pressure-level emoji and
 * label, the session start time, and a two-line chart of pressure and heart rate from first to
 * last sample. bindData parses the session's JSON item strings with GsonUtil, picks start and end
 * values, and turns a falling value into a drop header above its line. The init block shows
 * today's date and the empty state, so the card is valid before data arrives; calling
 * bindData(null) or passing no items returns it to that state.
 */
package com.lanmenix.link.home.health.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lanmenix.R
import com.lanmenix.databinding.LayoutCardRelaxBinding
import com.lanmenix.iot.common.bean.RelaxItemBean
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.vo.RelaxDataVO
import com.lanmenix.iot.common.widgets.chart.MultipleLinesChart
import java.util.Date
import kotlin.math.abs

class RelaxCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout.
     */
    private val binding: LayoutCardRelaxBinding =
        LayoutCardRelaxBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        updateCurrentDate()
        bindData(null)
    }

    fun updateCurrentDate() {
        binding.spTime.text = DateUtil.formatDateMedium(Date())
    }

    fun bindData(vo: RelaxDataVO?) {
        if (vo?.datas != null && vo.datas.size > 0) {
            // Only the last entry of datas is shown, cast to RelaxItemBean.
            val entity = vo.datas[vo.datas.size - 1] as RelaxItemBean
            binding.title.visibility = VISIBLE
            binding.text.visibility = VISIBLE
            binding.startTime.visibility = GONE
            binding.icon.visibility = VISIBLE
            binding.noData.visibility = INVISIBLE

            // vo.date is in seconds, so it is scaled to milliseconds before formatting.
            val date = Date(vo.date.toLong() * 1000)
            binding.spTime.text = DateUtil.formatDateMedium(date)

            // Order matches the chart data passed to setData: index 0 is pressure, index 1 heart
            // rate.
            var headerText = arrayOf(
                context.getString(R.string.band_app_pressure),
                context.getString(R.string.band_app_heartrate)
            )
            val heartRateList: List<RelaxItemBean.RelaxData>? =
                GsonUtil.jsonToList(entity.heartRateItems, RelaxItemBean.RelaxData::class.java)
            val pressureList: List<RelaxItemBean.RelaxData>? =
                GsonUtil.jsonToList(entity.pressureItems, RelaxItemBean.RelaxData::class.java)
            var startPressureValue: Float
            var endPressureValue = 0f
            // With two or more samples, the first and last values drive both the chart and the
            // label; e.g. 70 then 55 gives a drop header of 15 and the relaxed emoji for 55.
            if (pressureList != null && pressureList.size >= 2) {
                startPressureValue = pressureList[0].value.toFloat()
                endPressureValue = pressureList[pressureList.size - 1].value.toFloat()
                if (startPressureValue > endPressureValue) {
                    headerText[0] = context.getString(
                        R.string.realme_common_pressure_drop,
                        abs(startPressureValue - endPressureValue)
                            .toInt()
                    )
                }
                showPressureLevel(binding.icon, binding.title, endPressureValue)
            } else {
                if (pressureList == null || pressureList.size < 1) {
                    // Session length in whole minutes from second timestamps, floored at 1: 150 s
                    // gives 2, 30 s gives 0 and then 1.
                    var time = ((entity.endTime - entity.startTime) / 60).toInt()
                    if (time <= 0) {
                        time = 1
                    }

                    // 显示表情
                    binding.icon.setImageResource(R.drawable.emoji_smile)

                    // 显示时间
                    val timeStr = resources.getString(R.string.realme_common_minute, time)

                    binding.title.text = timeStr

                    startPressureValue = 0f
                    endPressureValue = 0f
                } else {
                    // A single sample sets the label from that value; the chart end value stays 0.
                    startPressureValue = pressureList[0].value.toFloat()
                    showPressureLevel(binding.icon, binding.title, startPressureValue)
                    endPressureValue = 0f
                }
            }

            var startHeartRateValue = 0f
            var endHeartRateValue = 0f
            // Heart rate follows the pressure rule: a drop header only when the last sample is
            // lower, and zeros when the list is null or empty.
            if (heartRateList != null && heartRateList.size >= 2) {
                startHeartRateValue = heartRateList[0].value.toFloat()
                endHeartRateValue = heartRateList[heartRateList.size - 1].value.toFloat()
                if (startHeartRateValue > endHeartRateValue) {
                    headerText[1] = context.getString(
                        R.string.realme_common_heart_rate_drop,
                        abs(startHeartRateValue - endHeartRateValue)
                            .toInt()
                    )
                }
            } else if (heartRateList != null && heartRateList.size >= 1) {
                startHeartRateValue = heartRateList[0].value.toFloat()
            }
            val heartRateData = binding.chart.createChartData(
                startHeartRateValue,
                endHeartRateValue
            )
            val pressureData = binding.chart.createChartData(
                startPressureValue,
                endPressureValue
            )
            binding.chart.setTextSize(6f)
            binding.chart.setTitleOffset(0, 4)
            binding.chart.setData(arrayOf<MultipleLinesChart.ChartData?>(pressureData, heartRateData), headerText)
            // startTime is in seconds; this view stays GONE in both branches, so the text is set
            // but not displayed.
            binding.startTime.text =
                DateUtil.formatMillis(entity.startTime * 1000, "HH:mm")
        } else {
            // Empty state: hides title, text and emoji, shows the no-data view, and clears the
            // chart with null data and headers.
            binding.title.visibility = INVISIBLE
            binding.text.visibility = INVISIBLE
            binding.startTime.visibility = GONE
            binding.icon.visibility = INVISIBLE
            binding.noData.visibility = VISIBLE

            binding.spTime.text = DateUtil.formatDateMedium(Date())
            binding.chart.setData(null, null)
        }
    }

    private fun showPressureLevel(imageView: ImageView, textView: TextView, pressure: Float) {

        // Thresholds are inclusive upper bounds: up to 59 is relaxed, above 59 up to 79 is normal
        // (so 59.5 lands here), anything higher is high pressure.
        if (pressure <= 59) {
            // 轻松
            imageView.setImageResource(R.drawable.emoji_smile)

            val pressureStr = resources.getString(R.string.realme_common_relax)
            textView.text = pressureStr
        } else if (pressure <= 79) {
            // 一般
            imageView.setImageResource(R.drawable.emoji_expression)

            val pressureStr = resources.getString(R.string.realme_common_generally)

            textView.text = pressureStr
        } else {
            // 高压力
            imageView.setImageResource(R.drawable.emoji_frown)

            val pressureStr = resources.getString(R.string.realme_common_high_pressure)

            textView.text = pressureStr
        }
    }
}
