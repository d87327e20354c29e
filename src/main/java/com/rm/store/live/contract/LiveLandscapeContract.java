package com.rm.store.live.contract;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;

public interface LiveLandscapeContract {
    interface View extends BaseView {
    }

    /**
     * Shares LiveListContract.DataSource; the landscape view declares no callbacks beyond
     * BaseView.
     */
    abstract class Present extends BasePresent<View, LiveListContract.DataSource> {

        public Present(View view) {
            super(view);
        }

    }

}
