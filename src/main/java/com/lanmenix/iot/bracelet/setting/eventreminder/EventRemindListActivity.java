/*
 * Shows the bracelet's event reminders in a RecyclerView, opens a detail screen to add or edit
 * one, and pushes any reminders not yet on the device to it. initData asks for the device
 * capability and loads reminders through the presenter into eventReminds. Results from the detail
 * screen are saved to the data source first, then merged into that list. refreshList recomputes
 * event indexes through EventRemindHelper, queues clones of unsynced entries in syncList and
 * pushes them. The presenter's hideLoading and showNoData callbacks then run the success or
 * failure handling on the UI thread. The limit check uses EventRemindHelper's static grayCount and
 * eventIndexLimit, which this activity shares with that helper.
 */
package com.lanmenix.iot.bracelet.setting.eventreminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.databinding.ActivityCoolEventRemindListBinding;
import com.lanmenix.iot.bracelet.detail.view.IEventRemindHomeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.adapter.CommonAdapter;
import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.iot.common.widgets.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventRemindListActivity extends BaseBraceletActivity<EventRemindHomePresent, IEventRemindHomeView>
        implements View.OnClickListener, IEventRemindHomeView, IHealthDeviceDelegate.IDeviceCapabilityCallback {
    /**
     * Filled from EventRemindHelper in initData and handed to the adapter. After that it is only
     * changed in place (clear, addAll, add, set, remove) and never reassigned.
     */
    private List<EventRemindDomain> eventReminds;
    /**
     * Clones waiting to be pushed to the device, each already marked as synced. refreshList, a
     * delete and a failed push each clear it; a successful push removes the entries it matches.
     */
    private List<EventRemindDomain> syncList;
    private EventRemindAdapter adapter;
    private boolean is24Hour;
    /**
     * On each minute tick, recomputes the event indexes and redraws every row. It is registered in
     * onResume and unregistered in onPause, so ticks arrive only while the screen is in the
     * foreground.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                EventRemindHelper.refreshEventIndexes();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private ActivityCoolEventRemindListBinding binding;

    @Override
    protected void initContentView() {
        binding = ActivityCoolEventRemindListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        super.initViews();

        binding.eventRemindTitleTv.setLeftClickListener(this::onBackClicked);

        binding.eventRemindTitleTv.setCenterText(getResStr(com.lanmenix.iot.common.R.string.watch_event_reminder));

        Drawable addIcon = getDrawable(R.drawable.ic_baseline_add_24);
        addIcon.setTint(getResColor(R.color.black_full));
        addIcon.setTintMode(PorterDuff.Mode.SRC_ATOP);

        binding.eventRemindTitleTv.setRightImgVisiable(true);
        binding.eventRemindTitleTv.setRightDrawable(addIcon);

        binding.eventRemindTitleTv.setRightClickListener(this::onAddClicked);

        binding.eventRemindRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Half the gap goes above each row and half below, so two neighbouring rows end up
                // one full dimension apart.
                outRect.top = outRect.bottom = getResources().getDimensionPixelSize(R.dimen.sw_dp_24) / 2;
            }
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onAddClicked(View v) {
        // The limit comes from the device capability; until that arrives, the check uses whatever
        // eventIndexLimit EventRemindHelper already holds.
        if (EventRemindHelper.grayCount >= EventRemindHelper.eventIndexLimit) {
            showToast(String.format(getString(com.lanmenix.iot.common.R.string.watch_event_max_edit_tips),
                    EventRemindHelper.eventIndexLimit));
            return;
        }

        Intent intent = new Intent(this, EventRemindDetailedActivity.class);
        // A position of -1 marks a new reminder, while onItemClick passes the row's real index.
        intent.putExtra("position", -1);
        intent.putExtra("KEY_DEVICE", device);
        startActivityForResult(intent, 1);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_cool_event_remind_list;
    }

    @Override
    public void initData() {
        super.initData();

        // Without a device there is nothing to query, so the screen closes before the capability
        // fetch, the adapter and the load are set up.
        if (device == null) {
            LogUtil.d("getCurBleDevice is null", LogPath.bugDir);
            this.finish();
            return;
        }
        // The answer arrives asynchronously in onDeviceCapabilityFetch, which either sets the
        // reminder limit or closes the screen.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .fetchCapability(device, false, this);
        // Read once here; every row bound later formats its time with this value, and formatTime
        // uses it too.
        is24Hour = TimeUtil.is24Hour(this);
        syncList = new ArrayList<>();
        eventReminds = EventRemindHelper.getEventReminds();
        // The adapter is built on the same list object that applyEventReminds and the result
        // handlers later change in place.
        adapter = new EventRemindAdapter(this, R.layout.item_event_remind_layout, eventReminds);
        binding.eventRemindRv.setAdapter(adapter);
        loadEventReminds();
    }

    private void updateEmptyView() {
        if (eventReminds == null || eventReminds.isEmpty()) {
            binding.noDataLayout.getRoot().setVisibility(View.VISIBLE);
            binding.eventRemindRv.setVisibility(View.GONE);
        } else {
            binding.noDataLayout.getRoot().setVisibility(View.GONE);
            binding.eventRemindRv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvents() {
        super.initEvents();

        binding.eventRemindTitleTv.setLeftClickListener(this::onBackIconClicked);
        binding.eventRemindRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // Paired with unregisterDataCallback in onDestroy.
        mPresenter.registerDataCallback();
    }

    @Override
    public void onClick(View v) {
    }

    private void onBackIconClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the recount if the helper's last refresh was under 1000 ms ago. For example, a
        // refresh at time t followed by a resume at t+400 ms leaves the rows as they are.
        if (System.currentTimeMillis() - EventRemindHelper.lastRefreshTime > 1000) {
            EventRemindHelper.refreshEventIndexes();
            adapter.notifyDataSetChanged();
        }
        AppUtil.registerReceiverCompat(this, timeTickReceiver,
                new IntentFilter(Intent.ACTION_TIME_TICK), true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(timeTickReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent carries no reminder, so nothing is saved and the list stays unchanged.
        if (null == data) {
            return;
        }
        // Read under the class-name key, the same key onItemClick uses to send the reminder being
        // edited.
        EventRemindDomain domain = (EventRemindDomain) data.getSerializableExtra(EventRemindDomain.class.getName());

        // The in-memory list is touched only after the insert-or-update emits. A failed save
        // therefore leaves the list and the device unchanged.
        EventRemindDataSourceHelper.insertOrUpdate(domain)
                .as(AutoDisposeUtils.<Boolean>autoDispose(this))
                .subscribe(insert -> onEventRemindResult(resultCode, domain, insert));
    }

    // A result code of -1 adds a new reminder, otherwise it is the position of the edited one
    private void onEventRemindResult(int resultCode, EventRemindDomain domain, Boolean insert) throws Exception {
        // For example, resultCode -1 appends the reminder and 3 replaces the item at index 3. Any
        // other negative value changes nothing but still runs refreshList.
        if (resultCode == -1) {
            eventReminds.add(domain);
        } else if (resultCode >= 0) {
            eventReminds.set(resultCode, domain);
        }
        refreshList();
    }

    private void loadEventReminds() {
        // The presenter hands the loaded list to applyEventReminds.
        mPersenter.loadEventReminds(this::applyEventReminds);
    }

    private void applyEventReminds(List<EventRemindDomain> eventReminds) {
        // Clearing and refilling, instead of assigning the new list, keeps the list object the
        // adapter was built on.
        this.eventReminds.clear();
        this.eventReminds.addAll(eventReminds);
        refreshList();
    }

    private void refreshList() {
        // Indexes must be recomputed first because the filter below reads getEventIndex. Entries
        // whose index is 0 are never queued.
        EventRemindHelper.refreshEventIndexes();
        adapter.notifyDataSetChanged();
        updateEmptyView();
        syncList.clear();
        // For example, with one synced reminder, one unsynced reminder at index 2 and one unsynced
        // at index 0, only one clone is queued. The originals stay unsynced until
        // handleSyncSuccess marks them.
        for (EventRemindDomain e : eventReminds) {
            if (!e.isSyncToDevice() && e.getEventIndex() != 0) {
                EventRemindDomain clone = e.clone();
                clone.setSyncToDevice(true);
                syncList.add(clone);
            }
        }
        if (syncList.size() > 0) {
            syncToDevice();
        }
    }

    private void syncToDevice() {
        // When disconnected it returns quietly and leaves the queued clones in place until the
        // next refreshList or delete clears them.
        if (!mPresenter.checkConnected()) {
            return;
        }
        if (syncList.isEmpty()) {
            return;
        }
        // The dialog is closed by either handleSyncSuccess or handleSyncFailed.
        showCanclableLoadingDialog();
        mPresenter.pushEventReminds(syncList);
    }


    @Override
    public void showEventReminds(List<EventRemindDomain> reminds) {
        runOnUiThread(EventRemindListActivity::doNothing);
    }

    private static void doNothing() {
    }

    @Override
    public void hideLoading() {
        // Treated as the push-success signal; runOnUiThread moves the list and view updates onto
        // the main thread whichever thread calls it.
        runOnUiThread(this::handleSyncSuccess);
    }

    private void handleSyncSuccess() {
        LogUtil.e("DBFF,showSyncToDeviceSuccess关闭进度圈:", LogPath.syncDir);
        dismissLoadingDialog();
        showToast(getString(R.string.syn_success));
        // The presenter gets syncList while it still holds every pushed clone; the loop below then
        // removes the matched ones from the same list.
        mPersenter.saveOrDeleteEventReminds(syncList);

        // Both loops run backwards so a removal does not shift entries not yet visited. Matching
        // is by event id. For example, with reminders [A id 5, B id 7] and a deleted clone of B,
        // B's row is removed and syncList ends empty.
        for (int i = eventReminds.size() - 1; i >= 0; i--) {
            EventRemindDomain dst = eventReminds.get(i);
            for (int j = syncList.size() - 1; j >= 0; j--) {
                EventRemindDomain src = syncList.get(j);
                if (src != null) {
                    Long id = src.getMEventId();
                    if (id != null && id.equals(dst.getMEventId())) {
                        if (src.isDeleted()) {
                            eventReminds.remove(dst);
                            syncList.remove(src);
                        } else {
                            dst.setSyncToDevice(true);
                            syncList.remove(src);
                        }
                    }
                }
            }
        }

        // Indexes and the empty view are updated again because deleted rows may have just left the
        // list.
        EventRemindHelper.refreshEventIndexes();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void showNoData() {
        runOnUiThread(this::handleSyncFailed);
    }

    private void handleSyncFailed() {
        LogUtil.e("DBFF,showSyncToDeviceFail关闭进度圈:", LogPath.syncDir);
        dismissLoadingDialog();
        showToast(getString(R.string.syn_failed));
        // The originals were never marked synced, so the next refreshList queues them again.
        syncList.clear();
    }

    @Override
    public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
        // Without a capability the screen closes. Otherwise the device's maximum replaces the
        // limit that onAddClicked and onItemClick compare grayCount against.
        if (deviceCapability == null) {
            this.finish();
        } else {
            EventRemindHelper.eventIndexLimit = deviceCapability.supportEventRemindsMaxSize;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unregisterDataCallback();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Binds one reminder per row: text colours, a title with an optional badge, a time line chosen
     * by repeat type, and delete and edit handlers.
     */
    class EventRemindAdapter extends CommonAdapter<EventRemindDomain> {

        public EventRemindAdapter(Context context, int layoutId, List<EventRemindDomain> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, EventRemindDomain item, int position) {
            // Gray rows get grey title and date text; rows that need the end marker get the badged
            // title from buildTitleSpan.
            boolean setGray = EventRemindDomain.isNeedSetGray(item);
            boolean showEnd = EventRemindDomain.isNeedShowEnd(item);
            TextView title = (TextView) holder.getView(R.id.titleTv);
            TextView desc = (TextView) holder.getView(R.id.dateTv);

            title.setTextColor(getResColor(setGray ? R.color.grey : R.color.black_full));
            desc.setTextColor(getResColor(setGray ? R.color.grey : com.lanmenix.iot.common.R.color.color_8c000000));

            title.setText(showEnd ? buildTitleSpan(item) : item.getMTitle());

            // In 12-hour mode HH becomes hh and formatTime appends the AM or PM string. For
            // example, 14:30 becomes "02:30" followed by the alarm_pm text.
            String pattern = "HH:mm";
            if (!is24Hour) {
                pattern = pattern.replace("HH", "hh");
            }

            Date date = new Date(item.getMDate());
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String timeStr = sdf.format(date);
            // This is the text for the daily case: the time, a full-width comma, then the daily
            // repeat label. The cases below overwrite it.
            timeStr = formatTime(timeStr, date) + "，"
                    + getResStr(com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_day);

            switch (item.getMRepeat()) {
                case DAILY:
                    break;
                case WEEKLY:
                    pattern = "yyyy/MM/dd HH:mm:ss";
                    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                    pattern = "HH:mm";
                    if (!is24Hour) {
                        pattern = pattern.replace("HH", "hh");
                    }
                    sdf = new SimpleDateFormat(pattern);
                    // Weekly rows show the weekday name from CommonUtil before the time, followed
                    // by the weekly label.
                    timeStr = getResStr(CommonUtil.getWeekDayRes(date)) + " " + formatTime(sdf.format(date), date) + "，"
                            + getResStr(com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_week);
                    break;
                case MONTHLY:
                    // Monthly rows show the day of the month before the time, for example "05
                    // 09:00".
                    pattern = "dd HH:mm";
                    if (!is24Hour) {
                        pattern = pattern.replace("HH", "hh");
                    }
                    sdf = new SimpleDateFormat(pattern);
                    timeStr = formatTime(sdf.format(date), date) + "，"
                            + getResStr(com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_month);
                    break;
                case ANNUALLY:
                    // Yearly rows show month and day, for example "03/05 09:00".
                    pattern = "MM/dd HH:mm";
                    if (!is24Hour) {
                        pattern = pattern.replace("HH", "hh");
                    }
                    sdf = new SimpleDateFormat(pattern);
                    timeStr = formatTime(sdf.format(date), date) + "，"
                            + getResStr(com.lanmenix.iot.common.R.string.watch_event_reminder_repeat_year);
                    break;
                default:
                    // Any other repeat value shows the full date and no repeat label.
                    pattern = "yyyy/MM/dd HH:mm";
                    if (!is24Hour) {
                        pattern = pattern.replace("HH", "hh");
                    }
                    sdf = new SimpleDateFormat(pattern);
                    timeStr = formatTime(sdf.format(date), date);
                    break;
            }
            desc.setText(timeStr);

            // The listeners are rebound on every bind so they capture this row's item and position
            // and not those of a recycled view.
            holder.getView(R.id.delete).setOnClickListener((v) -> {
                onDeleteClick(item, v);
            });

            holder.getView(R.id.eventRemindItemLY).setOnClickListener((v -> {
                onItemClick(position, v);
            }));
        }

        private void onDeleteClick(EventRemindDomain item, View v) {
            // A delete needs a live connection. Only the clone is marked deleted, so the row stays
            // until handleSyncSuccess matches its id, and a failed push leaves it in place.
            if (!mPresenter.checkConnected()) {
                return;
            }
            EventRemindDomain domain = item.clone();
            domain.setDeleted(true);
            domain.setSyncToDevice(true);
            syncList.clear();
            syncList.add(domain);
            syncToDevice();
        }

        private void onItemClick(int position, View v) {
            EventRemindDomain domain = eventReminds.get(position);
            boolean allowEdit = true;
            // Once the limit is reached, gray rows cannot be opened but other rows can. For
            // example, with a limit of 10 and grayCount 10, only non-gray rows open the editor.
            if (EventRemindHelper.grayCount >= EventRemindHelper.eventIndexLimit
                    && EventRemindDomain.isNeedSetGray(domain)) {
                allowEdit = false;
                showToast(String.format(getString(com.lanmenix.iot.common.R.string.watch_event_max_edit_tips),
                        EventRemindHelper.eventIndexLimit));
            }
            if (allowEdit) {
                Intent intent = new Intent(EventRemindListActivity.this, EventRemindDetailedActivity.class);
                intent.putExtra(EventRemindDomain.class.getName(), domain);
                intent.putExtra("KEY_DEVICE", device);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }
        }

        private SpannableString buildTitleSpan(EventRemindDomain item) {
            String title = item.getMTitle() + " ";
            String hint = getString(com.lanmenix.iot.common.R.string.louis_woman_heathy_period_over);
            SpannableString ss = new SpannableString(title + hint);
            // The size is passed with dip set to false, so the pixel value from getDimension is
            // applied to the title and its trailing space.
            ss.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.sw_dp_16), false),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RoundBackgroundColorSpan((int) getResources().getDimension(R.dimen.sw_dp_10)),
                    title.length(), title.length() + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Draws the hint on a rounded background. getSize stores the measured width, and draw
         * reuses it for the rectangle, so draw depends on getSize having run first for this span.
         */
        class RoundBackgroundColorSpan extends ReplacementSpan {
            int width = 0;
            int padding = 14;
            int textSize = 0;

            public RoundBackgroundColorSpan(int textSize) {
                this.textSize = textSize;
            }

            @Override
            public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
                paint.setTextSize(textSize);
                // The width is the text measured at this span's own size plus 14 px of padding.
                width = (int) (paint.measureText(text.toString(), start, end) + padding);
                return width;
            }

            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                Paint.FontMetrics fm = paint.getFontMetrics();
                float textHeight = fm.descent - fm.ascent;
                // The top edge sits one text height above bottom, moved down by half the gap
                // between baseline and bottom. For example, bottom 60, baseline 50 and text height
                // 20 give a rectangle from 45 to 60.
                RectF rect = new RectF(x, bottom - textHeight + (bottom - y) / 2f, x + width, bottom);
                paint.setColor(0xFFFEEEEE);
                canvas.drawRoundRect(rect, 5f, 5f, paint);
                paint.setColor(0xFFF65151);
                paint.setTextSize(textSize);
                // The text starts padding/2 − 2 px from the left edge, which is 5 px with a
                // padding of 14.
                canvas.drawText(text, start, end, x + (float) padding / 2 - 2.0F, y, paint);
            }
        }
    }

    /**
     * Returns the formatted string unchanged in 24-hour mode. Otherwise it appends the AM or PM
     * string chosen from Calendar.AM_PM, where 0 means AM.
     */
    private String formatTime(String s, Date date) {
        if (is24Hour) {
            return s;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int index = calendar.get(Calendar.AM_PM);
            String end;
            if (index == 0) {
                end = getString(com.lanmenix.link.location.R.string.alarm_am);
            } else {
                end = getString(com.lanmenix.link.location.R.string.alarm_pm);
            }
            return s + " " + end;
        }
    }
}
