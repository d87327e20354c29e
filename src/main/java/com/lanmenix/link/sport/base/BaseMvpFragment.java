/*
 * Ties a presenter to this fragment's view lifecycle. The presenter is created and attached before
 * the base class builds the view, and it is detached after the view is torn down.
 */
package com.lanmenix.link.sport.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMvpFragment<P extends BaseMvpPresent<V>, V extends IBaseView> extends BaseFragment
        implements IBaseView {
    protected P mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The default takes the presenter from MvpObjectUtil, using the runtime subclass. Subclasses
     * may override this, and if it returns null, no presenter is attached.
     */
    protected P createPresenter() {
        mPresenter = MvpObjectUtil.getParameterizedType(getClass());
        return mPresenter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
