/*
 * Merges the user profile returned by the server into the locally stored UserInfoDomain and saves
 * it back through DongHaDao. Height and weight conversions are recomputed only when the metric
 * value has changed. Nickname, birthday and image overwrite local values only when the server
 * sends a non-empty string. A null parse result leaves local data untouched, and a failed request
 * does too.
 */
package com.lanmenix.ui;

import android.text.TextUtils;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.bean.UserBean;
import com.lanmenix.iot.common.utils.UnitUtil;

public class AngleFitUserCallback implements AngleFitCallback<String> {

    @Override
    public void success(String response) {
        UserBean bean = GsonUtil.fromJson(response, UserBean.class);
        if (bean != null) {
            UserInfoDomain infoDomain = DongHaDao.getInstance().getUserInfoDomain();
            // The server's sex value is one higher than the local gender code: 1 is stored as 0
            // and 2 as 1.
            infoDomain.setGender(bean.sex - 1);
            if (infoDomain.getHeight() != bean.height) {
                infoDomain.setHeight(bean.height);
                infoDomain.setHeightLb(UnitUtil.cm2inchs(bean.height));
            }

            if (infoDomain.getWeight() != bean.weight) {
                infoDomain.setWeight(bean.weight);
                // Pounds and stones are rounded to whole numbers before they are stored.
                infoDomain.setWeightLb(Math.round(UnitUtil.kg2lb(bean.weight)));
                infoDomain.setWeightSt(Math.round(UnitUtil.kg2st(bean.weight)));
            }

            if (!TextUtils.isEmpty(bean.nickName)) {
                infoDomain.setShowName(bean.nickName);
            }

            if (!TextUtils.isEmpty(bean.birthday)) {
                try {
                    // If splitDate yields fewer than three parts, the indexing throws; the catch
                    // swallows the exception, so any year or month already set stays set.
                    String[] date = DateUtil.splitDate(bean.birthday);
                    infoDomain.setYear(NumUtil.parseIntOrZero(date[0]));
                    infoDomain.setMonth(NumUtil.parseIntOrZero(date[1]));
                    infoDomain.setDay(NumUtil.parseIntOrZero(date[2]));
                } catch (Exception e) {
                }
            }

            if (!TextUtils.isEmpty(bean.image)) {
                // A changed image value deletes the local picture before the new value is stored;
                // the same value keeps it.
                if (!bean.image.equals(infoDomain.getImage())) {
                    CacheHelper.deleteLocalPic();
                }
                infoDomain.setImage(bean.image);
            }
            LogUtil.d(infoDomain);
            DongHaDao.getInstance().updateUserInfo(infoDomain);
        }
    }

    @Override
    public void error(AGException exception) {

    }
}
