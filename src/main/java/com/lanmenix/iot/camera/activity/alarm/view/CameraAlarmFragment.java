/*
 * Shows one camera's alarm messages for a chosen day in a list and shows the current alarm's
 * picture in the shared player. It also lets the user filter by type, pick a day from a calendar,
 * and share, save or delete several messages in an edit mode. The fragment asks
 * CameraAlarmPresenter for data, and results come back through the ICameraAlarmView callbacks,
 * which refill alarmMessages, the same list the adapter draws. The current alarm is kept in the
 * static AlarmDataManager and the day in calendar, and the message loads take their time window
 * from that day. Choosing playback stores the alarm time and removes the fragment, and onDestroy
 * then hands that time to the parent CameraMainFragment.
 */
package com.lanmenix.iot.camera.activity.alarm.view;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;
import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.alarm.model.AlarmDataManager;
import com.lanmenix.iot.camera.activity.alarm.presenter.CameraAlarmPresenter;
import com.lanmenix.iot.camera.activity.logic.CameraVOProxy;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOHelper;
import com.lanmenix.iot.camera.activity.logic.MainCameraVOObserver;
import com.lanmenix.iot.camera.activity.main.view.CameraMainFragment;
import com.lanmenix.iot.camera.activity.main.view.ICameraMainCallback;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.activity.utils.StoragePermissionHelper;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageSaveUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.LoadingDialog;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives presenter results as ICameraAlarmView and camera state changes as MainCameraVOObserver;
 * the latter is registered only between onResume and onPause.
 */
public class CameraAlarmFragment extends BaseCameraMainSubFragment implements ICameraAlarmView, MainCameraVOObserver {

    /**
     * Backing list shared with the adapter, which is built on this same instance in initData; each
     * change here is followed by a notify call so the rows match the data.
     */
    private final List<CameraAlarmMessage> alarmMessages = new ArrayList<>();
    private CameraAlarmPresenter presenter;
    private AlarmMessageAdapter adapter;
    private TextView timerText;
    private TextView alarmTypeText;
    private TextView noMessageText;
    private ProgressBar progressBar;
    private CalendarViewPopupWindow calendarPopup;
    private WrapWinowHeightDialog typeDialog;
    private RecyclerView recyclerView;
    /**
     * Day being shown, starting as now; its millis give the load window, and appendMessages uses
     * it to look up playback pieces.
     */
    private Calendar calendar = Calendar.getInstance();
    private ImageView editIcon;
    private ConstraintLayout editLayout;
    private TextView cancelText;
    private TextView selectText;
    private TextView shareText;
    private TextView downloadText;
    private TextView deleteText;
    private CommonDialog confirmDialog;
    /**
     * Set only by stateChanged; playMessage refuses playback while it is false, and the adapter's
     * playback buttons follow it.
     */
    private boolean sdCardAvailable = false;
    /**
     * Playback start in milliseconds chosen by playMessage, or -1 when none; onDestroy turns -1
     * into null for the parent.
     */
    private long pendingPlaybackTime = -1;
    private LoadingDialog loadingDialog;
    protected PermissionHelper permissionHelper;
    private ICameraMainCallback mainCallback;

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_camera_alarm_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Views must exist before initData, which uses the recycler view, the texts and the
        // progress bar.
        initViews(view);
        initData();
        // The storage permission helper is created and registered here; share and download both go
        // through its request call.
        permissionHelper = new StoragePermissionHelper();
        permissionHelper.register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so stateChanged is delivered only to a resumed fragment.
        MainCameraVOHelper.getInstance().getProxy().registerObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainCameraVOHelper.getInstance().getProxy().removeObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the chosen playback time, or null when none was chosen, to the parent; after
        // playMessage calls removeSelf this is how the choice reaches the main screen.
        Fragment parent = getParentFragment();
        if (parent instanceof CameraMainFragment) {
            ((CameraMainFragment) parent).onSubFragmentResult(this, pendingPlaybackTime == -1 ? null : pendingPlaybackTime);
        }
    }

    // ==================== ICameraAlarmView ====================

    @Override
    public void hideLoading() {
        // Puts the screen in its no-message state: clears the current alarm, shows the no-message
        // text in both list area and player, disables the edit icon, stops the spinner and leaves
        // edit mode if it was on.
        AlarmDataManager.setCurrentAlarm(null);
        noMessageText.setVisibility(View.VISIBLE);
        player.showErrorCode(R.string.realme_camera_alarm_nomessage_str);
        recyclerView.setVisibility(View.GONE);
        setViewEnabledAlpha(editIcon, false);
        progressBar.setVisibility(View.GONE);
        if (adapter.isEditMode()) {
            setEditMode(false);
        }
    }

    /**
     * Marks each new message read when its time falls inside a playback piece recorded near the
     * shown day, then shows the list; a failure anywhere goes to onLoadError.
     */
    @Override
    public void appendMessages(final List<CameraAlarmMessage> messages) {
        // The work runs on the computation scheduler because it may sleep; results come back on
        // the main thread and auto-dispose drops them once this fragment's lifecycle ends.
        Observable.just(1)
                .flatMap(ignored -> {
                    List<TimePieceWrapperInfo> pieces = player.getPlaybackDataManager().getTimePiecesNearby(calendar.getTimeInMillis());
                    // With no pieces yet, waits one second and asks once more; if the second
                    // answer is also empty, no message is marked.
                    if (pieces.size() == 0) {
                        Thread.sleep(1000);
                        pieces = player.getPlaybackDataManager().getTimePiecesNearby(calendar.getTimeInMillis());
                    }
                    LogUtil.saveVerbose("playbackTimePiece " + pieces.size());
                    for (CameraAlarmMessage msg : messages) {
                        // Alarm times are in seconds and piece bounds in milliseconds, e.g. time
                        // 1000 becomes 1000000 and is marked read when a piece has lastSeekTime at
                        // most 1000000 and end at least 1000000.
                        long msgMs = msg.getTime() * 1000L;
                        for (TimePieceWrapperInfo piece : pieces) {
                            if (piece.getLastSeekTime() <= msgMs && piece.getEnd() >= msgMs) {
                                msg.read = true;
                                break;
                            }
                        }
                    }
                    return Observable.just(messages);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(this::showAlarms, this::onLoadError);
    }

    private void showAlarms(List<CameraAlarmMessage> messages) throws Exception {
        updateAlarmList(messages);
    }

    /**
     * Logs the error and falls back to refreshList, which shows the load-failure toast and the
     * no-message text if the list is still empty.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        refreshList();
    }

    /**
     * Replaces the list with a fresh result, keeps or picks the current alarm, sets the edit icon
     * state and shows the current alarm in the player.
     */
    private void updateAlarmList(List<CameraAlarmMessage> allAlarms) {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        noMessageText.setVisibility(View.GONE);
        alarmMessages.clear();
        alarmMessages.addAll(allAlarms);
        adapter.notifyDataSetChanged();
        // The list is cached per device only when the presenter reports no type filter, so
        // loadCachedAlarms shows an unfiltered list.
        if (presenter.isFilterEmpty()) {
            AlarmDataManager.setPrimaryAlarms(device.getMac(), allAlarms);
        }
        if (allAlarms.size() > 0) {
            setViewEnabledAlpha(editIcon, true);
            // Keeps the stored current alarm highlighted if an equal message is in the new list;
            // if none matches, the adapter's selected position is left unchanged.
            if (AlarmDataManager.getCurrentAlarm() != null) {
                for (int i = 0; i < allAlarms.size(); i++) {
                    if (allAlarms.get(i).equals(AlarmDataManager.getCurrentAlarm())) {
                        adapter.setSelectedPosition(i);
                        break;
                    }
                }
            } else {
                // With no current alarm, the message at index 0 becomes current and highlighted.
                CameraAlarmMessage first = allAlarms.get(0);
                AlarmDataManager.setCurrentAlarm(first);
                adapter.setSelectedPosition(0);
            }
        } else {
            // An empty result disables editing, clears the current alarm and sets the highlight to
            // -1, so showCurrentAlarm draws nothing.
            setViewEnabledAlpha(editIcon, false);
            AlarmDataManager.setCurrentAlarm(null);
            adapter.setSelectedPosition(-1);
        }
        showCurrentAlarm();
    }

    @Override
    public void showEmptyState() {
        // Only stops the spinner and shows a network-error toast; list, texts and selection stay
        // as they are. confirmDelete calls it too when offline.
        progressBar.setVisibility(View.GONE);
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_loading_network_error);
    }

    @Override
    public void refreshList() {
        // Failure path: stops the spinner, shows a load-failure toast, and shows the no-message
        // text only when nothing is listed.
        progressBar.setVisibility(View.GONE);
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_loading_data_fail);
        if (alarmMessages.size() == 0) {
            noMessageText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setMessages(List<CameraAlarmMessage> deletedMessages) {
        // Handles a successful delete: removes the deleted messages from both the list and the
        // adapter's selection and clears the select-all mark.
        dismissLoading();
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.delete_success);
        alarmMessages.removeAll(deletedMessages);
        adapter.selectedMessages.removeAll(deletedMessages);
        selectText.setSelected(false);
        // When nothing is left, reloads the same day from its end back to its start with the
        // spinner on, and returns before any highlight handling.
        if (alarmMessages.size() == 0) {
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
            long ts = calendar.getTimeInMillis();
            presenter.loadAlarmMessages(TimeUtil.getEndOfDay(ts), com.lanmenix.iot.common.utils.TimeUtil.getStartOfDay(ts), false);
            return;
        }
        // If the highlighted message was among the deleted ones, the first remaining message
        // becomes current and is shown in the player.
        boolean lastDeleted = false;
        for (CameraAlarmMessage msg : deletedMessages) {
            if (TextUtils.equals(msg.getId(), adapter.getSelectedMessageId())) {
                lastDeleted = true;
                break;
            }
        }
        if (lastDeleted) {
            adapter.setSelectedPosition(0);
            AlarmDataManager.setCurrentAlarm(alarmMessages.get(0));
            showCurrentAlarm();
        }
        // The list is redrawn and the action buttons are re-evaluated against what is still
        // selected.
        adapter.notifyDataSetChanged();
        refreshSelectionState();
    }

    @Override
    public void onRetry() {
        // Delete failed: closes the loading dialog and shows a network-error toast; list and
        // selection are kept.
        dismissLoading();
        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_network_error);
    }

    // ==================== Init ====================

    private void initViews(View view) {
        initProgressBar(view);
        initTimerText(view);
        initTypeText(view);
        initNoMessageText(view);
        initRecyclerView(view);
        initEditViews(view);
        initActionViews(view);
    }

    private void initData() {
        // Wires presenter and adapter, shows any cached list, then starts the first loads for
        // today.
        presenter = new CameraAlarmPresenter(this, device);
        adapter = new AlarmMessageAdapter(alarmMessages, device.getDevice(), activity, true);
        adapter.setOnLoadMoreListener(v -> loadMore(v));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onAlarmItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnPlaybackClickListener(this::onPlaybackClick);

        // Taken before the loads: the first load runs from now back to the start of today, while
        // day picks and loadMore run from the end of the day.
        long nowMillis = calendar.getTimeInMillis();
        // Spinner first, then the device's cached list, so the last unfiltered list is visible
        // while the fresh one loads.
        resetForLoading();
        loadCachedAlarms();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, while the playback manager and presenter get 1-based ones,
        // e.g. MONTH 0 is passed as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Requests the day's playback pieces, which appendMessages later reads to mark messages
        // read.
        player.getPlaybackDataManager().queryDayTimePieces(year, month, day);
        presenter.loadAlarmMessages(nowMillis, com.lanmenix.iot.common.utils.TimeUtil.getStartOfDay(nowMillis), false);
        // Alarm days are requested for this month and for the two months before it, for the
        // calendar's marks.
        presenter.loadMonthDays(year, month);
        loadPreviousMonth(year, month);
        loadNextMonth(year, month);
    }

    private void loadMore(Void unused) {
        // Asks for more of the same day, from its end to its start; the true flag marks it as a
        // follow-up load.
        presenter.loadAlarmMessages(TimeUtil.getEndOfDay(calendar.getTimeInMillis()),
                TimeUtil.getStartOfDay(calendar.getTimeInMillis()), true);
    }

    private void onAlarmItemClick(Integer position) {
        // position indexes alarmMessages. In edit mode a tap toggles that message's selection and
        // updates the action buttons; otherwise it makes the message current and shows it.
        CameraAlarmMessage msg = alarmMessages.get(position);
        if (adapter.isEditMode()) {
            adapter.toggleSelection(msg);
            adapter.notifyItemChanged(position);
            refreshSelectionState();
        } else {
            AlarmDataManager.setCurrentAlarm(msg);
            showCurrentAlarm();
        }
    }

    private void onItemLongClick(CameraAlarmMessage msg) {
        // A long press adds the message to the selection if it is not already there, then turns on
        // edit mode.
        if (!adapter.isSelected(msg)) {
            adapter.selectedMessages.add(msg);
        }
        setEditMode(true);
    }

    private void onPlaybackClick(CameraAlarmMessage msg) {
        confirmPlayback(msg);
    }

    private void loadCachedAlarms() {
        // Shows the device's cached unfiltered list right away; with no cache the list stays
        // hidden behind the spinner.
        List<CameraAlarmMessage> cached = AlarmDataManager.getPrimaryAlarms(device.getMac());
        if (cached != null) {
            recyclerView.setVisibility(View.VISIBLE);
            noMessageText.setVisibility(View.GONE);
            alarmMessages.clear();
            alarmMessages.addAll(cached);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the month before the given one, e.g. month 5 gives month 4 of the same year, and
     * month 1 gives month 12 of the year before.
     */
    private void loadPreviousMonth(int year, int month) {
        int prev = month - 1;
        if (prev == 0) {
            prev = 12;
        }
        if (prev == 12) {
            year--;
        }
        presenter.loadMonthDays(year, prev);
    }

    /**
     * Requests the month two before the given one, e.g. month 5 gives 3, month 2 gives 12 of the
     * year before, and month 1 gives 11 of the year before.
     */
    private void loadNextMonth(int year, int month) {
        int next = month - 2;
        if (next == 0) {
            next = 12;
        } else if (next == -1) {
            next = 11;
        }
        if (next == 12 || next == 11) {
            year--;
        }
        presenter.loadMonthDays(year, next);
    }

    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.alarm_message_progressbar);
    }

    private void initTimerText(View view) {
        timerText = view.findViewById(R.id.alarm_timer_text_view);
        // Tapping the date opens the calendar, and the label starts at the current day.
        timerText.setOnClickListener(this::onTimerClick);
        updateTimerText(calendar);
    }

    private void onTimerClick(View v) {
        showCalendar();
    }

    private void initTypeText(View view) {
        alarmTypeText = view.findViewById(R.id.alarm_type_text_view);
        alarmTypeText.setOnClickListener(this::onTypeClick);
    }

    private void onTypeClick(View v) {
        showTypeDialog();
    }

    private void initNoMessageText(View view) {
        noMessageText = view.findViewById(R.id.no_message_day_text_view);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.alarm_recycler_view);
        // Uses a vertical linear layout and turns off change animations on the default item
        // animator, so notifyItemChanged redraws a row in place without a cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void updateTimerText(Calendar cal) {
        // The date label uses the pattern yyyy/MM/dd.
        timerText.setText(DateUtil.formatMillis(cal.getTimeInMillis(), "yyyy/MM/dd"));
    }

    private void initEditViews(View view) {
        editIcon = view.findViewById(R.id.iv_edit);
        cancelText = view.findViewById(R.id.tv_cancel);
        selectText = view.findViewById(R.id.tv_select);
        editIcon.setOnClickListener(this::onEditClick);
        selectText.setOnClickListener(this::onSelectClick);
        cancelText.setOnClickListener(this::onCancelClick);
    }

    private void onEditClick(View v) {
        // Entering edit mode starts with nothing selected, so the share, download and delete
        // actions start disabled.
        setSelectAll(false);
        setEditMode(true);
        refreshSelectionState();
    }

    private void onSelectClick(View v) {
        // The select text's selected state is the select-all toggle; flipping it selects every
        // listed message or clears the selection.
        boolean selected = selectText.isSelected();
        selectText.setSelected(!selected);
        setSelectAll(!selected);
        refreshSelectionState();
    }

    private void onCancelClick(View v) {
        // Cancel clears the selection and leaves edit mode.
        setSelectAll(false);
        setEditMode(false);
    }

    private void initActionViews(View view) {
        editLayout = view.findViewById(R.id.cl_edit);
        shareText = view.findViewById(R.id.tv_share);
        deleteText = view.findViewById(R.id.tv_delete);
        downloadText = view.findViewById(R.id.tv_download);
        shareText.setOnClickListener(this::onShareClick);
        downloadText.setOnClickListener(this::onDownloadClick);
        deleteText.setOnClickListener(this::onDeleteClick);
    }

    private void onShareClick(View v) {
        // Passes shareSelected as the callback of the storage write permission request.
        permissionHelper.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                this::shareSelected);
    }

    private void shareSelected() {
        shareAlarms();
    }

    private void onDownloadClick(View v) {
        // Download goes through the same storage write permission request, with downloadSelected
        // as its callback.
        permissionHelper.request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                this::downloadSelected);
    }

    private void downloadSelected() {
        downloadAlarms();
    }

    private void onDeleteClick(View v) {
        // The selection is captured at click time, and the dialog deletes that captured list.
        showDeleteConfirm(getSelectedMessages());
    }

    private void showCalendar() {
        // The popup is built once, so its initial date and marked days come from the first time it
        // is opened; later opens only refresh it.
        if (calendarPopup == null) {
            calendarPopup = (CalendarViewPopupWindow) new CalendarViewPopupWindow.Builder(activity)
                    .setInitialDate(calendar)
                    .setOnDateSelectListener(date -> onCalendarDaySelected((Calendar) date))
                    .setOnPageChangeListener(date -> onCalendarMonthChanged((Calendar) date))
                    .setMarkedDays(presenter.getMonthDays())
                    .build();
        }
        calendarPopup.refresh();
    }

    private void onCalendarMonthChanged(Calendar cal) {
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        // A calendar page change requests the alarm days of the month two before the page's month,
        // through loadNextMonth.
        loadNextMonth(year, month);
    }

    private void onCalendarDaySelected(Calendar cal) {
        // calendar takes the picked day before the check, so a rejected day still becomes the day
        // used by loadMore, deletion reloads and appendMessages.
        calendar = cal;
        if (!presenter.hasAlarmOnDay(cal)) {
            ToastUtil.showInAppResource(R.string.realme_camera_nono_alarm_by_day);
            return;
        }
        // An accepted day closes the popup, shows the spinner, updates the label, requests that
        // day's playback pieces and loads its alarms from end to start.
        calendarPopup.dismissDialog();
        resetForLoading();
        updateTimerText(cal);
        long ts = cal.getTimeInMillis();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        player.getPlaybackDataManager().queryDayTimePieces(year, month, day);
        presenter.loadAlarmMessages(TimeUtil.getEndOfDay(ts), com.lanmenix.iot.common.utils.TimeUtil.getStartOfDay(ts), false);
    }

    private void resetForLoading() {
        // Clears the current alarm and hides both the list and the no-message text behind the
        // spinner.
        AlarmDataManager.setCurrentAlarm(null);
        noMessageText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showTypeDialog() {
        // A new type dialog is built on each call and placed at the bottom.
        typeDialog = new WrapWinowHeightDialog(activity, com.lanmenix.iot.common.R.style.dialog);
        typeDialog.setContentView(R.layout.dialog_alarm_message_type_layout);
        typeDialog.getWindow().setGravity(Gravity.BOTTOM);
        typeDialog.setCancelable(true);
        // The dialog is as wide as the default display.
        typeDialog.getWindow().getAttributes().width = (int) (1.0f * activity.getWindowManager().getDefaultDisplay().getWidth());
        typeDialog.findViewById(R.id.all_type_message_text_view).setOnClickListener(this::onAllTypeClick);
        typeDialog.findViewById(R.id.sport_alarm_text_view).setOnClickListener(this::onSportClick);
        typeDialog.findViewById(R.id.voice_alarm_text_view).setOnClickListener(this::onVoiceClick);
        typeDialog.findViewById(R.id.figure_alarm_text_view).setOnClickListener(this::onFigureClick);
        typeDialog.findViewById(R.id.tv_cancel).setOnClickListener(this::onTypeCancelClick);
        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    private void onAllTypeClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_all_type_str));
        // All types passes an empty type; the other three options pass their message type names.
        filterByType("");
    }

    private void onSportClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_sport_str));
        filterByType("MOVEMENT_DETECT_MSG");
    }

    private void onVoiceClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_voice_str));
        filterByType("VOICE_DETECT_MSG");
    }

    private void onFigureClick(View v) {
        alarmTypeText.setText(getString(R.string.realme_camera_alarm_figure_str));
        filterByType("FIGURE_DETECT_MSG");
    }

    private void onTypeCancelClick(View v) {
        if (typeDialog != null) {
            typeDialog.dismiss();
        }
    }

    private void filterByType(String type) {
        // Closes the type dialog before handing the type to the presenter.
        if (typeDialog != null) {
            typeDialog.dismiss();
        }
        presenter.setDeviceFilter(type);
    }

    private void shareAlarms() {
        // Shares local image files of the selected messages, downloading any that are missing; an
        // empty selection does nothing.
        List<CameraAlarmMessage> selected = getSelectedMessages();
        if (selected.isEmpty()) return;
        final List<CameraAlarmMessage> shared = new ArrayList<>();
        showLoading();
        // Emits the indexes 0 to size-1 one every 100 ms starting at once, turns each into a
        // message and its download, and keeps only messages whose deviceId holds a file path.
        Observable.intervalRange(0, selected.size(), 0, 100, TimeUnit.MILLISECONDS)
                .map(i -> selected.get(i.intValue()))
                .flatMap(this::downloadObservable)
                .filter(msg -> !TextUtils.isEmpty(msg.deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        addShared((CameraAlarmMessage) o);
                    }

                    // Collects each message that has a local file; deviceId carries the file path
                    // at this point.
                    public void addShared(CameraAlarmMessage msg) {
                        LogUtil.saveVerbose("local file exists " + msg.deviceId);
                        shared.add(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On error the loading dialog closes, but the share sheet is not opened
                        // and the selection is kept.
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        // Because flatMap may finish downloads out of order, the paths follow
                        // completion order, not list order.
                        List<String> paths = new ArrayList<>();
                        for (CameraAlarmMessage msg : shared) {
                            paths.add(msg.deviceId);
                        }
                        LogUtil.saveVerbose("share " + shared.size());
                        if (shared.size() > 0) {
                            // The share sheet opens only when at least one file is ready.
                            ShareUtils.shareImages(activity, paths);
                        }
                        // Only messages that were shared leave the selection, so failed ones stay
                        // selected for another try.
                        adapter.selectedMessages.removeAll(shared);
                        adapter.notifyDataSetChanged();
                        refreshSelectionState();
                    }
                });
    }

    private void downloadAlarms() {
        // Same pipeline as shareAlarms, but it saves images and shows a toast when at least one
        // was saved.
        List<CameraAlarmMessage> selected = getSelectedMessages();
        if (selected.isEmpty()) return;
        final List<CameraAlarmMessage> downloaded = new ArrayList<>();
        showLoading();
        Observable.intervalRange(0, selected.size(), 0, 100, TimeUnit.MILLISECONDS)
                .map(i -> selected.get(i.intValue()))
                .flatMap(this::downloadObservable)
                .filter(msg -> !TextUtils.isEmpty(msg.deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        addDownloaded((CameraAlarmMessage) o);
                    }

                    public void addDownloaded(CameraAlarmMessage msg) {
                        LogUtil.saveVerbose("download success " + msg.deviceId);
                        downloaded.add(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtil.saveVerbose("download fail " + e.getMessage());
                        // On error only the loading dialog closes; the selection is left as it
                        // was.
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        if (!downloaded.isEmpty()) {
                            ToastUtil.showInAppResource(R.string.realme_camera_image_has_saved);
                        }
                        // Saved messages leave the selection; failures stay selected and the log
                        // records saved over requested counts.
                        adapter.selectedMessages.removeAll(downloaded);
                        adapter.notifyDataSetChanged();
                        refreshSelectionState();
                        LogUtil.saveVerbose("download finish " + downloaded.size() + "/" + selected.size());
                    }
                });
    }

    private Observable<CameraAlarmMessage> downloadObservable(CameraAlarmMessage msg) {
        // Wraps downloadMessage so each message becomes a one-item stream inside flatMap.
        return Observable.create(emitter -> downloadMessage(msg, emitter));
    }

    private void downloadMessage(CameraAlarmMessage msg, ObservableEmitter<CameraAlarmMessage> emitter) throws Exception {
        // Message times are in seconds; the file name is IMG- plus the time formatted as
        // yyyyMMddHHmmss plus .png.
        long ts = msg.getTime() * 1000L;
        String existingFile = CameraPathUtils.getExternalAlarmDownPath() + "IMG-"
                + TimeUtil.formatTimestampWithPattern(ts, "yyyyMMddHHmmss") + ".png";
        File file = new File(existingFile);
        // A non-empty file already in the external alarm folder is reused without decrypting
        // again.
        if (file.exists() && file.length() > 0) {
            LogUtil.saveVerbose("download exist " + existingFile);
            msg.deviceId = existingFile;
            emitter.onNext(msg);
            emitter.onComplete();
            return;
        }
        String savePath = CameraPathUtils.getAlarmDownPath() + "IMG-"
                + TimeUtil.formatTimestampWithPattern(ts, "yyyyMMddHHmmss") + ".png";
        // done records that the callback has run, and lock is used for both the wait and the
        // notify.
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        // The callback sets deviceId through onDownloadFinished and marks done while holding lock.
        player.decryptAndShow(msg.getVideoUrl(), msg.getData(), savePath, success -> {
            synchronized (lock) {
                onDownloadFinished(savePath, msg, lock, success);
                done[0] = true;
            }
        });
        // Block until the download callback signals completion
        synchronized (lock) {
            // The loop rechecks done, so a wake-up before the callback has finished does not end
            // the wait; this blocks the stream's worker thread, not the main thread.
            while (!done[0]) {
                lock.wait();
            }
        }
        // The message is emitted whether or not the save succeeded; a null deviceId lets the
        // filter drop failures.
        emitter.onNext(msg);
        emitter.onComplete();
    }

    private void onDownloadFinished(String path, CameraAlarmMessage msg, Object lock, Boolean result) {
        // On success, Android Q and later replace the path with the one returned by saveImageFile,
        // which is then scanned into the media store.
        if (result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = AndroidQStorageSaveUtils.saveImageFile(getContext(), path, CameraPathUtils.getDcimAlarmDownPath());
            }
            CameraUtils.scanMediaFile(activity, path);
            msg.deviceId = path;
        } else {
            // A failed save clears deviceId so the share or download filter drops this message.
            msg.deviceId = null;
        }
        // The callback already holds lock, so this block re-enters it; the waiter can only resume
        // after the callback has also set done and released the lock.
        synchronized (lock) {
            lock.notify();
        }
    }

    private void confirmPlayback(CameraAlarmMessage msg) {
        // When the camera is closed, a confirmation dialog comes first, and playback starts only
        // from its positive button.
        if (MainCameraVOHelper.getInstance().getProxy().isSelected()) {
            String message = getString(R.string.realme_camera_check_switch_open);
            new CommonDialog.Builder(activity)
                    .setCancelable(true)
                    .setMessage(message)
                    .setMessageGravity(Gravity.CENTER)
                    .setNegativeButton(R.string.realme_camera_cancel, null)
                    .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                    .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_open, (dialog, which) -> onConfirmPlayback(msg, dialog, which))
                    .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                    .create()
                    .show();
        } else {
            // When the proxy does not report isSelected, playback proceeds at once without a
            // dialog.
            playMessage(msg);
        }
    }

    private void onConfirmPlayback(CameraAlarmMessage msg, DialogInterface dialog, int which) {
        playMessage(msg);
    }

    private void playMessage(CameraAlarmMessage msg) {
        // Playback needs an available SD card: the alarm time is stored in milliseconds and the
        // fragment removes itself, and onDestroy passes that time to the parent.
        if (sdCardAvailable) {
            pendingPlaybackTime = msg.getTime() * 1000L;
            removeSelf();
        } else {
            ToastUtil.showInAppResource(R.string.realme_camera_no_sdcard_for_playback);
        }
    }

    private void showCurrentAlarm() {
        // Stored image bytes take priority; without bytes the player loads the picture from its
        // URL.
        CameraAlarmMessage msg = AlarmDataManager.getCurrentAlarm();
        if (msg != null) {
            if (msg.getData() != null) {
                player.showImageBytes(msg.getVideoUrl(), msg.getData());
            } else {
                player.showImage(msg.getVideoUrl());
            }
        }
    }

    @Override
    public void stateChanged(int flag) {
        // Acts only when hasFlag reports the flag value 256 in the change.
        if (CameraVOProxy.hasFlag(flag, 256)) {
            // A retry count of 0 means the SD card state is read from SDCardHelper; otherwise it
            // counts as available only when the count is exactly 1.
            int state = MainCameraVOHelper.getInstance().getProxy().getRetryCount();
            if (state == 0) {
                sdCardAvailable = SDCardHelper.isSdCardEnabled(device.getDevice());
            } else {
                sdCardAvailable = state == 1;
            }
            adapter.setPlaybackVisible(sdCardAvailable);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Disabled here means not clickable and drawn at 40% opacity; the view's enabled state is not
     * changed.
     */
    private void setViewEnabledAlpha(View view, boolean enabled) {
        view.setClickable(enabled);
        view.setAlpha(enabled ? 1.0f : 0.4f);
    }

    private void dismissLoading() {
        // Closes the loading dialog only when it exists, is showing and the fragment is not
        // detached.
        if (loadingDialog != null && loadingDialog.isShowing() && !isDetached()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        // One loading dialog is created lazily and reused, and it is not shown twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void showDeleteConfirm(List<CameraAlarmMessage> messages) {
        // The confirm dialog and its cancel button are set up once.
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(getContext(), CommonDialog.TYPE.TEXT_CENTER);
            confirmDialog.setMessage(getString(R.string.realme_camera_delete_alarm));
            confirmDialog.setNoButton(getString(com.lanmenix.iot.common.R.string.cancel), this::dismissDeleteConfirm);
        }
        // The yes button is rebound on each call so it deletes the list passed this time.
        confirmDialog.setYesButton(getString(com.lanmenix.iot.common.R.string.realme_common_sure), () -> confirmDelete(messages));
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void dismissDeleteConfirm() {
        confirmDialog.dismiss();
    }

    private void confirmDelete(List<CameraAlarmMessage> messages) {
        // Offline, the network-error toast shows and the confirm dialog stays open; online,
        // deletion starts under the loading dialog, and its result arrives through setMessages or
        // onRetry.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            showEmptyState();
            return;
        }
        showLoading();
        presenter.deleteAlarms(messages);
        confirmDialog.dismiss();
    }

    private List<CameraAlarmMessage> getSelectedMessages() {
        // Returns selected messages in list order; selected entries that are no longer listed are
        // left out.
        List<CameraAlarmMessage> selected = new ArrayList<>();
        for (CameraAlarmMessage msg : alarmMessages) {
            if (adapter.isSelected(msg)) {
                selected.add(msg);
            }
        }
        return selected;
    }

    private void setEditMode(boolean editMode) {
        // Edit mode shows select, cancel and the action bar and hides the edit icon; the reverse
        // on exit.
        selectText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        cancelText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editIcon.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (mainCallback != null) {
            // The main screen is told through onPowerChanged when edit mode changes.
            mainCallback.onPowerChanged(editMode);
        }
        if (!editMode) {
            // Leaving edit mode clears the select-all mark; the selection itself is cleared by
            // callers such as onCancelClick.
            selectText.setSelected(false);
        }
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    private void setSelectAll(boolean selectAll) {
        if (selectAll) {
            // Select-all hands the whole list to the adapter; clearing empties its selection set
            // directly.
            adapter.selectAll(alarmMessages);
        } else {
            adapter.selectedMessages.clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshSelectionState() {
        // Despite its name this flag is true when any listed message is selected, and it enables
        // the three actions.
        boolean sizeMatch = false;
        for (CameraAlarmMessage msg : alarmMessages) {
            if (adapter.isSelected(msg)) {
                sizeMatch = true;
                break;
            }
        }
        // Select-all is marked when the list and selection sizes are equal, e.g. 5 of 5; an empty
        // list with an empty selection also counts as equal.
        if (alarmMessages.size() == adapter.selectedMessages.size()) {
            selectText.setSelected(true);
        } else {
            selectText.setSelected(false);
        }
        if (sizeMatch) {
            setViewEnabledAlpha(shareText, true);
            setViewEnabledAlpha(downloadText, true);
            setViewEnabledAlpha(deleteText, true);
        } else {
            setViewEnabledAlpha(shareText, false);
            setViewEnabledAlpha(downloadText, false);
            setViewEnabledAlpha(deleteText, false);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // In edit mode, Back only leaves edit mode and reports the press as handled.
        if (adapter.isEditMode()) {
            setEditMode(false);
            return true;
        }
        return super.handleBackPressed();
    }

    public void setMainCallback(ICameraMainCallback cb) {
        // Stored for setEditMode, which reports edit mode changes through it; it may stay null.
        mainCallback = cb;
    }
}
