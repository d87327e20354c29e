/*
 * Checks SportType's lookups against its own constants. Each code must lead to exactly one
 * constant and back again. Codes 30 and 26 must get different names in this enum and in the home
 * card's enum. Code 25 must resolve to RUN with name -1. The list from getAllSportType must be one
 * whose changes don't reach later calls.
 */
package com.lanmenix.link.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The sport codes that workout history, detail and watch sync look sports up by. */
public class SportTypeTest {

    @Test
    public void codesAreUniqueSoEveryLookupFindsItsOwnSport() {
        // Set.add returns false on a repeat, so the first duplicated code fails with its value in
        // the message.
        Set<Integer> codes = new HashSet<>();
        for (SportType type : SportType.values()) {
            assertTrue("code " + type.getType() + " twice", codes.add(type.getType()));
            // Round trip: the code must lead back to the very constant it came from.
            assertEquals(type, SportType.getTypeByKey(type.getType()));
        }
    }

    @Test
    public void stepTrainingIsNotNamedAsBoxing() {
        assertNotEquals(SportType.getTypeNameByKey(30), SportType.getTypeNameByKey(26));
        // The home card package has its own SportType with its own getTypeNameByKey, so the same
        // pair is checked there too.
        assertNotEquals(com.lanmenix.iot.bracelet.home.card.SportType.getTypeNameByKey(30),
                com.lanmenix.iot.bracelet.home.card.SportType.getTypeNameByKey(26));
    }

    @Test
    public void unknownCodeShowsAsRunWithoutName() {
        assertEquals(SportType.RUN, SportType.getTypeByKey(25));
        assertEquals(-1, SportType.getTypeNameByKey(25));
        // 147 must resolve to its own constant rather than to the RUN fallback that 25 gets.
        assertEquals(SportType.ZUMBA, SportType.getTypeByKey(147));
    }

    @Test
    public void allSportTypesIsACopyInDeclarationOrder() {
        List<SportType> all = SportType.getAllSportType();
        // Removing from the returned list must leave the next call's list with every constant,
        // starting with the first declared one.
        all.remove(0);
        assertEquals(SportType.values().length, SportType.getAllSportType().size());
        assertEquals(SportType.values()[0], SportType.getAllSportType().get(0));
    }
}
