/*
 * Screen for choosing the action of one headset key. initData reads a KeyActionBean extra holding
 * the side, the click position and number, and the key's current actions as JSON. It builds one
 * option row per entry of head_action_key_all_name and checks the row matching the current name.
 * Tapping a row rewrites the action at the click position, joins all actions into one hex string
 * and calls checkAgentChannel. The notifyAgentIsRight callback then sends that string and arms a
 * 5-second timeout. A failed status or the timeout restores the starting choice, and back returns
 * the edited bean as the result.
 */
package com.lanmenix.air.headset.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvevel.android.lib.util.Converter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.air.headset.BaseActivity;
import com.lanmenix.air.headset.R;
import com.lanmenix.air.headset.airhelper.HeadSetManager;
import com.lanmenix.air.headset.airhelper.ManagerKeyActionListener;
import com.lanmenix.air.headset.bean.KeyActionBean;
import com.lanmenix.air.headset.util.HSConstant;
import com.lanmenix.air.headset.util.adapter.LuAdapter;
import com.lanmenix.air.headset.util.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeySetActivity extends BaseActivity implements ManagerKeyActionListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Same extra key is used for the incoming bean and for the result sent back.
     */
    public static String KEY_ACTION_BEAN = "KeyActionBean";
    private boolean mAgentIsRight;
    private TextView mSettingNumberTv;
    /**
     * Replaced by the intent extra in initData; if the extra is missing, initData returns before
     * any row is built.
     */
    private KeyActionBean mFormerBean = new KeyActionBean();
    private ListView mListView;
    private LuAdapter<KeyActionBean> mAdapter;
    private List<KeyActionBean> mList = new ArrayList<>();
    private String mKeyActionString;
    private List<KeyActionBean> mKeyActionBeans = new ArrayList<>();
    private boolean isLeftClick;
    /**
     * Identifies the latest pending key change, and both a new send and a status callback
     * overwrite it. Example: a send at 1000 posts a task tagged 1000, and a status callback at
     * 1200 sets 1200. When the task runs at 6000 it sees 1000 differs from 1200 and returns
     * without reporting a timeout.
     */
    private long mTimeTagForCheckResult;
    private Handler mHandler;
    /**
     * True between sending and either the status callback or the timeout; while set, row taps are
     * refused.
     */
    private boolean isSetting;
    /**
     * Action and name when the screen opened, used by restoreStartChoice to roll back.
     */
    private String startAction;
    private String startShowName;
    private TextView mTitle;
    private HeadSetManager mHeadsetManager;
    private String TAG = KeySetActivity.class.getSimpleName();

    @Override
    public int getLayoutResID() {
        return R.layout.headset_guide_activity;
    }

    @Override
    public void initViews() {
        super.initViews();
        mHeadsetManager = HeadSetManager.getInstance();
        // Registered in initViews, which BaseActivity calls before initData.
        mHeadsetManager.registerKeyActionListener(TAG, this);
        mHandler = new Handler();
        mTitle = findViewById(R.id.setting_title);
        mSettingNumberTv = findViewById(R.id.key_setting_number);
        mListView = findViewById(R.id.headset_key_listView);
        findViewById(R.id.left_back_img).setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mFormerBean = (KeyActionBean) getIntent().getSerializableExtra(KEY_ACTION_BEAN);
        if (mFormerBean == null) {
            return;
        }
        isLeftClick = mFormerBean.getTop();
        // Holds every action of the key, and onItemClick needs an element at the bean's click
        // position.
        mList = new Gson().fromJson(mFormerBean.getListString(), new TypeToken<List<KeyActionBean>>() {
        }.getType());
        if (isLeftClick) {
            mTitle.setText(R.string.headset_left_key_setting);
        } else
            mTitle.setText(R.string.headset_right_key_setting);
        mSettingNumberTv.setText(mFormerBean.getLeftString());
        startAction = mFormerBean.getAction();
        startShowName = mFormerBean.getShowName();
        // Indexes 0 to 4 get fixed action codes plus the bean's click number, and any further
        // array entries get an empty bean. The array is re-read for every index.
        for (int i = 0; i < Arrays.asList(getResources().getStringArray(R.array.head_action_key_all_name)).size(); i++) {
            KeyActionBean bean;
            switch (i) {
                case 0:
                    bean = new KeyActionBean(Arrays.asList(getResources().getStringArray(R.array.head_action_key_all_name)).get(0), "00530008000000", mFormerBean.getClickNumber());
                    break;
                case 1:
                    bean = new KeyActionBean(Arrays.asList(getResources().getStringArray(R.array.head_action_key_all_name)).get(1), "005A0008000000", mFormerBean.getClickNumber());

                    break;
                case 2:
                    bean = new KeyActionBean(Arrays.asList(getResources().getStringArray(R.array.head_action_key_all_name)).get(2), "005B0008000000", mFormerBean.getClickNumber());

                    break;
                case 3:
                    bean = new KeyActionBean(Arrays.asList(getResources().getStringArray(R.array.head_action_key_all_name)).get(3), "00330008000001", mFormerBean.getClickNumber());
                    break;
                case 4:
                    bean = new KeyActionBean(Arrays.asList(getResources().getStringArray(R.array.head_action_key_all_name)).get(4), "000000FFFFFFFF", mFormerBean.getClickNumber());
                    break;
                default:
                    bean = new KeyActionBean();
                    break;
            }
            // The incoming bean's show name must be non-null here, or equals throws.
            if (mFormerBean.getShowName().equals(bean.getShowName())) {
                bean.setChecked(true);
            } else
                bean.setChecked(false);
            mKeyActionBeans.add(bean);
        }
        // Each row shows the selected icon when its bean is checked, so toggling checked flags and
        // refreshing the adapter updates the marks.
        mAdapter = new LuAdapter<KeyActionBean>(this, mKeyActionBeans, R.layout.headset_key_list_item_layout) {
            @Override
            public void convert(ViewHolder holder, KeyActionBean item) {
                super.convert(holder, item);
                ImageView imageView = holder.getView(R.id.headset_ket_item_img);
                TextView textView = holder.getView(R.id.headset_ket_item_content);
                textView.setText(item.getShowName());
                if (item.isChecked()) {
                    imageView.setBackgroundResource(R.mipmap.headset_item_selected);
                } else
                    imageView.setBackgroundResource(R.mipmap.headset_item_normal);

            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void notifyAgentIsRight(boolean result) {
        mAgentIsRight = result;
        runOnUiThread(()->{
            // mKeyActionString was built in onItemClick before checkAgentChannel was called.
            byte[] byteKeyAction = Converter.hexStringToByteArray(mKeyActionString);
            if (mHeadsetManager != null) {
                // A left-key change sends the inverted agent flag and a right-key change sends it
                // unchanged. Example: result true sends false for the left key and true for the
                // right key.
                if (isLeftClick) {
                    mHeadsetManager.setKeyAction(byteKeyAction, !mAgentIsRight);
                    isSetting = true;
                } else {
                    mHeadsetManager.setKeyAction(byteKeyAction, mAgentIsRight);
                    isSetting = true;
                }
            }
            mTimeTagForCheckResult = System.currentTimeMillis();
            //设置超时任务
            mHandler.postDelayed(new CheckSetKeyActionResult(mTimeTagForCheckResult), 5000);
        });

    }

    @Override
    public void notifyGetKeyAction(byte role, byte[] action) {
    }

    @Override
    public void notifyPartnerIsExisting(boolean isFound) {
    }

    @Override
    public void notifySetKeyActionStatus(byte role, boolean result) {
        LogUtil.debugAndSave("按键设置回调----notifySetKeyActionStatus=role===="+role+"\t\tstatus=="+result,HSConstant.LOG_PATH);
        // Changing the tag makes the pending timeout task return without acting.
        mTimeTagForCheckResult = System.currentTimeMillis();
        runOnUiThread(() -> {
            isSetting = false;
            if (!result) {
                ToastShow(R.string.headset_key_set_up_failed);
                restoreStartChoice();
            }
        });
    }

    @Override
    public void OnBattery(byte role, int battery) {
    }

    @Override
    public void onClick(View v) {
        setLogEventClick("ACTION_PLAY_LEFT_BACK");
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects a new choice while a previous change is pending.
        if (isSetting) {
            ToastShow(R.string.headset_key_setting);
            return;
        }
        for (KeyActionBean bean : mKeyActionBeans) {
            bean.setChecked(false);
        }
        KeyActionBean item = mKeyActionBeans.get(position);
        item.setChecked(true);
        mAdapter.notifyDataSetChanged();
        mKeyActionString = "";
        StringBuilder stringBuilder = new StringBuilder();
        // The entry at the click position becomes the click number followed by the option's code.
        // With click number N and code C, it is N then C.
        mList.get(mFormerBean.getClickPosition()).setAction(mFormerBean.getClickNumber() + item.getAction());
        // Actions are joined in list order into one string, which notifyAgentIsRight converts to
        // bytes.
        for (KeyActionBean bean : mList) {
            stringBuilder.append(bean.getAction());
        }
        mKeyActionString = stringBuilder.toString();
        LogUtil.debugAndSave("耳机按键设置为：" + mKeyActionString, HSConstant.LOG_PATH);
        // The bean is updated before the send succeeds; a failure or timeout reverts it through
        // restoreStartChoice.
        mFormerBean.setAction(mFormerBean.getClickNumber() + item.getAction());
        mFormerBean.setShowName(item.getShowName());
        if (mHeadsetManager != null) {
            mHeadsetManager.checkAgentChannel();
        }
    }

    @Override
    public void onBackPressed() {
        // Listener and pending timeout are dropped first, so no callback runs after the result is
        // set; the returned bean holds the latest choice.
        releaseKeyListener();
        Intent intent = new Intent();
        intent.putExtra(KEY_ACTION_BEAN, mFormerBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseKeyListener();
        super.onDestroy();
    }

    /**
     * Can be called twice (back and destroy), since the second call finds the manager already
     * null. Removing all handler callbacks cancels any pending timeout.
     */
    private void releaseKeyListener() {
        if (mHeadsetManager != null){
            mHeadsetManager.unRegisterKeyActionListener(TAG);
            mHeadsetManager = null;
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    private void restoreStartChoice() {
        mFormerBean.setAction(startAction);
        mFormerBean.setShowName(startShowName);
        for (KeyActionBean bean : mKeyActionBeans) {
            // Re-checks only the row whose name equals the starting name; with a null start name
            // no row stays checked.
            bean.setChecked(startShowName != null && startShowName.equals(bean.getShowName()));
        }
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    private class CheckSetKeyActionResult implements Runnable {
        private long tempTime;

        private CheckSetKeyActionResult(long timeTag) {
            this.tempTime = timeTag;
        }

        @Override
        public void run() {
            // A newer send or a status callback has changed the tag, so this timeout is stale.
            if (tempTime != mTimeTagForCheckResult) {
                return;
            }
            isSetting = false;
            LogUtil.d("设置超时");
            ToastShow(R.string.headset_key_set_up_failed);
            restoreStartChoice();
        }
    }
}
