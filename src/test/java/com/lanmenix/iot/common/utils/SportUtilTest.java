package com.lanmenix.iot.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.model.Gps;
import com.lanmenix.iot.common.model.sport.SportBean;
import com.lanmenix.iot.common.model.sport.SportDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sport records between the local table and the server's upload and download forms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportUtilTest {

    @Test
    public void localRecordBecomesTheUploadForm() {
        SportHistoryDetailDomain domain = new SportHistoryDetailDomain();
        domain.setType(20);
        domain.setAvgSpeed(10.257);
        domain.setSwimmingPosture(2);
        domain.setAverageSWOLF(45);
        domain.setTrips(12);
        domain.setGps("[[2.5,1.0,2.0,0.0],[0.0,1.0,2.0,7.0]]");
        domain.setHeartRates("[[90]]");
        domain.setSportHistoryDetailExtra("{\"maxPace\":300}");

        SportBean bean = SportUtil.from("AA:BB", domain);

        assertEquals("AA:BB", bean.getSourceMac());
        assertEquals(1025, bean.getAvgSpeed());
        // a point with a speed gets its pace rewritten (1000 / 2.5 / 60); a point without keeps it
        assertEquals("[[2.5,1.0,2.0,6.666666666666667],[0.0,1.0,2.0,7.0]]", bean.getGps().items);
        assertEquals("[[90]]", bean.getHeartrate().items);
        assertEquals(300, bean.getMaxPace());
        assertEquals(2, bean.getExt1());
        assertEquals(45, bean.getExt2());
        assertEquals(12, bean.getExt3());

        // no record: only the MAC; an unreadable extra or track is kept as it came
        assertNull(SportUtil.from("AA:BB", (SportHistoryDetailDomain) null).getGps());
        domain.setSportHistoryDetailExtra("not json");
        domain.setGps("broken");
        SportBean plain = SportUtil.from("AA:BB", domain);
        assertEquals(0, plain.getMaxPace());
        assertEquals("broken", plain.getGps().items);
    }

    @Test
    public void serverRecordBecomesTheLocalRow() {
        SportDetailBean bean = new SportDetailBean();
        bean.setSid("s1");
        bean.setType(14);
        bean.setAvgSpeed(1025);
        bean.setMaxSpeed(2050);
        bean.setDistances(5000);
        bean.setTotalCalories(321);
        bean.setMaxHeartrateValue(170);
        bean.setMaxPace(280);
        bean.setExt1(190);
        Gps gps = new Gps();
        gps.items = "[[1.0,2.0,3.0,4.0]]";
        bean.setGps(gps);

        SportHistoryDetailDomain domain = SportUtil.from("AA:BB", bean);

        assertEquals("s1", domain.getSid());
        assertEquals(10.25, domain.getAvgSpeed(), 1e-9);
        assertEquals(20.5, domain.getMaxSpeed(), 1e-9);
        assertEquals(5000, domain.getDistance());
        assertEquals(321, domain.getNumCalories());
        assertEquals(170, domain.getMaxHrValue());
        assertEquals("[[1.0,2.0,3.0,4.0]]", domain.getGps());
        assertNull(domain.getHeartRates());
        // football: ext1 is the highest step rate; the extra JSON always carries maxPace
        assertEquals(190, domain.getMaxStepRate());
        assertEquals(0, domain.getTrips());
        assertEquals("{\"maxPace\":280}", domain.getSportHistoryDetailExtra());
        // the list row of the same record has no sport count: football's ext1 is not trips
        assertEquals(0, SportUtil.toSportHistoryListDomain("AA:BB", bean).getSportCount());
    }

    @Test
    public void paceKeepsTheSecondsApart() {
        // 5'05" and 5'50" per kilometre: the slower pace is the larger number
        assertEquals(5.05f, SportUtil.getAvgPace(305), 1e-6f);
        assertEquals(5.5f, SportUtil.getAvgPace(350), 1e-6f);
    }
}
