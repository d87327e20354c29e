/*
 * Builds a PlaceOrderOtherView in a Robolectric activity and checks that setInstallments with one
 * three-period plan makes the view visible.
 */
package com.rm.store.buy.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.rm.store.buy.model.entity.PlaceOrderInstallmentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Place order: instalment plans that arrive for the order show the instalment section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlaceOrderOtherViewTest {

    @Test
    public void installmentPlansShowTheSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceOrderOtherView view = new PlaceOrderOtherView(activity);
        // Starting hidden means the VISIBLE check proves that setInstallments changed the
        // visibility.
        view.setVisibility(View.GONE);
        PlaceOrderInstallmentEntity plan = new PlaceOrderInstallmentEntity();
        plan.period = 3;

        // Only the list carries data here; both int arguments are zero, so the list alone must
        // turn the section on.
        view.setInstallments(0, Arrays.asList(plan), 0);

        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
