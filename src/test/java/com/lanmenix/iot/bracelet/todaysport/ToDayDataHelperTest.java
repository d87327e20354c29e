package com.lanmenix.iot.bracelet.todaysport;

import static org.junit.Assert.assertFalse;

import com.lanmenix.iot.bracelet.model.todayactivity.DailySummaryBean;
import com.lanmenix.iot.common.WearGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sport calendar marks a day as goal reached from ToDayDataHelper.isGoalReached. For a watch
 * with a stand goal, the stand time counts in hours, as the stand ring shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ToDayDataHelperTest {

    @Test
    public void aDayShortOfTheStandGoalIsNotMarkedReached() {
        DailySummaryBean day = new DailySummaryBean();
        day.setDeviceName(WearGlobal.talbeToWatch);
        day.setNumStepsTarget(6000);
        day.setNumSteps(8000);
        day.setCaloriesTarget(300);
        day.setCalories(400);
        day.setSportTimeTarget(30);
        day.setTimeOfSeconds(3600);
        // Goal of two stand hours, one and a half reached.
        day.setStandTimeTarget(120);
        day.setStandTime(90);

        assertFalse(ToDayDataHelper.Companion.isGoalReached(day));
    }
}
