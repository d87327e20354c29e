/*
 * Loads the live list and shows it. When the first entry has liveStatus 1, it loads that live's
 * detail and stores the detail's groupId for joining the IM group chat. IM login works as in the
 * other live presenters: it uses a saved account or one fetched from LiveListDataSource, and
 * onStart retries it while no login is active. The registered listeners send group texts and tips
 * to the view only when the stored groupId matches RmStoreImCommonUtils.getLiveGroupId(), and
 * onDestroy removes them. A successful reservation sets the entity's isReserve flag in place and
 * reports the list position back to the view.
 */
package com.rm.store.live.present;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.player.im.IMManagerHelper;
import com.rm.base.network.JsonConvert;
import com.rm.base.rule.im.IMCallback;
import com.rm.base.rule.im.IMGroupListener;
import com.rm.base.rule.im.IMSimpleMsgListener;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMGroupInfo;
import com.rm.base.rule.im.entity.IMGroupMember;
import com.rm.base.rule.im.entity.IMMessageInfo;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.common.other.StoreLogUtils;
import com.rm.store.live.contract.LiveListContract;
import com.rm.store.live.model.data.LiveListDataSource;
import com.rm.store.live.model.entity.LiveEntity;
import com.rm.store.live.model.entity.LiveListEntity;

import java.util.List;

public class LiveListPresent extends LiveListContract.Present {

    private static final String TAG = "LiveListPresent";

    /**
     * Set from the loaded detail in loadLiveDetail and null until then. Both listeners check for
     * null before comparing it.
     */
    private String groupId;

    public LiveListPresent(LiveListContract.View view) {
        super(view);
    }

    /**
     * Added by enterGroup once a detail's group is known and removed in onDestroy. Only tip events
     * reach the view.
     */
    final private IMGroupListener groupListener = new IMGroupListener() {
        @Override
        public void onGroupMemberListMsg(IMGroupMember groupMember, String actionType) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG, "onGroupMemberListMsg: " + groupMember.userName);
        }

        @Override
        public void onJoinGroupEvent(IMGroupMember groupMember) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG, "onJoinGroupEvent: " + groupMember.userName);
        }

        @Override
        public void onGroupTipsEvent(List<IMGroupMember> users, String content, String actionType) {
            if (view == null) {
                return;
            }
            // The tip content becomes the display name and the first listed user's image becomes
            // the avatar. For example, content "X joined" with users [A] gives name "X joined"
            // with A's image.
            IMGroupMember groupMember = new IMGroupMember();
            groupMember.userName = content;
            groupMember.userImg = users.get(0).userImg;
            // this group id is check join
            if (groupId != null && groupId.equals(RmStoreImCommonUtils.getLiveGroupId())) {
                StoreLogUtils.d(TAG, "onManagerInfo: " + groupMember.userName);
                view.receivedTip(groupMember, actionType);
            }

        }

        @Override
        public void onModifyGroupInfoMsg(String groupName) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG, "onModifyGroupInfoMsg: " + groupName);
        }

    };

    /**
     * Only messages for which isFromGroup is true are handled. A text reaches the view only after
     * the detail has set groupId and only when it matches the live group id.
     */
    private final IMSimpleMsgListener msgListener = new IMSimpleMsgListener() {
        @Override
        public void onMemberMsg(IMMessageInfo imMessageInfo) {
            if (view == null) {
                return;
            }
            boolean fromGroup = imMessageInfo.isFromGroup();
            if (fromGroup) {
                String from = imMessageInfo.getSender();
                String content = imMessageInfo.getContent();
                StoreLogUtils.d(TAG + ":IMMessageInfo:" + from, content);

                // Turns the sender string into a display member for receivedText.
                IMGroupMember groupMember = RmStoreImCommonUtils.resolveGroupMember(from);
                // this group id is check join
                StoreLogUtils.d(TAG, "groupMember:" + groupMember.userName);
                StoreLogUtils.d(TAG, "groupMember:" + groupMember.userImg);
                StoreLogUtils.d(TAG,"self groupId:"+ RmStoreImCommonUtils.getLiveGroupId());

                if (groupId != null && groupId.equals(RmStoreImCommonUtils.getLiveGroupId())) {
                    view.receivedText(groupMember, content);
                }

            }
        }

        @Override
        public void onCustomMsg() {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG + " IM", "onCustomMsg");
        }

        @Override
        public void onReceiveMsgFailed(String error) {
            if (view == null) {
                return;
            }
            StoreLogUtils.d(TAG + " IM", "onReceiveMsgFailed: " + error);
        }
    };

    /**
     * dataSource must exist before loginIm, since fetchUserAccount and every list, detail and
     * reserve request go through it.
     */
    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new LiveListDataSource();
        loginIm();
    }

    /**
     * Repeats the login whenever the owner starts while the helper reports no login.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
        if (!IMManagerHelper.getInstance().isLoggedIn()) {
            loginIm();
        }

    }

    /**
     * Removes the listeners that enterGroup added to the shared IM helper.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        IMManagerHelper.getInstance().removeGroupListener(groupListener);
        IMManagerHelper.getInstance().removeSimpleMsgListener(msgListener);
    }


    /**
     * login im client with the saved account, fetching the account first if none is saved
     */
    public void loginIm() {
        if (view == null) {
            return;
        }
        // Without a saved account the fetch path takes over, so the login check below runs only
        // when saved credentials exist.
        ImUserAccount userCred = RmStoreImCommonUtils.getUserAccount();
        if (userCred == null) {
            fetchUserAccount();
            return;
        }

        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }

        RmStoreUser user = RmStoreUser.getInstance();
        // Passes the saved userId and userSig, with the current user's avatar URL, to
        // addGroupMember. Errors are only logged.
        IMManagerHelper.getInstance().addGroupMember(userCred.userId, userCred.userSig, user.getAvatarUrl(), new IMCallback() {
            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (view == null) {
                    return;
                }
                StoreLogUtils.kdInfo(TAG, "login im error errorCodeï¼š " + errorCode + "errorInfo is " + errorInfo);
            }
        });
    }

    /**
     * first load the live list
     */
    public void loadLiveList() {
        if (view == null) {
            return;
        }

        // The list arrives as a JSON string in getStringData and is parsed into LiveListEntity
        // items.
        dataSource.fetchLiveList(new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // A null response or an empty string shows an error. This is a different path from
                // a parsed list with no items.
                if (data == null || TextUtils.isEmpty(data.getStringData())) {
                    view.showError( "unknown error ");
                    return;
                }

                List<LiveListEntity> liveList = JsonConvert.fromJsonArray(data.getStringData(), LiveListEntity.class);

                // A parsed list of size 0 goes to this callback's own onEmpty, so the view ends in
                // showLoading rather than showData.
                if (liveList == null || liveList.size() == 0) {
                    onEmpty();
                } else {
                    view.hideLoading();
                    view.showData(liveList);
                    // Only the first entry is checked for a detail load. Later entries are shown
                    // but no detail is fetched for them.
                    handleLiveEntity(liveList.get(0));
                }
            }

            @Override
            public void onEmpty() {
                // After the base handling it shows the loading state; no error is shown.
                super.onEmpty();
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }
            }
        });
    }

    /**
     * Only liveStatus 1 triggers finishRefresh and the detail load. A null entity or any other
     * status leaves the view unchanged.
     */
    public void handleLiveEntity(LiveListEntity liveEntity) {
        if (view == null) {
            return;
        }
        if (liveEntity == null) {
            return;
        }

        if (liveEntity.liveStatus == 1) {
            view.finishRefresh();
            loadLiveDetail(liveEntity.liveBaseId);
        }

    }

    public void loadLiveDetail(String liveBaseId) {
        if (view == null) {
            return;
        }

        // An empty id shows an error and no request is sent.
        if (TextUtils.isEmpty(liveBaseId)) {
            view.showError("unknown error ");
            return;
        }

        dataSource.fetchLiveDetail(liveBaseId, new StoreCommonCallback<LiveEntity>() {
            @Override
            public void onSuccess(LiveEntity data) {
                if (view == null) {
                    return;
                }

                // If the detail has no liveStreamBase or no liveBaseId, an empty error message is
                // shown and groupId stays unchanged.
                if (data.liveStreamBase == null || TextUtils.isEmpty(data.liveStreamBase.liveBaseId)) {
                    view.showError("");
                    return;
                }
                // Stored before enterGroup because enterGroup joins and queries this field rather
                // than its argument. The field also lets the listeners start matching messages.
                groupId = data.liveStreamBase.groupId;
                enterGroup(groupId);
                view.hideLoading();
                view.showLiveDetail(data);

            }

            @Override
            public void onEmpty() {
                // An empty detail response shows an empty error message.
                super.onEmpty();
                if (view != null) {
                    view.showError("");
                }
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                if (view != null) {
                    view.showError(message);
                }

            }
        });

    }

    /**
     * enter group chat room
     *
     * @param groupId String
     */
    public void enterGroup(String groupId) {
        if (view == null) {
            return;
        }
        // An empty group, which happens when the detail has no groupId, stops here, and no
        // listeners are added.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        joinGroup(this.groupId);
        loadGroupInfo(this.groupId);
        IMManagerHelper.getInstance().addGroupListener(groupListener);
        IMManagerHelper.getInstance().addSimpleMsgListener(msgListener);
    }

    /**
     * join group member ship of current IMClient
     *
     * @param groupId String
     */
    public void joinGroup(String groupId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // Passes an empty string as the second argument. Success is ignored, and failures are
        // logged with their code.
        IMManagerHelper.getInstance().joinGroup(groupId, "", new IMCallback() {
            @Override
            public void onSuccess() {
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (view == null) {
                    return;
                }
                StoreLogUtils.kdInfo(TAG, "join group error errorCode is " + errorCode + " the errorInfo is " + errorInfo);
            }
        });
    }

    /**
     * load current group information
     *
     * @param groupId String
     */
    public void loadGroupInfo(String groupId) {
        if (view == null) {
            return;
        }
        // The result is only logged; the view receives nothing.
        IMManagerHelper.getInstance().queryGroupInfo(groupId, new IMValueCallback<IMGroupInfo>() {
            @Override
            public void onSuccess(IMGroupInfo data) {
                if (view == null) {
                    return;
                }

                StoreLogUtils.d(TAG, "query group success: " + data.getGroupId());
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (view == null) {
                    return;
                }

                StoreLogUtils.kdInfo(TAG, "query group info  error errorCode is " + errorCode + " the errorInfo is " + errorInfo);
            }
        });
    }

    /**
     * do reserve once user click follow
     *
     * @param entity LiveListEntity
     */
    public void reserveLive(LiveListEntity entity, int position) {
        if (view == null) {
            return;
        }
        // Rejects a missing entity or an empty liveBaseId before any request. finishRefresh is
        // called before the request is sent.
        if (entity == null || TextUtils.isEmpty(entity.liveBaseId)) {
            view.showError("unknown error ");
            return;
        }
        view.finishRefresh();
        dataSource.reserveLive(entity.liveBaseId, new StoreCommonCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (view == null) {
                    return;
                }
                // Changes the caller's entity in place, then reports the same position with the
                // server message.
                entity.isReserve = true;
                view.hideLoading();
                view.showReserveResult(true, data.msg, position);
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
                // On failure isReserve is left as it was, and the view gets the failure message
                // for that position.
                if (view != null) {
                    view.hideLoading();
                    view.showReserveResult(false, message, position);
                }
            }
        });

    }

    /**
     * fetch IM user account include current account userId and userSig
     * login session by USER SIG
     */
    public void fetchUserAccount() {
        if (view == null) {
            return;
        }
        // Skips the request when a login is already active.
        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }
        dataSource.fetchImUserSig(new StoreCommonCallback<ImUserAccount>() {
            @Override
            public void onSuccess(ImUserAccount data) {
                if (view == null) {
                    return;
                }
                // Checked again because a login may have finished while the request was pending.
                if (IMManagerHelper.getInstance().isLoggedIn()) {
                    return;
                }
                // Only an account with non-empty userId and userSig is saved and used. Other
                // responses are dropped.
                if (data != null && !TextUtils.isEmpty(data.userId) && !TextUtils.isEmpty(data.userSig)) {
                    RmStoreImCommonUtils.saveUserAccount(data);
                    RmStoreUser user = RmStoreUser.getInstance();
                    IMManagerHelper.getInstance().addGroupMember(data.userId, data.userSig, user.getAvatarUrl(), new IMCallback() {
                        @Override
                        public void onSuccess() {
                            if (view == null) {
                                return;
                            }

                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            if (view == null) {
                                return;
                            }
                            StoreLogUtils.kdInfo(TAG, "fetch userInfo login im error errorCode: " + errorCode + "errorInfo : " + errorInfo);
                        }
                    });
                }
            }

            // Empty and failed responses only reach the base callback.
            @Override
            public void onEmpty() {
                super.onEmpty();
            }

            @Override
            public void onFailMessage(String message) {
                super.onFailMessage(message);
            }
        });
    }

}
