/*
 * Lists the photos and videos stored in four camera folders, grouped into one section per day with
 * the newest first. It also offers an edit mode for selecting, sharing and deleting items, and a
 * calendar for jumping to a day. loadAlbums queries the folders and groups the results on an IO
 * thread, then refills albumList on the main thread; the adapter and the drag-select layout read
 * that same list. Deletion first fills the selectedUris queue, then either sends one system delete
 * request (Android R and later) or deletes one item at a time, and onActivityResult continues
 * either flow after a confirmation screen. Each grouping pass also rebuilds daysByMonth, which
 * marks the calendar and checks the date the user picks.
 */
package com.lanmenix.iot.camera.activity.main.album;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.album.AlbumDataBean.AlbumBean;
import com.lanmenix.iot.camera.activity.main.view.ICameraMainCallback;
import com.lanmenix.iot.camera.activity.main.view.subFragment.BaseCameraMainSubFragment;
import com.lanmenix.iot.camera.activity.preview.view.MediaPreviewActivity;
import com.lanmenix.iot.camera.utils.CameraPathUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageQueryUtils;
import com.lanmenix.iot.camera.utils.storage.CameraStorageUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusWrapper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.calendar.CalendarViewPopupWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends BaseCameraMainSubFragment implements IHandlerEventBus {

    /**
     * SimpleDateFormat is not thread-safe, and groupByDate runs on an IO thread, so formatting is
     * done while holding a lock on this shared instance.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private RecyclerView recyclerView;
    private AlbumGridAdapter adapter;
    private ProgressBar progressBar;
    private TextView emptyView;
    private TextView selectButton;
    private TextView cancelButton;
    private EventBusWrapper eventBus;
    private ImageView calendarButton;
    private ImageView editButton;
    private ConstraintLayout editLayout;
    private TextView shareButton;
    private TextView deleteButton;
    private DragSelectFrameLayout dragSelectLayout;
    private CalendarViewPopupWindow calendarPopup;
    /**
     * This instance is shared with the adapter and dragSelectLayout, so updateAlbums clears and
     * refills it instead of replacing it.
     */
    private final List<AlbumDataBean> albumList = new ArrayList<>();
    /**
     * Holds the last date picked; it is used as the popup's initial date only when the popup is
     * first built.
     */
    private Calendar calendar = Calendar.getInstance();
    private ICameraMainCallback mainCallback;
    /**
     * A queue of media URIs waiting to be deleted; deleteOneByOne always works on the head and
     * removes it once it is done.
     */
    private List<Uri> selectedUris;
    /**
     * The two request codes tell onActivityResult whether the answer belongs to the per-item or
     * the batch delete flow.
     */
    private final int singleDeleteRequest = 11;
    private final int batchDeleteRequest = 12;
    /**
     * Maps a key from CalendarViewPopupWindow.getMonthKey to the day-of-month numbers that have
     * media. The same map is handed to the calendar popup, and it is cleared and refilled instead
     * of replaced.
     */
    private Map<String, List<Integer>> daysByMonth = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before createContentView registers this fragment; it is
        // unregistered in onDestroyView.
        eventBus = new EventBusWrapper();
    }

    @Override
    protected View createContentView() {
        // The view is inflated without a parent, so explicit match-parent layout params are set
        // afterwards.
        View view = LayoutInflater.from(this.activity)
                .inflate(R.layout.fragment_album_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        eventBus.register(this);
        return view;
    }

    /**
     * Shows the progress bar, which updateAlbums hides again once results arrive on the main
     * thread.
     */
    private void loadAlbums() {
        progressBar.setVisibility(View.VISIBLE);
        // The constant 0 only starts the chain. Querying and grouping run on an IO thread, and
        // autoDispose drops the result if the view lifecycle ends first.
        Observable.just(0)
                .map(this::queryBeans)
                .map(this::groupByDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                .subscribe(this::showAlbums);
    }

    /**
     * The argument is ignored; this method only adapts collectBeans to the map signature.
     */
    private List queryBeans(Integer integer) throws Exception {
        return collectBeans();
    }

    /**
     * Runs on the main thread after the list has been replaced, so the visible rows can fetch
     * their video durations.
     */
    private void showAlbums(List list) throws Exception {
        updateAlbums(list);
        loadVideoDurations(recyclerView);
    }

    /**
     * The order in which the folders are queried does not matter, because groupByDate sorts both
     * the groups and their items.
     */
    private List<AlbumDataBean.AlbumBean> collectBeans() {
        List<AlbumDataBean.AlbumBean> list = new ArrayList<>();
        list.addAll(CameraStorageUtils.queryImageAlbums(getContext(), CameraPathUtils.getDcimSnapshotPath()));
        list.addAll(CameraStorageUtils.queryImageAlbums(getContext(), CameraPathUtils.getDcimAlarmDownPath()));
        list.addAll(CameraStorageUtils.queryVideoAlbums(getContext(), CameraPathUtils.getDcimRecordPath()));
        list.addAll(CameraStorageUtils.queryVideoAlbums(getContext(), CameraPathUtils.getDcimPlaybackPath()));
        return list;
    }


    private void updateAlbums(List<AlbumDataBean> list) {
        progressBar.setVisibility(View.GONE);
        // groupByDate never returns null, so in the flow from loadAlbums the list is at worst
        // empty, which disables the edit and calendar buttons.
        if (list == null || list.size() <= 0) {
            setEnabledWithAlpha(editButton, false);
            setEnabledWithAlpha(calendarButton, false);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            setEnabledWithAlpha(editButton, true);
            setEnabledWithAlpha(calendarButton, true);
        }
        // The list is refilled in place so that the adapter and drag layout keep seeing current
        // data.
        albumList.clear();
        albumList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each start resets to a non-edit view with every selection cleared, then reloads so that
     * changes made elsewhere show up.
     */
    @Override
    public void onStart() {
        super.onStart();
        setShowBoxes(false);
        setEditMode(false);
        loadAlbums();
    }

    /**
     * On tablets the albums are loaded a second time here, after the load in onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PhoneInfoUtil.isTablet(getContext())) {
            loadAlbums();
        }
    }

    /**
     * This does not hide anything directly; it starts a full reload, whose completion hides the
     * progress bar.
     */
    public void hideLoading() {
        loadAlbums();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.album_recycler_view);
        dragSelectLayout = view.findViewById(R.id.album_drag_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        adapter = new AlbumGridAdapter(activity, albumList);
        recyclerView.setAdapter(adapter);
        // The drag-select layout gets the same list instance as the adapter.
        dragSelectLayout.setmDataEntityList(albumList);
        dragSelectLayout.setRecyclerView(recyclerView);
        progressBar = view.findViewById(R.id.progressbar);
        // Durations are fetched only when scrolling settles, for the rows then on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView,
                    int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.debug("AlbumFragment","newState["+newState+"]");
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    loadVideoDurations(recyclerView);
                }
            }
        });
        emptyView = view.findViewById(R.id.center_text_view);
        selectButton = view.findViewById(R.id.tv_select);
        cancelButton = view.findViewById(R.id.tv_cancel);
        selectButton.setOnClickListener(this::onSelectClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        calendarButton = view.findViewById(R.id.iv_calendar);
        editButton = view.findViewById(R.id.iv_edit);
        calendarButton.setOnClickListener(this::onCalendarClick);
        editButton.setOnClickListener(this::onEditClick);
        initEditViews(view);
    }

    private void onSelectClick(View view) {
        selectAll(!selectButton.isSelected());
    }

    private void onCancelClick(View view) {
        setShowBoxes(false);
        setEditMode(false);
    }

    private void onCalendarClick(View view) {
        showCalendar();
    }

    private void onEditClick(View view) {
        setShowBoxes(true);
        setEditMode(true);
    }

    private void initEditViews(View view) {
        editLayout = view.findViewById(R.id.cl_edit);
        shareButton = view.findViewById(R.id.tv_share);
        deleteButton = view.findViewById(R.id.tv_delete);
        shareButton.setOnClickListener(this::onShareClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    private void onShareClick(View view) {
        shareSelected();
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    /**
     * Finds the visible row range and hands it to a background task tagged VIDEO_DURATION. For
     * example, with rows 5 to 7 on screen the task loads positions 5 to 7.
     */
    private void loadVideoDurations(RecyclerView recyclerView) {
        LogUtil.debug("AlbumFragment","start showVideoDuration -> ");
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager)manager;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            LogUtil.debug("AlbumFragment","start["+firstVisibleItemPosition+"],end["+lastVisibleItemPosition+"]");
            // Before the first layout the positions are negative, so the range falls back to rows
            // 0 to 2.
            if(firstVisibleItemPosition<0||lastVisibleItemPosition<0){
                firstVisibleItemPosition = 0;
                lastVisibleItemPosition = 2;
            }
            // Cancelling any earlier tagged task first means only the newest range is worked on.
            ThreadUtil.cancelByTag("VIDEO_DURATION");
            ThreadUtil.runWithTag(new VideoTimeRunnable(adapter, firstVisibleItemPosition, lastVisibleItemPosition), "VIDEO_DURATION");
        }
    }


    /**
     * The task is static and holds the adapter weakly, so a queued run does not keep the adapter
     * alive; if the adapter has been collected, the run does nothing.
     */
    private static class VideoTimeRunnable implements Runnable{
        private WeakReference<AlbumGridAdapter> adapterRef;
        private int firstPosition;
        private int lastPosition;

        public VideoTimeRunnable(AlbumGridAdapter adapter, int firstPosition, int lastPosition){
            this.adapterRef = new WeakReference<>(adapter);
            this.firstPosition = firstPosition;
            this.lastPosition = lastPosition;

        }

        @Override
        public void run() {
            AlbumGridAdapter adapter = adapterRef.get();
            if(adapter != null) {
                adapter.loadDurations(firstPosition, lastPosition);
            }
        }
    }



    /**
     * Scans every item to set the select-all button and the share and delete buttons. With three
     * items and one selected, both flags become true, so the select button is off and share and
     * delete are on. With no items at all, the select button turns on and share stays off.
     */
    private void updateSelectionState() {
        boolean isSelect = false, isNoSelect = false;
        Iterator<AlbumDataBean> iterator = albumList.iterator();
        while(iterator.hasNext()){
            AlbumDataBean albumDataBean = iterator.next();
            List<AlbumBean> items = albumDataBean.getItems();
            for(AlbumBean bean:items) {
                if (bean.isSelected()) {
                    isSelect = true;
                } else {
                    isNoSelect = true;
                }
                if (isSelect && isNoSelect) {
                    // This break leaves only the inner loop; the remaining groups are still
                    // visited.
                    break;
                }
            }
        }
        // The button shows as selected only when no unselected item was found.
        selectButton.setSelected(!isNoSelect);
        if (isSelect) {
            setEnabledWithAlpha(shareButton, true);
            setEnabledWithAlpha(deleteButton, true);
        } else {
            setEnabledWithAlpha(shareButton, false);
            setEnabledWithAlpha(deleteButton, false);
        }
    }

    private void setEnabledWithAlpha(View view, boolean enabled) {
        view.setAlpha(enabled ? 1.0F : 0.5F);
        view.setEnabled(enabled);
    }

    private void showDeleteDialog() {
        String msg = getString(R.string.realme_camera_confirm_delete);
        (new CommonDialog.Builder(this.activity))
                .setCancelable(true).setMessage((CharSequence) msg)
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .create().show();
        LogUtil.debugCallerAndSave("showDeleteDialog " + msg, LogPath.BUG_DIR);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteSelected();
    }

    /**
     * Android R and later use one system request for the whole batch; older versions delete the
     * queued URIs one at a time.
     */
    private void deleteSelected() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            collectSelectedUris();
            requestBatchDelete();
        } else {
            collectSelectedUris();
            deleteOneByOne();
        }
    }

    /**
     * Reloads so that the deleted items vanish. This does not call setShowBoxes, and the reload
     * brings in new beans whose items start unselected.
     */
    private void exitEditMode() {
        setEditMode(false);
        loadAlbums();
    }

    /**
     * Swaps the toolbar: select, cancel and the edit bar show in edit mode, while the edit and
     * calendar buttons show outside it.
     */
    private void setEditMode(boolean isEdit) {
        selectButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        editLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        editButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        calendarButton.setVisibility(!isEdit ? View.VISIBLE : View.GONE);
        // mainCallback is optional, so the change is reported only when a callback has been set.
        if (mainCallback != null) {
            mainCallback.onPowerChanged(isEdit);
        }
        if (isEdit) {
            updateSelectionState();
        } else {
            selectButton.setSelected(false);
        }
    }

    /**
     * Turns the drag-select mode on or off. Entering edit mode keeps existing item selections;
     * leaving it clears every item's flag.
     */
    private void setShowBoxes(boolean showBoxes) {
        LogUtil.debug("AlbumFragment","isShowBoxes: " + showBoxes);
        dragSelectLayout.setModifyMode(showBoxes);

        // Each group flag is set to the opposite of showBoxes: true outside edit mode, false
        // inside it.
        for(AlbumDataBean bean:albumList){
            bean.setSelected(!showBoxes);
            if(!showBoxes){
                List<AlbumBean> items = bean.getItems();
                for(AlbumBean item:items){
                    item.setSelected(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the IO thread and buckets items by TimeUtil.getStartOfDay, one group per distinct
     * day. Two items taken on one day and one taken the day before produce two groups, with the
     * later day first and each group's items newest first.
     */
    private List<AlbumDataBean> groupByDate(List<AlbumBean> list) {
        List<AlbumDataBean> ret = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return ret;
        }
        Map<Long, AlbumDataBean> map = new HashMap<>();
        List<Long> timeList = new ArrayList<>();
        for (AlbumBean albumBean : list) {
            long startOfDay = TimeUtil.getStartOfDay(albumBean.getTime());
            AlbumDataBean groupedAlbum = map.get(startOfDay);
            if (groupedAlbum == null) {
                groupedAlbum = new AlbumDataBean();
                synchronized (dateFormat) {
                    groupedAlbum.setTitle(dateFormat.format(new Date(startOfDay)));
                }
                // setItems sorts this list while it is still empty, so the items added below are
                // sorted again after the loop.
                groupedAlbum.setItems(new ArrayList<>());
                groupedAlbum.setTime(startOfDay);
                map.put(startOfDay, groupedAlbum);
            }
            groupedAlbum.getItems().add(albumBean);
            // One entry is added per item, so a day can be listed several times; the contains
            // check in onDateSelected still works with repeats.
            timeList.add(startOfDay);
        }

        // The rebuild is posted to the main thread, so the map is changed only on the thread where
        // onDateSelected and the calendar read it.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            daysByMonth.clear();
            Calendar cal = Calendar.getInstance();
            for(long time:timeList){
                cal.setTimeInMillis(time);
                int year =  cal.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, the same as
                // onDateSelected.
                int month = cal.get(Calendar.MONTH)+1;
                int day = cal.get(Calendar.DAY_OF_MONTH);
                List<Integer> monthList = getDaysOfMonth(year,month);
                monthList.add(day);
            }
        });

        // HashMap values come out in no set order, hence the sorts that follow.
        ret.addAll(map.values());

        for (AlbumDataBean albumDataBean : ret) {
            Collections.sort(albumDataBean.getItems());
        }
        Collections.sort(ret);
        return ret;
    }


    /**
     * Both the writer (getDaysOfMonth) and the reader (onDateSelected) build their keys here, so
     * lookups match.
     */
    private String formatYearMonth(int year, int month) {
        return CalendarViewPopupWindow.getMonthKey(year, month);
    }

    /**
     * Ends event delivery and stops any pending duration task bound to this view's adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister();
        ThreadUtil.cancelByTag("VIDEO_DURATION");
    }

    /**
     * Type 16 refreshes the list and the selection buttons, type 32 opens MediaPreviewActivity
     * with the message's Bundle as extras, and type 513 enters edit mode just as the edit button
     * does.
     */
    @Override
    public void handleMessage(BaseMessage msg) {
        if (msg.getType() == 16) {
            adapter.notifyDataSetChanged();
            updateSelectionState();
        } else if (msg.getType() == 32) {
            Bundle bundle = (Bundle) msg.getData();
            Intent intent = new Intent(getActivity(), MediaPreviewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (msg.getType() == 513) {
            setShowBoxes(true);
            setEditMode(true);
        }
    }


    // handle storage

    private void addUri(List<Uri> list, Uri uri) {
        // Null results from the media lookup are dropped, so the queue holds only real URIs.
        if (uri != null) {
            LogUtil.saveVerbose("---- addList " + uri.getPath());
            list.add(uri);
        }
    }


    /**
     * Rebuilds the queue from each selected item, looking it up by file name and keeping the
     * existing list object if there is one.
     */
    private void collectSelectedUris() {
        if (selectedUris == null) {
            selectedUris = new ArrayList<>();
        } else {
            selectedUris.clear();
        }

        Iterator<AlbumDataBean> iterator = albumList.iterator();
        while(iterator.hasNext()){
            AlbumDataBean dataBean = iterator.next();
            List<AlbumBean> items = dataBean.getItems();
            for(AlbumBean bean:items){
                if(bean.isSelected()){
                    Uri mediaUri = AndroidQStorageQueryUtils.getMediaUri(getContext(), bean.getFileName());
                    addUri(selectedUris,mediaUri);
                    // Below Q, the file at the item's path is also deleted right here, before the
                    // resolver delete in deleteOneByOne runs.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !TextUtils.isEmpty(bean.getFilePath())){
                        FileUtil.deleteFile(bean.getFilePath());
                    }
                }
            }
        }
    }

    /**
     * Sends one system confirmation for every queued URI; the answer arrives in onActivityResult
     * under batchDeleteRequest. An empty queue leaves edit mode straight away.
     */
    private void requestBatchDelete() {
        if (selectedUris != null && !selectedUris.isEmpty()) {
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(
                    getContext().getContentResolver(), selectedUris);
            try {
                startIntentSenderForResult(
                        pendingIntent.getIntentSender(),
                        batchDeleteRequest,
                        null,
                        0,
                        0,
                        0,
                        null
                );
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            exitEditMode();
        }

    }

    /**
     * Deletes the head of the queue, removes it and recurses until the queue is empty, then leaves
     * edit mode. With [a, b, c], if a succeeds and b needs permission, the queue stays [b, c]
     * while the user is asked; if they allow it, b is retried and then c is handled.
     */
    private void deleteOneByOne() {
        if (selectedUris != null && !selectedUris.isEmpty()) {
            Uri uri = selectedUris.get(0);
            LogUtil.saveVerbose("--- delete " + uri.getPath());
            try {
                getContext().getContentResolver().delete(uri, null, null);
                removeFirstUri();
                deleteOneByOne();
            } catch (SecurityException e) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                    throw e;
                }
                // On Q and later, a recoverable denial carries a system action that asks the user;
                // the head URI stays queued so it can be retried after that.
                if(e instanceof RecoverableSecurityException){
                    RecoverableSecurityException exception = (RecoverableSecurityException) e;
                    LogUtil.saveVerbose("delete fail by security , request delete "+uri.getPath());
                    PendingIntent pendingIntent = exception.getUserAction().getActionIntent();
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    try {
                        startIntentSenderForResult(
                                intentSender,
                                singleDeleteRequest,
                                null,
                                0,
                                0,
                                0,
                                null
                        );
                    } catch (IntentSender.SendIntentException exception2) {
                        // If the permission screen cannot be started, the item is skipped and
                        // deletion moves on.
                        exception2.printStackTrace();
                        removeFirstUri();
                        deleteOneByOne();
                    }
                }else{
                    throw e;
                }
            }
        } else {
            exitEditMode();
        }

    }

    /**
     * Does nothing when the queue is empty or has not been created.
     */
    private void removeFirstUri() {
        if (selectedUris != null && !selectedUris.isEmpty()) {
            selectedUris.remove(0);
        }
    }

    /**
     * Continues whichever delete flow started a system screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On approval the same head URI is retried and can now be deleted; otherwise it is dropped
        // and the next one is tried.
        if (requestCode == singleDeleteRequest) {
            if(resultCode == Activity.RESULT_OK){
                deleteOneByOne();
            }else{
                removeFirstUri();
                deleteOneByOne();
            }
        }else if(requestCode == batchDeleteRequest){
            // On approval the list is reloaded; on refusal edit mode ends and the selections are
            // cleared without a reload.
            if(resultCode == Activity.RESULT_OK){
                exitEditMode();
            }else{
                setShowBoxes(false);
                setEditMode(false);
            }
        }
    }

    /**
     * Sets every group and item flag, then redraws. updateSelectionState then recomputes the
     * buttons from the data; the caller passes the opposite of the button's current state, so each
     * click toggles it.
     */
    private void selectAll(boolean isSelectAll) {
        selectButton.setSelected(isSelectAll);
        Iterator<AlbumDataBean> iterator = albumList.iterator();
        while(iterator.hasNext()){
            AlbumDataBean dataBean = iterator.next();
            dataBean.setAllSelected(isSelectAll);
            List<AlbumBean> items = dataBean.getItems();
            for(AlbumBean bean:items){
                bean.setSelected(isSelectAll);
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * The popup is built once, with the current calendar value and the daysByMonth map; later
     * calls only refresh it.
     */
    private void showCalendar() {
        if (calendarPopup == null) {
            calendarPopup = (CalendarViewPopupWindow) (new CalendarViewPopupWindow.Builder(
                    activity)).setInitialDate(calendar)
                    .setOnDateSelectListener(date -> onDateSelected((Calendar) date)).setMarkedDays(daysByMonth).build();
        }

        calendarPopup.refresh();
    }


    /**
     * Converts the picked date to the same key form used when building daysByMonth. If the month's
     * list is [3, 5], picking the 5th closes the popup and scrolls, while picking the 4th shows a
     * toast and leaves the popup open.
     */
    private void onDateSelected(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        String yearMonth = formatYearMonth(year, month);

        List<Integer> dayList = daysByMonth.get(yearMonth);
        if (dayList == null || !dayList.contains(day)) {
            ToastUtil.showInAppResource(R.string.realme_camera_none_pic_by_day);
        } else {
            calendarPopup.dismissDialog();
            this.calendar = calendar;
            scrollToDate(calendar);
        }
    }

    /**
     * There is one group per day, so at most one index matches and the loop stops there.
     */
    private void scrollToDate(Calendar calendar) {
        for(int i = 0;i< albumList.size();i++){
            AlbumDataBean bean = albumList.get(i);
            if (DateUtil.isSameDay(new Date(bean.getTime()), calendar.getTime())) {
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Returns the month's list, creating and storing an empty one on first use, so that callers
     * can add days straight to it.
     */
    private List<Integer> getDaysOfMonth(int year, int month) {
        String yearMonth = formatYearMonth(year, month);
        if(daysByMonth.containsKey(yearMonth)){
            return daysByMonth.get(yearMonth);
        }
        List<Integer> daysOfMonth = new ArrayList<>();
        daysByMonth.put(yearMonth,daysOfMonth);
        return daysOfMonth;
    }

    /**
     * Collects the file names of the selected items in display order.
     */
    private void shareSelected() {
        List<String> shareFileNames = new ArrayList<>();
        Iterator<AlbumDataBean> iterator = albumList.iterator();

        // stays true once any selected item is a video
        boolean hasOnlyVideo = false;
        while(iterator.hasNext()){
            AlbumDataBean dataBean = iterator.next();
            List<AlbumBean> items = dataBean.getItems();
            for(AlbumBean bean:items){
                if(bean.isSelected()){
                    shareFileNames.add(bean.getFileName());
                }
                // Counts selected items only.
                if(!hasOnlyVideo && (!bean.isSelected() || !bean.isVideo())){
                    hasOnlyVideo = false;
                } else{
                    hasOnlyVideo = true;
                }
            }
        }

        // A single selected video is shared as a video; any other selection, including a single
        // photo, goes through shareImages.
        if(shareFileNames.size() == 1 && hasOnlyVideo){
            ShareUtils.shareVideo(this.getContext(), shareFileNames.get(0));
        }else {
            ShareUtils.shareImages(this.getContext(), shareFileNames);
        }

    }

    /**
     * In edit mode the back press is consumed and only leaves edit mode; otherwise the base class
     * handles it.
     */
    @Override
    public boolean handleBackPressed() {
        if (dragSelectLayout.isModifyMode()) {
            setShowBoxes(false);
            setEditMode(false);
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    /**
     * May be left unset; setEditMode checks for null before calling it.
     */
    public void setMainCallback(ICameraMainCallback callback) {
        this.mainCallback = callback;
    }
}
