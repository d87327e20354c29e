/*
 * Plain data holder for one installment plan option: its period, per-installment and total
 * amounts, interest, currency symbol and a check flag.
 */
package com.rm.store.buy.model.entity;

public class PlaceOrderInstallmentEntity {

    public boolean check;
    // 是否免息
    public boolean isInterestFree;
    // 每期应付金额
    public float perInstalmentAmount;
    // 每期本金
    public float perPrincipalAmount;
    // 每期利息
    public float perInterestAmount;
    // 分期数
    public int period;
    // 分期付款总金额
    public float totalInstalmentAmount;
    // 本金总额
    public float totalPrincipalAmount;
    // 利息总额
    public float totalInterestAmount;
    // 货币符号
    public String currencySymbol = "";

}
