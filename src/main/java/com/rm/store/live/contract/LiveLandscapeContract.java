package com.rm.store.live.contract;

import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseView;

public interface LiveLandscapeContract {
    interface View extends BaseView {
        /** Group IM text and tips; a page without a message list leaves them unshown. */
        default void receivedText(com.rm.base.rule.im.entity.IMGroupMember member, String content) {
        }

        default void receivedTip(com.rm.base.rule.im.entity.IMGroupMember member, String actionType) {
        }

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
