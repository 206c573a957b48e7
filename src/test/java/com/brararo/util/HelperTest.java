/*
 * Checks Helper's timestamp format and its round trip of a string through the default preferences.
 */
package com.brararo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void currentDateIsMonthDayYearAndTwelveHourTime() {
        String date = Helper.currentDate();
        // The pattern is MM/dd/yyyy hh:mm: month 01 to 12, a day starting with 0 to 3, a
        // four-digit year, twelve-hour 01 to 12, minutes 00 to 59, and no AM/PM marker.
        assertTrue(date, date.matches("(0[1-9]|1[0-2])/[0-3]\\d/\\d{4} (0[1-9]|1[0-2]):[0-5]\\d"));
    }

    @Test
    public void keepsAStringInTheDefaultPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that has never been set reads as the empty string.
        assertEquals("", Helper.getString(Helper.SHORT_CUT_KEY, context));
        Helper.setString(Helper.SHORT_CUT_KEY, "added", context);
        assertEquals("added", Helper.getString(Helper.SHORT_CUT_KEY, context));
    }
}
