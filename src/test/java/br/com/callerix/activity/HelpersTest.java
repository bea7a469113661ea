/*
 * Pins what DateHelper returns for a date string in a format it cannot parse, and for ISO dates
 * with and without a time.
 */
package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.callerix.activity.helper.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dateInNoKnownFormatGivesEachMethodsFailureResult() {
        // A dotted day-month-year string. Each method's fallback is fixed here: "--" for the hour,
        // the input itself as the title, "" as the update text, not past, updated today, and
        // within the limit.
        String date = "17.12.2026";
        assertEquals("--", DateHelper.getHourByDate(date));
        assertEquals(date, DateHelper.getDefaultTitleFormat(date));
        assertEquals("", DateHelper.getDefaultUpdateFormat(date));
        assertFalse(DateHelper.isPastDate(date));
        assertTrue(DateHelper.wasUpdatedToday(date));
        assertTrue(DateHelper.dataIsWithinTimeLimit(date, 60));
    }

    @Test
    public void isoDateWithMinutesKeepsItsTime() {
        assertEquals("14:30h", DateHelper.getHourByDate("2026-12-17 14:30"));
        // A date with no time gives the hour as midnight, "00:00h".
        assertEquals("00:00h", DateHelper.getHourByDate("2026-12-17"));
    }
}
