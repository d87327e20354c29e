/*
 * Checks the order in which a host's addresses are tried. Addresses with a positive weight come
 * first in random order, and weight-0 addresses follow in their input order. The function passed
 * as the second argument adds an adjustment to each address's weight. The first test repeats 200
 * rounds to see that both weighted addresses sometimes come first; the second lowers one address
 * to pin the order and also checks empty input.
 */
package com.heytap.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.httpdns.IpInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order in which the IP strategy tries a host's addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeightedShuffleTest {

    /**
     * Builds an address entry with only its IP and weight set.
     */
    private static IpInfo ip(String address, int weight) {
        IpInfo info = new IpInfo();
        info.setIp(address);
        info.setWeight(weight);
        return info;
    }

    private static List<String> order(List<IpInfo> list) {
        List<String> ips = new ArrayList<>();
        for (IpInfo info : list) {
            ips.add(info.getIp());
        }
        return ips;
    }

    @Test
    public void weightedAddressesComeFirstAndUnweightedKeepTheirOrderAtTheEnd() {
        Set<String> firsts = new HashSet<>();
        // If the draw between the two equal weights is even, the chance that one of them never
        // comes first in 200 rounds is 2 in 2^200, so the set check at the end is stable.
        for (int round = 0; round < 200; round++) {
            List<IpInfo> list = new ArrayList<>();
            list.add(ip("10.0.0.1", 0));
            list.add(ip("10.0.0.2", 5));
            list.add(ip("10.0.0.3", 0));
            list.add(ip("10.0.0.4", 5));
            List<String> shuffled = order(RandomUtilKt.weightedShuffle(list, address -> 0));
            assertEquals(4, shuffled.size());
            // The two weight-0 addresses stay last, in input order: .1, then .3.
            assertEquals(List.of("10.0.0.1", "10.0.0.3"), shuffled.subList(2, 4));
            firsts.add(shuffled.get(0));
        }
        assertEquals("both weighted addresses get tried first at times", Set.of("10.0.0.2", "10.0.0.4"), firsts);
    }

    @Test
    public void extraWeightCanPushAnAddressBack() {
        List<IpInfo> list = new ArrayList<>();
        list.add(ip("10.0.0.1", 5));
        list.add(ip("10.0.0.2", 5));
        // The switcher lowers an address that failed: its effective weight becomes 0.
        List<String> shuffled = order(RandomUtilKt.weightedShuffle(list, address -> address.equals("10.0.0.1") ? -10 : 0));
        assertEquals(List.of("10.0.0.2", "10.0.0.1"), shuffled);
        assertTrue(RandomUtilKt.weightedShuffle(new ArrayList<>(), address -> 0).isEmpty());
    }
}
