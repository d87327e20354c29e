/*
 * Binds a task center entity with 120 available points, a deductible amount of 5 and an empty task
 * list to a HeaderView inside a Robolectric Activity, and checks how many children the points
 * carousel holds.
 */
package com.rm.store.taskcenter.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ViewFlipper;

import com.rm.store.R;
import com.rm.store.taskcenter.model.entity.PointMessageEntity;
import com.rm.store.taskcenter.model.entity.TaskCenterBaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Task center header: the points carousel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeaderViewTest {

    @Test
    public void savedAmountOutsideTheListedRegionsShowsInTheCarousel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderView view = new HeaderView(activity);
        TaskCenterBaseEntity entity = new TaskCenterBaseEntity();
        entity.pointMessageEntity = new PointMessageEntity();
        // An empty task list, so only the points fields feed the carousel.
        entity.pointMessageEntity.taskData = new ArrayList<>();
        entity.pointMessageEntity.availablePoints = 120;
        entity.pointMessageEntity.deductibleAmount = 5f;

        view.bindData(entity);

        ViewFlipper flipper = view.findViewById(R.id.view_flipper);
        // Two carousel children are expected for these points and this amount.
        assertEquals(2, flipper.getChildCount());
    }
}
