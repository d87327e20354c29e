/*
 * Builds the message centre from three rows, each a text and a dot, filled by MessagesListPresent
 * through the three show methods. initView wires back, read-all and the row clicks. onResume asks
 * the present for all three states. The present is registered as a lifecycle observer in initData
 * but is held only through setPresenter.
 */
package com.rm.store.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.rspath.annotation.RsPage;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.util.ToastUtils;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.message.contract.MessagesListContract;
import com.rm.store.message.model.entity.MessageInteractiveStateEntity;
import com.rm.store.message.model.entity.MessageSystemStateEntity;
import com.rm.store.message.model.entity.MessageWmsStateEntity;
import com.rm.store.message.present.MessagesListPresent;

/**
 * The message centre: the latest logistics, interactive and system message with an unread dot
 * each, and read-all. The logistics and system rows open their messages below the list.
 */
@RsPage(path = "messages_list")
public class MessagesListActivity extends StoreBaseActivity implements MessagesListContract.View {

    /**
     * Filled only by setPresenter; onResume and the read-all button both call it, so it must be
     * set before the page resumes or is tapped.
     */
    private MessagesListPresent presenter;
    private TextView wmsContent;
    private TextView interactiveContent;
    private TextView systemContent;
    private View wmsDot;
    private View interactiveDot;
    private View systemDot;

    /**
     * A null activity is ignored instead of throwing.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, MessagesListActivity.class));
    }

    @Override
    public void initWindow() {
        setContentView(R.layout.store_activity_messages_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The new present is not kept here; this page reaches it only through the presenter field
        // that setPresenter fills.
        getLifecycle().addObserver(new MessagesListPresent(this));
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_read_all).setOnClickListener(v -> presenter.markAllRead());
        wmsContent = findViewById(R.id.tv_wms_content);
        interactiveContent = findViewById(R.id.tv_interactive_content);
        systemContent = findViewById(R.id.tv_system_content);
        wmsDot = findViewById(R.id.view_wms_dot);
        interactiveDot = findViewById(R.id.view_interactive_dot);
        systemDot = findViewById(R.id.view_system_dot);
        // Both message lists replace whatever is in fl_content and go on the back stack, so Back
        // first removes the open list and a later Back finishes the page.
        findViewById(R.id.ll_wms).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MessagesLogisticsFragment()).addToBackStack(null).commit());
        findViewById(R.id.ll_system).setOnClickListener(v -> getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, new MessagesSystemFragment()).addToBackStack(null).commit());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the rows are asked again each time the page comes back to the
        // front, not only on first show.
        presenter.loadWmsState();
        presenter.loadInteractiveState();
        presenter.loadSystemState();
    }

    @Override
    public void setPresenter(BasePresent present) {
        // The cast fails with ClassCastException for any present that is not a
        // MessagesListPresent.
        this.presenter = (MessagesListPresent) present;
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showWmsState(MessageWmsStateEntity state) {
        // A null state leaves the row's last text and dot as they were.
        if (state != null) {
            wmsContent.setText(state.lastOrderMsg);
            // GONE also takes the dot out of the layout, not just out of sight.
            wmsDot.setVisibility(state.hasUnRead ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showInteractiveState(MessageInteractiveStateEntity state) {
        if (state != null) {
            interactiveContent.setText(state.lastMsg);
            interactiveDot.setVisibility(state.hasUnRead ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSystemState(MessageSystemStateEntity state) {
        if (state != null) {
            // The system state's text is read from a field also named lastOrderMsg, as on the
            // logistics state.
            systemContent.setText(state.lastOrderMsg);
            systemDot.setVisibility(state.hasUnRead ? View.VISIBLE : View.GONE);
        }
    }
}
