/*
 * Binds a CartListEntity whose overviewUri holds only a separator to a CartProductView built on
 * the application context, and checks that the view still has one child.
 */
package com.rm.store.cart.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rm.store.cart.model.entity.CartListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartProductViewTest {

    /** A cart row whose overview list holds only separators still renders, without a cover. */
    @Test
    public void rowWithOnlySeparatorsInOverviewRenders() {
        CartProductView view = new CartProductView(RuntimeEnvironment.getApplication());
        CartListEntity item = new CartListEntity();
        item.productName = "Phone";
        // A lone ";" leaves no address for a cover image.
        item.overviewUri = ";";
        view.bindData(item);
        // Binding must finish without throwing and leave the view with exactly one child.
        assertEquals(1, view.getChildCount());
    }
}
