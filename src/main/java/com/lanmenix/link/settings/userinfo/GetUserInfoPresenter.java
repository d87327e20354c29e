/*
 * Builds the current user's profile for an IGetUserInfoView, either fresh from the server or from
 * the profile held in memory. attachView goes through setUpView, which also snapshots
 * LibSDK.getUserInfo() into userInfo, so publishUserInfo only works after a view is attached.
 * loadUserInfo and fetchUserInfo call the server, apply any answer locally, and then read the
 * current user back from the local data source. publishUserInfo instead formats the snapshot's
 * gender, birthday, height and weight into display strings. Both paths hand a UserVO to the view's
 * showUserInfo.
 */
package com.lanmenix.link.settings.userinfo;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.api.mineinfo.MineInfoApiHelper;
import com.lanmenix.link.util.UserInfoUtil;

public class GetUserInfoPresenter<T extends IGetUserInfoView> extends BasePresenter<T> {

    /**
     * Snapshot taken in setUpView; publishUserInfo reads and also changes it, clamping the weight.
     */
    UserInfoDomain userInfo;

    @Override
    public void attachView(T view) {
        setUpView(view);
    }

    /**
     * Delivers the server-refreshed profile to the view, skipping delivery when the view was
     * detached while the request ran.
     */
    public void loadUserInfo() {
        fetchUserInfo(new Consumer<UserVO>() {

            @Override
            public void accept(UserVO userVO) {
                updateView(userVO);
            }

            public void updateView(UserVO userVO) {
                //view 已经销毁了
                if (!isAttachView()) {
                    return;
                }
                getView().showUserInfo(userVO);
            }
        });
    }

    /**
     * Needs an attached view at call time, since the subscription is tied to its lifecycle owner.
     * On failure the consumer still gets a UserVO, built from whatever the local data source
     * holds.
     */
    public void fetchUserInfo(Consumer<UserVO> consumer) {

        MineInfoApiHelper.getUserInfo()
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String userInfo) {
                        handleUserInfo(userInfo);
                    }

                    public void handleUserInfo(String userInfo) {
                        // The response is applied locally first, so the blocking query that
                        // follows returns the updated user.
                        UserInfoUtil.updateUserInfo(userInfo);
                        UserVO vo = new UserVO();
                        vo.userInfo = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
                        consumer.accept(vo);
                    }


                    @Override
                    public void onFailed(int errorCode, String msg) {
                        UserVO vo = new UserVO();
                        vo.userInfo = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
                        consumer.accept(vo);
                    }
                });

    }

    /**
     * Attaches the view, then takes the profile snapshot that publishUserInfo formats.
     */
    public void setUpView(T activityMyInfo) {
        super.attachView(activityMyInfo);
        userInfo = LibSDK.getUserInfo();
    }

    public void publishUserInfo() {

        UserVO vo = new UserVO();

        // The checks below read the draft, but the text is built from userInfo, which is what the
        // weight clamp changes.
        vo.draft = userInfo.clone();
        // A weight of 0 means unset and is left alone; any other value is clamped to 20–200, so
        // 250 becomes 200 and 10 becomes 20.
        if (userInfo.getWeight() != 0) {
            userInfo.setWeight(Math.min(Math.max(20.0F, userInfo.getWeight()), 200.0F));
        }
        // -1 gives the not-valid text, 0 male, and any other value female.
        if (vo.draft.getGender() == -1) {
            vo.genderText = getResourceString(R.string.user_info_not_vaild);//就当是不合法的值
        } else {
            vo.genderText = getResourceString(vo.draft.getGender() == 0 ? R.string.male
                    : R.string.female);
        }


        // Year 0 means no birthday; otherwise the date is unpadded, e.g. 1990/5/7.
        vo.birthdayText = vo.draft.getYear() == 0 ? getResourceString(R.string.user_info_not_vaild)
                : userInfo.getYear() + "/" + userInfo.getMonth() + "/" + userInfo.getDay();

        // getDistUnit() of 1 selects centimetres; any other unit is shown in feet and inches.
        vo.heightText = vo.draft.getHeight() == 0 ? getResourceString(R.string.user_info_not_vaild)
                : formatHeight((int) userInfo.getHeight(), userInfo.getHeightLb(), userInfo.getDistUnit() == 1);

        // The casts truncate, so 70.9 kg shows as 70.
        vo.weightText = vo.draft.getWeight() == 0 ? getResourceString(R.string.user_info_not_vaild)
                : formatWeight((int) userInfo.getWeight(), (int) userInfo.getWeightLb(), (int) userInfo.getWeightSt(), userInfo.getWeightUnit());

        vo.userInfo = userInfo;

        // The finished UserVO reaches the view through ThreadUtil.execute, not by a direct call.
        ThreadUtil.execute(() -> notifyView(vo));
    }

    private void notifyView(UserVO vo) {
        getView().showUserInfo(vo);
    }

    /**
     * Returns an empty string when the view is not an Activity, so the labels are blank for such
     * views.
     */
    private String getResourceString(int resourceId) {
        if (getView() instanceof Activity) {
            return ((Activity) getView()).getResources().getString(resourceId);
        } else {
            return "";
        }
    }

    /**
     * Unit 2 shows pounds and 3 stones; any other value, including 1, falls back to kilograms.
     */
    private String formatWeight(int kg, int lb, int st, int unit) {

        String[] units = {
                getResourceString(R.string.unit_kg_2),
                getResourceString(R.string.unit_lbs),
                getResourceString(R.string.unit_st)
        };

        switch (unit) {
            case 2:
                return lb + " " + units[1];
            case 3:
                return st + " " + units[2];
            default:
                return kg + " " + units[0];
        }
    }

    /**
     * A zero cm becomes 175, then cm is clamped to 0–300. Inches are capped at 118, and truncated
     * before splitting into feet and inches. The cm label comes from the application context, so
     * it does not depend on the view being an Activity.
     */
    private String formatHeight(int cm, float inch, boolean isMetric) {
        String height;
        if (cm == 0) {
            cm = 175;
        }
        cm = Math.min(cm, 300);
        cm = Math.max(0, cm);
        inch = Math.min(inch, 118f);
        if (!isMetric) {
            int arr[] = UnitUtil.toFeetAndInches((int) inch);
            height = arr[0] + " " + getResourceString(R.string.unit_feet)
                    + arr[1] + " " + getResourceString(R.string.unit_inch);
        } else {
            height = cm + " " + LibApp.getContext().getResources().getString(R.string.unit_cm);

        }
        return height;
    }

}
