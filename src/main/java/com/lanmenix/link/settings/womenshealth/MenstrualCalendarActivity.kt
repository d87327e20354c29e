/*
 * Shows a month-by-month menstrual calendar in a ViewPager2 whose pages are seven-column
 * RecyclerView grids, plus a detail panel for one selected day. Each page index stands for a month
 * offset from the current month, and a page loads its days through the presenter (loadMonthStatus,
 * then buildCalendarMonth) the first time it binds and again on every rebind. The chosen day is
 * kept in selectedDay, and its record fills the pain, blood volume and mood rows; choices made in
 * the item dialogs are written back through the presenter. The pager adapter is attached only when
 * the presenter calls onRequestStarted, and page offsets rely on todayPosition from initData. The
 * capability reported by a primary watch decides whether the reminder row shows.
 */
package com.lanmenix.link.settings.womenshealth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lanmenix.R
import com.lanmenix.databinding.ActivityMenstrualCalendarBinding
import com.lanmenix.iot.common.IHealthDeviceDelegate
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.adapter.CommonAdapter
import com.lanmenix.iot.common.adapter.MultiItemTypeAdapter
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.DeviceCapability
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.MenstrualDomain
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.DialogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.widgets.ViewHolder
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.settings.womenshealth.presenter.PhysiologicalPeriodPresenter
import com.lanmenix.link.settings.womenshealth.view.PhysiologicalPeriodView
import io.reactivex.Observable
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class MenstrualCalendarActivity : BaseBindingActivity<PhysiologicalPeriodPresenter, ActivityMenstrualCalendarBinding, PhysiologicalPeriodView>(), View.OnClickListener, IHealthDeviceDelegate.IDeviceCapabilityCallback, PhysiologicalPeriodView {
    /**
     * Page indexes 0..100 fill this list in initData, so it is both the pager's data and its
     * bounds.
     */
    private val positions: MutableList<Int> = ArrayList()
    /**
     * Pager index of the current month; a page's month offset is its index minus this value.
     */
    private var todayPosition = 0
    /**
     * Pager index of the page that holds selectedDay, so that page can be redrawn when the
     * selection moves to another month.
     */
    private var pagerPosition = 0
    private var pagerAdapter: CommonAdapter<Int>? = null
    private var selectedDay: MenstrualCalendarBean? = null
    /**
     * Index of the selected cell inside its month grid, or -1 before any selection.
     */
    private var selectedPosition = -1

    private var watchDevice: BleDevice? = null// 手环设备

    /**
     * In each of these three arrays, indexes 0 to 2 are the choices shown in the dialog and index
     * 3 is the dialog title. The stored state values are used as indexes into them.
     */
    private val painStrings =
        arrayOf(R.string.louis_woman_heathy_pain_light, R.string.louis_woman_heathy_normal,
            R.string.louis_woman_heathy_pain_serious, R.string.louis_woman_heathy_pain_degree)
    private val bloodStrings =
        arrayOf(R.string.louis_woman_heathy_blood_less, R.string.louis_woman_heathy_normal,
            R.string.louis_woman_heathy_blood_many, R.string.louis_woman_heathy_blood_Volume)
    private val moodStrings =
        arrayOf(R.string.louis_woman_heathy_cheerful, R.string.louis_woman_heathy_normal,
            R.string.louis_woman_heathy_uncomfortable, R.string.louis_woman_heathy_mood)

    override fun beforeInitData() {
        super.beforeInitData()
        // onResume repeats this query with false, but only after userInfo exists, so the first
        // query is not sent twice.
        mPersenter?.queryUserInfo(true)
    }

    override fun initData() {
        positions.clear()
        for (i in 0..100) {
            positions.add(i)
        }
        val currentMonth = Calendar.getInstance()[Calendar.MONTH]
        // This gives 101 pages with the current month near the end. Months run 0 to 11, so January
        // gives 101 - 24 + 0 = 77, leaving 23 later months. December gives 88, leaving 12.
        todayPosition = positions.size - 24 + currentMonth
        pagerPosition = todayPosition
        // Runs again from onNewIntent, which recomputes todayPosition and pagerPosition but leaves
        // the pager adapter as it is.
        initDevice()
    }

    override fun onResume() {
        super.onResume()
        if (mPersenter?.userInfo != null) {
            mPersenter?.queryUserInfo(false)
        }
    }

    override fun onUserInfoLoaded(response: UserInfoDomain ?) {
        LogUtil.d("getMenstrualDataResult 本地查询用户信息数据", LogPath.syncDir)
        // 未设置上次生理期开始日期时，跳转到设置生理期页面
        if (response != null && response.lastMenstrualBegin == 0L) {
            openSetPeriod()
        }
    }

    private fun showMonth(position: Int) {
        val binding = binding ?: return
        val calendar = Calendar.getInstance()
        // Offsets from today's date, so position todayPosition - 1 shows the previous month.
        calendar.add((Calendar.MONTH), position - todayPosition)
        val timeInMillis = calendar.timeInMillis
        binding.date.text = DateUtil.formatDateFull(Date(timeInMillis))
    }

    override fun initViews() {
        if (mPersenter != null) {
            val bleDevice = IntentUtils.getSerializableExtra(
                intent,
                "device"
            ) as BleDevice
            // The cast is to a non-null BleDevice, so the "device" extra must be present when the
            // presenter exists.
            mPersenter.bleDevice = bleDevice
        }
        initPagerAdapter()
        initHeader()
        mPersenter?.initObserve()
    }

    private fun initPagerAdapter() {
        // Each page's item view is a RecyclerView. Its inner adapter is created on the first bind
        // and reused afterwards, so later binds only reload that month's data.
        pagerAdapter = object : CommonAdapter<Int>(this, R.layout.layout_health_calendar_item, positions) {
            override fun convert(holder: ViewHolder?, item: Int?, position: Int) {
                if (holder == null) {
                    return
                }
                if ((holder.itemView as RecyclerView).adapter == null) {
                    LogUtil.d("adapter==null   position=$position")
                    (holder.itemView as RecyclerView).layoutManager = GridLayoutManager(holder.context, 7)
                    // The subscription is tied to this activity through autoDispose, so a result
                    // that arrives after the activity is gone does not reach the holder.
                    mPersenter.loadMonthStatus(position - todayPosition)
                        .`as`(AutoDisposeUtils.autoDispose(this@MenstrualCalendarActivity))
                        .subscribe { response: List<MenstrualDomain> ->
                            initPageViewByMenstrualData(holder, response, position)
                        }
                } else {
                    refreshPagerAdapter(holder, position)
                }
            }
        }
    }

    private fun initPageViewByMenstrualData(holder: ViewHolder, response: List<MenstrualDomain>, position: Int) {
        (holder.itemView as RecyclerView).adapter = object : CommonAdapter<MenstrualCalendarBean>(this@MenstrualCalendarActivity,
            R.layout.item_calendar_layout, mPersenter.buildCalendarMonth(position - todayPosition, response)) {
            override fun convert(holder: ViewHolder ?, bean: MenstrualCalendarBean ?, position: Int) {
                if (holder == null) {
                    return
                }
                if (bean != null) {
                    holder.setText(R.id.date, bean.day.toString())
                    LogUtil.verbose("initPageViewByMenstrualData", "时间：" + bean.year + "-" + bean.month + "-" + bean.day)
                    mPersenter?.userInfo?.let { markPredictedDay(bean, it, holder) }
                    // A fresh LayoutParams is set on every bind, so recycled cells always get the
                    // height of the current month.
                    holder.itemView.layoutParams = ConstraintLayout.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        7 * resources.getDimensionPixelOffset(R.dimen.sw_dp_300) / data.size
                    )
                    bindCalendarDay(bean, holder, position)
                }
            }
        }
        val adapter = (holder.itemView as RecyclerView).adapter as CommonAdapter<MenstrualCalendarBean>
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                // Ignores clicks that land before the data is loaded or on a holder with no
                // adapter position.
                if (adapter.data.size == 0 || position == -1) {
                    return
                }
                // Passes the page holder, not the cell holder, so onItemClick can notify this
                // page's inner adapter.
                this@MenstrualCalendarActivity.onItemClick(adapter, holder, position)
            }

            override fun onItemLongClick(view: View, viewHolder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }
        })
        (holder.itemView as RecyclerView).adapter?.notifyDataSetChanged()
    }

    // 预测排卵日 = 上次经期开始日期 + 周期天数 - 14 天
    private fun markPredictedDay(bean: MenstrualCalendarBean, userInfoDomain: UserInfoDomain, holder: ViewHolder) {
        // Midnight local time of the cell's day. bean.month is written straight into
        // Calendar.MONTH, so it is read as Calendar's month numbering.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = (bean.year)
        calendar[Calendar.MONTH] = (bean.month)
        calendar[Calendar.DAY_OF_MONTH] = (bean.day)
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val currentDate: Long = calendar.timeInMillis
        val dateValue = mPersenter?.lastMenstrualBeginData?.value
        // Without a stored begin date, top_image keeps whatever visibility the recycled cell had.
        if (dateValue != null) {
            val menstrualCycle = userInfoDomain.menstrualCycle
            // Days are added on the calendar so the result stays on local midnight. For example, a
            // 28-day cycle gives begin + 28 days - 14 days = begin + 14 days. Only this one date
            // gets the mark.
            val predictedOvulation = Calendar.getInstance().apply {
                timeInMillis = dateValue
                add(Calendar.DAY_OF_MONTH, menstrualCycle - 14)
            }.timeInMillis
            LogUtil.d("预测排卵日：" + predictedOvulation + ", 当前需要校验时间：" + currentDate, LogPath.syncDir)
            // The match uses exact milliseconds, so it only succeeds when the stored begin date
            // holds the same time of day as currentDate, that is, midnight.
            if (predictedOvulation == currentDate) {
                holder.setVisibility(R.id.top_image, View.VISIBLE)
            } else {
                holder.setVisibility(R.id.top_image, View.GONE)
            }
        }
    }

    /**
     * Colours the cell, sets its bottom mark, and shows select_bg only on the selected day. Every
     * branch sets each view, because recycled cells would otherwise keep the previous day's look.
     */
    private fun bindCalendarDay(bean: MenstrualCalendarBean, holder: ViewHolder, position: Int) {
        if (bean.predicted) {
            applyDateStyle(bean, holder)
        } else {
            holder.setBackgroundResource(R.id.date, 0)
            // A nonzero duration also serves as a page step in onItemClick. Such cells get grey
            // text, while duration 0 cells get black.
            if (bean.duration != 0) {
                holder.setTextColor(R.id.date, getResColor(R.color.grey))
            } else {
                holder.setTextColor(R.id.date, getResColor(R.color.black))
            }
        }

        // When nothing is selected yet, the first period-start cell bound becomes the selection
        // and fills the detail panel. Later period-start cells only get their mark.
        if (bean.periodStart && selectedDay == null) {
            selectedDay = bean
            if (selectedPosition == -1) selectedPosition = position
            onCalendarLoaded(bean)
            applyBottomMark(bean, holder)
        } else if (bean.periodStart) {
            applyBottomMark(bean, holder)
        } else {
            holder.setVisibility(R.id.bottom_image, View.INVISIBLE)
        }
        selectedDay?.let {
            holder.setVisible(R.id.select_bg,
                bean.duration == 0 &&
                    it.year == bean.year &&
                    it.month == bean.month &&
                    it.day == bean.day)
        }
    }

    private fun applyDateStyle(bean: MenstrualCalendarBean, holder: ViewHolder) {
        // cycleDay 1 and 4 get filled circles with white text, 2 gets purple text, and any other
        // value falls back to the grey or black text used for unpredicted days.
        when (bean.cycleDay) {
            1 -> {
                holder.setBackgroundResource(R.id.date, R.drawable.common_circle_ff67b0)
                holder.setTextColor(R.id.date, getResColor(R.color.color_white))
            }
            4 -> {
                holder.setBackgroundResource(R.id.date, R.drawable.common_circle_ffc5e1)
                holder.setTextColor(R.id.date, getResColor(R.color.color_white))
            }
            2 -> {
                holder.setBackgroundResource(R.id.date, 0)
                holder.setTextColor(R.id.date, getResColor(R.color.color_966FFE))
            }
            else -> {
                holder.setBackgroundResource(R.id.date, 0)
                if (bean.duration != 0) {
                    holder.setTextColor(R.id.date, getResColor(R.color.grey))
                } else {
                    holder.setTextColor(R.id.date, getResColor(R.color.black))
                }
            }
        }
    }

    private fun refreshPagerAdapter(holder: ViewHolder, position: Int) {
        LogUtil.d("adapter!=null   position=$position")
        val adapter = (holder.itemView as RecyclerView).adapter as CommonAdapter<MenstrualCalendarBean>
        mPersenter.loadMonthStatus(position - todayPosition)
            .`as`(AutoDisposeUtils.autoDispose(this@MenstrualCalendarActivity))
            .subscribe { response: List<MenstrualDomain> ->
                adapter.data.clear()
                adapter.data.addAll(mPersenter.buildCalendarMonth(position - todayPosition, response))
                (holder.itemView as RecyclerView).adapter?.notifyDataSetChanged()
            }
    }

    private fun onItemClick(adapter: CommonAdapter<MenstrualCalendarBean>, holder: ViewHolder, position: Int) {
        val binding = binding ?: return
        val pager = binding.viewpager2 ?: return
        val currentItem = pager.currentItem
        // A cell with a nonzero duration turns the pager by that many pages instead of selecting
        // the day.
        if (adapter.data[position].duration != 0) {
            // The target must lie strictly between 0 and positions.size.
            if (adapter.data[position].duration + currentItem > 0 && adapter.data[position].duration + currentItem < positions.size) {
                pager.currentItem = currentItem + adapter.data[position].duration
            }
        } else {
            // Only days on the current month's page or earlier pages can be selected; taps on
            // later pages do nothing here.
            if (currentItem <= todayPosition) {
                if (selectedDay != null && pagerPosition != currentItem) {
                    // Rebinding the old page makes it reload through refreshPagerAdapter, so its
                    // select_bg clears.
                    pagerAdapter?.notifyItemChanged(pagerPosition)
                }
                selectedDay = adapter.data[position]
                selectedDay?.let {
                    onCalendarLoaded(it)
                }
                pagerPosition = currentItem
                (holder.itemView as RecyclerView).adapter?.notifyItemChanged(selectedPosition)
                (holder.itemView as RecyclerView).adapter?.notifyItemChanged(position)
                selectedPosition = position
            }
        }
    }

    private fun initHeader() {
        binding?.let { it1 ->
            with(it1) {
                title.setCenterText(getString(R.string.louis_woman_heathy))
                date.text = DateUtil.formatDateFull(Date(Calendar.getInstance().timeInMillis))
            }
        }
    }

    private fun applyBottomMark(bean: MenstrualCalendarBean, holder: ViewHolder?) {
        holder?.run {
            // Values 1 and 4 sit on a filled circle from applyDateStyle and get a white dot; any
            // other value gets a red dot.
            when (bean.cycleDay) {
                1 -> {
                    holder.setImageAndVisibility(R.id.bottom_image, View.VISIBLE, R.drawable.bg_circle_white)
                }
                4 -> {
                    holder.setImageAndVisibility(R.id.bottom_image, View.VISIBLE, R.drawable.bg_circle_white)
                }
                else -> {
                    holder.setImageAndVisibility(R.id.bottom_image, View.VISIBLE, R.drawable.bg_circle_red)
                }
            }
        }
    }

    /**
     * 当前选择的日历时会回调当前的日历bean
     */
    override fun onCalendarLoaded(menstrual: MenstrualCalendarBean) {
        val binding = binding ?: return
        // 选择的日期为将来日期时，隐藏所有
        if (mPersenter.isFutureDate(menstrual)) {
            binding.menstrualLayout.visibility = View.GONE
            binding.painDegreeLayout.visibility = View.GONE
            binding.bloodVolumeLayout.visibility = View.GONE
            binding.moodLayout.visibility = View.GONE
            binding.menstrualDays.visibility = View.GONE
        } else if (menstrual.cycleDay == 1) {
            //开经日
            binding.menstrualLayout.visibility = View.VISIBLE
            binding.painDegreeLayout.visibility = View.VISIBLE
            binding.bloodVolumeLayout.visibility = View.VISIBLE
            binding.moodLayout.visibility = View.VISIBLE
            showMenstrualDays()
            //无保存的信息时显示默认数据
            if (menstrual.status == null) {
                binding.painDegreeLevel.setText(painStrings[0])
                binding.bloodVolumeLevel.setText(bloodStrings[0])
                binding.moodLevel.setText(moodStrings[0])
            } else {
                menstrual.status?.let {
                    // The stored states are used as indexes, so they must stay within 0..3. Only
                    // values 0..2 come from getStatusIndex.
                    binding.painDegreeLevel.setText(painStrings[it.menstrualPainState])
                    binding.bloodVolumeLevel.setText(bloodStrings[it.menstrualBloodState])
                    binding.moodLevel.setText(moodStrings[it.menstrualMoodState])
                }
            }
            binding.startUsing.setText(R.string.louis_woman_heathy_period_finished)
        } else {
            binding.menstrualLayout.visibility = View.VISIBLE
            binding.painDegreeLayout.visibility = View.GONE
            binding.bloodVolumeLayout.visibility = View.GONE
            binding.moodLayout.visibility = View.GONE
            binding.startUsing.setText(R.string.louis_woman_heathy_period_record)
            showMenstrualDays()
        }
    }

    private fun showMenstrualDays() {
        // Reads the "menstrualDays" preference as a string. An empty value leaves the label
        // INVISIBLE, so it still keeps its space in the layout.
        val menstrualDays = SPUtils.get(LibApp.getContext(), "menstrualDays", "")
        binding?.let {
            it.menstrualDays.visibility = View.INVISIBLE
            if (!TextUtils.isEmpty(menstrualDays)) {
                it.menstrualDays.visibility = View.VISIBLE
                it.menstrualDays.text = getString(R.string.band_menstrual_period) + menstrualDays
            }
        }
    }

    override fun initEvents() {
        binding?.let {
            with(it) {
                title.setLeftClickListener { finish() }
                dateLeft.setOnClickListener(this@MenstrualCalendarActivity)
                dateRight.setOnClickListener(this@MenstrualCalendarActivity)
                notification.setOnClickListener(this@MenstrualCalendarActivity) //经期提醒
                physiological.setOnClickListener(this@MenstrualCalendarActivity) //设置生理期
                startUsing.setOnClickListener(this@MenstrualCalendarActivity)//生理期结束检测
                painDegreeLayout.setOnClickListener(this@MenstrualCalendarActivity)//疼痛等级
                bloodVolumeLayout.setOnClickListener(this@MenstrualCalendarActivity)//血量等级
                moodLayout.setOnClickListener(this@MenstrualCalendarActivity)//心情等级
            }
        }
        // Scheduled once for each initEvents call.
        scheduleCardStatistics()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initData()
    }

    /**
     * @param step 日历向前或向后翻页的偏移量
     */
    private fun scrollByOffset(step: Int) {
        binding?.let { bind ->
            with(bind) {
                // Moves only while the target stays within 0 until positions.size. At either end
                // the tap does nothing, and the icons stay as they are.
                val next : Int = viewpager2.currentItem + step
                if (positions.size > next && next >= 0) {
                    viewpager2.currentItem += step
                    // Only the arrow icons change here; both buttons keep their click listeners.
                    when (step) {
                        -1 -> {
                            dateLeft.setImageResource(R.mipmap.ic_left_arrow)
                            dateRight.setImageResource(R.mipmap.ic_right_arrow_no_click)
                        }
                        1 -> {
                            dateRight.setImageResource(R.mipmap.ic_right_arrow)
                            dateLeft.setImageResource(R.mipmap.ic_left_arrow_no_click)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View ?) {

        when (v?.id) {
            R.id.tv_notification -> { //经期提醒
                openNotificationReminder()
            }
            R.id.tv_physiological -> { //设置生理期
                openSetPeriod()
            }
            R.id.frg_detail_date_left -> {
                scrollByOffset(-1)
            }
            R.id.frg_detail_date_right -> {
                scrollByOffset(1)
            }
            R.id.tv_startusing -> { //生理期结束检测
                finishPeriod()
            }
            R.id.cl_pain_degree -> { //选择疼痛等级
                // The step argument (0 pain, 1 blood, 2 mood) tells showStatusDialog which field
                // to update. With no selected day or no status, nothing opens.
                selectedDay?.status?.let { showStatusDialog(painStrings, it.menstrualPainState, 0) }
            }
            R.id.cl_blood_volume -> { //选择血量等级
                selectedDay?.status?.let { showStatusDialog(bloodStrings, it.menstrualBloodState, 1) }
            }
            R.id.cl_mood -> {//选择心情等级
                selectedDay?.status?.let { showStatusDialog(moodStrings, it.menstrualMoodState, 2) }
            }
        }
    }

    private fun finishPeriod() {
        selectedDay?.run {
            // The label changes before the presenter call, and only when the selected day has
            // cycleDay 1.
            if (cycleDay == 1) {
                binding?.startUsing?.setText(R.string.louis_woman_heathy_period_over)
            }
            mPersenter?.changePeriod(this)
        }
    }

    //经期提醒
    private fun openNotificationReminder() {
        val intent = Intent(this@MenstrualCalendarActivity, NotificationReminderActivity::class.java)
        // Sends the presenter's device to the next screen under the same "device" key that
        // initViews reads.
        intent.putExtra("device", mPersenter?.bleDevice as Serializable?)
        startActivity(intent)
    }

    //设置生理期
    private fun openSetPeriod() {
        val intent = Intent(this@MenstrualCalendarActivity, SetPhysiologicalPeriodActivity::class.java)
        intent.putExtra("device", mPersenter?.bleDevice as Serializable?)
        startActivity(intent)
    }

    // 设置或刷新日历翻页适配器
    override fun onRequestStarted() {
        // The first call attaches the adapter, jumps to the current month without animation and
        // registers the page listener. The page listener is therefore added only once. Later calls
        // rebind every page, and each rebind reloads through refreshPagerAdapter.
        with(binding?.viewpager2) {
            if (this?.adapter != null) {
                pagerAdapter?.notifyDataSetChanged()
            } else {
                this?.adapter = pagerAdapter
                this?.setCurrentItem(todayPosition, false)
                this?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        LogUtil.d("onPageSelected position=$position", LogPath.syncDir)
                        showMonth(position)
                    }
                })
            }
        }
    }


    //等级
    private fun showStatusDialog(strings: Array<Int>, status: Int, type: Int) {
        // Index 3 is the title, indexes 0 to 2 are the choices, and status picks the choice shown
        // as current.
        DialogUtil.showItemSelectDialog(this, strings[3], strings[0], strings[1], strings[2],
            status) { view ->
            if (view != null) {
                selectedDay?.let { day ->
                    day.status?.let {
                        // The type picks the field and the label to update: 0 for pain, 1 for
                        // blood volume, 2 for mood. Any other type changes nothing.
                        when (type) {
                            0 -> {//疼痛
                                it.menstrualPainState = getStatusIndex(view.id)
                                binding?.painDegreeLevel?.setText(painStrings[it.menstrualPainState])
                            }
                            1 -> {// 血量
                                it.menstrualBloodState = getStatusIndex(view.id)
                                binding?.bloodVolumeLevel?.setText(bloodStrings[it.menstrualBloodState])
                            }
                            2 -> {//心情
                                it.menstrualMoodState = getStatusIndex(view.id)
                                binding?.moodLevel?.setText(moodStrings[it.menstrualMoodState])
                            }
                            else -> {}
                        }
                    }
                    LogUtil.d("select menstrualStatus begin to update cache", LogPath.syncDir)
                    // Called for every returned view, even when day.status is null and nothing
                    // changed.
                    mPersenter?.updateMenstrualStatus(day)
                }
            }
        }.show()
    }

    private fun getStatusIndex(viewId: Int): Int {
        var index = 0
        // item3 maps to 2 and item2 maps to 1. Any other id, including the first item, maps to 0.
        when (viewId) {
            R.id.item3 -> {
                index = 2
            }
            R.id.item2 -> {
                index = 1
            }
        }
        return index
    }


    // 是否支持女性健康
    private fun initDevice() {
        watchDevice = findWatchDevice()
        // With no watch, or a manager that is not a health delegate, the reminder row keeps the
        // visibility set in its layout.
        val watch = watchDevice ?: return
        val device = DeviceManager.getDefaultDeviceManager(watch)
        val dm = device as? IHealthDeviceDelegate<BleDevice> ?: return
        dm.fetchCapability(watch, true, this) // 获取设备能力，结果回调 onDeviceCapabilityFetch
    }

    // 手环设备
    private fun findWatchDevice(): BleDevice? {
        val device = DeviceManager.getPrimaryDevice(DeviceType.WATCH)
        // When no BleDevice watch is primary, the previous watchDevice is returned, so a rerun
        // from onNewIntent keeps the earlier device.
        if (device is BleDevice) {
            watchDevice = device
        }
        return watchDevice
    }

    override fun onDeviceCapabilityFetch(capability: DeviceCapability) {
        binding?.let {
            // The reminder row and its arrow appear together only when the watch reports support
            // for women's health notifications.
            if(capability.isSupportWomenHealthNotify){
                it.notification.visibility = View.VISIBLE
                it.notificationArrow.visibility = View.VISIBLE
            }else{
                it.notification.visibility = View.GONE
                it.notificationArrow.visibility = View.GONE
            }
        }
    }

    private fun scheduleCardStatistics() {
        // The event is sent 3 seconds after the events are wired. The subscription is bound to
        // this activity through AutoDisposeUtils.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
            .`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe {
                val params = Bundle().apply {
                    putString("health_card", "female_health")
                }
                StatisticsHelper.api.onEvent("health", "health_card_click", params)
            }
    }

    companion object
}
