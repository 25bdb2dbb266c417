/*
 * Checks that DateAm built from a Date matches DateAm built from day, one-based month and year:
 * calendar month 11 is the 12 given.
 */
package com.meltavia.hometv.amlich;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

public class DateAmTest {
    @Test
    public void aDateGivenByDayMonthAndYearReadsAsTheSameDate() {
        assertEquals(new DateAm(new GregorianCalendar(2026, 11, 16).getTime()).getLunar(),
                new DateAm(16, 12, 2026).getLunar());
    }
}
