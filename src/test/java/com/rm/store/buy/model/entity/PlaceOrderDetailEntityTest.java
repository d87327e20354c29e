/*
 * Checks that an order whose first item supports GST invoicing and whose second does not reports
 * no support, so the check must look past the first item.
 */
package com.rm.store.buy.model.entity;

import static org.junit.Assert.assertFalse;

import com.rm.base.app.helper.RegionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** GST invoicing in India is offered only when every item of the order supports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaceOrderDetailEntityTest {

    @Test
    public void laterItemWithoutGstRejectsTheOrder() {
        // The region is set to India before the order is built, since the rule being tested is the
        // Indian one.
        RegionHelper.get().switchLanguageAndRegion(RegionHelper.REGION_INDIA, RegionHelper.LANGUAGE_INDIA);
        PlaceOrderDetailSkuEntity phone = new PlaceOrderDetailSkuEntity();
        phone.isSupportGstInvoice = true;
        PlaceOrderDetailSkuEntity watch = new PlaceOrderDetailSkuEntity();
        // The unsupported item comes second, so a check that stopped at the first supporting item
        // would wrongly pass.
        watch.isSupportGstInvoice = false;
        PlaceOrderDetailEntity order = new PlaceOrderDetailEntity();
        order.confirmItems.add(phone);
        order.confirmItems.add(watch);
        assertFalse(order.isSupportGstInvoice());
    }
}
