/*
 * Abstract base for detail panels bound to one subtype of BaseDetailVO. Subclasses must supply
 * initLayout, refreshData and releaseResources. bindData, updateDetail, updateDetailWithModel and
 * setUserInfoDomain do nothing here and are overridden only by panels that need them.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.vo.BaseDetailVO;

import java.util.ArrayList;

/**
 * bracelet详情基类
 */

public abstract class BaseDetailLayout<T extends BaseDetailVO> extends LinearLayout {
    public BaseDetailLayout(Context context) {
        this(context, null);
    }

    public BaseDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化Layout
     */
    public abstract void initLayout();
    /**
     * 更新当前界面
     */
    public void bindData(T data, int calOrTag) {
    }
    /**
     * 刷新view界面
     */
    public abstract void refreshData();

    /**
     * Empty hook; a subclass that takes date-based updates overrides it.
     */
    public void updateDetail(int i, ArrayList<String> strings, T data, String dateStr) {
    }

    public void updateDetailWithModel(int i, ArrayList<String> strings, T data, String dateStr, DataModel dataModelList) {

    }

    /**
     * 释放资源
     */
    public abstract void releaseResources();

    /**
     * Holds the bound value for subclasses; nothing in this class assigns or reads it.
     */
    protected T data;

    public void setUserInfoDomain(UserInfoDomain userInfoDomain) {
    }
}
