/*
 * Holds one confirmation question's text, empty by default, and its yes/no value.
 */
package com.rm.store.buy.model.entity;

public class ProductPostExchangeConfirmQuestionEntity {
    public String text = "";
    public boolean value;
}
