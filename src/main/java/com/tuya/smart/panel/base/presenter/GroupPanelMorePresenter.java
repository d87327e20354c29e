/*
 * Presenter for the "more" settings screen of a device group. It builds the list delegates, and
 * their clicks come back to onItemClick, which picks an action by item id: edit, rename, dismiss
 * or leave the group, share, feedback, position, a web link or a pluggable click service. The
 * constructor looks the group up in the core cache by mGroupId and registers a group listener that
 * reloads the menu on info updates; onDestroy unregisters it. Dismiss and rename choose between a
 * sig mesh group instance and the plain group by group type. They report results to the view
 * through mHandler messages such as MSG_EXIT_PANEL and MSG_TITLE_CHANGE_SUCC.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tuya.group_ui_api.TuyaGroupManager;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.panel.usecase.panelmore.business.PanelShareBusiness;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.service.PanelMoreItemClickService;
import com.tuya.smart.panel.usecase.panelmore.service.panelitemmanager.PanelItemManager;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingViewHolder;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.global.model.ISuccessCallback;
import com.tuyasmart.stencil.utils.MessageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reuses mGroupId, mContext, mHandler, isAdmin and the room fields from PanelMorePresenter. It is
 * also the click listener for every clickable delegate it builds, so all menu taps end up in
 * onItemClick(TextBean).
 */
public class GroupPanelMorePresenter extends PanelMorePresenter implements OnTextItemClickListener {
    private static final int NOUGAT_VERSION = 24;
    private static final String GROUP_TYPE = "Group";
    private Uri imageUri;
    private String tempFileName = "img";
    private static final int IMAGE_SIZE = 200;
    private static final int SQUARE = 200;
    // 本地图片 requestcode
    public static final int CHOOSE_FROM_LOCAL = 2;
    // 相机图片 requestcode
    public static final int CHOOSE_FROM_CAMERA = 1;
    // 读本地图片外存权限 requestcode
    public final static int READ_EXTERNAL_CODE = 3;
    // 读相机外存权限 requestcode
    public final static int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    // 读编辑外存权限 requestcode
    public final static int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    private ModifyGroupInfoInteractor mModifyGroupInfoInteractor;
    /**
     * Request code for starting the position screen; onActivityResult refreshes only when a
     * RESULT_OK result comes back under this code.
     */
    public final static int INTENT_ACTION_CONFIG_GROUP_POSITION = 1006;
    /**
     * Taken from the core cache in the constructor and used directly by registerListener and
     * onDestroy, so the cache must hold a group for mGroupId when the presenter is created.
     */
    protected ITuyaGroup mTuyaGroup;
    private IDevInfoView mIDevInfoView;
    /**
     * Null when no StatService is registered; the edit-device click checks it before sending
     * events.
     */
    private StatService statService;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView iPanelMoreView) {
        super(context, intent, iPanelMoreView);
        // Relies on mGroupId already being set once the super constructor returns.
        mTuyaGroup = BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId);
        statService = (StatService) MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        // Paired with unRegisterGroupListener in onDestroy.
        registerListener();
    }



    /**
     * Only group info updates are acted on; DP, DP-code and removal callbacks are left empty. On
     * an update, the bean for the id passed in is re-read from the cache, then room info and the
     * menu are reloaded with the new group name. A null bean skips the reload.
     */
    protected void registerListener() {
        mTuyaGroup.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long l, String s) {

            }

            @Override
            public void onGroupInfoUpdate(long l) {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(l);
                if (groupBean != null) {
                    getRoomBaseInfo();
                    loadMenuData(groupBean.getName(), currentRoomName);
                }
            }

            @Override
            public void onGroupRemoved(long l) {

            }

            @Override
            public void onDpCodeUpdate(long l, Map<String, Object> map) {

            }

        });
    }


    /**
     * Dispatches on the item's view id. Edit, rename and position act only for admins. The
     * unconnect item maps its tag through RemoveEnum to choose between dismissing the group and
     * leaving a shared one. Any id not matched here goes to the PanelMoreItemClickService micro
     * service if one is registered, else to PanelItemManager's item if set, else nothing happens.
     */
    @Override
    public void onItemClick(TextBean textBean) {
        int id = textBean.getId();
        if (id == R.id.action_edit_group) {
            //编辑群组
            if (isAdmin) {
                editGroup();
            }

        } else if (id == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (id == R.id.action_unconnect) {
            // A tag that maps to neither REMOVE_GROUP nor REMOVE_SHARE does nothing.
            if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_GROUP
            ) {
                showUnBindDialog();
            } else if (RemoveEnum.to(textBean.getTag()) == RemoveEnum.REMOVE_SHARE) {
                showUnBindShareGroupDialog(mGroupId);
            }
        } else if (id == R.id.action_group_rename) {
            //群组重命名
            if (isAdmin) {
                showRenameDialog(null);
            }

        } else if (id == R.id.rl_panel_edit_device_rl) {
            // Capacity 1 because exactly one key is put: groupId when isGroup is set, thingId
            // otherwise.
            Map<String, String> maps = new HashMap<>(1);
            if (isGroup) {
                maps.put("groupId", String.valueOf(mGroupId));
            } else {
                maps.put("thingId", mDevId);
            }
            // Both events carry the same map and are sent only when the stat service exists.
            if (statService != null) {
                statService.event("ty_kuwf7ik0mjl3xelhx0xfsqg4naoy50ra", maps);
                statService.event("313feb9fdb407bcf03a28ce0e1e3765d", maps);
            }
            PanelLogRecorder.getInstance().handleLog(16, null);
            gotoGroupBaseInfoActivity();
        } else if (id == R.id.action_feedback) {
            //提交反馈
            if (LoginUtil.isGuest()) {
                // Guests get the guest info page instead of the feedback screen.
                LoginUtil.gotoGuestInfo(mContext);
            } else {
                PanelLogRecorder.getInstance().handleLog(1, null);
                GroupBean groupInfo = getGroupInfo();
                StatUtil.setStatOpenPageEvent("device_faq_page", groupInfo);
                // The feedback title uses the cached group's name and falls back to mPanelName
                // when the cache returns no bean.
                PanelUtils.gotoFeedbackActivity2(mContext, getDevId(), groupInfo != null ? groupInfo.getName() : mPanelName);
            }
        } else if (id == R.id.action_group_position) {
            //配置位置
            if (isAdmin) {
                gotoConfigGroupPosition();
            }

        } else if (id == R.id.action_share) {
            //共享群组
            gotoGroupShareUserActivity();
        } else if (id == R.id.action_smart_and_auto) {
            // The group id travels as a query parameter of the router URL.
            UrlRouter.execute(mContext, "tuyaSmart://devManualAndSmart?groupId=" + mGroupId);
        } else if (id == R.id.action_add_shortcut) {
            //添加到首屏
            int configViewType = R.id.action_add_shortcut;
        } else if (textBean.getId() == R.id.action_goto_web) {
            // Items with no bundle, or an empty url in it, are ignored. Otherwise the url opens in
            // the web container with a single space as title.
            if (textBean.getBundle() == null) {
                return;
            }
            String url = textBean.getBundle().getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb")
                    .putString("Uri", url)
                    .putString("Title", " "));
        } else {
            // Fallback chain for ids this presenter does not know. The micro service also receives
            // the full TextBean, while the PanelItemManager path gets only the id, the group and
            // the admin flag.
            PanelMoreItemClickService panelMoreItemClickService = (PanelMoreItemClickService) MicroServiceManager.getInstance().findServiceByInterface(PanelMoreItemClickService.class.getName());
            if (panelMoreItemClickService != null) {
                panelMoreItemClickService.groupClickItem(mContext,
                        textBean.getId(), textBean,
                        getGroupInfo(), isAdmin);
            } else if (PanelItemManager.getInstance().getPanelItem() != null) {
                PanelItemManager.getInstance().getPanelItem().groupClickItem(mContext,
                        textBean.getId(),
                        getGroupInfo(), isAdmin);
            }
        }
    }

    @Override
    public void onItemClick(int viewType) {
        super.onItemClick(viewType);
    }

    /**
     * Removes the listener added in the constructor so group updates stop reaching this presenter
     * once the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTuyaGroup.unRegisterGroupListener();
    }

    /**
     * Needs an Activity context; with any other context the click is ignored.
     */
    protected void editGroup() {
        if (mContext instanceof Activity) {
            TuyaGroupManager.getInstance().editGroup((Activity) mContext, mGroupId);
        }

    }

    /**
     * Cancelled or failed results are dropped. Only a result from the position screen triggers
     * updateData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == INTENT_ACTION_CONFIG_GROUP_POSITION) {
            updateData();
        }
    }


    private Uri getCaptureImageOutputUri(Context mContext, File tempFile) {
        Uri outputFileUri = Uri.fromFile(tempFile);
        if (mContext.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
                outputFileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", tempFile);
            }
        }
        return outputFileUri;
    }

    /**
     * After the base initialisation, room info is loaded. For a group the cache marks as shared,
     * who shared it is fetched as well.
     */
    @Override
    public void initData() {
        super.initData();
        getRoomBaseInfo();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        if (groupBean != null && groupBean.isShare()) {//群组为被分享群组
            getShareGroupFrom();
        }
    }

    /**
     * Asynchronous. Success wraps the ShareInfoBean in a Result and posts MSG_GETSHARE_GROUP_FROM.
     * Failure posts MSG_REFRESH_SHARE_GROUP_INFO and shows the error tip. The view hears of both
     * only through mHandler.
     */
    public void getShareGroupFrom() {
        mPanelMoreUseCaseManager.getShareGroupFromInfo(mGroupId, new ITuyaResultCallback<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean result) {
                L.d(TAG, "name--" + result.getName());
                L.d(TAG, "phone--" + result.getMobile());
                Result mResult = new Result(result);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_GETSHARE_GROUP_FROM, mResult));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendEmptyMessage(MSG_REFRESH_SHARE_GROUP_INFO);
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
            }
        });

    }


    /**
     * The panel name is added only when the group is in the cache. The dev id, group id and group
     * flag are always passed to the dev_base_info route.
     */
    private void gotoGroupBaseInfoActivity() {
        Bundle bundle = new Bundle();
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        if (groupBean != null) {
            bundle.putString("extra_panel_name", groupBean.getName());
        }
        bundle.putString("intent_devid", getDevId());
        bundle.putLong(EXTRA_PANEL_GROUP_ID, mGroupId);
        bundle.putBoolean("extra_is_group", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_base_info").putExtras(bundle));
    }

    /**
     * Casts mContext to Activity, so it needs an Activity context. On confirm, the group is
     * re-read from the cache, and a missing bean means nothing is sent. Both dismiss paths on
     * success show a toast, notify DeviceServiceManager and post MSG_EXIT_PANEL to close the
     * panel; on failure they show an error tip.
     */
    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title, R.string.group_dismiss_dialog_title,
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
                        if (groupBean == null) {
                            return;
                        }
                        // Type 3 dismisses through a new sig mesh group instance and posts no
                        // SelfRemove event first.
                        if (groupBean.getGroupType() == 3) {
                            BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(mGroupId).dismissGroup(new IResultCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                    DeviceServiceManager.onGroupDissolved(mGroupId);
                                    mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    // The tip text is the localised fail string, a space, then the
                                    // server message.
                                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMsg);
                                }
                            });
                        } else {
                            // SelfRemove is posted before the request is sent, so it goes out
                            // whether the dismiss then succeeds or fails.
                            TuyaSmartSdk.getEventBus().post(new SelfRemove());
                            BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId).dismissGroup(new IResultCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                    DeviceServiceManager.onGroupDissolved(mGroupId);
                                    mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMsg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The confirm listener captures groupId and passes it on; cancel does nothing.
     */
    private void showUnBindShareGroupDialog(long groupId) {

        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title, R.string.device_confirm_removeshare,
                new FamilyDialogUtils.ConfirmAndCancelListener() {

                    @Override
                    public void onConfirmClick() {
                        unBindShareGroup(groupId);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Posts SelfRemove, then asks the server through PanelShareBusiness to remove the shared
     * group. Success is handled like a dismiss, with DeviceServiceManager told the group is gone
     * and the panel closed. Failure shows the response's error code and message.
     */
    private void unBindShareGroup(long groupId) {
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        PanelShareBusiness business = new PanelShareBusiness();
        business.removeShareGroup(groupId, new Business.ResultListener() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Object apiResult, String apiVersion) {
                NetworkErrorHandler.showErrorTip(mContext, bizResponse.getErrorCode(), mContext.getString(R.string.fail) + " " + bizResponse.getErrorMsg());
            }
            @Override
            public void onSuccess(BusinessResponse bizResponse, Object apiResult, String apiVersion) {
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });
    }


    /**
     * Reads the cache on every call rather than keeping a copy, so it reflects later updates and
     * may return null.
     */
    public GroupBean getGroupInfo() {
        return BusinessInjectManager
                .getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
    }


    /**
     * Guests go to the guest page. Others open group_share_edit in group mode, with
     * NOT_FINISH_BEFORE_ACTIVITY set to true.
     */
    protected void gotoGroupShareUserActivity() {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("intent_groupid", mGroupId);
            bundle.putString("intent_mode", "group");
            bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY, true);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(bundle));
        }
    }


    /**
     * Started for a result under INTENT_ACTION_CONFIG_GROUP_POSITION so onActivityResult can
     * refresh afterwards. The group id travels under the device id key, and the current room id is
     * passed along with it.
     */
    protected void gotoConfigGroupPosition() {
        Bundle bundle = new Bundle();
        bundle.putLong("intent_action_deviceid", mGroupId);
        bundle.putLong("intent_action_roomid", currentRoomId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_config_position", bundle, INTENT_ACTION_CONFIG_GROUP_POSITION));
    }

    /**
     * Pre-fills mPanelName. Returning false from onConfirm rejects the input: a name of three
     * spaces trims to empty, posts the empty-name toast message and is refused. Any other input
     * reaches renameTitle untrimmed, so "  Lamp" keeps its leading spaces.
     */
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename),
                "", "", mPanelName, mContext.getString(R.string.save),
                mContext.getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String inputString) {
                        if (inputString.trim().isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, com.tuyasmart.stencil.R.string.device_name_is_null));
                            return false;
                        } else {
                            renameTitle(inputString, callback);
                            return true;
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Uses the same type split as dismiss: type 3 renames through a sig mesh instance, other types
     * through the cached group, and a missing bean means nothing is sent. On success, the optional
     * callback gets the new name first. Then come the name-edit event, the DeviceServiceManager
     * update and a toast, and finally MSG_TITLE_CHANGE_SUCC carries the name to the view.
     */
    @Deprecated
    protected void renameTitle(final String titleName, final ISuccessCallback callback) {
        GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
        if (groupBean == null) {
            return;
        }
        if (groupBean.getGroupType() == 3) {
            BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(mGroupId).renameGroup(titleName, new IResultCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(titleName);
                    }
                    EventSender.groupNameEdit();
                    DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                    Result result = new Result();
                    result.obj = titleName;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMsg);
                }
            });
        } else {
            BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(mGroupId).renameGroup(titleName, new IResultCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(titleName);
                    }
                    EventSender.groupNameEdit();
                    DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                    Result result = new Result();
                    result.obj = titleName;
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMsg);
                }
            });
        }

    }

    /**
     * Builds the delegates the list uses to render each bean type. The clickable text, subtitle,
     * header and button delegates all call back into onItemClick(TextBean). Subheading and empty
     * rows get theme colour B1 as background, and button text gets M2.
     */
    @Override
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        List<BaseUIDelegate<?, ?>> baseUIDelegateList = new ArrayList<BaseUIDelegate<?, ?>>();
        ClickableTextUIDelegate textUIDelegate = new ClickableTextUIDelegate(mContext);
        textUIDelegate.setOnTextItemClickListener(this);
        baseUIDelegateList.add(textUIDelegate);
        SubTitleClickableUIDelegate uiDelegate = new SubTitleClickableUIDelegate(mContext);
        uiDelegate.setOnTextItemClickListener(this);
        uiDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubTitleViewHolder, SubTitleClickableBean>() {
            @Override
            public void onGetHolder(SubTitleViewHolder holder, SubTitleClickableBean data) {
                // The row tagged with TAG_DEV_FROM loses all its compound drawables; other rows
                // keep theirs.
                if (data != null && data.getTag() != null) {
                    if (data.getTag().equals(PanelMoreConfigTag.Companion.getTAG_DEV_FROM())) {
                        holder.getSubTitle().setCompoundDrawables(null, null, null, null);
                    }
                }

            }
        });
        baseUIDelegateList.add(uiDelegate);
        HeaderUIDelegate headerUIDelegate = new HeaderUIDelegate(mContext);
        headerUIDelegate.setOnTextItemClickListener(this);
        baseUIDelegateList.add(headerUIDelegate);
        SubHeadingDelegate subHeadingDelegate = new SubHeadingDelegate(mContext);
        subHeadingDelegate.setHolderViewListener(
                new BaseUIDelegate.HolderViewListener<SubHeadingViewHolder, SubHeadingTextBean>() {
                    @Override
                    public void onGetHolder(SubHeadingViewHolder holder, SubHeadingTextBean data) {
                        holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
                    }
                }
        );
        baseUIDelegateList.add(subHeadingDelegate);

        // This delegate is given mDevId, not the group id.
        baseUIDelegateList.add(new HorizontalUIDelegate(mContext, mDevId));

        ButtonTextUIDelegate buttonTextUIDelegate = new ButtonTextUIDelegate(mContext);
        buttonTextUIDelegate.setOnTextItemClickListener(this);
        buttonTextUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ButtonTextViewHolder, ButtonTextBean>() {
            @Override
            public void onGetHolder(ButtonTextViewHolder holder, ButtonTextBean data) {
                // The text colour is set only when the item view is itself a TextView.
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setTextColor(TyTheme.INSTANCE.getM2());
                }
            }
        });
        baseUIDelegateList.add(buttonTextUIDelegate);

        EmptyDelegate emptyDelegate = new EmptyDelegate(mContext);
        emptyDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean data) {
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        baseUIDelegateList.add(emptyDelegate);
        return baseUIDelegateList;
    }
}
