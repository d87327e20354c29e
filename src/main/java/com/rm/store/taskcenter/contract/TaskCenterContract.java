/*
 * Declares the task center screen's MVP wiring: a data source whose requests report back through
 * StoreCommonCallback, an abstract presenter bound to a view and that data source, and a view that
 * receives the loaded row list plus one result method per user action. Each data source action
 * pairs with a show*Result method on the view, which gets a success flag and a message.
 */
package com.rm.store.taskcenter.contract;

import com.rm.base.app.mvp.BaseDataSource;
import com.rm.base.app.mvp.BasePresent;
import com.rm.base.app.mvp.BaseRefreshView;
import com.rm.store.app.data.StoreCommonCallback;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;

import java.util.List;

public interface TaskCenterContract {

    interface DataSource extends BaseDataSource {

        /**
         * 加载任务中心数据
         */
        void loadTaskCenter(StoreCommonCallback<List<TaskCenterBaseEntity>> callback);

        /**
         * 申请积分到账
         */
        void applyIntegral(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 设置积分提醒
         *
         * @param status 提醒状态
         */
        void setReceiveRemind(int status, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 一键领取所有积分
         *
         */
        void receiveAllIntegral(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 一键领取任意积分
         **/
        void receiveOneIntegral(List<Long> flowIdList, StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 开启APP消息通知
         *
         * @param callback 回调
         */
        void openAppMsgEventPush(StoreCommonCallback<StoreResponseEntity> callback);

        /**
         * 开启锁屏壁纸通知提醒
         *
         * @param callback 回调
         */
        void openLockScreenWallpaperPush(StoreCommonCallback<StoreResponseEntity> callback);
    }

    /**
     * Only the view is passed in at construction, and the data source type is fixed to DataSource;
     * subclasses supply all request and display logic.
     */
    abstract class Present extends BasePresent<View, DataSource> {

        public Present(View view) {
            super(view);
        }
    }

    /**
     * The refresh view's data type is the same row list that loadTaskCenter delivers.
     */
    interface View extends BaseRefreshView<List<TaskCenterBaseEntity>> {

        void showRemindResult(boolean isSuccess, String message);

        void showMessage(String string);

        void showApplyResult(boolean isSuccess, String message);

        void showReceiveAllResult(boolean isSuccess, String message);

        void showEventPushResult(boolean isSuccess, String strData);

        void showWallpaperPushResult(boolean isSuccess, String strData);
    }
}
