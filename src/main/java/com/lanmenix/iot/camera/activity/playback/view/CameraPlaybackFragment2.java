/*
 * Plays back a camera's recordings for one day and lets the user cut a clip from them.
 * initPresenter builds a PlaybackPresenter, which reports back through the IPlaybackView methods:
 * days with recordings per month, the day's alarm messages and the recorded time pieces. Alarms
 * are matched to time pieces on a worker thread, then shown in a list that follows the player's
 * time. Scrolling the time scale seeks the player, and reloads the day when the time leaves the
 * loaded range. Download mode overlays a range selector; PlaybackDownloadPresenter2 then drives
 * the progress bar and dialogs through the IPlaybackDownloadView methods. calendar,
 * rangeStart/rangeEnd, playbackTimeSet and downloading are shared state that most handlers read or
 * change.
 */
package com.lanmenix.iot.camera.activity.playback.view;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.model.AlarmDataManager;
import com.lanmenix.iot.camera.activity.alarm.view.AlarmMessageAdapter;
import com.lanmenix.iot.camera.activity.download.presenter.PlaybackDownloadPresenter2;
import com.lanmenix.iot.camera.activity.download.view.IPlaybackDownloadView;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.main.view.CameraMainFragment;
import com.lanmenix.iot.camera.activity.main.view.ICameraMainCallback;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.camera.activity.playback.presenter.IPlaybackPresenter;
import com.lanmenix.iot.camera.activity.playback.presenter.PlaybackPresenter;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.activity.utils.StoragePermissionHelper;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageSaveUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.DownloadProgressBar;
import com.lanmenix.iot.common.widgets.calendar.BaseCalendarViewPopupWindow;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;
import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleSelectView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * player, device and activity are not declared here, so they come from BaseCameraMainSubFragment;
 * most lifecycle and UI methods below assume player is non-null.
 */
public class CameraPlaybackFragment2 extends BaseCameraMainSubFragment implements IPlaybackDownloadView, IPlaybackView {
    /**
     * Backing list handed to AlarmMessageAdapter; it is always refilled in place with clear and
     * addAll so the adapter keeps the same reference. Entries shown after matching have startTime
     * and endTime copied from their time piece.
     */
    private final List<CameraAlarmMessage> alarmMessages = new ArrayList<>();
    protected TextView selectTimeText;
    protected DownloadProgressBar downloadProgressBar;
    protected PermissionHelper permissionHelper;
    /**
     * Clip bounds in milliseconds: set to a five-minute window in startDownload, replaced by each
     * selector change, and passed to downloadPresenter.onRangeSelected.
     */
    private Pair<Long, Long> selectedTimeRange;
    private ICameraMainCallback mainCallback;
    /**
     * True from startDownload until stopDownloadUi; while set, the alarm list and the no-playback
     * text stay hidden and back presses ask before leaving.
     */
    private boolean downloading;
    private CommonDialog downloadDialog;
    private PlaybackDownloadPresenter2 downloadPresenter;
    private TimeScaleSelectView timeSelectView;
    /**
     * Once true, showAlarmList no longer jumps to the first alarm; onSdCardReady clears it again.
     */
    private boolean playbackTimeSet;
    /**
     * Built in initPresenter, added to the player in onStart and removed in onStop, so it only
     * updates the selected row while the fragment is started.
     */
    private Consumer<Long> playbackTimeListener;
    private IPlaybackPresenter playbackPresenter;
    private WrapWinowHeightDialog alarmTypeDialog;
    private CalendarViewPopupWindow calendarPopup;

    private TextView alarmTypeText;
    private TextView calendarText;
    private ImageView downloadImage;
    private TextView noPlaybackText;
    private ProgressBar alarmProgressBar;

    private TimeScaleView  timeScaleView;
    private RecyclerView alarmRecyclerView;
    private AlarmMessageAdapter  alarmAdapter;
    /**
     * Day that is loaded or being loaded; refreshPlayback replaces it with the picked Calendar
     * object rather than copying its fields.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Month key to days that have recordings, filled by cacheDaysWithPlayback and read by
     * hasPlaybackOnDay and the calendar popup's marks.
     */
    private final Map<String, List<Integer>> dayHasData = new HashMap<>();
    private TimeScalePieceView timeScalePieceView;
    /**
     * Null when there were no arguments; -1 when arguments exist without the time-stamp key. Both
     * mean no start time was requested.
     */
    private Long playbackTimeStamp = null;
    /**
     * rangeStart and rangeEnd bound the loaded day; at -1 every later time counts as outside, so
     * the first seek always loads a day.
     */
    private long rangeStart = -1;
    private long rangeEnd = -1;
    /**
     * When set, the time scale is not bound to the player at creation and the first day load is
     * skipped; onHiddenChanged binds and loads once the fragment is shown.
     */
    private boolean createInBackground = false;

    public void setMainCallback(ICameraMainCallback mainCallback) {
        this.mainCallback = mainCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong with a -1 default makes a missing key look the same as an explicit -1 to
        // initPresenter.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            this.playbackTimeStamp = bundle.getLong("ARG_PLAYBACK_TIME_STAMP", -1L);
            this.createInBackground = bundle.getBoolean("ARG_IS_CREATE_ON_BACKGROUND", false);
        }
        permissionHelper = new StoragePermissionHelper();
        permissionHelper.register(this);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_playback, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Views must exist before initPresenter, which moves the time scale and fills the alarm
        // list.
        initViews(view);
        initPresenter();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Live data sync is only wanted when the player's current time falls on today.
        player.setDataSync(TimeUtil.isToday(player.getCurrentTime()));
        player.addTimeListener(playbackTimeListener);
        // Runs on every start but only does work once after an SD card format was flagged.
        onSdCardReady();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.setDataSync(false);
        player.removeTimeListener(playbackTimeListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Audio follows the hidden flag passed in.
        playbackPresenter.setAudioEnabled(hidden);
        if (!hidden) {
            // On showing, reload the day if the player's time lies outside the loaded range, then
            // rebind the scale and piece views that may not have been bound when created in the
            // background.
            long now = player.getCurrentTime();
            seekPlaybackTime(now);
            player.bindTimeScale(timeScaleView, timeScalePieceView);
            player.setDataSync(TimeUtil.isToday(now));
        } else {
            player.setDataSync(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onVolumeChanged(true) sent when download mode began.
        if (downloading && mainCallback != null)
            mainCallback.onVolumeChanged(false);
        if (timeSelectView != null)
            timeSelectView.setSelectListener(null);
        Fragment parent = getParentFragment();
        // Reports a null result to the parent CameraMainFragment.
        if (parent instanceof CameraMainFragment)
            ((CameraMainFragment)parent).onSubFragmentResult(this, null);
        // Unbinding the scale before dropping player stops it from drawing into views that are
        // going away; the presenters are released afterwards.
        if (player != null) {
            player.bindTimeScale(null, null);
            player = null;
        }
        if (playbackPresenter != null) {
            playbackPresenter.release();
            playbackPresenter = null;
        }
        if (downloadPresenter != null) {
            downloadPresenter.release();
            downloadPresenter = null;
        }
    }

    private void initViews(final View view) {
        initAlarmTypeFilter(view);
        initCalendarEntry(view);
        initDownloadViews(view);
        initTimeScale(view);
        initTimeSelectView(view, timeScaleView);
        initNoPlaybackText(view);
        initAlarmList(view);
        initProgressBar(view);
    }

    private void initTimeSelectView(View timeView, TimeScaleView scaleView) {
        selectTimeText = timeView.findViewById(R.id.tv_select_time);
        timeSelectView = new TimeScaleSelectView(scaleView);
        timeSelectView.setHandleStyle(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_19),
                getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_2),
                getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_11))
                .setVerticalBounds(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_7),
                        getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_46),
                        getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_3))
                .setSpanRange(new long[]{10000, 600000})
                .setEnabled(false).setFollowHostChange(false).setClampDisabled(false);
        timeSelectView.setSelectListener(timeRange -> onTimeSelected(timeRange));
    }

    private void onTimeSelected(Pair<Long, Long> timeRange) {
        // Incomplete ranges are ignored so selectedTimeRange always holds two values.
        if (timeRange == null || timeRange.first == null || timeRange.second == null)
            return;
        final String msg = "onSelectTimeChange " + timeRange.first + " : " + timeRange.second;
        LogUtil.debugCallerAndSave(msg, LogPath.bugDir);
        selectedTimeRange = timeRange;
        // Example: a selection from 1 000 000 to 1 150 000 ms gives 150 000 ms, shown by
        // showSelectedDuration as 2 min.
        final long duration = selectedTimeRange.second - selectedTimeRange.first;
        runOnUiThread2(() -> showSelectedDuration(duration));
    }

    private void showSelectedDuration(long duration) {
        // Guards the UI-thread post that may run after the fragment left its activity.
        if (isDetached())
            return;
        // Below one minute the text shows whole seconds (45 000 ms gives 45); otherwise whole
        // minutes, truncated (150 000 ms gives 2, not 2.5).
        final String value = duration < 60000L ?
                getString(R.string.realme_camera_has_selected_n_second, duration / 1000L)
                : getString(R.string.realme_camera_has_selected_n_min, duration / 60000L);
        selectTimeText.setText(value);
    }

    private void initAlarmTypeFilter(View view) {
        alarmTypeText = view.findViewById(R.id.alarm_type_text_view);
        alarmTypeText.setOnClickListener(v -> onAlarmTypeClick(v));
    }

    private void onAlarmTypeClick(View v) {
        showAlarmTypeDialog();
    }

    private void initCalendarEntry(View view) {
        calendarText = view.findViewById(R.id.playback_calendar_text_view);
        calendarText.setOnClickListener(v -> onCalendarClick(v));
        showDateText(calendar);
    }

    private void onCalendarClick(View v) {
        showCalendarPopup();
    }

    private void initAlarmList(View view) {
        alarmRecyclerView = view.findViewById(R.id.recycler_view);
        alarmRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ((SimpleItemAnimator)alarmRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        alarmAdapter = new AlarmMessageAdapter(alarmMessages, device.getDevice(), activity, false);
        alarmAdapter.setOnItemClickListener(pos -> onAlarmItemClick(pos));
        // Load-more reloads the current day with the last argument true, unlike the date-change
        // loads.
        alarmAdapter.setOnLoadMoreListener(v -> onRefreshClick(v));
        alarmRecyclerView.setAdapter(alarmAdapter);
    }

    private void onAlarmItemClick(Integer pos) {
        CameraAlarmMessage message = alarmMessages.get(pos);
        // Alarm times are in seconds while the scale and player use milliseconds; 1 700 000 000 s
        // becomes 1 700 000 000 000 ms.
        final long seekTime = message.getTime() * 1000L;
        applyPlaybackTime(seekTime);
    }

    private void onRefreshClick(Void v) {
        // Calendar.MONTH is zero-based, hence the +1 here and in every other presenter call.
        playbackPresenter.loadAlarmMessages(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                true);
    }

    private void initProgressBar(View view) {
        alarmProgressBar = view.findViewById(R.id.alarm_message_progressbar);
    }

    private void initNoPlaybackText(View view) {
        noPlaybackText = view.findViewById(R.id.tv_show_no_playback);
    }

    private void initDownloadViews(View view) {
        downloadImage = view.findViewById(R.id.iv_download);
        downloadImage.setOnClickListener(v -> onDownloadClick(v));
        // Stays dimmed and disabled until showAlarmMessages or showTimePieces enables it.
        setViewEnabled(downloadImage, false);
        downloadProgressBar = view.findViewById(R.id.tv_download);
        // Tapping the progress bar asks for storage permission; the grant then starts the download
        // of selectedTimeRange.
        downloadProgressBar.setOnClickListener(v -> onDownloadProgressClick(v));
    }

    private void onDownloadClick(View v) {
        // Download mode is refused with a toast while the player is not monitoring the device.
        if (!player.isMonitoring()) {
            setPlaybackState(com.lanmenix.iot.common.R.string.device_no_connect);
            return;
        }
        startDownload();
    }

    private void onDownloadProgressClick(View v) {
        checkStoragePermission();
    }

    private void initTimeScale(View view) {
        timeScaleView = view.findViewById(R.id.time_scale_view);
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
                .setMiddleListener(t -> onScaleTimeChanged(t))
                .setScrollEndListener(t -> onPlaybackTimeChanged(t))
                .setScaleStateListener(state -> onScaleStateChanged(state))
                .setScaleLevels(new long[]{
                        12000L,
                        120000L,
                        720000L
                }, 1);
        // The piece view must exist before bindTimeScale receives it.
        initTimePieceView(timeScaleView);
        // In background creation, binding is left to onHiddenChanged.
        if (!createInBackground)
            player.bindTimeScale(timeScaleView, timeScalePieceView);
    }

    private void onPlaybackTimeChanged(Long middleTime) {
        applyPlaybackTime(middleTime);
        if (alarmAdapter != null) {
            // Clearing the selection makes the next player time update do a full scan in
            // findAlarmPosition.
            alarmAdapter.setSelectedPosition(-1);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    private void onScaleTimeChanged(long middleTime) {
        // A drag in progress only reloads the day when needed; the player is seeked once the
        // scroll ends, through onPlaybackTimeChanged.
        seekPlaybackTime(middleTime);
    }

    private void onScaleStateChanged(int state) {
        if (state == 1)
            timeScaleView.requestLayout();
    }

    private void seekPlaybackTime(long middleTime) {
        // Inside (rangeStart - 1000, rangeEnd] nothing reloads. Example: with rangeStart S, a time
        // of S - 500 counts as the loaded day, while S - 1000 or anything after rangeEnd reloads.
        if (middleTime > (rangeStart - 1000L) && middleTime <= rangeEnd)
            return;
        // The shared calendar is moved to the new time, and chooseDate with force false keeps that
        // exact time as the new playback time.
        calendar.setTimeInMillis(middleTime);
        ThreadUtil.execute(() -> refreshAlarmsForDate());
    }

    private void refreshAlarmsForDate() {
        chooseDate(calendar, false);
    }

    private void applyPlaybackTime(long playbackTime) {
        // Marks that a time was chosen, so the first-alarm auto seek in showAlarmList is skipped
        // from now on.
        playbackTimeSet = true;
        timeScaleView.setMiddleTime(playbackTime);
        player.seekTo(playbackTime);
    }

    private void initTimePieceView(TimeScaleView scaleView) {
        timeScalePieceView = new TimeScalePieceView(scaleView);
        timeScalePieceView
                .setStrokeWidth(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_33))
                .setPieceY(getResources().getDimensionPixelOffset(com.lanmenix.iot.common.R.dimen.sw_dp_10));
        // The pieces are drawn by the scale as an overdraw delegate; their stroke width and Y
        // reuse the ruler height and ruler top dimensions, so they cover the ruler band.
        scaleView.addOverDrawDelegate(timeScalePieceView);
    }

    private void showCalendarPopup() {
        // The popup is built once and reused; onSdCardReady nulls it so the next open rebuilds it
        // with the cleared marks.
        if (calendarPopup == null) {
            calendarPopup = (CalendarViewPopupWindow)new CalendarViewPopupWindow.Builder(activity)
                    .setOnDateSelectListener(c -> onCalendarDayClick((Calendar) c))
                    .setOnPageChangeListener(c -> onCalendarMonthChanged((Calendar) c))
                    .setMarkedDays(dayHasData).build();
        }
        ((BaseCalendarViewPopupWindow) calendarPopup).setDate(calendar);
    }

    private void onCalendarMonthChanged(Calendar c) {
        // loadNextMonth subtracts two from its month, so a page showing month 3 requests month 1.
        loadNextMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private void onCalendarDayClick(Calendar date) {
        // Days without recordings are refused with a toast.
        if (!hasPlaybackOnDay(date)) {
            ToastUtil.showInAppResource(R.string.realme_camera_nono_playback_by_day);
            return;
        }
        calendarPopup.dismissDialog();
        // Clearing the selection forces a full rescan once playback of the new day starts.
        alarmAdapter.setSelectedPosition(-1);
        chooseDate(date, true);
    }

    private void chooseDate(Calendar date, boolean force) {
        showLoadingState(date);
        // force moves to the start of the picked day, taken one second after the given time;
        // otherwise the exact time is kept, as when the scale was dragged into another day.
        final long startTime = force ? TimeUtil.getStartOfDay(date.getTimeInMillis() + 1000L) : date.getTimeInMillis();
        refreshPlayback(date, startTime, force);
    }

    private void showLoadingState(Calendar date) {
        noPlaybackText.setVisibility(View.GONE);
        alarmProgressBar.setVisibility(View.VISIBLE);
        showDateText(date);
    }

    private void refreshPlayback(Calendar pickedDate, long playbackTime, boolean updateScale) {
        this.calendar = pickedDate;
        // The loaded range always spans the whole day of playbackTime, so seekPlaybackTime stays
        // quiet until the scale leaves that day.
        rangeStart = TimeUtil.getStartOfDay(playbackTime);
        rangeEnd = TimeUtil.getEndOfDay(playbackTime);
        final int year = pickedDate.get(Calendar.YEAR);
        final int month = pickedDate.get(Calendar.MONTH) + 1;
        final int day = pickedDate.get(Calendar.DATE);
        // The scale always moves here; only a forced pick also seeks the player.
        updateScaleTime(playbackTime);
        if (updateScale) {
            timeScaleView.setMiddleTime(playbackTime);
            player.seekTo(playbackTime);
        }
        // This is the only null check on player in the load path.
        if (player != null)
            player.setDataSync(TimeUtil.isToday(playbackTime));
        LogUtil.saveWarn("onChooseDateRefreshData ");
        playbackPresenter.loadAlarmMessages(year, month, day, false);
    }

    private void showDateText(Calendar calendar) {
        calendarText.setText(DateUtil.formatMillis(calendar.getTimeInMillis(), "yyyy/MM/dd"));
    }

    private void showAlarmTypeDialog() {
        // A new dialog is created on every open, spanning the full display width at the bottom.
        alarmTypeDialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        alarmTypeDialog.setContentView(R.layout.dialog_alarm_message_type_layout);
        alarmTypeDialog.getWindow().setGravity(Gravity.BOTTOM);
        alarmTypeDialog.setCancelable(true);
        alarmTypeDialog.getWindow().getAttributes().width = (int) (1.0f * activity.getWindowManager().getDefaultDisplay().getWidth());
        alarmTypeDialog.findViewById(R.id.all_type_message_text_view)
                .setOnClickListener(view -> onAllTypeClick(view));
        alarmTypeDialog.findViewById(R.id.sport_alarm_text_view)
                .setOnClickListener(view -> onSportTypeClick(view));
        alarmTypeDialog.findViewById(R.id.voice_alarm_text_view)
                .setOnClickListener(view -> onVoiceTypeClick(view));
        alarmTypeDialog.findViewById(R.id.figure_alarm_text_view)
                .setOnClickListener(view -> onFigureTypeClick(view));
        alarmTypeDialog.findViewById(R.id.tv_cancel)
                .setOnClickListener(view -> onTypeDialogCancel(view));
        if (!alarmTypeDialog.isShowing()) {
            alarmTypeDialog.show();
        }
    }

    private void onAllTypeClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_all_type_str));
        // An empty filter string selects all types; showAlarmList caches results only in that
        // case.
        filterAlarms("");
    }

    private void onSportTypeClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_sport_str));
        filterAlarms("MOVEMENT_DETECT_MSG");
    }

    private void onVoiceTypeClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_voice_str));
        filterAlarms("VOICE_DETECT_MSG");
    }

    private void onFigureTypeClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_figure_str));
        filterAlarms("FIGURE_DETECT_MSG");
    }

    private void onTypeDialogCancel(View v) {
        if (alarmTypeDialog != null)
            alarmTypeDialog.dismiss();
    }

    private void filterAlarms(String result) {
        if (alarmTypeDialog != null)
            alarmTypeDialog.dismiss();
        // The filter is kept by the presenter and used for its later alarm loads.
        playbackPresenter.setFilter(result);
    }

    private void initPresenter() {
        playbackPresenter = new PlaybackPresenter(device.getDevice(),
                player.getPlaybackDataManager(),
                CameraManager.getCameraContract(device.getDevice()).getAlarmMessageHandler(device.getDevice()),
                this);
        // A requested start time sets the calendar first, so the month requests below use its
        // month.
        if (playbackTimeStamp != null && playbackTimeStamp != -1L) {
            calendar.setTimeInMillis(playbackTimeStamp);
            applyPlaybackTime(playbackTimeStamp);
        }
        // Month data is requested before the listener and list are set up.
        reloadCalendarMonth();
        playbackTimeListener = pt -> updateSelectedPosition(pt);
        // Cached alarms for this device are shown at once, before the fresh load replaces them.
        loadAlarmData();
        if (!createInBackground)
            onScaleTimeChanged(playbackTimeStamp != null && playbackTimeStamp != -1L ? playbackTimeStamp : System.currentTimeMillis());
    }

    private void loadAlarmData() {
        // A null result from the cache leaves the list and its views unchanged.
        List<CameraAlarmMessage> messages = null;
        messages = AlarmDataManager.getSecondaryAlarms(device.getMac());
        if (messages != null) {
            noPlaybackText.setVisibility(View.GONE);
            if (!downloading)
                alarmRecyclerView.setVisibility(View.VISIBLE);
            alarmMessages.clear();
            alarmMessages.addAll(messages);
            alarmAdapter.notifyDataSetChanged();
        }
    }

    private void loadPreviousMonth(int year, int month) {
        // Example: month 1 of year Y becomes month 12 of Y - 1; other months only drop by one.
        int mon = month - 1;
        if (mon == 0)
            mon = 12;
        int y = (mon == 12 ? year - 1 : year);
        playbackPresenter.setDate(y, mon);
    }

    private void loadNextMonth(int year, int month) {
        // Example: month 2 of year Y becomes month 12 of Y - 1, month 1 becomes month 11 of Y - 1,
        // and month 5 becomes month 3 of Y.
        int mon = month - 2;
        if (mon == 0)
            mon = 12;
        else if (mon == -1)
            mon = 11;
        int y = (mon == 12 || mon == 11 ? year - 1 : year);
        playbackPresenter.setDate(y, mon);
    }

    private void updateScaleTime(long pickedPlaybackTime) {
        timeScaleView.setMiddleTime(pickedPlaybackTime);
    }

    @Override
    public void showNoAlarmMessages() {
        // The list is hidden and emptied through ThreadUtil.execute.
        ThreadUtil.execute(() -> hideAlarmList());
    }

    private void hideAlarmList() {
        LogUtil.saveVerbose("showNoAlarmData");
        alarmRecyclerView.setVisibility(View.GONE);
        alarmProgressBar.setVisibility(View.GONE);
        // In download mode the no-playback text stays hidden, as the list does elsewhere.
        if (!downloading)
            noPlaybackText.setVisibility(View.VISIBLE);
        alarmMessages.clear();
        alarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void cacheDaysWithPlayback(String monthKey, List<Integer> days) {
        // A later call for the same month key replaces its days; hasPlaybackOnDay builds keys with
        // formatDayKey.
        dayHasData.put(monthKey, days);
    }

    @Override
    public void showAlarmMessages(List<CameraAlarmMessage> originAlarmList) {
        // Receiving alarms enables the download button even if none of them match a recording.
        setViewEnabled(downloadImage, true);
        // Matching runs on the computation scheduler because matchPlaybackAlarms may sleep for up
        // to ten seconds; results return on the main thread and the subscription is disposed with
        // this fragment. Errors are only printed.
        Observable.just(1)
                .flatMap(input -> (ObservableSource<List<CameraAlarmMessage>>) buildAlarmList(originAlarmList, input))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(alarms -> showAlarmList(alarms), Throwable::printStackTrace);
    }

    private ObservableSource buildAlarmList(List originAlarmList, Integer
            input) throws Exception {
        return Observable.just(matchPlaybackAlarms(originAlarmList));
    }

    private void showAlarmList(List<CameraAlarmMessage> messages) {
        LogUtil.saveVerbose(" showAlarmList " + messages.size());
        // An empty match hides the list and spinner, shows the no-playback text and empties
        // alarmMessages.
        if (messages.size() == 0) {
            showNoAlarmMessages();
            return;
        }
        // Only the unfiltered result is cached for the device, so loadAlarmData never restores a
        // filtered list.
        if (playbackPresenter.isFilterEmpty())
            AlarmDataManager.setSecondaryAlarms(device.getMac(), messages);
        alarmProgressBar.setVisibility(View.GONE);
        noPlaybackText.setVisibility(View.GONE);
        if (!downloading)
            alarmRecyclerView.setVisibility(View.VISIBLE);
        alarmMessages.clear();
        alarmMessages.addAll(messages);
        alarmAdapter.notifyDataSetChanged();
        // The first alarm becomes the playback position only while the user has not chosen a time.
        if (!playbackTimeSet)
            applyPlaybackTime(alarmMessages.get(0).getTime() * 1000L);
    }

    private List<CameraAlarmMessage> matchPlaybackAlarms(List<CameraAlarmMessage> originAlarmList) throws InterruptedException {
        // wait up to ten seconds for the day's time pieces, requesting them again on the second retry
        TimePieceWrapperInfo pieceInfo = player.getPlaybackDataManager().getFirstTimePiece(calendar.getTimeInMillis());
        // The loop sleeps at most five times, with sum at 0, 2 000, 4 000, 6 000 and 8 000; it
        // ends early as soon as a first piece appears.
        for (int sum = 0; pieceInfo == null && sum < 10_000; sum += 2_000) {
            Thread.sleep(2000);
            if (sum == 2000) {
                reloadCalendarMonth();
                player.getPlaybackDataManager().queryDayTimePieces(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE));
            }
            pieceInfo = player.getPlaybackDataManager().getFirstTimePiece(calendar.getTimeInMillis());
        }
        // Matching goes on with whatever pieces are found, even if the wait above ran out.
        final List<TimePieceWrapperInfo> playbackTimePiece = player.getPlaybackDataManager().getTimePiecesNearby(calendar.getTimeInMillis());
        LogUtil.saveVerbose("playbackTimePiece " + playbackTimePiece.size());
        final List<CameraAlarmMessage> playbackList = new ArrayList<>();
        for (CameraAlarmMessage message : originAlarmList) {
            final long msgTimeStamp = message.getTime() * 1000L;
            for (TimePieceWrapperInfo timePiece : playbackTimePiece) {
                // Each alarm is kept only if its time lies in a piece, start inclusive and end
                // exclusive; the first such piece wins. Example: an alarm at 5 000 ms with a piece
                // spanning 4 000 to 9 000 is kept with those bounds, one at exactly 9 000 is not.
                if (timePiece.getStart() <= msgTimeStamp && timePiece.getEnd() > msgTimeStamp) {
                    // The original message objects are changed in place and keep their input
                    // order.
                    message.read = true;
                    message.startTime = timePiece.getStart();
                    message.endTime = timePiece.getEnd();
                    playbackList.add(message);
                    break;
                }
            }
        }
        LogUtil.debugCallerAndSave("playbackList " + GsonUtil.toJson(playbackList), LogPath.bugDir);
        return playbackList;
    }

    private void updateSelectedPosition(long nowPlayTime) {
        // While the user drags the scale, the list selection is left alone.
        if (timeScaleView.isTouching())
            return;
        if (alarmMessages == null || alarmMessages.size() == 0)
            return;
        // The position read here is compared in selectPosition to skip redundant updates.
        final int position = alarmAdapter.getSelectedPosition();
        Observable.just(nowPlayTime)
                .map(ele -> queryPosition(position, ele))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(integer -> selectPosition(position, integer), Throwable::printStackTrace);
    }

    private Integer queryPosition(int pos, Long input) throws Exception {
        return findAlarmPosition(input, pos);
    }

    private void selectPosition(int position, Integer p) throws Exception {
        // An unchanged result causes no rebinding or scrolling.
        if (p == position)
            return;
        LogUtil.saveVerbose("selectPosition " + p);
        alarmAdapter.setSelectedPosition(p);
        // -1 clears the selection without scrolling.
        if (p >= 0 && p < alarmAdapter.getItemCount())
            alarmRecyclerView.smoothScrollToPosition(p);
        alarmAdapter.notifyDataSetChanged();
    }

    private int findAlarmPosition(long nowPlayTime, int position) {
        LogUtil.saveVerbose("getPosition oldPos " + position + " nowPlayTime " + nowPlayTime);
        // A position of zero, negative or past the end triggers a top-down scan; 1 or more only
        // tests the row just above.
        if (position <= 0 || position >= alarmMessages.size()) {
            for (int i = 0; i < alarmMessages.size(); i++) {
                CameraAlarmMessage alarm = alarmMessages.get(i);
                // Returns the first row whose startTime to endTime span holds the play time. An
                // earlier row that already ended stops the scan and returns the incoming position
                // unchanged, such as -1.
                if (alarm.startTime <= nowPlayTime && alarm.endTime > nowPlayTime) {
                    position = i;
                    LogUtil.saveVerbose("getPosition find return  " + position);
                    return position;
                } else if (alarm.endTime < nowPlayTime) {
                    LogUtil.saveVerbose("getPosition break  ");
                    return position;
                }
            }
            return position;
        } else {
            // Example: selected row 3 and a play time inside row 2's span gives 2; any other time
            // keeps 3.
            CameraAlarmMessage alarm = alarmMessages.get(position - 1);
            if (alarm.startTime <= nowPlayTime && alarm.endTime > nowPlayTime)
                return (position - 1);
            return position;
        }
    }

    private String formatDayKey(int year, int month) {
        return CalendarViewPopupWindow.getMonthKey(year, month);
    }

    public boolean hasPlaybackOnDay(Calendar calendar) {
        final int day = calendar.get(Calendar.DATE);
        final String key = formatDayKey(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1);
        List<Integer> days = dayHasData.get(key);
        // Months not yet reported count as having no recordings.
        return days != null && days.contains(day);
    }

    private void setViewEnabled(View view, boolean enable) {
        view.setEnabled(enable);
        // Disabled views are dimmed to 40 % alpha.
        view.setAlpha(enable ? 1f : 0.4f);
    }

    private void onSdCardReady() {
        // SDCardHelper.sdCardFormatted is a one-shot flag; clearing it here stops later starts
        // from reloading again.
        if (!SDCardHelper.sdCardFormatted)
            return;
        SDCardHelper.sdCardFormatted = false;
        // Cached alarms, marked days and the popup hold data from before the format, so all of
        // them are dropped before the reload.
        AlarmDataManager.clearSecondaryAlarms();
        calendarPopup = null;
        dayHasData.clear();
        alarmProgressBar.setVisibility(View.VISIBLE);
        reloadCalendarMonth();
        alarmMessages.clear();
        alarmAdapter.notifyDataSetChanged();
        // Lets the next showAlarmList jump to the first alarm again.
        playbackTimeSet = false;
        final int year = calendar.get(Calendar.YEAR),
                month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DATE);
        playbackPresenter.loadAlarmMessages(year, month, day, false);
    }

    private void reloadCalendarMonth() {
        final int year = calendar.get(Calendar.YEAR),
                month = calendar.get(Calendar.MONTH) + 1;
        // Requests the calendar's month and, through the two helpers, the two months before it.
        // Example: month 3 requests months 3, 2 and 1; month 1 requests 1, then 12 and 11 of the
        // year before.
        playbackPresenter.setDate(year, month);
        loadPreviousMonth(year, month);
        loadNextMonth(year, month);
    }

    @Override
    public boolean handleBackPressed() {
        // While in download mode, back is consumed and asks about cancelling instead of leaving.
        if (downloading) {
            confirmCancelDownload();
            return true;
        }
        super.handleBackPressed();
        return false;
    }

    private void confirmCancelDownload() {
        // If the presenter is not downloading yet, only a range is being chosen, so the mode is
        // left without asking.
        if (!downloadPresenter.isDownloading()) {
            stopDownloadUi();
            return;
        }
        downloadDialog = new CommonDialog.Builder(getContext())
                .setMessage(R.string.realme_camera_dialog_for_cancel_video_download)
                .ignoreLegacyOption(1)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> onCancelDownloadConfirmed(d, w))
                .create();
        downloadDialog.show();
    }

    private void onCancelDownloadConfirmed(DialogInterface d, int w) {
        downloadPresenter.pauseDownload();
        stopDownloadUi();
    }

    private void startDownload() {
        // Repeated taps while in download mode do nothing.
        if (downloading)
            return;
        downloading = true;
        if (mainCallback != null)
            mainCallback.onVolumeChanged(true);
        final long currentPlayTime = timeScaleView.getMiddleTime();
        long[] range = new long[]{
                TimeUtil.getStartOfDay(currentPlayTime),
                TimeUtil.getEndOfDay(currentPlayTime)
        };
        // The scale is limited to the day of the current middle time.
        timeScaleView.setTimeRange(range);
        final String time = "ScaleView currentPlayTime " + currentPlayTime;
        LogUtil.debugCallerAndSave(time, LogPath.bugDir);
        // Default clip: 150 000 ms either side of the middle time, 300 000 ms in all, which
        // matches the five minutes shown below.
        selectedTimeRange = Pair.create(currentPlayTime - 150_000L, currentPlayTime + 150_000L);
        timeSelectView.setSelection(selectedTimeRange.first, selectedTimeRange.second)
                .setBoundsRange(range);
        selectTimeText.setText(getString(R.string.realme_camera_has_selected_n_min, 5));
        selectTimeText.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadImage.setVisibility(View.VISIBLE);
        alarmRecyclerView.setVisibility(View.GONE);
        alarmTypeText.setVisibility(View.INVISIBLE);
        calendarText.setVisibility(View.INVISIBLE);
        // A presenter survives only within one download session, since stopDownloadUi releases it;
        // each new session captures the current middle time.
        if (downloadPresenter == null) {
            downloadPresenter = new PlaybackDownloadPresenter2(this, currentPlayTime, MainCameraVOHelper.getInstance().getPlayer());
        }
        downloadProgressBar.setProgress(100);
        downloadProgressBar.setText(getString(R.string.realme_camera_download));
        timeSelectView.setEnabled(true).setFollowHostChange(false).setClampDisabled(false);
        // Registering the selector as an overdraw delegate makes the scale draw its handles;
        // stopDownloadUi removes it.
        timeScaleView.addOverDrawDelegate(timeSelectView);
        timeScaleView.setScrollEnabled(true);
        timeScaleView.requestLayout();
    }

    private void stopDownloadUi() {
        downloading = false;
        if (mainCallback != null)
            mainCallback.onVolumeChanged(false);
        // A null time range removes the one-day limit set by startDownload.
        timeScaleView.setTimeRange(null);
        timeScaleView.removeOverDrawDelegate(timeSelectView);
        timeScaleView.requestLayout();
        selectTimeText.setVisibility(View.GONE);
        downloadImage.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.GONE);
        alarmRecyclerView.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.GONE);
        alarmTypeText.setVisibility(View.VISIBLE);
        calendarText.setVisibility(View.VISIBLE);
        if (downloadPresenter != null) {
            // Releasing here lets the next startDownload create a presenter for its new position.
            downloadPresenter.release();
            downloadPresenter = null;
        }
    }

    @Override
    public void hideLoading() {
        // Shows a confirmation for downloading off Wi-Fi; continuing allows mobile data and
        // resubmits the same selected range.
        dismissDialog();
        downloadDialog = new CommonDialog.Builder(getContext())
                .setMessage(R.string.realme_camera_dialog_for_non_wifi_for_download)
                .ignoreLegacyOption(1)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_continue, (d, w) -> onNonWifiContinue(d, w))
                .create();
        downloadDialog.show();
    }

    private void onNonWifiContinue(DialogInterface d, int w) {
        downloadPresenter.allowMobileData();
        downloadPresenter.onRangeSelected(selectedTimeRange);
    }

    @Override
    public void initBackButton() {
        // The confirmation here only pauses the download and keeps download mode open.
        dismissDialog();
        downloadDialog = new CommonDialog.Builder(getContext())
                .setMessage(R.string.realme_camera_dialog_for_cancel_video_download)
                .ignoreLegacyOption(1)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> cancelDownloadAction(d, w))
                .create();
        downloadDialog.show();
    }

    private void cancelDownloadAction(DialogInterface d, int w) {
        downloadPresenter.pauseDownload();
    }

    private void showResumeDownloadDialog() {
        dismissDialog();
        // Cancel just closes the dialog; continue has no action.
        downloadDialog = new CommonDialog.Builder(getContext())
                .setMessage(R.string.realme_camera_dialog_for_resume_video_download)
                .ignoreLegacyOption(1)
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel, (d, w) -> onResumeCancel(d, w))
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_continue, null)
                .create();
        downloadDialog.show();
    }

    private void onResumeCancel(DialogInterface d, int w) {
        dismissDialog();
    }

    @Override
    public void showTitle(String path) {
        // From Android 10 on, the file is copied into the DCIM playback folder and the source file
        // is deleted once the copy succeeds, and path then holds the copy; otherwise the source stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String filePath = AndroidQStorageSaveUtils.saveVideoFile(
                    getContext(), path, CameraPathUtils.getDcimPlaybackPath(), null);
            if (!TextUtils.isEmpty(filePath)) {
                LogUtil.saveVerbose("delete file " + path);
                FileUtil.deleteFile(path);
                path = filePath;
            }
        }
        // An empty path, or a failed copy that leaves path empty, ends here without a dialog.
        dismissDialog();
        if (TextUtils.isEmpty(path)) {
            LogUtil.debugCallerAndSave("path is empty ,return ", LogPath.bugDir);
            return;
        }
        // The final copy lets the button lambda capture the path that may have been reassigned
        // above.
        final String savedPath = path;
        // Not cancelable, so the user must choose; both choices leave download mode.
        downloadDialog = new CommonDialog.Builder(getContext())
                .setMessage(R.string.realme_camera_dialog_for_video_download_finish)
                .ignoreLegacyOption(1)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (d, w) -> onFinishDismiss(d, w))
                .setPositiveButton(R.string.realme_camera_keep_alive_see, (d, w) -> onFinishOpenFolder(savedPath, d, w))
                .create();
        downloadDialog.show();
    }

    private void onFinishDismiss(DialogInterface d, int w) {
        dismissDialog();
        stopDownloadUi();
    }

    private void onFinishOpenFolder(String path, DialogInterface d, int w) {
        CameraUtils.autoPlayMedia(getActivity(), path);
        stopDownloadUi();
    }

    @Override
    public void initTopBar() {
        // Resets the button to its download label and offers to resume.
        runOnUiThread2(() -> showDownloadError());
    }

    private void showDownloadError() {
        downloadProgressBar.setProgress(100);
        downloadProgressBar.setText(getResources().getString(R.string.realme_camera_download));
        showResumeDownloadDialog();
    }

    @Override
    public void initTitle() {
        // Resets the label directly, without posting to the UI thread.
        downloadProgressBar.setProgress(100);
        downloadProgressBar.setText(getResources().getString(R.string.realme_camera_download));
    }

    @Override
    public void initBottomBar() {
        runOnUiThread2(() -> showDownloadingState());
    }

    private void showDownloadingState() {
        // While downloading, the selector is frozen: disabled, following the scale and unclamped.
        timeSelectView.setEnabled(false).setFollowHostChange(true).setClampDisabled(true);
        downloadProgressBar.setProgress(0);
        downloadProgressBar.setText(getResources().getString(R.string.realme_camera_downloading, 0));
    }

    @Override
    public void initMuteIcon() {
        // Re-posts the progress bar's current value through the same update path.
        showErrorCode(downloadProgressBar.getProgress());
    }

    @Override
    public void showErrorCode(int errorCode) {
        runOnUiThread2(() -> updateDownloadProgress(errorCode));
    }

    private void updateDownloadProgress(int errorCode) {
        // The value is used as the progress percentage and inserted into the downloading text.
        downloadProgressBar.setProgress(errorCode);
        downloadProgressBar.setText(getResources().getString(R.string.realme_camera_downloading, errorCode));
    }

    private void showContinueDownloadText() {
        downloadProgressBar.setText(getResources().getString(R.string.realme_camera_continue_download));
    }

    @Override
    public void initTimeText() {
        runOnUiThread2(() -> showContinueDownloadText());
    }

    @Override
    public void showToast(String path) {
        runOnUiThread2(() -> showDownloaded(path));
    }

    private void showDownloaded(String path) {
        // Completion sets the bar to full, then hands the file to showTitle for saving and the
        // finish dialog.
        downloadProgressBar.setProgress(100);
        downloadProgressBar.setText(getResources().getString(R.string.realme_camera_downloaded));
        showTitle(path);
    }

    @Override
    public void showTimePieces(List<TimePieceWrapperInfo> timePieces) {
        runOnUiThread2(() -> showTimePieces2(timePieces));
    }

    private void showTimePieces2(List timePieces) {
        // Pieces arriving enable scrolling, the selector and the download button.
        timeScaleView.setScrollEnabled(true);
        timeSelectView.setEnabled(true);
        setViewEnabled(downloadImage, true);
        timeScalePieceView.setPieces(timePieces);
    }

    private void seekToTimePiece(TimePieceWrapperInfo piece) {
        // Only the scale moves to the piece's last seek time; the player is not seeked here.
        timeScaleView.setMiddleTime(piece.getLastSeekTime());
    }

    @Override
    public void showPlaybackTime(long playbackTime) {
    }

    @Override
    public void showTimePiece(TimePieceWrapperInfo timePiece) {
        runOnUiThread2(() -> seekToTimePiece(timePiece));
    }

    @Override
    public void setLoading(boolean loading) {
    }

    private void closeDownload() {
        stopDownloadUi();
    }

    @Override
    public void finish() {
        // Ending the download from the presenter leaves download mode on the UI thread.
        runOnUiThread2(() -> closeDownload());
    }

    private static void showToast(int resId) {
        ToastUtil.showInAppResource(resId);
    }

    @Override
    public void setPlaybackState(int resId) {
        runOnUiThread2(() -> showToast(resId));
    }

    private void runOnUiThread2(Runnable runnable) {
        // Posts are dropped once the activity is gone or destroyed, so late presenter callbacks do
        // not touch dead views.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        getActivity().runOnUiThread(runnable);
    }

    private void checkStoragePermission() {
        // On grant, the selected range is sent to the download presenter.
        permissionHelper.request(
                new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                },
                () -> startDownloadAfterPermission());
    }

    private void startDownloadAfterPermission() {
        downloadPresenter.onRangeSelected(selectedTimeRange);
    }

    private void dismissDialog() {
        if (downloadDialog != null)
            downloadDialog.dismiss();
    }

    public boolean cancelPendingDownload(Consumer<Boolean> action) {
        // Without a presenter nothing is pending, false is returned and action is never called.
        if (downloadPresenter == null)
            return false;
        // This local shadows the downloading field and reflects only the presenter's state.
        boolean downloading = downloadPresenter.isDownloading();
        // When true, the caller learns the answer later through action: true after pausing and
        // leaving download mode, false on cancel.
        if (downloading) {
            downloadDialog = new CommonDialog.Builder(getContext())
                    .setMessage(R.string.realme_camera_dialog_for_cancel_video_download)
                    .ignoreLegacyOption(1)
                    .setCancelable(true)
                    .setNegativeButton(android.R.string.cancel, (d, w) -> onCancelConsumerNo(action, d, w))
                    .setPositiveButton(android.R.string.ok, (d, w) -> onCancelConsumerYes(action, d, w))
                    .create();
            downloadDialog.show();
        }
        return downloading;
    }

    private static void onCancelConsumerNo(Consumer<Boolean> action, DialogInterface d, int w) {
        if (action != null)
            action.accept(false);
    }

    private void onCancelConsumerYes(Consumer<Boolean> action, DialogInterface d, int w) {
        downloadPresenter.pauseDownload();
        stopDownloadUi();
        if (action != null)
            action.accept(true);
    }
}
