package com.calrovia.jumpaction.performer;

import com.calrovia.jumpaction.action.LSAction;

/**
 * execute  LSAction  interface
 */

public interface LSActionPerformerInterface {

    /**
     *注册ActionPerformer的ActionType,hostAction.getActionType()后期通过getActionType拿到hostAction对应的ActionPerformer
     * @return
     */
    String getActionType();

    /**
     * 执行注册host action 对应的id逻辑
     * @param hostAction
     */
    void performerAction(LSAction hostAction);
}
