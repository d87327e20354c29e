/*
 * Shows today's sport records in a home-screen card. It fetches them through
 * SportHistoryPresenter, lists them in a RecyclerView, and switches to a "no record" text when
 * there are none. Presenter callbacks never touch views; they post messages through sendMessage to
 * the HandlerUtil, and onMessageCallBack applies each result to historyDatas, the adapter and the
 * visibility of both views. Tapping an item opens a detail screen, and a delete tap asks for
 * confirmation before the presenter deletes the record. refreshData re-stamps the date and fetches
 * again. historyDatas is the adapter's backing list, so it is edited in place and never
 * reassigned.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.base.HandlerUtil;
import com.lanmenix.link.sport.base.OnHandlerCallBack;
import com.lanmenix.iot.common.widgets.SwipeItemLayout;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.link.sport.customview.dialog.LoadingDialog;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultItemTouchHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.DefaultItemTouchHelperCallback;
import com.lanmenix.link.sport.modules.home.SportHistoryActivity;
import com.lanmenix.link.sport.modules.home.adpaters.SportHistoryAdapter;
import com.lanmenix.link.sport.modules.sport.ui.SportDetailActivity;
import com.lanmenix.link.sport.modules.sport.ui.SportOutDoorActivity;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;
import com.lanmenix.link.sport.presentercards.SportHistoryPresenter;
import com.lanmenix.link.sport.vo.SportHistoryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DongHaSportView extends LinearLayout implements OnHandlerCallBack {
    /**
     * Message codes handled in onMessageCallBack; sendMessage cancels any pending message with the
     * same code before posting a new one.
     */
    private static final int UPDATE = 1013;
    private static final int GET_DATA_FAIL = 1014;
    private static final int SPORT_DEL_SUCC = 1015;
    private static final int EMPTY_DATA = 1016;

    RecyclerView historyList;
    ImageView mSportHistoryImg;
    LoadingDialog loadingDialog;
    private SportHistoryAdapter historyAdapter;
    /**
     * The same list instance is handed to SportHistoryAdapter, so changes here reach the screen
     * once notifyDataSetChanged runs.
     */
    private List<SportHistoryEntity> historyDatas = new ArrayList<>();
    private HandlerUtil handler;
    /**
     * Assigned on every getSportHistoryData call; delSportHistory relies on it having been set by
     * the fetch that initView starts.
     */
    private SportHistoryPresenter historyPresenter;
    private TextView tvStartSport;
    private TextView noRecordTv;
    private TextView tvTime;

    public DongHaSportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DongHaSportView(Context context) {
        this(context, null);
    }

    public DongHaSportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.sp_layout_dongha_sport, this);
        noRecordTv = findViewById(R.id.noRecordTv);
        historyList = findViewById(R.id.list_history);
        mSportHistoryImg = findViewById(R.id.sportHistoryImg);
        tvStartSport = findViewById(R.id.tvStartSport);
        tvTime = findViewById(R.id.spTimeTv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false);
        historyList.setLayoutManager(linearLayoutManager);
        historyAdapter = new SportHistoryAdapter(context, historyDatas, false);
        historyList.setAdapter(historyAdapter);

        DefaultItemTouchHelperCallback callback = new DefaultItemTouchHelperCallback(historyAdapter);
        DefaultItemTouchHelper touchHelper = new DefaultItemTouchHelper(callback);
        // Drag and swipe are both turned off in the touch helper; row swiping comes from the
        // SwipeItemLayout touch listener added at the end of initView.
        touchHelper.setDragEnable(false);
        touchHelper.setSwipeEnable(false);
        touchHelper.attachToRecyclerView(historyList);

        // Messages posted here come back to onMessageCallBack through OnHandlerCallBack.
        handler = new HandlerUtil<>(this);
        mSportHistoryImg.setOnClickListener((v) -> context.startActivity(new Intent(context, SportHistoryActivity.class)));

        tvStartSport.setOnClickListener((v) -> context.startActivity(new Intent(context, SportOutDoorActivity.class)));

        historyAdapter.setmOnItemClickListener(new SportHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // castEntity returns null for a position at or past the end of the list, so a tap
                // on a stale position does nothing.
                SportHistoryEntity sportHistoryEntity = castEntity(position);
                if (sportHistoryEntity == null) {
                    return;
                }
                Intent oIntent = new Intent(context, SportDetailActivity.class);
                // Each extra is added only when non-empty; getDetailDomain() is dereferenced
                // directly, so every entity needs a detail domain.
                if (!TextUtils.isEmpty(sportHistoryEntity.getSid())) {
                    oIntent.putExtra("detail_sid", sportHistoryEntity.getSid());
                }
                if (!TextUtils.isEmpty(sportHistoryEntity.getDetailDomain().getDatetime())) {
                    oIntent.putExtra("detail_datetime", sportHistoryEntity.getDetailDomain().getDatetime());
                }
                context.startActivity(oIntent);
            }

            @Override
            public void onDelClick(int position) {
                CommonDialog mCommonDialog = new CommonDialog(context, CommonDialog.TYPE.TITLE_TEXT);
                mCommonDialog.setTitleStr(context.getString(R.string.tip_str));
                mCommonDialog.setMessage(context.getString(R.string.sport_history_del_tip));
                mCommonDialog.setYesOnclickListener(context.getString(R.string.yes), () -> {
                    // Uses the position captured when the dialog opened; the same index travels as
                    // arg1 so that the success message removes that entry.
                    delSportHistory(historyDatas.get(position), position);
                    mCommonDialog.dismiss();
                });
                mCommonDialog.setNoOnclickListener(context.getString(R.string.no), () -> {
                    // The adapter's header count is added because layout positions count header
                    // rows, while position indexes historyDatas; closing the row returns it to its
                    // unswiped state after "No".
                    SwipeItemLayout swipeItemLayout = (SwipeItemLayout) historyList
                            .findViewHolderForLayoutPosition(position + historyAdapter.getHeaderCount())
                            .itemView;
                    swipeItemLayout.close();
                    mCommonDialog.dismiss();
                });
                mCommonDialog.show();
            }
        });

        // First fetch; it also sets historyPresenter before any delete can be confirmed.
        getSportHistoryData();
        historyList.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
    }

    private void delSportHistory(SportHistoryEntity entity, final int index) {
        // With no connection only a toast is shown and nothing is deleted.
        if (NetworkUtil.isNetworkConnected()) {
            showLoadingDialog();
            historyPresenter.delSportById(entity, new BaseCallback<String>() {
                @Override
                public void success(String result) {
                    dismissLoadingDialog();
                    ToastUtil.showCustomToast(LibApp.getAppContext(), R.string.delete_success);
                    // Removal is not done in the callback but routed through the handler like
                    // other results, with the index carried in arg1.
                    Message msg = Message.obtain();
                    msg.what = SPORT_DEL_SUCC;
                    msg.arg1 = index;
                    sendMessage(msg, -1);
                }

                @Override
                public void error(AGException e) {
                    dismissLoadingDialog();
                    ToastUtil.showCustomToast(LibApp.getAppContext(), R.string.delete_fail);
                }
            });


        } else {
            ToastUtil.showCustomToast(LibApp.getAppContext(), R.string.network_unavailable);
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // Created on first use and reused for later deletes.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void refreshData() {
        tvTime.setText(DateUtil.getCurrentMonth() + "/" + DateUtil.getCurrentDay());
        getSportHistoryData();
    }

    private SportHistoryEntity castEntity(int index) {
        if (index >= historyDatas.size()) {
            return null;
        }
        return historyDatas.get(index);
    }

    private void getSportHistoryData() {
        // Looked up anew on each fetch.
        historyPresenter = (SportHistoryPresenter) MainBusImpl.getInstance()
                .getPresenterById(SportHistoryPresenter.class.getName());
        historyPresenter.getTodaySports(new BaseCallback<Map<String, Object>>() {
            @Override
            public void success(Map<String, Object> result) {
                Message msg = Message.obtain();
                // An empty map means no records. A non-empty map without "items" leaves msg.what
                // at 0 from Message.obtain, which matches no case, so the screen is left
                // unchanged.
                if (result.size() == 0) {
                    sendMessage(EMPTY_DATA, -1);
                } else {
                    if (result.get("items") != null) {
                        msg.what = UPDATE;
                        msg.obj = result.get("items");
                    }
                    sendMessage(msg, -1);
                }
            }

            @Override
            public void error(AGException e) {
                sendMessage(GET_DATA_FAIL, -1);
            }
        });
    }

    protected void sendMessage(int what, long delayTime) {
        // Removing first keeps at most one pending message per code; if two fetches finish before
        // UPDATE is handled, only the second result is applied.
        handler.removeMessages(what);
        // -1 means post at once; any other value is a delay in milliseconds.
        if (delayTime != -1) {
            handler.sendEmptyMessageDelayed(what, delayTime);
        } else {
            handler.sendEmptyMessage(what);
        }
    }

    protected void sendMessage(Message msg, long delayTime) {
        handler.removeMessages(msg.what);
        if (delayTime != -1) {
            handler.sendMessageDelayed(msg, delayTime);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onMessageCallBack(Message msg) {
        switch (msg.what) {
            case UPDATE:
                // With a null obj the old list is kept, but the adapter is still notified and
                // visibility follows the current contents.
                if (msg.obj != null) {
                    historyDatas.clear();
                    historyDatas.addAll((List<SportHistoryEntity>) msg.obj);
                }
                historyAdapter.notifyDataSetChanged();
                if (!historyDatas.isEmpty()) {
                    historyList.setVisibility(VISIBLE);
                    noRecordTv.setVisibility(GONE);
                } else {
                    historyList.setVisibility(GONE);
                    noRecordTv.setVisibility(VISIBLE);
                }
                break;
            case EMPTY_DATA:
                historyList.setVisibility(GONE);
                noRecordTv.setVisibility(VISIBLE);
                break;
            case GET_DATA_FAIL:
                // A failed fetch keeps whatever list was already shown.
                if (!historyDatas.isEmpty()) {
                    historyList.setVisibility(VISIBLE);
                    noRecordTv.setVisibility(GONE);
                } else {
                    historyList.setVisibility(GONE);
                    noRecordTv.setVisibility(VISIBLE);
                }
                break;
            case SPORT_DEL_SUCC:
                // Checked before removal: a size above 1 means at least one row remains. With a
                // size of 1, removal leaves 0 rows, so the empty text is shown.
                if (historyDatas.size() > 1) {
                    noRecordTv.setVisibility(View.GONE);
                } else {
                    historyList.setVisibility(View.GONE);
                    noRecordTv.setVisibility(View.VISIBLE);
                }
                historyDatas.remove(msg.arg1);
                historyAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
