/*
 * Shows the task center as a two-column list with a header row, recommendation rows and a
 * loading/error panel, and sends the header's actions to TaskCenterPresent. The presenter is added
 * as a lifecycle observer in initData and stored through setPresenter. initListener shows the
 * loading panel and asks for the task list; it runs again on error retry and on restart. Results
 * come back through the contract methods, which swap the list contents, switch the panel state or
 * show a toast. A scroll listener fades the top bar from transparent to white as the list scrolls.
 */
package com.rm.store.taskcenter.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.bus.RxBus2;
import com.rm.base.image.ImageManager;
import com.rm.base.image.entity.ImageInfo;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.ToastUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBackBar;
import com.rm.base.widget.LoadBaseView;
import com.rm.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.widget.recommend.RecommendAdapter;
import com.rm.store.common.widget.recommend.RecommendTitleAdapter;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.message.MessageStateCenter;
import com.rm.store.taskcenter.contract.TaskCenterContract;
import com.rm.store.taskcenter.model.entity.DivideDetailEntity;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;
import com.rm.store.taskcenter.present.TaskCenterPresent;
import com.rm.store.taskcenter.view.widget.HeaderView;
import com.rm.store.taskcenter.view.widget.InteractiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务中心
 *
 */
@RsPage(path = "task_center")
public class TaskCenterActivity extends StoreBaseActivity implements TaskCenterContract.View {

    private CommonBackBar backBar;

    private RecyclerView recyclerView;

    private LoadBaseView loadView;
    private HeaderView headerView;

    private TaskCenterPresent presenter;

    private TaskCenterAdapter adapter;

    /**
     * Backs the adapter and the span lookup; it is filled in place, so both always read the same
     * list instance.
     */
    private final List<TaskCenterBaseEntity> taskList = new ArrayList<>(); 
    
    /**
     * Scroll distance in pixels over which the top bar goes from fully transparent to fully white.
     */
    private final float fadeDistance = SizeUtils.dp2px(288.0F);
    
    /**
     * Running sum of vertical scroll deltas, kept because RecyclerView reports only the change per
     * event.
     */
    private int scrollOffset = 0;

    /**
     * Users who are not logged in are sent to login first instead of opening this screen; a null
     * activity does nothing.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        if (RmStoreUser.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, TaskCenterActivity.class));
        } else {
            RmStoreActivityStartHelper.getInstance().openAfterLogin(activity);
        }
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_task_center);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter is not kept from this call; the field is filled only by setPresenter,
        // which the click handlers and initListener need.
        getLifecycle().addObserver(new TaskCenterPresent(this));
        
        RxBus2.getInstance().post("store_me_user_count_update", true);
        // getStringExtra gives null for extras that are missing, so a launch that did not come
        // from a push passes nulls here.
        MessageStateCenter.getInstance().updatePushToken(getIntent().getStringExtra("push_id"),
                getIntent().getStringExtra("push_source_type"));
    }

    @Override
    public void setPresenter(BasePresent presenter) {
        // The cast requires the presenter handed over to be a TaskCenterPresent.
        this.presenter = (TaskCenterPresent) presenter;
    }

    @Override
    public void initView() {
        showAppStoreBack();
        recyclerView = findViewById(R.id.rv_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        
        // With two spans, recommendation items take one span each, so two sit side by side; the
        // header, title and default rows take both spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                TaskCenterBaseEntity baseEntity = taskList.get(position);
                if (baseEntity.adapterType == RecommendEntity.TYPE_RECOMMEND) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        
        // Built over the shared taskList, so showData only has to refill that list and notify.
        adapter = new TaskCenterAdapter<>(this, taskList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        
        loadView = findViewById(R.id.view_base);
        // The error panel's retry button runs the same path as a first load.
        loadView.getErrorTryView().setOnClickListener(this::onMustUpdateConfirm);
        
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollOffset is a sum of deltas, so a relayout that does not report scrolling
                // can leave it out of step with the real position.
                scrollOffset += dy;
                // 根据滚动偏移量计算透明度（范围0-1）
                float alpha = Math.min(Math.abs(scrollOffset), fadeDistance) * 1f / fadeDistance;
                // 应用透明度到背景色（保持白色，只改透明度）
                int backgroundColor = (int) (alpha * 255) << 24 | 0xFFFFFF;
                // Example: with scrollOffset at half of fadeDistance, alpha is 0.5 and the colour
                // is 127 << 24 | 0xFFFFFF, a half-transparent white. At or beyond fadeDistance the
                // alpha byte is 255, giving opaque white.
                backBar.setBackgroundColor(backgroundColor);
                
                // The title and dark back icon appear only once the bar is more than half opaque;
                // below that, the title colour is set transparent and a white back icon is used.
                if (alpha > 0.5) {
                    backBar.setTitleText(R.string.store_task_center);
                    backBar.setTitleTextColorId(R.color.black);
                    backBar.setBackIvResource(R.drawable.rmbase_back_black);
                    
                } else {
                    backBar.setTitleTextColorId(R.color.transparent);
                    backBar.setBackIvResource(R.drawable.store_back_white);
                    
                }
            }
        });
        
    }

    /**
     * Retrying after an error repeats the full initListener path, not just the request.
     */
    private void onMustUpdateConfirm(View view) {
        initListener();
    }
    
    @Override
    public void initListener() {
        super.initListener();
        // The loading panel is shown before the request, so the user sees progress until
        // hideLoading or showError changes it.
        finishRefresh();
        presenter.loadTaskList();

    }   
    
    @Override
    public void finishRefresh() {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.LOADING);
    }

    @Override
    public void showError(String message) {
        loadView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.setVisibility(View.GONE);
        
        backBar.setTitleTextColorId(R.color.black);
        backBar.setBackIvResource(R.drawable.rmbase_back_black);
        ToastUtils.show(message);
    }

    @Override
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        // Called by the presenter when the list comes back empty. It leaves the same error panel
        // as showError, hides the list and switches to the dark bar style, but shows no toast.
        loadView.showWithState(LoadBaseView.ERROR);
        recyclerView.setVisibility(View.GONE);
        
        backBar.setTitleTextColorId(R.color.black);
        backBar.setBackIvResource(R.drawable.rmbase_back_black);
    }

    @Override
    public void hideLoading() {
        // The list is shown before the panel is hidden, so there is no frame with neither visible.
        recyclerView.setVisibility(View.VISIBLE);
        loadView.showWithState(LoadBaseView.SUCCESS);
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<TaskCenterBaseEntity> taskCenterBaseEntities) {
        // The list is cleared and refilled in place, so the adapter and span lookup keep using the
        // same instance.
        taskList.clear();
        taskList.addAll(taskCenterBaseEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRemindResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // The message depends on the header switch state at the time the reply arrives;
            // headerView is set only once a header row has been bound.
            if (headerView.getSwitchButtonState()) {
                ToastUtils.show(getString(R.string.store_task_center_reminder_turned_on));
            } else {
                ToastUtils.show(getString(R.string.store_task_center_reminder_turned_off));    
            }
        } else {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void showApplyResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            ToastUtils.show(getString(R.string.store_task_center_registered_success));
            // After a successful registration the list is reloaded and the header switch is turned
            // on.
            presenter.loadTaskList();
            headerView.setSwitchChecked(true);

        } else {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void showReceiveAllResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // A successful collect-all only removes the floating balls; the list is reloaded later
            // when the header reports onBallAnimationEnd.
            headerView.dismissSuspendedBalls();
        } else {
            ToastUtils.show(errorMsg);
        }
    }
    
    @Override
    protected void onRestart() {
        // Coming back to this screen reloads the list with the loading panel shown, like a first
        // load.
        super.onRestart();
        initListener();
    }

    @Override
    public void showEventPushResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // A failure with an empty message, which the presenter sends for empty replies, shows
            // an empty toast and does not reload.
            presenter.loadTaskList();
        } else {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void showMessage(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void showWallpaperPushResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            presenter.loadTaskList();
        } else {
            ToastUtils.show(errorMsg);
        }
    }

    /**
     * 初始化沉浸式状态栏和顶部返回栏
     */
    private void showAppStoreBack() {
        // 顶部状态栏颜色
        QMUIStatusBarHelper.translucent(this);
        // Dark status bar mode is set after the bar is made translucent; refreshViewWithImmersive
        // then adjusts the back bar to that layout.
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        backBar = findViewById(R.id.view_bar);
        backBar.setOnBackListener(this::onAppStoreBackClick);
        backBar.setTitleTextColorId(R.color.black);
        backBar.refreshViewWithImmersive();

    }

    private void onAppStoreBackClick(View view) {
        this.finish();
    }

    /**
     * Renders list items whose adapterType is 1; every item must also be a TaskCenterBaseEntity,
     * because bindHeader casts it.
     */
    private class HeaderAdapter<T> implements ItemViewDelegate<T> {
        @Override
        public void convert(ViewHolder holder, T o, int position) {
            bindHeader(holder, (RecommendEntity) o, position);
        }

        @Override
        public boolean isForViewType(T o, int position) {
            return isHeaderType((RecommendEntity) o, position);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_view_task_center_header;
        }

        public boolean isHeaderType(RecommendEntity o, int position) {
            return o.adapterType == 1;
        }

        public void bindHeader(ViewHolder holder, RecommendEntity entity, int position) {
            TaskCenterBaseEntity item = (TaskCenterBaseEntity) entity;
            // Keeps the bound header in a field so the result callbacks can read its switch state
            // and remove its balls.
            headerView = holder.getView(R.id.task_center_header);
            headerView.bindData(item);
            
            headerView.setOnItemClickListener(new HeaderView.OnItemClickListener() {
                @Override
                public void onReceiveClicked() {
                    // The header's receive-all action calls loadReminderState, whose success
                    // removes the balls.
                    presenter.loadReminderState();
                }

                @Override
                public void onBallsCollected(List<Long> flowIds) {
                    presenter.receiveTasks(flowIds);
                }

                @Override
                public void onSignInClicked() {
                    presenter.registerReminder();
                }

                @Override
                public void onAutoHideEnabled() {
                    // The header's switch maps to the presenter's values: enabled sends 1 and
                    // disabled sends 2.
                    presenter.setReminder(1);
                }

                @Override
                public void onAutoHideDisabled() {
                    presenter.setReminder(2);
                }

                @Override
                public void onBallAnimationEnd() {
                    // The list is reloaded only after the ball animation ends, so the reload does
                    // not cut the animation short.
                    presenter.loadTaskList();
                }
            });

            ImageView ivCenterBanner = holder.getView(R.id.iv_center_banner_image);
            // An empty banner URL hides the view, but the size and image load below still run.
            ivCenterBanner.setVisibility(TextUtils.isEmpty(item.centerBannerImage) ? View.GONE : View.VISIBLE);
            ImageInfo lingerImageInfo = new ImageInfo(item.centerBannerImage);
            // The banner is sized from a 328 by 102 reference with the screen width less 16dp.
            lingerImageInfo.dealWH(328.0F, 102.0F)
                    .refreshViewWHByWidth(ivCenterBanner, ScreenUtils.getScreenWidth() - SizeUtils.dp2px(16.0F));
            ImageManager.getInstance().loadAuto(TaskCenterActivity.this, item.centerBannerImage, ivCenterBanner);

            InteractiveView interactiveView = holder.getView(R.id.interactive_view);
            if (item.divideDetailEntity != null) {
                DivideDetailEntity detailEntity = item.divideDetailEntity;
                ViewGroup.LayoutParams params = interactiveView.getLayoutParams();
                if (params != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) interactiveView.getLayoutParams();
                    // When divide details exist, activityStatus 0 gives a -32dp top margin so the
                    // view overlaps the content above; any other status gives 12dp. The cast
                    // requires the parent to be a LinearLayout.
                    layoutParams.topMargin = SizeUtils.dp2px(detailEntity.activityStatus == 0 ? -32.0F : 12.0F);
                    interactiveView.setLayoutParams(layoutParams);
                }
            }
            
            interactiveView.setOnItemClickListener(new InteractiveView.OnReceiveItemClickListener() {
                @Override
                public void onReceiveFlowIds(List<Long> flowIds) {
                    presenter.receiveTasks(flowIds);
                }

                @Override
                public void onNotificationClick() {
                    presenter.joinActivity();
                }

                @Override
                public void onGlanceClick() {
                    presenter.exitActivity();
                }
            });
            // Listeners are set before bindData, so any callback raised while binding already
            // reaches the presenter.
            interactiveView.bindData(item);
        }
    }

    private class DefaultAdapter<T> implements ItemViewDelegate<T> {
        @Override
        public void convert(ViewHolder holder, T o, int position) {
            bindDefault(holder, (RecommendEntity) o, position);
        }

        @Override
        public boolean isForViewType(T o, int position) {
            return isDefaultType((RecommendEntity) o, position);
        }

        @Override
        public int getItemViewLayoutId() {
            //无内容布局
            return R.layout.store_item_common_default;
        }

        public boolean isDefaultType(RecommendEntity o, int position) {
            // Catches every item the other three delegates do not claim, so each adapterType has a
            // layout.
            return o.adapterType != 1
                    && o.adapterType != RecommendEntity.TYPE_RECOMMEND_TITLE
                    && o.adapterType != RecommendEntity.TYPE_RECOMMEND;
        }

        /**
         * Binds nothing; the default layout has no data.
         */
        public void bindDefault(ViewHolder holder, RecommendEntity item, int position) {
        }
    }
    
    /**
     * 适配器
     */
    public class TaskCenterAdapter<T extends RecommendEntity> extends MultiItemTypeAdapter<T> {

        private Activity activity;

        public TaskCenterAdapter(Activity activity, List<T> data) {
            super(activity, data);
            this.activity = activity;
            // Registers the four delegates together; their type checks do not overlap, so each
            // item matches exactly one.
            addItemViewDelegate(new DefaultAdapter());
            addItemViewDelegate(new HeaderAdapter());
            addItemViewDelegate(new RecommendTitleAdapter());
            addItemViewDelegate(new RecommendAdapter(this.activity));
        }
    }
    
}
