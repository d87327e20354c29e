/*
 * Binds two completed-order rows with one MyOrderAdapter, the first with an invoice, a review and
 * a return option. It then checks that clicking the second row's More entry passes false as the
 * main flag. That second row is a price-guarantee row bound right after the first. The anonymous
 * subclass records the flag given to showMoreMenu and ignores every other action.
 */
package com.rm.store.user.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.user.model.entity.MyOrderItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyOrderAdapterTest {

    /** The More menu of a price-guarantee row gets no invoice entry from a row bound before it. */
    @Test
    public void moreMenuOfARowDoesNotTakeTheInvoiceEntryOfTheRowBoundBeforeIt() {
        // The region and language go to the shared RegionHelper before the activity is built, so
        // the rows are bound under the China region.
        RegionHelper.get().switchLanguageAndRegion(RegionHelper.REGION_CHINA, RegionHelper.LANGUAGE_CHINA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderItemEntity full = completedOrder();
        full.invoiceUrl = "https://store.example/invoice";
        full.reviewableNum = 1;
        full.canReturn = true;
        MyOrderItemEntity guarantee = completedOrder();
        guarantee.isPriceGuarantee = true;
        // A one-element array lets the anonymous class write the flag. It starts true so the
        // assertion also fails if showMoreMenu is never called.
        boolean[] hasMainService = {true};
        MyOrderAdapter<MyOrderItemEntity> adapter = new MyOrderAdapter<MyOrderItemEntity>(activity, Arrays.asList(full, guarantee)) {
            @Override public void showMoreMenu(MyOrderItemEntity o, View v, boolean main) { hasMainService[0] = main; }
            @Override public void payOrder(MyOrderItemEntity o) { }
            @Override public void commentOrder(MyOrderItemEntity o) { }
            @Override public void cancelOrder(MyOrderItemEntity o) { }
            @Override public void viewLogistics(MyOrderItemEntity o) { }
            @Override public void viewInvoice(MyOrderItemEntity o) { }
            @Override public void returnOrExchange(MyOrderItemEntity o) { }
            @Override public void viewOrderDetail(MyOrderItemEntity o) { }
            @Override public void cancelBalance(MyOrderItemEntity o) { }
            @Override public void payBalance(MyOrderItemEntity o) { }
            @Override public void confirmReceipt(MyOrderItemEntity o) { }
        };
        FrameLayout parent = new FrameLayout(activity);
        // Row 0 is bound in its own holder first, so whatever the adapter keeps from that bind is
        // in place when row 1 is bound.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)), 0);
        ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);

        assertEquals(View.VISIBLE, row.getView(R.id.tv_more).getVisibility());
        row.getView(R.id.tv_more).performClick();
        assertFalse(hasMainService[0]);
    }

    /**
     * Both rows share these adapter-type, order-type and status values, so only the fields the
     * test sets make them differ.
     */
    private static MyOrderItemEntity completedOrder() {
        MyOrderItemEntity order = new MyOrderItemEntity();
        order.adapterType = 2;
        order.type = 1;
        order.orderStatus = 51;
        return order;
    }
}
