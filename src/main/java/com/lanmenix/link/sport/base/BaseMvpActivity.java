/*
 * Activity base that owns a presenter. initViewBefore, which BaseActivity.onCreate calls before
 * initView, creates the presenter and attaches this view, so view setup can already use
 * mPresenter. onDestroy detaches it before the base cleanup runs.
 */
package com.lanmenix.link.sport.base;

import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BaseMvpPresent<V>, V extends IBaseView> extends BaseActivity implements IBaseView {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewBefore() {
        mPresenter = createPresenter();
        if (null != mPresenter) {
            mPresenter.attachView((V) this);
        }
    }

    /**
     * The presenter is built from this class's generic parameter; an override that returns null
     * skips attachment.
     */
    protected P createPresenter() {
        // 根据泛型参数创建Presenter
        mPresenter = MvpObjectUtil.getParameterizedType(getClass());
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        if (null != mPresenter) mPresenter.detachView();
        super.onDestroy();

    }
}
