/*
 * Shows a day-by-day detail screen where a horizontal pager and a collapsible week/month calendar
 * are kept pointing at the same day. The presenter supplies the page count and the selectable
 * range from a start day to an end day, and the start day becomes the reference for turning a
 * calendar date into a page index. Swiping a page moves currentDate by one day and jumps the
 * calendar, while picking a calendar date moves the pager without animation. Both paths end in
 * setTitleDate, which refreshes the title, the adapter and the swipe lock. Goal-completion results
 * are turned into per-date percentages off the main thread for the calendar painter.
 */
package com.lanmenix.link.sport.modules.home;

import android.text.format.DateUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.vo.GoalCompleVo;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.customview.TitleView;
import com.lanmenix.link.sport.modules.home.adpaters.DetailViewPagerAdapter;
import com.lanmenix.link.sport.modules.home.mvp.BaseCalDetailPresent;
import com.lanmenix.link.sport.modules.home.mvp.IHomeDetailView;
import com.lanmenix.link.sport.modules.home.other.OnDragDownListener;
import com.lanmenix.iot.bracelet.util.ViewType;
import com.lanmenix.link.sport.modules.home.views.CustomerViewpager;
import com.lanmenix.link.sport.modules.home.views.ncalendar.calendar.EmuiCalendar;
import com.lanmenix.link.sport.modules.home.views.ncalendar.enumeration.CalendarState;
import com.lanmenix.link.sport.modules.home.views.ncalendar.painter.InnerPainter;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.util.SPForUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseHomeDetailActivity extends BaseMvpActivity<BaseCalDetailPresent, IHomeDetailView> implements IHomeDetailView {
    /**
     * The selected day, kept in step with currentItem; every navigation path updates both before
     * calling setTitleDate.
     */
    Date currentDate;
    TitleView titleView;
    View detail_cover;
    EmuiCalendar calendarView;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    CustomerViewpager contentViewPager;
    String weekRegistStartDay, endDay;
    /**
     * Start of the selectable range in milliseconds, set in setCalMode; the calendar listener
     * measures page indexes from it.
     */
    long registerTime;//大部分页面都用到日期和起始时间 都要从 bpresent 获取
    DetailViewPagerAdapter detailViewPagerAdapter;
    int pageSize;
    int currentItem;
    /**
     * Reused scratch calendar: reset to currentDate before each one-day step so offsets never pile
     * up.
     */
    Calendar calendar;
    int dateCount = 0;
    List<GoalCompleVo> goalCompleVobean;
    @Override
    public int setContent() {
        return R.layout.sp_activity_base_home_detail;
    }

    @Override
    public void initView() {
        calendarView = (EmuiCalendar) findViewById(R.id.emuiCalendar);
        titleView = (TitleView) findViewById(R.id.view_title);
        contentViewPager = findViewById(R.id.detail_pager);
        detail_cover = findViewById(R.id.detail_cover);
        // Pager starts on its last page; setTitleDate runs last because it needs the adapter,
        // currentDate and calendarView already set.
        contentViewPager.setOffscreenPageLimit(1);
        pageSize = mPresenter.getItemCountPage();
        detailViewPagerAdapter = new DetailViewPagerAdapter(this, pageSize);
        detailViewPagerAdapter.setViewType((ViewType) getIntent().getSerializableExtra("VIEWTYPE"));
        contentViewPager.setAdapter(detailViewPagerAdapter);
        currentItem = pageSize - 1;
        contentViewPager.setCurrentItem(currentItem, false);
        calendar = Calendar.getInstance();
        currentDate = new Date();
        calendar.setTime(currentDate);
        int weekStart = SPForUser.getWeekStartDay();
        // Maps the stored week-start setting to the calendar's own constants; any other value
        // leaves the calendar's default.
        switch (weekStart) {
            case 1:
                calendarView.setFirstDayOfWeek(300);
                break;
            case 0:
                calendarView.setFirstDayOfWeek(301);
                break;
            case 3:
                calendarView.setFirstDayOfWeek(302);
                break;
            default:
                break;
        }
        calendarView.setDefaultSelectFitst(true);
        setTitleDate();

    }


    @Override
    public void initData() {

        // Must run before the step request, which reads the range bounds it fills in.
        setCalMode();
        ViewType viewType = (ViewType) getIntent().getSerializableExtra("VIEWTYPE");
        InnerPainter calendarPainter = (InnerPainter) calendarView.getCalendarPainter();
        // Only the step view type recolors the selection and loads data here.
        if (viewType == ViewType.STEP) {
            calendarPainter.setSelectionColor(getResources().
                    getColor(R.color.home_step_detail_color));
            mPresenter.requestStepData(weekRegistStartDay, endDay);
        }

    }

    @Override
    public void initEvent() {
        titleView.setLeftClickListener((View v) -> {
            finish();
        });
        titleView.setOnDragListener(new OnDragDownListener() {
            @Override
            public void onDown() {
                if (calendarView != null) calendarView.toMonth();
            }

            @Override
            public void onPull() {
                if (calendarView != null) calendarView.toWeek();
            }
        });

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            // Each page change is treated as exactly one day forward or back, by comparing the new
            // index with the old.
            @Override
            public void onPageSelected(int i) {

                if (currentItem != i) {
                    LogUtil.d("baseHomeDetial====onPageSelected" + i+"  "+currentItem);
                    calendar.setTime(currentDate);
                    if (i > currentItem) {//下一天
                        calendar.add(Calendar.DAY_OF_MONTH, 1);

                    } else {//前一天
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    // The index is stored before jumpDate, so if the jump fires the
                    // calendar-changed listener its guard finds the same index and does nothing.
                    currentItem = i;
                    currentDate = calendar.getTime();
                    calendarView.jumpDate(DateUtil.formatDateToStr(currentDate));
                    setTitleDate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        calendarView.setOnCalendarChangedListener((baseCalendar, i, i1, localDate, isStart) -> {
            // Days between the range start and the picked date, rounded so an hour's drift such as
            // a daylight-saving shift does not change the count; a date 3 days after the start
            // gives -3, whose absolute value selects page 3.
            dateCount = (int) Math.round((registerTime - localDate.toDate().getTime()) / (double) DateUtils.DAY_IN_MILLIS);
            if (currentItem != Math.abs(dateCount)) {
                LogUtil.d("baseHomeDetial====setOnCalendarChangedListener");
                currentItem = Math.abs(dateCount);
                currentDate = localDate.toDate();
                if (contentViewPager!=null)contentViewPager.setCurrentItem(currentItem, false);
                // A selection flagged as a start also collapses the calendar back to week mode.
                if (isStart) {
                    if (calendarView!=null)  calendarView.toWeek();
                }
                setTitleDate();
            }

        });
        calendarView.setOnCalendarStateChangedListener((stateState) -> {
            // Week mode titles with the second and third parts of the split date, month mode with
            // the first and second, matching setTitleDate.
            String dateText[] = DateUtil.splitDate(currentDate);
            if (stateState == CalendarState.WEEK) {
                titleView.setIvDrapDownImg(R.mipmap.ic_down);
                titleView.setDragStatus(0);
                detail_cover.setVisibility(View.GONE);
                titleView.setCenterText(dateText[1] + "/" + dateText[2]);
            } else {
                titleView.setIvDrapDownImg(R.mipmap.ic_up);
                titleView.setDragStatus(1);
                titleView.setCenterText(dateText[0] + "/" + dateText[1]);
            }
        });
        calendarView.setOnCalendarHeightCnangedListener((maxS, moveS) -> {
            // Cover opacity follows how far the calendar has been dragged open relative to its
            // full height, and the cover is hidden again at zero.
            float v = moveS / maxS;
            detail_cover.setAlpha(v);
            detail_cover.setVisibility(View.VISIBLE);
            if (v == 0) {
                detail_cover.setVisibility(View.GONE);
            }
        });
        // Tapping the cover collapses the month view back to a week.
        detail_cover.setOnClickListener((view) -> {
            logClickEvent("calendarWeek");

            if (calendarView!=null)calendarView.toWeek();
        });

    }

    //设置本地日历的可选日期范围
    private void setCalMode() {
        // Expects at least two entries: the start day first and the end day second; the start is
        // also turned into milliseconds for page indexing.
        List<String> days = mPresenter.getFromRegiestToday();
        weekRegistStartDay = days.get(0);
        registerTime = DateUtil.formatDateStrToMilliseconds(weekRegistStartDay);
        endDay = days.get(1);
        if (calendarView != null) calendarView.setDateInterval(weekRegistStartDay, endDay);

    }

    private void setTitleDate() {
        LogUtil.d(" debug_log  setTitleDate  date " + DateUtil.formatDateToStr(currentDate));
        String dateText[] = DateUtil.splitDate(currentDate);
        if (calendarView != null && calendarView.getCalendarState() == CalendarState.WEEK) {
            titleView.setCenterText(dateText[1] + "/" + dateText[2]);
        } else {
            titleView.setCenterText(dateText[0] + "/" + dateText[1]);
        }
        // The adapter gets the day as yyyy-MM-dd plus the page index, then redraws.
        String date = dateFormat.format(currentDate);
        detailViewPagerAdapter.setDate(date);
        detailViewPagerAdapter.setPosition(currentItem);
        detailViewPagerAdapter.notifyDataSetChanged();

        // Swiping is switched off while the selected day is today.
        contentViewPager.setScrollble(isCanScrollOfLeft());
    }


    //目标完成情况数据
    @Override
    public void getGoalCompleVoSuccess(List<GoalCompleVo> vobean) {
        goalCompleVobean = vobean;
        //通过数据 换算百分比
        AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
            @Override
            public Object doInBackground(String... strings) {
                // Keys each entry's date to its completion fraction times 100, so 0.75 becomes
                // 75.0; a repeated date keeps the last entry.
                HashMap<String, Float> bean = new HashMap<>();
                if (goalCompleVobean!=null){
                    for (int i = 0; i < goalCompleVobean.size(); i++) {
                        bean.put(goalCompleVobean.get(i).getDate(), (float) (goalCompleVobean.get(i).getComplatePercent() * 100.0));
                    }
                }

                return bean;
            }

            @Override
            public void onPostExecute(Object obj) {
                // Skips the painter once the activity is closing, since the result can arrive
                // after finish.
                if (isFinishing()) {
                    return;
                }
                HashMap<String, Float> bean = (HashMap<String, Float>) obj;
                InnerPainter calendarPainter = (InnerPainter) calendarView.getCalendarPainter();
                calendarPainter.setPointList(bean);
            }
        });
        asyncTaskUtil.execute("");
    }

    private boolean isCanScrollOfLeft() {

        return !DateUtils.isToday(currentDate.getTime());
    }

}
