/*
 * Base MVP view contract: each view receives its presenter through setPresenter.
 */
package com.rm.base.app.mvp;

public interface BaseView {

    void setPresenter(BasePresent presenter);
}
