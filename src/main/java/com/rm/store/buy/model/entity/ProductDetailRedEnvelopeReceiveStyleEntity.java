package com.rm.store.buy.model.entity;

import java.util.List;

/**
 * The style of the red envelope receive dialog.
 */
public class ProductDetailRedEnvelopeReceiveStyleEntity {
    public String bgUrl = "";
    public String btnUrl = "";
}
