/*
 * Drives the playback screen, which shows a scrollable time scale bound to the shared player and a
 * list of the selected day's alarm messages. Scrolling the scale, picking a calendar day or the
 * first load sets `calendar` and the `pieceStart`/`pieceEnd` bounds of the loaded day, and then
 * asks the presenter for that day's alarms. The presenter answers through the `IPlaybackView`
 * callbacks. Alarms are kept only if they fall inside a recorded time piece, and then replace
 * `alarmMessages`. Player time ticks highlight the matching alarm, and `seekDone` makes the first
 * seek land on the newest alarm only when nothing has been seeked yet.
 */
package com.lanmenix.iot.camera.activity.playback.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.model.AlarmDataManager;
import com.lanmenix.iot.camera.activity.alarm.view.AlarmMessageAdapter;
import com.lanmenix.iot.camera.activity.download.view.PlaybackDownloadActivity;
import com.lanmenix.iot.camera.activity.main.view.CameraMainFragment;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.camera.activity.playback.presenter.IPlaybackPresenter;
import com.lanmenix.iot.camera.activity.playback.presenter.PlaybackPresenter;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.calendar.BaseCalendarViewPopupWindow;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;
import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback fragment showing a time scale and the alarm messages of the selected day.
 *
 * <p>When created with {@code ARG_IS_CREATE_ON_BACKGROUND=true}, the time-scale views
 * are bound to the player only once {@link #onHiddenChanged(boolean)} shows the
 * fragment.
 */
public class CameraPlaybackFragment extends BaseCameraMainSubFragment implements IPlaybackView {

    /**
     * Backing list shared with the adapter; it is changed in place (clear then addAll) so the
     * adapter never needs a new list.
     */
    private final List<CameraAlarmMessage> alarmMessages = new ArrayList<>();
    private IPlaybackPresenter presenter;
    private AlarmMessageAdapter alarmAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noPlaybackText;
    private TextView calendarTextView;
    private TextView alarmTypeTextView;
    private ImageView downloadIcon;
    private WrapWinowHeightDialog typeDialog;
    private CalendarViewPopupWindow calendarPopup;
    private TimeScaleView timeScaleView;
    private TimeScalePieceView timeScalePieceView;
    private Consumer<Long> timeScaleListener;
    /**
     * Set by every seek and reset only by an SD-card refresh; while false, the next non-empty
     * alarm list seeks to its first entry.
     */
    private boolean seekDone;
    /**
     * The day currently shown; loadPlaybackAt replaces it with the caller's Calendar instance
     * rather than copying it.
     */
    private Calendar calendar = Calendar.getInstance();

    // month key ----> days with playback
    private final Map<String, List<Integer>> playbackDaysByMonth = new HashMap<>();
    /**
     * Stays null when the fragment has no arguments, and is -1 when the arguments lack a time
     * stamp; initPresenter treats both as "start from now".
     */
    private Long initialTimeStamp = null;
    /**
     * Start and end of the loaded day in milliseconds; -1 means no day has been loaded yet, so
     * loadIfOutOfRange treats every time as outside.
     */
    private long pieceStart = -1;
    private long pieceEnd = -1;

    /**
     * When true, initTimeScaleView skips binding the scale to the player, and onHiddenChanged
     * binds it when the fragment is shown.
     */
    private boolean createdInBackground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to -1 so that an argument bundle without a time stamp behaves like no
            // bundle.
            initialTimeStamp = arguments.getLong("ARG_PLAYBACK_TIME_STAMP", -1);
            createdInBackground = arguments.getBoolean("ARG_IS_CREATE_ON_BACKGROUND", false);
        }
    }

    @Override
    protected View createContentView() {
        // initViews must run before initPresenter, because the presenter setup seeks the time
        // scale and fills the adapter that initViews creates.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_playback, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(rootView);
        initPresenter();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Live data sync is enabled only when the player's position is on today's date; onStop
        // turns it off again.
        player.setDataSync(TimeUtil.isToday(player.getCurrentTime()));
        player.addTimeListener(timeScaleListener);
        // Runs after the listener is attached so that a refresh after formatting sees player
        // ticks.
        refreshOnSdCardReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.setDataSync(false);
        player.removeTimeListener(timeScaleListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.setAudioEnabled(hidden);
        if (!hidden) {
            long switchTime = player.getCurrentTime();
            LogUtil.saveWarn("test---  onhiddenchange ");
            // Reloads only if the player moved outside the loaded day while this fragment was
            // hidden.
            loadIfOutOfRange(switchTime);
            // Rebinding here covers fragments created in the background, which never bound the
            // scale in initTimeScaleView.
            player.bindTimeScale(timeScaleView, timeScalePieceView);
            long timeInMillis = switchTime;
            player.setDataSync(TimeUtil.isToday(timeInMillis));
        } else {
            player.setDataSync(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // notify the parent fragment
        Fragment parentFragment = getParentFragment();
        // The parent is told with a null result so it can drop its reference to this sub-fragment.
        if (parentFragment instanceof CameraMainFragment) {
            ((CameraMainFragment) parentFragment).onSubFragmentResult(this, null);
        }

        if (player != null) {
            // The casts pick the bindTimeScale overload when passing null; unbinding stops the
            // player from drawing into views that are going away.
            player.bindTimeScale((TimeScaleView) null, (TimeScalePieceView) null);
            player = null;
        }

        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    //
    // View initialisation
    //

    private void initViews(View view) {
        initAlarmTypeView(view);
        initCalendarViews(view);
        initDownloadButton(view);
        initTimeScaleView(view);
        initNoPlaybackText(view);
        initRecyclerView(view);
        initProgressBar(view);
    }

    private void initAlarmTypeView(View view) {
        alarmTypeTextView = view.findViewById(R.id.alarm_type_text_view);
        alarmTypeTextView.setOnClickListener(this::onAlarmTypeClicked);
    }

    private void onAlarmTypeClicked(View v) {
        showAlarmTypeDialog();
    }

    private void initCalendarViews(View view) {
        calendarTextView = view.findViewById(R.id.playback_calendar_text_view);
        calendarTextView.setOnClickListener(this::onCalendarClicked);
        updateDateText(calendar);
    }

    private void onCalendarClicked(View v) {
        showCalendarPopup();
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        alarmAdapter = new AlarmMessageAdapter(alarmMessages, device.getDevice(), activity, false);
        alarmAdapter.setOnItemClickListener(this::seekToAlarm);
        // The load-more callback re-requests the current day with true as the last argument, where
        // the other callers pass false.
        alarmAdapter.setOnLoadMoreListener(this::reloadCurrentDay);
        recyclerView.setAdapter(alarmAdapter);
    }

    private void seekToAlarm(Integer position) {
        CameraAlarmMessage alarm = alarmMessages.get(position);
        // Alarm times are in seconds and player times in milliseconds; an alarm at 3600 s seeks to
        // 3,600,000 ms.
        seekToTime(alarm.getTime() * 1000L);
    }

    private void reloadCurrentDay(Void aVoid) {
        presenter.loadAlarmMessages(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), true);
    }

    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.alarm_message_progressbar);
    }

    private void initNoPlaybackText(View view) {
        noPlaybackText = view.findViewById(R.id.tv_show_no_playback);
    }

    private void initTimeScaleView(View view) {
        timeScaleView = view.findViewById(R.id.time_scale_view);
        // The scale gets three levels in milliseconds and starts at level index 1; its middle-time
        // and scroll-end callbacks drive reloading and seeking.
        timeScaleView.setTickColor(getResources().getColor(R.color.realme_camera_time_scale_view_line_color))
                .setTextColor(getResources().getColor(R.color.realme_camera_text_grey))
                .setRulerHeight(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_33))
                .setRulerTop(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_10))
                .setTickHeight(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_21))
                .setMinorTickTop(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_16))
                .setTickSpacing(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_11))
                .setTextSize(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sp_8))
                .setMarkerSize(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_6),
                        getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_4))
                .setMiddleListener(this::handleMiddleTimeChange)
                .setScrollEndListener(this::onTimeScaleStopped)
                .setScaleLevels(new long[]{12000L,
                        120000L,
                        720000L}, 1);

        // The piece view must exist before binding, since bindTimeScale passes both views to the
        // player.
        setupTimeScalePiece(timeScaleView);
        if (!createdInBackground) {
            player.bindTimeScale(timeScaleView, timeScalePieceView);
        }
    }

    private void onTimeScaleStopped(Long seekTime) {
        seekToTime(seekTime);
        if (alarmAdapter != null) {
            // After a manual scroll no alarm is selected; highlightAlarmAt picks a new one as
            // playback ticks reach an alarm's second.
            alarmAdapter.setSelectedPosition(-1);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    private void handleMiddleTimeChange(long currentMiddleTime) {
        LogUtil.saveWarn("test--- handleTimeScaleViewMiddleTimeChange");
        loadIfOutOfRange(currentMiddleTime);
    }

    private void loadIfOutOfRange(long currentMiddleTime) {
        // The window is (pieceStart - 1000, pieceEnd], so a time up to a second before the day's
        // start still counts as loaded. For example, midnight minus 500 ms does not trigger a
        // reload.
        if (currentMiddleTime > (pieceStart - 1000L) && currentMiddleTime <= (pieceEnd)) {
            // Still inside the loaded day
        } else {
            // This moves the shared calendar to the new time before the load, and loadDay then
            // reads that same instance.
            calendar.setTimeInMillis(currentMiddleTime);
            ThreadUtil.execute(this::loadCalendarDayPlayback);
        }
    }

    private void loadCalendarDayPlayback() {
        loadDay(calendar, false);
    }

    private void seekToTime(long time) {
        // Marking the seek first stops displayAlarmList from overriding this position with the
        // first alarm.
        seekDone = true;
        timeScaleView.setMiddleTime(time);
        player.seekTo(time);
    }

    private void setupTimeScalePiece(TimeScaleView timeScaleView) {
        timeScalePieceView = new TimeScalePieceView(timeScaleView);
        timeScalePieceView.setStrokeWidth(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_33))
                .setPieceY(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_10));
        // The piece view draws over the scale, using the scale's coordinates for the recorded
        // segments.
        timeScaleView.addOverDrawDelegate(timeScalePieceView);
    }

    private void initDownloadButton(View view) {
        downloadIcon = view.findViewById(R.id.iv_download);
        downloadIcon.setOnClickListener(this::onDownloadClicked);
        // Download stays disabled until a non-empty alarm list is shown, and hideAlarmList
        // disables it again.
        setViewEnabled(downloadIcon, false);
    }

    private void onDownloadClicked(View v) {
        // Download opens only while the player is monitoring; it hands over the device and the
        // current player time.
        if (!player.isMonitoring()) {
            return;
        }
        Intent intent = new Intent(activity, PlaybackDownloadActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        intent.putExtra("timing_data_type", player.getCurrentTime());
        getActivity().startActivity(intent);
    }

    //
    // Calendar popup
    //

    private void showCalendarPopup() {
        if (calendarPopup == null) {
            // The popup is built once and reused; refreshOnSdCardReady sets it to null so it is
            // rebuilt. Its marked days come from the same map that cacheDaysWithPlayback fills.
            calendarPopup = (CalendarViewPopupWindow) new CalendarViewPopupWindow.Builder(activity).setOnDateSelectListener(c -> onCalendarDaySelected((Calendar) c))
                    .setOnPageChangeListener(c -> onCalendarMonthChanged((Calendar) c))
                    .setMarkedDays(playbackDaysByMonth)
                    .build();
        }
        ((BaseCalendarViewPopupWindow) calendarPopup).setDate(calendar);
    }

    private void onCalendarMonthChanged(Calendar selectedCalendar) {
        // Paging the calendar requests the day data of the month two before the page shown, using
        // a 1-based month.
        preloadTwoMonthsBefore(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) + 1);
    }

    private void onCalendarDaySelected(Calendar selectedCalendar) {
        // Days missing from the cached playback days are rejected with a toast, so a month whose
        // days have not been cached yet rejects every day.
        if (!hasPlaybackOn(selectedCalendar)) {
            ToastUtil.showInAppResource(R.string.realme_camera_nono_playback_by_day);
            return;
        }
        calendarPopup.dismissDialog();
        alarmAdapter.setSelectedPosition(-1);
        // A calendar pick always seeks, so the player jumps to the start of the chosen day.
        loadDay(selectedCalendar, true);
    }

    private void loadDay(Calendar targetCalendar, boolean seek) {
        showLoadingForDate(targetCalendar);

        long previousTime = targetCalendar.getTimeInMillis();
        // When seeking, the time is moved one second forward and then snapped to the start of its
        // day. A calendar at 10:00 therefore gives midnight of that day, while a scale-driven load
        // keeps the exact time.
        long targetTime = seek ? previousTime + 1000L : previousTime;

        if (seek) {
            targetTime = TimeUtil.getStartOfDay(targetTime);
        }

        loadPlaybackAt(targetCalendar, targetTime, seek);
    }

    private void showLoadingForDate(Calendar calendar) {
        noPlaybackText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        updateDateText(calendar);
    }

    private void loadPlaybackAt(Calendar calendar, long time, boolean updateSource) {
        // From here on the fragment's calendar is the caller's instance, which
        // hasPlaybackOn-independent reloads such as reloadCurrentDay read.
        this.calendar = calendar;

        // These bounds are what loadIfOutOfRange compares against, so they must be set before the
        // scale moves and triggers its middle-time callback.
        pieceStart = TimeUtil.getStartOfDay(time);
        pieceEnd = TimeUtil.getEndOfDay(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        setTimeScaleTime(time);
        // The player is seeked only for calendar picks; scale-driven loads already follow the
        // scale position.
        if (updateSource) {
            timeScaleView.setMiddleTime(time);
            player.seekTo(time);
        }

        if (player != null) {
            player.setDataSync(TimeUtil.isToday(time));
        }

        // The answer arrives later through showAlarmMessages or showNoAlarmMessages.
        presenter.loadAlarmMessages(year, month, day, false);
    }

    private void updateDateText(Calendar calendar) {
        calendarTextView.setText(DateUtil.formatMillis(calendar.getTimeInMillis(), "yyyy/MM/dd"));
    }

    //
    // Alarm type filter
    //

    private void showAlarmTypeDialog() {
        // A new dialog is built on every click; it sits at the bottom of the window and spans its
        // full width.
        typeDialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        typeDialog.setContentView(R.layout.dialog_alarm_message_type_layout);
        typeDialog.getWindow()
                .setGravity(Gravity.BOTTOM);
        typeDialog.setCancelable(true);
        typeDialog.getWindow()
                .getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 1.0f);

        View allView = typeDialog.findViewById(R.id.all_type_message_text_view);
        allView.setOnClickListener(this::onAllTypeSelected);
        View sportView = typeDialog.findViewById(R.id.sport_alarm_text_view);
        sportView.setOnClickListener(this::onSportTypeSelected);
        View voiceView = typeDialog.findViewById(R.id.voice_alarm_text_view);
        voiceView.setOnClickListener(this::onVoiceTypeSelected);
        View figureView = typeDialog.findViewById(R.id.figure_alarm_text_view);
        figureView.setOnClickListener(this::onFigureTypeSelected);
        View cancelView = typeDialog.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this::onTypeDialogCancel);

        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    private void onAllTypeSelected(View view) {
        alarmTypeTextView.setText(getString(R.string.realme_camera_alarm_all_type_str));
        // An empty type clears the filter; displayAlarmList caches a result list only while the
        // filter is empty.
        filterAlarmsByType("");
    }

    private void onSportTypeSelected(View view) {
        alarmTypeTextView.setText(getString(R.string.realme_camera_alarm_sport_str));
        filterAlarmsByType("MOVEMENT_DETECT_MSG");
    }

    private void onVoiceTypeSelected(View view) {
        alarmTypeTextView.setText(getString(R.string.realme_camera_alarm_voice_str));
        filterAlarmsByType("VOICE_DETECT_MSG");
    }

    private void onFigureTypeSelected(View view) {
        alarmTypeTextView.setText(getString(R.string.realme_camera_alarm_figure_str));
        filterAlarmsByType("FIGURE_DETECT_MSG");
    }

    private void onTypeDialogCancel(View view) {
        if (typeDialog != null) {
            typeDialog.dismiss();
        }
    }

    private void filterAlarmsByType(String type) {
        // The dialog is closed before the filter is applied, so each option both picks a type and
        // closes the dialog.
        if (typeDialog != null) {
            typeDialog.dismiss();
        }
        presenter.setFilter(type);
    }

    //
    // Presenter setup
    //

    private void initPresenter() {
        presenter =
                new PlaybackPresenter(device.getDevice(), player.getPlaybackDataManager(),
                        CameraManager.getCameraContract(device.getDevice()).getAlarmMessageHandler(device.getDevice()), this);

        // A valid start time moves the calendar and seeks, which also sets seekDone so the first
        // alarm does not override it.
        if (initialTimeStamp != null && initialTimeStamp != -1) {
            calendar.setTimeInMillis(initialTimeStamp);
            seekToTime(initialTimeStamp);
        }

        // This requests day data for the current month and the two before it.
        loadAdjacentMonths();

        // The listener is attached to the player in onStart, so it must be set here, before
        // onStart runs.
        timeScaleListener = this::highlightAlarmAt;
        loadCachedAlarms();
        // pieceStart and pieceEnd are still -1 here, so this always loads the day of the start time.
        handleMiddleTimeChange(initialTimeStamp != null && initialTimeStamp != -1 ? initialTimeStamp : System.currentTimeMillis());
    }

    private void loadCachedAlarms() {
        // Shows the last unfiltered list saved for this device at once, before the network answer
        // arrives.
        List<CameraAlarmMessage> cached = AlarmDataManager.getSecondaryAlarms(device.getMac());
        if (cached != null) {
            noPlaybackText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            alarmMessages.clear();
            alarmMessages.addAll(cached);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    private void preloadPreviousMonth(int year, int month) {
        int previousMonth = month - 1;
        // January wraps to December of the year before; for example, year Y and month 1 give Y-1
        // and month 12.
        if (previousMonth == 0) {
            previousMonth = 12;
        }
        int previousYear = previousMonth == 12 ? year - 1 : year;
        presenter.setDate(previousYear, previousMonth);
    }

    private void preloadTwoMonthsBefore(int year, int month) {
        // Wrap examples: month 2 gives 0, mapped to December of the year before, and month 1 gives
        // -1, mapped to November of the year before. Month 5 gives 3 in the same year.
        int twoMonthsBack = month - 2;
        if (twoMonthsBack == 0) {
            twoMonthsBack = 12;
        } else if (twoMonthsBack == -1) {
            twoMonthsBack = 11;
        }
        // Only a wrap can produce 11 or 12 here, since month never exceeds 12, so these values
        // alone mean the previous year.
        int targetYear = (twoMonthsBack == 12 || twoMonthsBack == 11) ? year - 1 : year;
        presenter.setDate(targetYear, twoMonthsBack);
    }

    private void setTimeScaleTime(long time) {
        timeScaleView.setMiddleTime(time);
    }

    // IPlaybackView

    @Override
    public void showNoAlarmMessages() {
        ThreadUtil.execute(this::hideAlarmList);
    }

    private void hideAlarmList() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noPlaybackText.setVisibility(View.VISIBLE);
        alarmMessages.clear();
        alarmAdapter.notifyDataSetChanged();
        setViewEnabled(downloadIcon, false);
    }

    @Override
    public void cacheDaysWithPlayback(String monthKey, List<Integer> availableDays) {
        playbackDaysByMonth.put(monthKey, availableDays);
    }

    @Override
    public void showAlarmMessages(List<CameraAlarmMessage> messages) {
        Observable.just(1)
                .flatMap(integer -> {
                    // The filtering runs on the computation scheduler because it can sleep while
                    // waiting for time pieces. The list is then delivered on the main thread and
                    // disposed with the fragment.
                    return Observable.just(keepAlarmsInPlaybackPieces(messages));
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(this::displayAlarmList, Throwable::printStackTrace);
    }

    private void displayAlarmList(List<CameraAlarmMessage> filteredMessages) {
        LogUtil.saveWarn("test--- showAlarmList ");
        // An empty list after piece filtering counts as no alarms, even if the presenter sent
        // some.
        if (filteredMessages.size() == 0) {
            showNoAlarmMessages();
            return;
        }

        // Only unfiltered results are cached, so loadCachedAlarms never restores a type-filtered
        // list.
        if (presenter.isFilterEmpty()) {
            AlarmDataManager.setSecondaryAlarms(device.getMac(), filteredMessages);
        }

        progressBar.setVisibility(View.GONE);
        noPlaybackText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        alarmMessages.clear();
        alarmMessages.addAll(filteredMessages);
        alarmAdapter.notifyDataSetChanged();
        setViewEnabled(downloadIcon, true);

        // Seeks to the first entry only when nothing was seeked yet; when the list runs newest
        // first, this is the newest alarm.
        if (!seekDone) {
            seekToTime(alarmMessages.get(0).getTime() * 1000L);
        }
    }

    private List<CameraAlarmMessage> keepAlarmsInPlaybackPieces(List<CameraAlarmMessage> messages) throws InterruptedException {
        // Pieces are looked up around the calendar time. When none are ready, the code waits two
        // seconds once and retries, and after that still-empty pieces filter out every alarm.
        List<TimePieceWrapperInfo> timePiece = player.getPlaybackDataManager().getTimePiecesNearby(calendar.getTimeInMillis());
        if (timePiece.size() == 0) {
            Thread.sleep(2000);
            timePiece = player.getPlaybackDataManager().getTimePiecesNearby(calendar.getTimeInMillis());
        }
        LogUtil.saveVerbose("playbackTimePiece " + timePiece.size());
        List<CameraAlarmMessage> filtered = new ArrayList<>();
        for (CameraAlarmMessage message : messages) {
            long alarmTimeMs = message.getTime() * 1000L;
            for (TimePieceWrapperInfo timePieceInfo : timePiece) {
                // Both ends are inclusive. The break adds each alarm at most once even when pieces
                // overlap, and kept alarms are marked read.
                if (timePieceInfo.getStart() <= alarmTimeMs
                        && timePieceInfo.getEnd() >= alarmTimeMs) {
                    message.read = true;
                    filtered.add(message);
                    break;
                }
            }
        }
        return filtered;
    }

    private void highlightAlarmAt(long time) {
        // While the user drags the scale, ticks do not move the selection, so the list does not
        // jump under their finger.
        if (timeScaleView.isTouching()) {
            return;
        }
        if (alarmMessages == null || alarmMessages.size() == 0) {
            return;
        }
        // The position is read before the async step, so the subscriber compares against the
        // selection at tick time.
        int currentSelectedPosition = alarmAdapter.getSelectedPosition();
        Observable.just(time)
                .map(aLong -> indexOfAlarm(aLong, currentSelectedPosition))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(integer -> {
                    if (integer == currentSelectedPosition) {
                        return;
                    }
                    LogUtil.saveVerbose("selectPosition " + integer);
                    alarmAdapter.setSelectedPosition(integer);
                    // The selection may be -1 when no alarm matched, and only a valid position is
                    // scrolled to.
                    if (integer >= 0 && integer < alarmAdapter.getItemCount()) {
                        recyclerView.smoothScrollToPosition(integer);
                    }
                    alarmAdapter.notifyDataSetChanged();
                });
    }

    private int indexOfAlarm(long time, int lastPosition) {
        int index = lastPosition;
        // Alarm times are whole seconds, so the tick is truncated; 12,345 ms matches an alarm at
        // 12 s.
        int secondTime = (int) (time / 1000L);

        // With no usable previous selection, the whole list is scanned until an exact match or the
        // first older alarm. If neither is found, the old position, such as -1, is returned.
        if (lastPosition <= 0 || lastPosition >= alarmMessages.size()) {
            for (int i = 0; i < alarmMessages.size(); i++) {
                CameraAlarmMessage msg = alarmMessages.get(i);
                if (msg.getTime() == secondTime) {
                    index = i;
                    break;
                }
                // Stopping at the first older alarm only finds matches when the list runs newest
                // first.
                if (msg.getTime() < secondTime) {
                    break;
                }
            }
        } else {
            // With a valid selection, only the entry above it is checked. For example, with
            // selection 3 and entry 2 at the current second, the result is 2; otherwise the
            // selection stays.
            index = alarmMessages.get(index - 1).getTime() == secondTime ? index - 1 : index;
        }

        return index;
    }

    private String monthKey(int year, int month) {
        return CalendarViewPopupWindow.getMonthKey(year, month);
    }

    public boolean hasPlaybackOn(Calendar calendar) {
        int day = calendar.get(Calendar.DATE);
        String key = monthKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        // Months are keyed with a 1-based month number, matching the keys that
        // cacheDaysWithPlayback stores.
        List<Integer> days = playbackDaysByMonth.get(key);
        return days != null && days.contains(day);
    }

    private void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // A disabled view is shown at 40% opacity rather than hidden.
        view.setAlpha(enabled ? 1.0f : 0.4f);
    }

    private void refreshOnSdCardReady() {
        // The format flag is static and is cleared here, so each format triggers exactly one
        // refresh across instances.
        if (!SDCardHelper.sdCardFormatted) {
            return;
        }
        SDCardHelper.sdCardFormatted = false;
        AlarmDataManager.clearSecondaryAlarms();
        // Dropping the popup forces a rebuild with the cleared day marks when the calendar opens
        // next.
        calendarPopup = null;
        playbackDaysByMonth.clear();
        progressBar.setVisibility(View.VISIBLE);
        loadAdjacentMonths();
        alarmMessages.clear();
        alarmAdapter.notifyDataSetChanged();
        // This lets the reloaded list seek to its first alarm again.
        seekDone = false;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        presenter.loadAlarmMessages(year, month, day, false);
    }

    private void loadAdjacentMonths() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        // Requests the current month, then the previous month, then the month two back, so the
        // calendar can mark days for all three.
        presenter.setDate(year, month);
        preloadPreviousMonth(year, month);
        preloadTwoMonthsBefore(year, month);
    }
}
