package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * A lottery offered on the pay result page.
 */
public class PayResultLotteryEntity {
    public boolean exist;

    public boolean isExist() {
        return exist;
    }
    public String imageUrl = "";
    public String lotteryActLink = "";
}
