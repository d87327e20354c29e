package com.cylalia.ble.callback;

/**
 * Results of the add, modify, delete, set and query commands on the band's lists (contacts,
 * schedule reminders, notification states, the sport type order). Listeners register through
 * BLEManager; the band's answers come from its packet decoder, which is not in the tree.
 */
public class OperateCallBack {

    public enum OperateType {
        FREQUENT_CONTACTS,
        SCHEDULE_REMINDER,
        MESSAGE_NOTIFY_STATE,
        SPORT_100_TYPE_SORT
    }

    public interface ICallBack {
        void onAddResult(OperateType operateType, boolean isSuccess);

        void onModifyResult(OperateType operateType, boolean isSuccess);

        void onDeleteResult(OperateType operateType, boolean isSuccess);

        void onSetResult(OperateType operateType, boolean isSuccess);

        void onQueryResult(OperateType operateType, Object object);
    }
}
