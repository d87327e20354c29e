package com.lanmenix.iot.bracelet.detail.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.lanmenix.iot.bracelet.entity.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * SpO2 / heart-rate detail chart: the user taps a late day of a week, then pages to a period with
 * fewer days; the chart must still draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BloodOxgenOrHrChartViewTest {

    private static DataModel days(int count) {
        DataModel model = new DataModel();
        model.type = 1;
        model.xMax = count - 1;
        model.yLabels.addAll(Arrays.asList(60, 70, 80, 90, 100));
        for (int i = 0; i < count; i++) {
            model.xLables.add("4/" + (i + 1));
            model.dataPoints.add(Arrays.asList(new Point(i, 90)));
            model.xDatas.add(Arrays.asList("4/" + (i + 1), "avg:90%"));
        }
        return model;
    }

    @Test
    public void drawsAfterNewModelWithFewerGroupsThanTheSelectedOne() {
        BloodOxgenOrHrChartView chart = new BloodOxgenOrHrChartView(RuntimeEnvironment.getApplication());
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 700);
        chart.setDateModel(days(7));
        // A tap at the right edge selects the last of the seven days.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 599f, 350f, 0));

        chart.setDateModel(days(3));

        chart.draw(new Canvas(Bitmap.createBitmap(600, 700, Bitmap.Config.ARGB_8888)));
    }
}
