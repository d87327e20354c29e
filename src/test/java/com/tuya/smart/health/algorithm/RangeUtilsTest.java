package com.tuya.smart.health.algorithm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A reading exactly on a row bound falls in the row that starts there. */
public class RangeUtilsTest {

    @Test
    public void readingOnARowBoundGetsTheRowThatStartsThere() {
        assertEquals(3, RangeUtils.getBodyType(1, "21.0", "12"));
        assertEquals(7, RangeUtils.getBodyType(2, "24.0", "23"));
    }
}
