/*
 * Loads the signed-in user's profile for display and prepares it for editing. attachView captures
 * the current user record, which getUserBean later reads, so attachView must run first.
 * getUserBean clones that record before filling zero or -1 fields with defaults. The clone still
 * shows which fields were unset, so their display strings read as not valid, while the record
 * handed to the view carries the defaults. compluteHeight and compluteWeight turn stored values
 * into strings in the cached display units, and getOppoUserInfo hands the view whatever the local
 * store holds once a server call ends.
 */
package com.lanmenix.preseneter;

import com.lanmenix.iot.common.Constant;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.prinono.app.comm.lib.model.UserInfoBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.ui.AngleFitUserCallback;
import com.lanmenix.ui.IGetUserInfoView;
import com.lanmenix.ui.UserVO;
import com.lanmenix.util.UnitFormat;

public class GetUserInfoPresenter<T extends IGetUserInfoView> extends BasePresenter<T> {
    /**
     * Shared with getUserBean, which changes this object in place by filling defaults and clamping
     * weight, and then passes it on as userBean.
     */
    UserInfoDomain userInfo;

    /**
     * Reads the current user once per attach, so changes saved after attaching are not seen until
     * the view attaches again.
     */
    @Override
    public void attachView(T mWeak) {
        super.attachView(mWeak);
        userInfo = LibSDK.getCurrentUserInfo();

    }

    /**
     * Both outcomes build the same UserVO from the locally stored record, so the view gets a
     * result even when the request fails. Nothing is sent if the view has detached by then.
     */
    public void getOppoUserInfo() {
        AngleFitDHSdk.getInstance().getUserInfo(new AngleFitUserCallback() {
            // The base callback receives the JSON first, before the local record is read.
            @Override
            public void success(String json) {
                super.success(json);
                if (isAttachView()) {
                    UserVO userVo = new UserVO();
                    userVo.userBean = DongHaDao.getInstance().getUserInfoDomain();
                    getView().getUserInfo(userVo);
                }
            }
            @Override
            public void error(AGException exception) {
                if (isAttachView()) {
                    UserVO userVo = new UserVO();
                    userVo.userBean = DongHaDao.getInstance().getUserInfoDomain();
                    getView().getUserInfo(userVo);
                }
            }
        });
    }

    /**
     * Height and weight are cast to int, which truncates, so 175.9 becomes 175. The user id fills
     * both userId and id, and the birthday is built from the separate year, month and day fields.
     */
    UserInfoBean fromDomain(UserInfoDomain userInfoDomain) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setBirthday(DateUtil.formatToDate(userInfoDomain.getYear(), userInfoDomain.getMonth(), userInfoDomain.getDay()));
        userInfoBean.setGender(userInfoDomain.getGender());
        userInfoBean.setHeight((int) userInfoDomain.getHeight());
        userInfoBean.setShowName(userInfoDomain.getShowName());
        userInfoBean.setImage(userInfoDomain.getImage());
        userInfoBean.setWeight((int) userInfoDomain.getWeight());
        userInfoBean.setUserId(userInfoDomain.getUserId());
        userInfoBean.setId(userInfoDomain.getUserId());
        userInfoBean.setToken(userInfoDomain.getUserToken());
        return userInfoBean;
    }

    public void getUserBean() {
        UserVO userVo = new UserVO();
        // The clone is taken before any default is applied. The checks below use it to tell which
        // fields were really unset.
        userVo.orignBean = this.userInfo.clone();
        if (this.userInfo.getYear() == 0) {
            this.userInfo.setYear(Constant.DEFAULT_YEAR);
        }
        if (this.userInfo.getMonth() == 0) {
            this.userInfo.setMonth(6);
        }
        if (this.userInfo.getDay() == 0) {
            this.userInfo.setDay(1);
        }
        if (this.userInfo.getHeight() == 0.0f) {
            this.userInfo.setHeight(175.0f);
            this.userInfo.setHeightLb(UnitFormat.cm2inchs(175));
        }
        if (this.userInfo.getWeight() == 0.0f) {
            this.userInfo.setWeight(60.0f);
            this.userInfo.setWeightLb(UnitFormat.kg2lb(60.0f));
        } else {
            // A set weight is held within 20 to 200, so 250 becomes 200 and 10 becomes 20. Only
            // the kg value is changed here, not weightLb.
            this.userInfo.setWeight(Math.min(Math.max(20.0f, this.userInfo.getWeight()), 200.0f));
        }
        if (this.userInfo.getGender() == -1) {
            this.userInfo.setGender(0);
        }
        if (userVo.orignBean.getGender() == -1) {
            userVo.sexStr = LinkApplication.getApp().getResStr(R.string.user_info_not_vaild);
        } else {
            // Any gender other than 0 shows the female string. The value -1 marks gender as
            // unknown.
            userVo.sexStr = userVo.orignBean.getGender() == 0 ? LinkApplication.getApp().getResStr(R.string.male) : LinkApplication.getApp().getResStr(R.string.female);
        }
        if (userVo.orignBean.getYear() == 0) {
            userVo.birthday = LinkApplication.getApp().getResStr(R.string.user_info_not_vaild);
        } else {
            // The string shows only year and month, with the month zero-padded: year 1990 and
            // month 3 give "1990/03".
            StringBuilder sb = new StringBuilder();
            sb.append(this.userInfo.getYear());
            sb.append("/");
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(this.userInfo.getMonth());
            sb.append(StringUtil.format("%02d", objArr));
            userVo.birthday = sb.toString();
        }
        if (userVo.orignBean.getHeight() == 0.0f) {
            userVo.heightStr = LinkApplication.getApp().getResStr(R.string.user_info_not_vaild);
        } else {
            userVo.heightStr = compluteHeight((int) this.userInfo.getHeight(), this.userInfo.getHeightLb());
        }
        if (userVo.orignBean.getWeight() == 0.0f) {
            userVo.weightStr = LinkApplication.getApp().getResStr(R.string.user_info_not_vaild);
        } else {
            userVo.weightStr = compluteWeight((int) this.userInfo.getWeight(), (int) this.userInfo.getWeightLb(), (int) this.userInfo.getWeightSt());
        }
        userVo.userBean = this.userInfo;
        if (isAttachView()) {
            this.mWeak.get().getUserInfo(userVo);
        }
    }

    /**
     * Picks one of the three given values by the cached unit code: 2 shows lbs, 3 shows st, and
     * any other code shows kg. With code 2 and weightLb 132, the result is "132" followed by a
     * space and the lbs label.
     */
    public static String compluteWeight(int weight, int weightLb, int weightSt) {
        String[] weightUints = {LibApp.getString(R.string.unit_kg_2), LibApp.getString(R.string.unit_lbs), LibApp.getString(R.string.unit_st)};
        String weightStr = "";
        int weightUnit = CacheHelper.getWeightUnit();
        if (weightUnit == 2) {
            weightStr = weightLb + " " + weightUints[1];
        } else if (weightUnit == 3) {
            weightStr = weightSt + " " + weightUints[2];
        } else {
            weightStr = weight + " " + weightUints[0];
        }
        return weightStr;
    }

    public static String compluteHeight(int heightCm, float heightLb) {
        // A height of 0 falls back to 175 cm. The value is then held within 0 to 300, and heightLb
        // is capped at 118.
        if (heightCm == 0) {
            heightCm = 175;
        }
        heightCm = Math.min(heightCm, 300);
        heightCm = Math.max(0, heightCm);
        heightLb = Math.min(heightLb, 118.0f);
        if (!CacheHelper.isDistUnitKm()) {
            // When the distance unit is not km, the capped value is truncated to int. Elements 0
            // and 1 of the returned array are shown with the feet and inch labels.
            int[] in = UnitFormat.inch2inch((int) heightLb);
            return in[0] + " " + LinkApplication.getApp().getResStr(R.string.unit_feet) + in[1] + " " + LinkApplication.getApp().getResStr(R.string.unit_inch);
        } else {
            return heightCm + " " + LibApp.getAppContext().getResources().getString(R.string.unit_cm);
        }
    }
}
