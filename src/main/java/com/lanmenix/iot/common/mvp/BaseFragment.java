/*
 * Fragment counterpart of BaseActivity: the presenter is built and attached in beforeInitData and
 * detached in onDestroyView rather than when the fragment is destroyed.
 */
package com.lanmenix.iot.common.mvp;

public abstract class BaseFragment<P extends BasePresenter> extends BaseAbstractFragment {
    protected P mPersenter;
    protected P mPresenter;

    @Override
    protected void beforeInitData() {
        super.beforeInitData();
        initPresenter();
    }

    private void initPresenter() {
        mPersenter = autoCreatePresenter();
        mPresenter = mPersenter;
        if (mPersenter != null) {
            try {
                // The subclass must implement IBaseView. Otherwise the cast fails inside the try
                // and the presenter silently stays without a view.
                mPersenter.attachView((IBaseView) this);
            } catch (Exception e) {

            }
        }
    }

    public P autoCreatePresenter() {
        return MvpHelper.createPresenter(getClass());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPersenter != null) {
            mPersenter.detachView();
        }
    }

}
