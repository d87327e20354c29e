/*
 * Shows one sleep record as a self-inflating ConstraintLayout. bindData stores the record, its
 * period type and display flags, then posts updateViews, which redraws four sections in turn: the
 * brief summary, the score with a network-fetched comparison, the stage pie chart, and the
 * per-stage detail rows. Each section reads the shared mData and periodType and sets its own
 * visibility; a periodType of 0 is what lets the summary and score areas appear. The comparison
 * request, held in scoreRequest, is the only asynchronous work: detaching disposes it and records
 * whether it was still pending, so reattaching can send it again. The score card and the detail
 * rows open AboutSleepExplainActivity, passing string resource ids as intent extras.
 */
package com.lanmenix.iot.bracelet.detail.view.sleep

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.lanmenix.iot.bracelet.R
import com.lanmenix.iot.bracelet.api.sleep.HealthSleepApiHelper
import com.lanmenix.iot.bracelet.feature.sleep.view.AboutSleepExplainActivity
import com.lanmenix.iot.bracelet.util.sleep.SleepHelper
import com.lanmenix.iot.common.utils.LanguageUtil
import com.lanmenix.iot.common.utils.NumUtil
import com.lanmenix.iot.common.vo.SleepDetailVO
import com.lanmenix.iot.common.widgets.ItemCommonLayout
import com.lanmenix.iot.common.widgets.chart.PieChart
import com.lanmenix.iot.common.widgets.chart.PieChartBean

import io.reactivex.disposables.Disposable

import kotlin.math.roundToInt

/**
 * Widget to show sleep more information.
 *
 */
class SleepSegmentDetailView : ConstraintLayout {

    /**
     * Start date sent with the score comparison request. It is lateinit and only bindData sets it,
     * so bindData must run before any update method reads it.
     */
    private lateinit var mStartDate: String

    /**
     * The record that every section reads. Like mStartDate it is set only in bindData, and reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: SleepDetailVO

    /**
     * Mode switch read by every section. 0 shows the summary, the score card and the awake-count
     * row. 3 switches the comparison request to the yearly call. Any non-zero value shows the
     * stage caption above the pie chart.
     */
    private var periodType = 0

    private lateinit var sleepBrieflyContainerView: View
    private lateinit var nPieceTextView: TextView
    private lateinit var totalSleepTimeTextView: TextView
    private lateinit var sleepPeriodTextView: TextView
    private lateinit var lineView: View

    private lateinit var sleepScoreContainView: View
    private lateinit var sleepScoreUnitTextView: TextView
    private lateinit var sleepScoreTextView: TextView
    private lateinit var sleepRatingBar: RatingBar
    private lateinit var beatUserCountTextView: TextView
    private lateinit var sleepScoreCommentTextView: TextView

    private lateinit var sleepDetailContainView: View
    private lateinit var sleepStageTextView: TextView
    private lateinit var sleepPieChart: PieChart
    private lateinit var deepSleepTimeTextView: TextView
    private lateinit var shallowSleepTimeTextView: TextView
    private lateinit var eyeMoveSleepTimeTextView: TextView
    private lateinit var awakeSleepTimeTextView: TextView
    private lateinit var eyeSleepDetailGroup: Group
    private lateinit var lineView2: View

    private lateinit var sleepScoreDetailContainView: View
    private lateinit var totalSleepTimeIl: ItemCommonLayout
    private lateinit var deepSleepPerIl: ItemCommonLayout
    private lateinit var shallowSleepPerIl: ItemCommonLayout
    private lateinit var eyeSleepPerIl: ItemCommonLayout
    private lateinit var awakeCountIl: ItemCommonLayout

    /**
     * Drives the summary title. 0 shows a generic sleep label; any other count goes through a
     * plural string that also takes the count as its argument.
     */
    private var segmentCount = 1

    /**
     * When false, the eye-move slice, its duration group and its detail row are all left out or
     * hidden.
     */
    private var showEyeSleep = true

    /**
     * Handle to the comparison request in flight. updateScoreSection disposes the previous handle
     * before starting another, so at most one callback can write the comparison text.
     */
    private var scoreRequest: Disposable? = null

    /**
     * Set on detach when a request existed and was not yet disposed. Read on reattach to decide
     * whether to resend it.
     */
    private var scoreRequestCancelled = false

    /**
     * Inflates the layout into this view itself before initViews runs, because every findViewById
     * there searches the freshly inflated children.
     */
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.band_item_sleep_segment_detail, this)
        initViews()
    }

    constructor(context: Context) : this(context, null)

    /**
     * Passes -1 as the default style attribute.
     */
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, -1)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a request that detaching cancelled is sent again.
        if (scoreRequestCancelled) {
            scoreRequestCancelled = false
            // Posted rather than called directly, so it runs on a later pass of the UI queue after
            // attaching. It rebuilds the whole score section, which also resets the comparison
            // text to its placeholder.
            post { updateScoreSection() }
        }
    }

    override fun onDetachedFromWindow() {
        // Evaluated before dispose. It is true only when a request exists and is not yet disposed,
        // so an absent or already disposed request is not resent on reattach.
        scoreRequestCancelled = scoreRequest?.isDisposed == false
        scoreRequest?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Stores every input before touching any view, then posts updateViews so the sections fill on
     * a later pass of the UI queue. Calling it again replaces the record and redraws everything,
     * including a fresh score request.
     */
    fun bindData(
        startDate: String,
        data: SleepDetailVO,
        segmentCount: Int,
        periodType: Int,
        showEyeSleep: Boolean
    ) {
        this.mStartDate = startDate
        this.mData = data
        this.segmentCount = segmentCount
        this.periodType = periodType
        this.showEyeSleep = showEyeSleep
        post {
            updateViews()
        }
    }

    /**
     * Looks up every child once and wires the click targets: the score card and each of the five
     * detail rows open their own explanation screen. The arrow tint 0x33000000 is black at alpha
     * 0x33.
     */
    private fun initViews() {
        sleepBrieflyContainerView = findViewById(R.id.cl_sleep_briefly)
        nPieceTextView = findViewById(R.id.tv_n_sleep_piece)
        totalSleepTimeTextView = findViewById(R.id.tv_total_sleep_time)
        sleepPeriodTextView = findViewById(R.id.tv_sleep_period)
        lineView = findViewById(R.id.view_line)

        sleepScoreContainView = findViewById(R.id.cl_sleep_score)
        sleepScoreContainView.setOnClickListener {
            openSleepQualityExplain()
        }
        sleepScoreUnitTextView = findViewById(R.id.tv_score_unit)
        sleepScoreTextView = findViewById(R.id.tv_sleep_score)
        sleepRatingBar = findViewById(R.id.rb_sleep)
        beatUserCountTextView = findViewById(R.id.tv_beat_users_count)
        sleepScoreCommentTextView = findViewById(R.id.tv_sleep_score_comment)

        sleepDetailContainView = findViewById(R.id.cl_sleep_detail)
        sleepStageTextView = findViewById(R.id.tv_sleep_stage)
        sleepPieChart = findViewById(R.id.pie_chart)
        deepSleepTimeTextView = findViewById(R.id.tv_deep_sleep_time)
        shallowSleepTimeTextView = findViewById(R.id.tv_shallow_sleep_time)
        eyeMoveSleepTimeTextView = findViewById(R.id.tv_eye_sleep_time)
        awakeSleepTimeTextView = findViewById(R.id.tv_awake_sleep_time)
        eyeSleepDetailGroup = findViewById(R.id.group_eye_sleep_detail)
        lineView2 = findViewById(R.id.view_line_2)

        sleepScoreDetailContainView = findViewById(R.id.cl_sleep_score_detail)
        totalSleepTimeIl = findViewById(R.id.il_sleep_total_time)
        totalSleepTimeIl.setArrowDrawableTintColor(0x33000000)
        totalSleepTimeIl.setOnClickListener { openTotalTimeExplain() }
        deepSleepPerIl = findViewById(R.id.il_deep_sleep_per)
        deepSleepPerIl.setArrowDrawableTintColor(0x33000000)
        deepSleepPerIl.setOnClickListener { openDeepSleepExplain() }
        shallowSleepPerIl = findViewById(R.id.il_shallow_sleep_per)
        shallowSleepPerIl.setArrowDrawableTintColor(0x33000000)
        shallowSleepPerIl.setOnClickListener { openShallowSleepExplain() }
        eyeSleepPerIl = findViewById(R.id.il_eye_sleep_per)
        eyeSleepPerIl.setArrowDrawableTintColor(0x33000000)
        eyeSleepPerIl.setOnClickListener { openEyeMovementExplain() }
        awakeCountIl = findViewById(R.id.il_awake_count)
        awakeCountIl.setArrowDrawableTintColor(0x33000000)
        awakeCountIl.setOnClickListener { openAwakeCountExplain() }
    }

    /**
     * Redraws the four sections in turn from the current mData, periodType and flags.
     * updateScoreSection is the only one that starts network work.
     */
    private fun updateViews() {
        updateBrieflySection()
        updateScoreSection()
        updatePieChart()
        updateScoreDetailSection()
    }

    /**
     * 只在日数据时显示概要，其他时间块不显示
     */
    private fun updateBrieflySection() {
        // Any non-zero period type hides the summary and its divider and skips the text updates.
        if (periodType != 0) {
            sleepBrieflyContainerView.isVisible = false
            lineView.isVisible = false
            return
        }
        nPieceTextView.text = if (segmentCount == 0) {
            resources.getString(R.string.sleep)
        } else {
            resources.getQuantityString(
                R.plurals.band_the_n_sleep_segment,
                segmentCount,
                segmentCount
            )
        }
        // formatSleepDuration parses the minute string with toInt, so a non-integer
        // realTotalSleepTime throws NumberFormatException here.
        totalSleepTimeTextView.text = formatSleepDuration(mData.realTotalSleepTime)
        // Shows the two stored times joined by a hyphen, exactly as they appear in the record.
        sleepPeriodTextView.text = "${mData.sleepTime}-${mData.getUpTime}"
        sleepBrieflyContainerView.isVisible = true
        lineView.isVisible = true
    }

    private fun updateScoreSection() {
        // Disposing the old subscription first stops a late response for an earlier record from
        // overwriting the text.
        scoreRequest?.dispose()
        val sleepScore = mData.sleepQualityScore
        if (sleepScore == 0 || periodType != 0) {// 没有睡眠质量或非日数据时，不显示评分区域
            sleepScoreContainView.isVisible = false
            return
        }
        // The language tags cn and tw hide the unit label; every other tag shows it.
        var lang = LanguageUtil.getLanguageTag(context)
        if ("cn" == lang || "tw" == lang) {
            sleepScoreUnitTextView.isVisible = false
        } else {
            sleepScoreUnitTextView.isVisible = true
        }
        sleepScoreContainView.isVisible = true
        // The spans below style the first characters of the formatted text, as many as the score
        // has digits. For 85 they cover indices 0 until 2, so the styling depends on band_n_score
        // putting the number first.
        val scoreSpanById = SpannableString(context.getString(R.string.band_n_score, sleepScore))
        val textSize = resources.getDimensionPixelSize(R.dimen.sw_dp_36)
        // All three spans share the same range and the exclusive-exclusive flag, so text inserted
        // at either edge does not pick up the styling.
        val textSize2Span = AbsoluteSizeSpan(textSize)
        scoreSpanById.setSpan(
            textSize2Span,
            0,
            sleepScore.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val boldSpan = StyleSpan(Typeface.BOLD)
        scoreSpanById.setSpan(
            boldSpan,
            0,
            sleepScore.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The color comes from getScoreColor, the same mapping the explanation screen receives.
        val colorSpan = ForegroundColorSpan(getScoreColor(sleepScore))
        scoreSpanById.setSpan(
            colorSpan,
            0,
            sleepScore.toString().length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        sleepScoreTextView.text = scoreSpanById

        // Maps the score to half-star steps. 73 becomes 7.3, rounds to 7 and gives 3.5; 85 becomes
        // 8.5, rounds up to 9 and gives 4.5.
        sleepRatingBar.rating = (sleepScore / 10f).roundToInt() / 2f

        if (periodType == 0) {
            // SleepHelper combines the score with total minutes and the shallow and deep
            // percentages into a level code. Code 1 picks the normal text, 2 and 3 pick specific
            // advice, and 0 or any unknown code picks the deep sleep text.
            val level = SleepHelper.getSleepLevel(sleepScore,
                NumUtil.parseIntOrZero(mData.realTotalSleepTime),
                NumUtil.parseIntOrZero(mData.sleepShallowPercent),
                NumUtil.parseIntOrZero(mData.sleepDeepPercent)
            )
            sleepScoreCommentTextView.text = resources.getString(
                when (level) {
                    0 -> R.string.band_sleep_quality_abnormal_for_deep_sleep
                    1 -> R.string.band_sleep_quality_normal
                    2 -> R.string.band_sleep_quality_abnormal_improvement_by_keep_total_time
                    3 -> R.string.band_sleep_quality_abnormal_improvement_by_keep_work_rest_regular
                    else -> R.string.band_sleep_quality_abnormal_for_deep_sleep
                }
            )
        } else {
            sleepScoreCommentTextView.text = resources.getString(
                when (periodType) {
                    1 -> R.string.band_average_sleep_quality_des_weekly
                    2 -> R.string.band_average_sleep_quality_des_monthly
                    3 -> R.string.band_average_sleep_quality_des_yearly
                    else -> R.string.band_average_sleep_quality_des_yearly
                },
                context.getString(R.string.band_n_score, sleepScore),
                formatSleepDuration(mData.realTotalSleepTime)
            )
        }

        // A -% placeholder is shown until the comparison arrives.
        beatUserCountTextView.text = resources.getString(
            R.string.band_more_than_percent_users,
            "-%"
        )
        // Period type 3 uses the yearly call; every other type uses getSleepScore. Both receive
        // the start date and the score as text.
        val requestObservable = if (periodType == 3) {
            HealthSleepApiHelper.getYearSleepScore(mStartDate, sleepScore.toString())
        } else {
            HealthSleepApiHelper.getSleepScore(mStartDate, sleepScore.toString())
        }
        // On success the response's data fills the comparison sentence. The empty error handler
        // leaves the placeholder in place.
        scoreRequest = requestObservable.subscribe({
            beatUserCountTextView.text = resources.getString(
                R.string.band_more_than_percent_users,
                it.data
            )
        }, {
        })
    }

    /**
     * Builds the slices in a fixed order: shallow, awake, eye move when enabled, then deep. Each
     * slice gets its percentage as the value, its stage color, a name and a duration label. A
     * percentage that is not a number becomes a 0 slice.
     */
    private fun updatePieChart() {
        // The stage caption appears only when periodType is non-zero.
        sleepStageTextView.isVisible = periodType != 0
        val list = ArrayList<PieChartBean>()
        var pieBean = PieChartBean(
            parseFloatSafe(mData.sleepShallowPercent),
            resources.getColor(R.color.lx_sleep_shallow_color)
        )
        pieBean.name = resources.getString(R.string.band_shallow_sleep)
        // startIndex and endIndex are filled with ARGB colors, black at two alphas, and every
        // slice uses the same pair.
        pieBean.startIndex = Color.parseColor("#8C000000")
        pieBean.label = formatSleepDuration(mData.sleepShallow)
        pieBean.endIndex = Color.parseColor("#D9000000")
        list.add(pieBean)

        pieBean = PieChartBean(
            parseFloatSafe(mData.sleepAwakePercent),
            resources.getColor(R.color.lx_sleep_awake_color)
        )
        pieBean.name =
            resources.getString(com.lanmenix.iot.common.R.string.ios_realme_link_sleep_awake_time)
        pieBean.startIndex = Color.parseColor("#8C000000")
        pieBean.label = formatSleepDuration(mData.sleepAwake)
        pieBean.endIndex = Color.parseColor("#D9000000")
        list.add(pieBean)

        if (showEyeSleep) {
            pieBean = PieChartBean(
                parseFloatSafe(mData.sleepEyeMovePercent),
                resources.getColor(R.color.lx_sleep_eyes_move)
            )
            pieBean.name = resources.getString(R.string.band_eye_sleep)
            pieBean.startIndex = Color.parseColor("#8C000000")
            pieBean.label = formatSleepDuration(mData.sleepEyeMove)
            pieBean.endIndex = Color.parseColor("#D9000000")
            list.add(pieBean)
        }

        pieBean = PieChartBean(
            parseFloatSafe(mData.sleepDeepPercent),
            resources.getColor(R.color.lx_sleep_deep_color)
        )
        pieBean.name = resources.getString(R.string.band_deep_sleep)
        pieBean.startIndex = Color.parseColor("#8C000000")
        pieBean.label = formatSleepDuration(mData.sleepDeep)
        pieBean.endIndex = Color.parseColor("#D9000000")
        list.add(pieBean)

        // The chart styling is reapplied on every update before the data is set: empty center
        // text, the ring width, and showDetail with a translucent near-white color and the sw_dp_8
        // dimension.
        sleepPieChart.setCenterText("")
        sleepPieChart.setPieWidth(resources.getDimension(R.dimen.sw_dp_51))
        sleepPieChart.showDetail(Color.parseColor("#D9FAFAFA"), resources.getDimension(R.dimen.sw_dp_8))
        sleepPieChart.setData(list)
        deepSleepTimeTextView.text = formatSleepDuration(mData.sleepDeep)
        shallowSleepTimeTextView.text = formatSleepDuration(mData.sleepShallow)
        // The eye-move duration is formatted only when it is shown, so its minute string is not
        // parsed otherwise.
        if (showEyeSleep) {
            eyeSleepDetailGroup.isVisible = true
            eyeMoveSleepTimeTextView.text = formatSleepDuration(mData.sleepEyeMove)
        } else {
            eyeSleepDetailGroup.isVisible = false
        }
        awakeSleepTimeTextView.text = formatSleepDuration(mData.sleepAwake)
    }

    private fun updateScoreDetailSection() {

        // Only period type 0 combined with a zero score hides the detail rows. Non-zero period
        // types show them even without a score.
        if ((periodType == 0 && mData.sleepQualityScore == 0) // 日数据没有睡眠质量时，不显示质量详情
        ) {
            sleepScoreDetailContainView.isVisible = false
            lineView2.isVisible = false
            return
        }
        lineView2.isVisible = true
        sleepScoreDetailContainView.isVisible = true
        // Passing periodType == 0 selects the per-night titles and the awake-count row. Other
        // types get the average titles and no awake row.
        updateDetailItems(periodType == 0)
    }

    /**
     * @param canVerifyByOtherCondition 是否可以用其他数据验证综合判断结果
     */
    private fun updateDetailItems(canVerifyByOtherCondition: Boolean) {
        // Each row pairs a title built from the raw value with a level text and color computed
        // from the same bounds, so text and color agree. Total sleep is normal from 360 to 600
        // minutes inclusive: 452 reads normal in green, and 300 reads as the _less string in
        // orange.
        totalSleepTimeIl.setTitleText(
            resources.getString(
                if (canVerifyByOtherCondition) {
                    R.string.band_sleep_time_n
                } else {
                    R.string.band_average_total_sleep_time_n
                },
                formatSleepDuration(mData.realTotalSleepTime)
            )
        )
        totalSleepTimeIl.setValueText(
            getLevelText(
                NumUtil.parseIntOrZero(mData.realTotalSleepTime),
                6 * 60,
                10 * 60,
                true
            )
        )
        totalSleepTimeIl.setValueTextColor(
            getLevelColor(
                NumUtil.parseIntOrZero(mData.realTotalSleepTime),
                6 * 60,
                10 * 60,
                true
            )
        )

        // The title converts the raw percent string with toInt, which throws NumberFormatException
        // on a value that is not a whole number. Deep sleep is normal from 20 to 60 inclusive.
        deepSleepPerIl.setTitleText(
            context.getString(
                if (canVerifyByOtherCondition) {
                    R.string.band_sleep_deep_n_per
                } else R.string.band_average_deep_sleep_n_per,
                mData.sleepDeepPercent.toInt()
            )
        )
        deepSleepPerIl.setValueText(
            getLevelText(
                NumUtil.parseIntOrZero(mData.sleepDeepPercent),
                20,
                60,
                true
            )
        )
        deepSleepPerIl.setValueTextColor(
            getLevelColor(
                NumUtil.parseIntOrZero(mData.sleepDeepPercent),
                20,
                60,
                true
            )
        )

        shallowSleepPerIl.setTitleText(
            context.getString(
                if (canVerifyByOtherCondition) {
                    R.string.band_shallow_sleep_n_per
                } else {
                    R.string.band_average_shallow_sleep_n_per
                },
                mData.sleepShallowPercent.toInt()
            )
        )
        // Shallow sleep uses exclusive bounds. With min -1 and max 55, values up to -1 give _less,
        // 0 through 54 give normal, and 55 or more give _many. getLevelColor matches this by
        // testing min + 1 > value.
        shallowSleepPerIl.setValueText(
            getLevelText(
                NumUtil.parseIntOrZero(mData.sleepShallowPercent),
                -1,
                55,
                false
            )
        )
        shallowSleepPerIl.setValueTextColor(
            getLevelColor(
                NumUtil.parseIntOrZero(mData.sleepShallowPercent),
                -1,
                55,
                false
            )
        )


        // The eye-move row is normal from 10 to 30 inclusive and is hidden entirely when
        // showEyeSleep is false.
        if (showEyeSleep) {
            eyeSleepPerIl.isVisible = true
            eyeSleepPerIl.setTitleText(
                context.getString(
                    if (canVerifyByOtherCondition) {
                        R.string.band_eye_sleep_n_per
                    } else R.string.band_average_eye_sleep_n_per,
                    mData.sleepEyeMovePercent.toInt()
                )
            )
            eyeSleepPerIl.setValueText(
                getLevelText(
                    NumUtil.parseIntOrZero(mData.sleepEyeMovePercent),
                    10,
                    30,
                    true
                )
            )
            eyeSleepPerIl.setValueTextColor(
                getLevelColor(
                    NumUtil.parseIntOrZero(mData.sleepEyeMovePercent),
                    10,
                    30,
                    true
                )
            )
        } else {
            eyeSleepPerIl.isVisible = false
        }

        // The awake count is normal from 0 to 2 inclusive, so 3 wakings read _many in orange. The
        // plural title uses the count both to pick its form and as its argument.
        if (canVerifyByOtherCondition) {
            awakeCountIl.isVisible = true
            awakeCountIl.setTitleText(
                context.resources.getQuantityString(
                    R.plurals.band_awake_n_count,
                    mData.awakeCount,
                    mData.awakeCount
                )
            )
            awakeCountIl.setValueText(getLevelText(mData.awakeCount, 0, 2, true))
            awakeCountIl.setValueTextColor(getLevelColor(mData.awakeCount, 0, 2, true))
        } else {
            awakeCountIl.isVisible = false
        }
    }

    /**
     * Picks one of three strings by comparing value with the bounds; isInclude decides whether the
     * bounds themselves count as normal. With min 20, max 60 and isInclude true, 20 and 60 are
     * normal, 19 is _less and 61 is _many.
     */
    private fun getLevelText(
        value: Int,
        min: Int,
        max: Int,
        isInclude: Boolean
    ): String {
        return context.getString(
            when {
                if (isInclude) value < min else value <= min -> com.lanmenix.iot.common.R.string.louis_woman_heathy_blood_less
                if (isInclude) value <= max else value < max -> com.lanmenix.iot.common.R.string.louis_woman_heathy_blood_normal
                else -> com.lanmenix.iot.common.R.string.louis_woman_heathy_blood_many
            }
        )
    }

    /**
     * Returns orange outside the normal band and green inside it. It uses the same inclusive or
     * exclusive bounds as getLevelText, so a row's color matches its text.
     */
    private fun getLevelColor(value: Int, min: Int, max: Int, isInclude: Boolean): Int {
        return if (isInclude) {
            if (min > value || value > max) {
                Color.argb(255, 255, 134, 54)
            } else {
                Color.argb(255, 45, 167, 78)
            }
        } else {
            if (min + 1 > value || value >= max) {
                Color.argb(255, 255, 134, 54)
            } else {
                Color.argb(255, 45, 167, 78)
            }
        }
    }

    /**
     * Routes through formatMinutesText, whose toInt throws NumberFormatException for blank or
     * non-integer strings.
     */
    private fun formatSleepDuration(minuteStr: String): String {
        return formatMinutesText(context, minuteStr)
    }

    /**
     * Returns 0f instead of throwing for any string that toFloat rejects, so a bad percentage
     * gives an empty slice rather than an exception.
     */
    private fun parseFloatSafe(floatStr: String): Float {
        return try {
            floatStr.toFloat()
        } catch (ex: Exception) {
            0f
        }
    }

    /**
     * The score and its color are added only for a non-zero score. The title, detail and reference
     * extras are string resource ids that the activity resolves.
     */
    private fun openSleepQualityExplain() {
        val intent = Intent(context, AboutSleepExplainActivity::class.java)
        intent.putExtra("KEY_TITLE", R.string.band_sleep_quality_evaluate)
        mData.sleepQualityScore.let {
            if (it != 0) {
                intent.putExtra("KEY_SCORE", it)
                intent.putExtra("KEY_SCORE_COLOR", getScoreColor(it))
            }
        }
        intent.putExtra(
            "KEY_DETAIL_CONTENT",
            intArrayOf(
                R.string.band_about_sleep_score,
                R.string.band_about_sleep_score_detail,
                R.string.band_improve_sleep_quality,
                R.string.band_improve_sleep_quality_detail
            )
        )
        intent.putExtra(
            "KEY_REFERENCE_FROM",
            R.string.band_about_sleep_reference_from_detail
        )
        context.startActivity(intent)
    }

    /**
     * Thresholds are checked from the top. 95 and 90 get the first color, 85 the second, 60 to 79
     * the third, and anything below 60, including 0, the last.
     */
    @ColorInt
    private fun getScoreColor(score: Int): Int =
        Color.parseColor(
            when {
                score >= 90 -> "#00CC00"
                score >= 80 -> "#3399FF"
                score >= 60 -> "#FF9900"
                else -> "#FE3B3B"
            }
        )

    /**
     * Passes a title id and an ordered array of string ids. Only this launcher and the quality
     * launcher also pass a reference id.
     */
    private fun openTotalTimeExplain() {
        val intent = Intent(context, AboutSleepExplainActivity::class.java)
        intent.putExtra("KEY_TITLE", R.string.band_sleep_total_sleep_time)
        intent.putExtra(
            "KEY_DETAIL_CONTENT",
            intArrayOf(
                R.string.band_about_sleep_total_time,
                R.string.band_about_sleep_total_time_detail,
                R.string.band_about_sleep_cycle,
                R.string.band_about_sleep_cycle_detail,
                R.string.band_scientific_remedy_for_sleep_deprivation,
                R.string.band_scientific_remedy_for_sleep_deprivation_detail
            )
        )
        intent.putExtra(
            "KEY_REFERENCE_FROM",
            R.string.band_sleep_total_time_reference_from_detail
        )
        context.startActivity(intent)
    }

    /**
     * The deep, shallow, eye-move and awake launchers each send only a title and a two-entry
     * detail array, with no score or reference.
     */
    private fun openDeepSleepExplain() {
        val intent = Intent(context, AboutSleepExplainActivity::class.java)
        intent.putExtra("KEY_TITLE", R.string.sleep_deep_per)
        intent.putExtra(
            "KEY_DETAIL_CONTENT",
            intArrayOf(
                R.string.band_learn_deep_sleep,
                R.string.band_learn_deep_sleep_detail
            )
        )
        context.startActivity(intent)
    }

    private fun openShallowSleepExplain() {
        val intent = Intent(context, AboutSleepExplainActivity::class.java)
        intent.putExtra("KEY_TITLE", R.string.band_shallow_sleep_per)
        intent.putExtra(
            "KEY_DETAIL_CONTENT",
            intArrayOf(
                R.string.band_learn_shallow_sleep,
                R.string.band_learn_shallow_sleep_detail
            )
        )
        context.startActivity(intent)
    }

    private fun openEyeMovementExplain() {
        val intent = Intent(context, AboutSleepExplainActivity::class.java)
        intent.putExtra("KEY_TITLE", R.string.band_eye_movement_per)
        intent.putExtra(
            "KEY_DETAIL_CONTENT",
            intArrayOf(
                R.string.band_learn_eye_movement,
                R.string.band_learn_eye_movement_detail
            )
        )
        context.startActivity(intent)
    }

    private fun openAwakeCountExplain() {
        val intent = Intent(context, AboutSleepExplainActivity::class.java)
        intent.putExtra("KEY_TITLE", R.string.band_awake_count)
        intent.putExtra(
            "KEY_DETAIL_CONTENT",
            intArrayOf(
                R.string.band_about_awake_count,
                R.string.band_about_awake_count_detail
            )
        )
        context.startActivity(intent)
    }

    /**
     * Converts with String.toInt, so any string that is not a whole number throws
     * NumberFormatException up through every caller.
     */
    private fun formatMinutesText(context: Context, minuteStr: String): String {
        return formatMinutesText(context, minuteStr.toInt())
    }

    /**
     * 将分钟数格式化为“x小时y分钟”或“y分钟”
     */
    private fun formatMinutesText(context: Context, totalMinutes: Int): String {
        // Splits the minutes by integer division: 452 gives 7 hours and 32 minutes, and 45 gives 0
        // hours and 45 minutes.
        val hour = totalMinutes / 60
        val minute = totalMinutes % 60
        // The minute plural is built even for 0 minutes, so 420 becomes the hour text combined
        // with a zero-minute text.
        var text = context.resources.getQuantityString(
            com.lanmenix.iot.common.R.plurals.realme_common_n_minute,
            minute,
            minute
        )
        // Only a positive hour count wraps the minute text in the combined hour-and-minute string;
        // otherwise the minutes alone are returned.
        if (hour > 0) {
            text = context.resources.getString(
                com.lanmenix.iot.common.R.string.realme_common_n_hour_n_minute,
                context.resources.getQuantityString(
                    com.lanmenix.iot.common.R.plurals.realme_common_n_hour,
                    hour,
                    hour
                ),
                text
            )
        }
        return text
    }
}
