package com.rm.store.user.model.entity;

/**
 * A reason for cancelling an order; userInput asks the user to write the reason out.
 */
public class CancelEntity {
    public int cancelReasonType;
    public String cancelReason = "";
    public boolean userInput;
    public boolean isCheck;
}
