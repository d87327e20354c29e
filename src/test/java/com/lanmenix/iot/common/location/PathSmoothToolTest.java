/*
 * Checks PathSmoothTool on hand-built tracks. removeRedundantPoints drops a point far off the line
 * joining its neighbours, but keeps near-line points and both ends. smoothPath thins a straight
 * six-point track down to its two end points and moves the last one. It returns a two-point list
 * as the very same object, and passes null through.
 */
package com.lanmenix.iot.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sport-track cleanup: GPS spikes dropped, near-straight points thinned, short tracks kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PathSmoothToolTest {

    /**
     * Only latitude and longitude are set, which is all these checks depend on.
     */
    private static LatlngAndSpeedEntity point(double lat, double lng) {
        LatlngAndSpeedEntity point = new LatlngAndSpeedEntity();
        point.setLatitude(lat);
        point.setLongitude(lng);
        return point;
    }

    @Test
    public void spikeIsDroppedAndTrackKeepsItsEnds() {
        LatlngAndSpeedEntity start = point(30.0, 120.0);
        LatlngAndSpeedEntity near = point(30.00000002, 120.0001);   // about 2 mm off the line
        LatlngAndSpeedEntity spike = point(30.001, 120.0002);      // about 110 m off
        LatlngAndSpeedEntity end = point(30.0, 120.0003);
        List<LatlngAndSpeedEntity> kept = new PathSmoothTool().removeRedundantPoints(
                new ArrayList<>(Arrays.asList(start, near, spike, end)));
        assertEquals(Arrays.asList(start, near, end), kept);
    }

    @Test
    public void smoothingThinsAStraightTrackAndLeavesShortOnesAlone() {
        List<LatlngAndSpeedEntity> line = new ArrayList<>();
        // Six points on latitude 30, 0.0001 degrees of longitude apart, from 120.0 to 120.0005.
        for (int i = 0; i < 6; i++) {
            line.add(point(30.0, 120.0 + i * 0.0001));
        }
        // The reference is kept to show below that the returned end point is this same object,
        // with its coordinates changed.
        LatlngAndSpeedEntity last = line.get(5);
        List<LatlngAndSpeedEntity> smoothed = new PathSmoothTool().smoothPath(line);
        // every point lies on the line, so only the ends stay; the end moved toward the start
        assertEquals(2, smoothed.size());
        assertEquals(120.0, smoothed.get(0).getLongitude(), 1e-12);
        assertSame(last, smoothed.get(1));
        // Strictly inside the original span: the original object itself was moved toward the
        // start, not replaced by a copy.
        assertTrue(last.getLongitude() < 120.0005 && last.getLongitude() > 120.0);

        List<LatlngAndSpeedEntity> two = new ArrayList<>(Arrays.asList(point(1, 1), point(2, 2)));
        // A two-point track comes back as the same list instance, untouched.
        assertSame(two, new PathSmoothTool().smoothPath(two));
        assertNull(new PathSmoothTool().smoothPath(null));
    }
}
