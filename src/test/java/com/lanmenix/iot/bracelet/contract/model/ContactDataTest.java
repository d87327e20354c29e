package com.lanmenix.iot.bracelet.contract.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequent contacts, as the contact pickers fill them: every phone number of a contact becomes its
 * own entry, and an entry already in the list is not added twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactDataTest {

    @Test
    public void bothNumbersOfOneContactArePicked() {
        List<ContactData> picked = new ArrayList<>();
        for (String number : new String[]{"10086", "13800138000"}) {
            ContactData entry = new ContactData("Ann", number, 1700000000000L);
            // the pickers' duplicate check (ContactPersonActivity, ContactSelectActivity)
            if (!picked.contains(entry)) {
                picked.add(entry);
            }
        }

        assertEquals(2, picked.size());
        assertEquals("13800138000", picked.get(1).getNumber());
    }
}
