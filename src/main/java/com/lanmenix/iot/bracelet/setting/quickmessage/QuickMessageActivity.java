/*
 * Shows the user's quick-message texts in a list and lets them add a new one through a dialog.
 * initContentView inflates the view binding, initViews wires the add icon and a vertical layout
 * manager, and initData creates the dialog builder and an adapter over this activity's own
 * messages list. Adding to that list and then notifying the adapter is how a new entry appears. On
 * confirm, the whole list is stored through SPUtils under a per-user key while a saving indicator
 * shows, and the list is refreshed when that task finishes.
 */
package com.lanmenix.iot.bracelet.setting.quickmessage;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.databinding.ActivityQuickMessageBinding;
import com.lanmenix.iot.bracelet.setting.quickmessage.bean.QuickmessageListModelData;
import com.lanmenix.iot.bracelet.setting.quickmessage.widget.QuickmessageRecyclerListAdapter;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.mvp.BaseAbstractActivity;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.widgets.draglist.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class QuickMessageActivity extends BaseAbstractActivity implements View.OnClickListener, OnStartDragListener {


    private ActivityQuickMessageBinding binding;
    private AlertDialog.Builder dialogBuilder;
    private QuickmessageRecyclerListAdapter adapter;
    /**
     * Handed to the adapter, which keeps this same list object, so entries added here are what the
     * adapter shows.
     */
    private List<QuickmessageListModelData> messages = new ArrayList<>();

    @Override
    protected void initContentView() {
        binding = ActivityQuickMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
    }

    @Override
    public int getLayoutResID() {
        // No layout resource id is supplied; the content view comes from the binding in
        // initContentView instead.
        return 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.addQuickMessageIcon.setOnClickListener(this);
        binding.quickMessageList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        dialogBuilder = new AlertDialog.Builder(this);
        // The activity is the adapter's drag and item-click listener, and mode 0 is passed.
        adapter = new QuickmessageRecyclerListAdapter(this, messages, 0);
        binding.quickMessageList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // With 6 or more entries the add is refused with a toast; at 5 entries the dialog still
        // opens, so a sixth can be added.
        if (messages != null && messages.size() > 5) {
            ToastUtil.showInAppResource(R.string.maximum_number_added_sms_reminders);
            return;
        }
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
        }
        // A fresh layout is inflated on each click and set on the reused builder, so each dialog
        // gets its own buttons and input field.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.quickmessage_eidt_layout, null);
        dialogBuilder.setView(linearLayout);
        Button btn_cancle = (Button) linearLayout.findViewById(R.id.cancle);
        Button btn_ok = (Button) linearLayout.findViewById(R.id.ok);
        EditText inputQuickmessageContent = (EditText) linearLayout.findViewById(R.id.input_quickmessage_content);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text = inputQuickmessageContent.getText();
                if (text != null) {
                    QuickmessageListModelData quickmessageListModelData = new QuickmessageListModelData();
                    quickmessageListModelData.setContent(text.toString());
                    messages.add(quickmessageListModelData);
                }
                // The list is saved only after the new entry has been appended, so the stored list
                // already includes it.
                new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {

                    @Override
                    public Object doInBackground(String... params) {
                        // The key is the user id followed by "quickmessage", e.g. user id "42"
                        // gives "42quickmessage", so each user's list is stored separately.
                        SPUtils.put(BusImpl.getInstance().getUserId() + "quickmessage", messages);
                        dialog.dismiss();
                        showLoadingDialog(R.string.saving);
                        try {
                            // Holds the saving indicator on screen for about 1.5 seconds before
                            // onPostExecute runs.
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Object o) {
                        dismissLoadingDialog();
                        ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_save_success);
                        dismissLoadingDialog();
                        // A full refresh is used because the entry was appended straight to the
                        // shared list without a per-item notification.
                        adapter.notifyDataSetChanged();
                    }
                }).execute();
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemClick(int pos, int type) {

    }


}
