/*
 * Drives the landscape live screen's IM group chat for a view. When the data source is set up it
 * starts an IM login, either from a saved account or from one fetched through LiveListDataSource,
 * and onStart tries again while the IM helper reports no active login. After setGroupId has stored
 * a group, enterGroup joins that group, queries its info and registers two listeners. Those
 * listeners pass group text messages and tip events to the view only when the stored group equals
 * RmStoreImCommonUtils.getLiveGroupId(). onDestroy removes both listeners, and most callbacks
 * return early once view is null.
 */
package com.rm.store.live.present;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.lanmenix.player.im.IMManagerHelper;
import com.rm.base.rule.im.IMCallback;
import com.rm.base.rule.im.IMGroupListener;
import com.rm.base.rule.im.IMSimpleMsgListener;
import com.rm.base.rule.im.IMValueCallback;
import com.rm.base.rule.im.entity.IMGroupInfo;
import com.rm.base.rule.im.entity.IMGroupMember;
import com.rm.base.rule.im.entity.IMMessageInfo;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.common.entity.ImUserAccount;
import com.rm.store.common.other.RmStoreImCommonUtils;
import com.rm.store.common.other.StoreLogUtils;
import com.rm.store.live.contract.LiveLandscapeContract;
import com.rm.store.live.model.data.LiveListDataSource;

import java.util.List;

public class LiveLandscapePresent extends LiveLandscapeContract.Present {

    private static final String TAG = "LiveLandscapePresent";

    /**
     * Read by enterGroup and by both listeners. It stays null until setGroupId is called.
     */
    private String groupId;

    public LiveLandscapePresent(LiveLandscapeContract.View view) {
        super(view);
    }

    /**
     * Call this before enterGroup. The join, the info query and the listeners' group comparison
     * all read this field, not the argument that enterGroup receives.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Added to the IM helper singleton by enterGroup and removed in onDestroy. Only tip events
     * reach the view; the other three callbacks only log.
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
        public void onGroupTipsEvent(List<IMGroupMember> users, String content, String actionType ) {
            if (view == null) {
                return;
            }
            // Builds a display member instead of using a sender. The tip content becomes the name
            // and the first listed user's image becomes the avatar. For example, content "X
            // joined" with users [A] gives name "X joined" and A's image.
            IMGroupMember groupMember = new IMGroupMember();
            groupMember.userName = content;
            groupMember.userImg = users.get(0).userImg;
            // this group id is check join
            if (groupId.equals(RmStoreImCommonUtils.getLiveGroupId())) {
                StoreLogUtils.d(TAG, "onManagerInfo: " + groupMember.userName);
                view.receivedTip(groupMember,actionType);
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
     * Handles only messages for which isFromGroup is true. The sender id is resolved to a member
     * by RmStoreImCommonUtils, and the text goes to view.receivedText only when the stored group
     * matches the live group id. Custom messages and receive failures are only logged.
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

                IMGroupMember groupMember = RmStoreImCommonUtils.resolveGroupMember(from);
                // this group id is check join

                StoreLogUtils.d(TAG, "groupMember:" + groupMember.userName);
                StoreLogUtils.d(TAG, "groupMember:" + groupMember.userImg);
                StoreLogUtils.d(TAG, "groupId IM:" + groupId);

                if (groupId.equals(RmStoreImCommonUtils.getLiveGroupId())) {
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
     * dataSource is assigned before loginIm runs, because fetchUserAccount sends its account
     * request through it.
     */
    @Override
    protected void initDataSource() {
        super.initDataSource();
        dataSource = new LiveListDataSource();
        loginIm();
    }

    /**
     * Repeats the login each time the owner starts while the helper reports no login, for example
     * after a first attempt that failed.
     */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        super.onStart(owner);
        if (!IMManagerHelper.getInstance().isLoggedIn()) {
            loginIm();
        }
    }

    /**
     * Removes the listeners that enterGroup added to the shared IM helper singleton.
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
        // The order of checks matters here. Without a saved account, the fetch path takes over
        // completely, so the login check below is reached only when saved credentials exist.
        ImUserAccount userCred = RmStoreImCommonUtils.getUserAccount();
        if (userCred == null) {
            fetchUserAccount();
            return;
        }

        if (IMManagerHelper.getInstance().isLoggedIn()) {
            return;
        }

        RmStoreUser user = RmStoreUser.getInstance();
        // Passes the saved userId and userSig, together with the current user's avatar URL, to the
        // helper's addGroupMember. Success does nothing more, and errors are only logged through
        // kdInfo.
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
     * enter group chat room
     *
     * @param groupId String
     */
    public void enterGroup(String groupId) {
        if (view == null) {
            return;
        }

        // The argument only has to pass this emptiness check. The join and the info query below
        // use the groupId field.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        joinGroup(this.groupId);
        loadGroupInfo(this.groupId);
        // The listeners are added after the join and query requests are sent, and they stay
        // registered until onDestroy.
        IMManagerHelper.getInstance().addGroupListener(groupListener);
        IMManagerHelper.getInstance().addSimpleMsgListener(msgListener);
    }

    /**
     * join group member ship of current IMClient
     * @param groupId String
     */
    public void joinGroup(String groupId) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(groupId)) {
            return;
        }

        // Passes an empty string as the second argument. Success is ignored, and a failure is
        // logged with its error code and message.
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

        // The queried group info is only logged; nothing is sent to the view.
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
     * fetch IM user account include current account userId and userSig
     * login session by USER SIG
     */
    public void fetchUserAccount() {
        if (view == null) {
            return;
        }
        // Skips the network request when the helper already reports a login.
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
                // The account is saved and used only when userId and userSig are both non-empty.
                // Any other response is dropped without saving anything.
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

            // Empty and failed responses only reach the base callback, and the view is not
            // updated.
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
