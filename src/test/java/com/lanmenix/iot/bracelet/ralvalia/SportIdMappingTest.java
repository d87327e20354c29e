package com.lanmenix.iot.bracelet.ralvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.bracelet.ralvalia.utils.RySportUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * Job 15 / 11: the watch's sport ids and the app's local ids map one to one, so a workout the watch
 * reports comes back as the sport the app sent; unsupported ids stay -1 both ways.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportIdMappingTest {

    @Test
    public void everySupportedLocalIdRoundTripsAndRemoteIdsAreUnique() {
        Set<Integer> remotes = new HashSet<>();
        for (int local = 0; local <= 120; local++) {
            int remote = RySportUtil.toRemoteSportId(local);
            if (remote == -1) {
                continue;
            }
            assertTrue("remote id reused: " + remote, remotes.add(remote));
            assertEquals(local, RySportUtil.toLocalSportId(remote));
        }
        assertEquals(90, remotes.size()); // remote 1..91 except 8
        assertEquals(-1, RySportUtil.toRemoteSportId(-1));
        assertEquals(-1, RySportUtil.toLocalSportId(8));
        assertEquals(-1, RySportUtil.toLocalSportId(RySportUtil.toRemoteSportId(3)));
    }
}
