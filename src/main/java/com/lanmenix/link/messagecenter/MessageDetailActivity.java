/*
 * Shows one message-center message, chosen by the messageType and messageId intent extras, and
 * lets the user act on it. initData asks the presenter to load either a device notification or an
 * activity message. The presenter calls back into showDeviceMessage or showActivityMessage, which
 * store the result in message and fill the text views. The click handlers later cast that stored
 * message: agree reads share details from a device message, and join opens the activity's link in
 * a web view or inside the app. Share outcomes arrive through showStatusText and showError, and
 * leaving the screen returns the message id as the result.
 */
package com.lanmenix.link.messagecenter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanmenix.R;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.link.bean.ActivityMessageInfo;
import com.lanmenix.link.bean.DeviceMessageInfo;
import com.lanmenix.link.bean.MessageBean;
import com.lanmenix.link.util.JumpActivityUtil;
import com.lanmenix.link.webview.WebViewActivity;

@CreatePresenter(presenter = {
        MessageCenterPresenter.class
})
public class MessageDetailActivity extends BaseActivity<MessageCenterPresenter> implements IMessageCenterView {

    @BindView(R.id.message_detail_title)
    TextView titleTv;
    @BindView(R.id.message_detail_time)
    TextView timeTv;
    @BindView(R.id.message_detail_content)
    TextView contentTv;
    @BindView(R.id.tv_disagree)
    TextView disagreeTv;
    @BindView(R.id.tv_agree)
    TextView agreeTv;
    @BindView(R.id.tv_status)
    TextView statusTv;
    @BindView(R.id.tv_join)
    TextView joinTv;
    @BindView(R.id.ll_device_msg_handle)
    LinearLayout llDeviceMsgHandle;
    private long messageId;  //消息id
    // Stays null until showDeviceMessage or showActivityMessage receives a non-null message.
    private MessageBean message;
    private MessageBean.Type messageType;
    // Link type 1 opens the URL in WebViewActivity and 2 hands it to JumpActivityUtil; any other
    // value leaves the join button hidden.
    private static int linkTypeWeb = 1;
    private static int linkTypeApp = 2;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initEvents() {
        disagreeTv.setOnClickListener(v -> onDisagreeClick(v));
        agreeTv.setOnClickListener(v -> onAgreeClick(v));
        joinTv.setOnClickListener(v -> onJoinClick(v));
        commonTitleBarHelper.setLeftClickListener(v -> onTitleBackClick(v));
    }

    private void onDisagreeClick(final View view) {
        mPersenter.rejectShare(view.getContext(),messageId);
    }

    private void onAgreeClick(final View view) {
        // Casts the loaded message to a device message to pass its share details; accept and
        // reject both use the id taken from the intent.
        mPersenter.acceptShare(view.getContext(),messageId,((DeviceMessageInfo)message).getObject());
    }

    private void onJoinClick(final View view){
        if(((ActivityMessageInfo) message).getLinkType() == linkTypeWeb){
            Intent intent=new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.LINK_URL_EXTRA, ((ActivityMessageInfo) message).getLinkUrl());
            intent.putExtra("INTENT_DATA_KEY", 20);
            startActivity(intent);
        }else if (((ActivityMessageInfo) message).getLinkType() == linkTypeApp){
            JumpActivityUtil.jump(mActivity, ((ActivityMessageInfo) message).getLinkUrl());
        }
    }

    private void onTitleBackClick(final View view) {
        onBackPressed();
    }

    @Override
    public void initData() {
        commonTitleBarHelper.setTitle(getString(R.string.link_me_message_detail));
        messageType = (MessageBean.Type) IntentUtils.getSerializableExtra(getIntent(), "messageType");
        // A missing id falls back to 0, and a type other than the two notify kinds loads nothing.
        messageId = IntentUtils.getLongExtra(getIntent(), "messageId", 0L);
        if (messageType == MessageBean.Type.DEVICE_NOTIFY) {
            mPersenter.loadDeviceMessage(messageId);
        } else if (messageType == MessageBean.Type.ACTIVITY_NOTIFY) {
            mPersenter.loadActivityMessage(messageId);
        }
    }

    @Override
    public void showDeviceMessage(DeviceMessageInfo messageInfo) {
        if(messageInfo!=null){
            message=messageInfo;
            titleTv.setText(messageInfo.getTitle());
            timeTv.setText(DateUtil.formatMillis(messageInfo.getTimeStamp(), "yyyy-MM-dd HH:mm"));
            // Unlike activity messages, the body passes through MessageUtils.formatBody together
            // with the timestamp instead of being shown raw.
            contentTv.setText(MessageUtils.Companion.formatBody(messageInfo.getBody(), messageInfo.getTimeStamp()));
            // Only type 1 messages get share handling: status "0" shows the agree/decline row, "1"
            // shows the accept text, and any other status shows the deny text.
            if (messageInfo.getType() == 1) {
                if (messageInfo.getObject().getStatus().equals("0")) {
                    llDeviceMsgHandle.setVisibility(View.VISIBLE);
                } else if (messageInfo.getObject().getStatus().equals("1")) {
                    llDeviceMsgHandle.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(getString(R.string.link_me_message_share_device_accept));
                } else {
                    llDeviceMsgHandle.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(getString(R.string.link_me_message_share_device_deny));
                }
            }
        }
    }

    @Override
    public void showActivityMessage(ActivityMessageInfo messageInfo) {
        if(messageInfo!=null){
            message = messageInfo;
            titleTv.setText(messageInfo.getTitle());
            timeTv.setText(DateUtil.formatMillis(messageInfo.getTimeStamp(), "yyyy-MM-dd HH:mm"));
            contentTv.setText(messageInfo.getBody());
            // The join button is only ever made visible here, for link type 1 or 2.
            if(messageInfo.getLinkType() == linkTypeWeb || messageInfo.getLinkType() == linkTypeApp){
                joinTv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onBackPressed(){
        Intent intent=getIntent();
        intent.putExtra("messageId",messageId);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public void showError(String errorMsg) {
        // The loading dialog is dismissed first; codes without a case show no toast.
        dismissLoadingDialog();
        switch (errorMsg) {
            case "502"://消息id不能为空
                ToastUtil.showResourceMessage(mActivity, R.string.realme_common_message_id_no_null);
                break;
            case "61000"://消息不存在
                ToastUtil.showResourceMessage(mActivity, R.string.realme_common_message_no_exist);
                break;
            case "61010"://已取消分享
                ToastUtil.showResourceMessage(mActivity, R.string.realme_common_cancel_share_message);
                break;
            case "61020"://此设备已被其他用户取消分享
                ToastUtil.showResourceMessage(mActivity, R.string.realme_common_device_share_detele);
                break;
            default:
                break;
        }
    }

    @Override
    public void showStatusText(String text) {
        // The presenter calls this after a successful reject, or after an accept once the
        // permission is granted, so the decision row gives way to the result text.
        llDeviceMsgHandle.setVisibility(View.GONE);
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setText(text);
    }
}
