/*
 * Presenter for the user's profile screen. It uploads the avatar and changes the name, sex,
 * birthday, height, weight, the whole profile and goals, each through an asynchronous SDK call.
 * The local copy is written through DongHaDao only after the server succeeds, and the view then
 * gets true or false. Sex, birthday, height and weight skip the server when BusImpl.isNetWork is
 * false: they save locally and report success without sending the settings-finished bus event. It
 * relies on userInfo, mWeak, fromDomain and the view helpers inherited from GetUserInfoPresenter.
 */
package com.lanmenix.preseneter;

import com.lanmenix.iot.common.BusImpl;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.UserInfoBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.CacheHelper;
import com.lanmenix.ui.AngleFitUserCallback;
import com.lanmenix.ui.IUserInfoManagerView;

public class MineInfoPresenter<T extends IUserInfoManagerView> extends GetUserInfoPresenter<T> {

    public MineInfoPresenter() {

    }

    public void uploadHeader(String imagePath) {
        AngleFitSdk.getInstance().upload2(imagePath, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                LogUtil.d("result:" + result);
                // The view is told the returned image string before userInfo is changed. This
                // callback checks mWeak directly instead of isAttachView.
                if (mWeak.get() != null) {
                    mWeak.get().uploadHeader(result);
                }
                // The inherited userInfo must be non-null here, since its image is overwritten
                // with the server result and then saved.
                userInfo.setImage(result);
                DongHaDao.getInstance().updateUserInfo(userInfo);
                LogUtil.debugAndSave("上传头像成功:" + result, LogPath.BUG_PATH);
                GlideHelper.preloadImage(result);
            }

            @Override
            public void error(AGException error) {
                error.printStackTrace();
                LogUtil.debugAndSave("上传头像失败:" + error.toString(), LogPath.BUG_PATH);
                if (mWeak.get() != null) {
                    // On failure the view receives null, and the stored image stays unchanged.
                    mWeak.get().uploadHeader(null);
                }
            }
        });
    }


    public void saveUser(UserInfoDomain userInfoDomain) {
        // The whole profile is sent in a single request. This path writes nothing locally and
        // reports only through saveUserInfo.
        updateServer(fromDomain(userInfoDomain));
    }

    public void saveUserName(final String userName) {
        // Unlike the other field setters, this one does not check BusImpl.isNetWork, so it always
        // goes to the server.
        AngleFitDHSdk.getInstance().updateUserInfoName(userName, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                userInfo.setShowName(userName);
                DongHaDao.getInstance().updateUserInfo(userInfo);
                if (isAttachView()) {
                    getView().updateUserName( true);
                }
            }

            @Override
            public void error(AGException error) {
                if (isAttachView()) {
                    getView().updateUserName( false);
                }
            }
        });
    }

    public void saveSex(final int sex) {
        if (BusImpl.isNetWork) {
            AngleFitSdk.getInstance().updateUserInfoSex(sex, new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    userInfo.setGender(sex);
                    DongHaDao.getInstance().updateUserInfo(userInfo);
                    // The settings-finished event is sent only on a confirmed server change.
                    MessageBus.getDefault().send(Constant.BUS_TYPE_USER_INFO_SET_FINISHED);
                    if (isAttachView()) {
                        getView().updateSex( true);
                    }
                }

                @Override
                public void error(AGException error) {
                    if (isAttachView()) {
                        getView().updateSex( false);
                    }
                }
            });
        } else {
            userInfo.setGender(sex);
            DongHaDao.getInstance().updateUserInfo(userInfo);
            if (isAttachView()) {
                getView().updateSex(true);
            }
        }
    }

    public void saveBirthday(final UserInfoDomain userInfoDomain) {
        if (BusImpl.isNetWork) {
            // The birthday is sent as the date DateUtil builds from year, month and day, while the
            // whole passed domain object is saved locally on success.
            AngleFitSdk.getInstance().updateUserInfoBirthday(DateUtil.formatToDate(userInfoDomain.getYear(), userInfoDomain.getMonth(), userInfoDomain.getDay()), new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    DongHaDao.getInstance().updateUserInfo(userInfoDomain);
                    MessageBus.getDefault().send(Constant.BUS_TYPE_USER_INFO_SET_FINISHED);
                    if (isAttachView()) {
                        getView().updateBirthday(true);
                    }
                }

                @Override
                public void error(AGException error) {
                    if (isAttachView()) {
                        getView().updateBirthday( false);
                    }
                }
            });
        } else {
            DongHaDao.getInstance().updateUserInfo(userInfoDomain);
            if (isAttachView()) {
                getView().updateBirthday(true);
            }
        }
    }

    public void saveHeight(final UserInfoDomain userInfoDomain) {
        if (BusImpl.isNetWork) {
            // The height is truncated to an int before sending, so 175.8 goes out as "175" while
            // the local save keeps 175.8.
            AngleFitSdk.getInstance().updateUserInfoHeight((int) userInfoDomain.getHeight() + "", new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    DongHaDao.getInstance().updateUserInfo(userInfoDomain);
                    MessageBus.getDefault().send(Constant.BUS_TYPE_USER_INFO_SET_FINISHED);
                    if (isAttachView()) {
                        getView().updateHeight( true);
                    }
                }

                @Override
                public void error(AGException error) {
                    if (isAttachView()) {
                        getView().updateHeight( false);
                    }
                }
            });
        } else {
            DongHaDao.getInstance().updateUserInfo(userInfoDomain);
            if (isAttachView()) {
                getView().updateHeight( true);
            }
        }
    }


    public void saveWeight(final UserInfoDomain userInfoDomain) {
        if (BusImpl.isNetWork) {
            // The weight is truncated the same way, so 62.9 goes out as "62" while the full value
            // is saved locally.
            AngleFitSdk.getInstance().updateUserInfoWeight((int) userInfoDomain.getWeight() + "", new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    DongHaDao.getInstance().updateUserInfo(userInfoDomain);
                    MessageBus.getDefault().send(Constant.BUS_TYPE_USER_INFO_SET_FINISHED);
                    if (isAttachView()) {
                        getView().updateWeight(  true);
                    }
                }

                @Override
                public void error(AGException error) {
                    if (isAttachView()) {
                        getView().updateWeight(  false);
                    }
                }
            });
        } else {
            DongHaDao.getInstance().updateUserInfo(userInfoDomain);
            if (isAttachView()) {
                getView().updateWeight( true);
            }
        }

    }

    private void updateServer(UserInfoBean userInfoBean) {
        // super.success runs before the view is told the result, so the callback class's own
        // handling of the data comes first.
        AngleFitSdk.getInstance().updateUserInfo(userInfoBean, 0, new AngleFitUserCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                saveUserInfoCallback(true);
            }

            @Override
            public void error(AGException error) {
                saveUserInfoCallback(false);
            }
        });
    }


    private void saveUserInfoCallback(boolean result) {
        // The view is reached through mWeak only after isAttachView passes.
        if (isAttachView()) {
            mWeak.get().saveUserInfo(result);
        }
    }

    public void setSaveGoal(final GoalDomain goal) {
        // The target MAC is stamped onto the caller's goal object before sending, so the object is
        // changed even if the request fails.
        goal.sourceMac = CacheHelper.getInstance().getTargetMac();
        AngleFitSdk.getInstance().setGoal(goal, new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                if (isAttachView()) {
                    // On success the view is told first, and only then is the goal saved locally.
                    // A failure leaves the stored goal unchanged.
                    mWeak.get().updateGoal(true);
                }
                DongHaDao.getInstance().updateGoalDomain(goal);
            }

            @Override
            public void error(AGException error) {
                if (isAttachView()) {
                    mWeak.get().updateGoal(false);
                }
            }
        });
    }

}
