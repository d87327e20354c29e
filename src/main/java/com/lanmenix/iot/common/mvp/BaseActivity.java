/*
 * Activity base that builds its presenter with MvpHelper from the concrete class in
 * beforeInitData, attaches itself as the view, and detaches it in onDestroy.
 */
package com.lanmenix.iot.common.mvp;

public abstract class BaseActivity<P extends BasePresenter> extends BaseAbstractActivity implements IBaseView {
    public P mPersenter;
    public P mPresenter;

    @Override
    protected void beforeInitData() {
        super.beforeInitData();
        initPresenter();
    }

    private void initPresenter() {
        mPersenter = autoCreatePresenter();
        // Both fields name the same presenter. An exception from attachView is printed and
        // otherwise ignored, which can leave the presenter without a view.
        mPresenter = mPersenter;
        if (mPersenter != null) {
            try {
                mPersenter.attachView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public P autoCreatePresenter() {
        return MvpHelper.createPresenter(getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPersenter != null) {
            mPersenter.detachView();
        }
    }
}
