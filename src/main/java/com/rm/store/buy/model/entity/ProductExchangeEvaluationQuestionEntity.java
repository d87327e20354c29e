/*
 * Holds one trade-in evaluation question together with its type.
 */
package com.rm.store.buy.model.entity;

public class ProductExchangeEvaluationQuestionEntity {

    // 类型
    public String type = "";
    // 问题
    public String question = "";

}
