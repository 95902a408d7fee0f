package com.bramedor.yy.ui.main;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class WeekdayUtilsTest {

    @Test
    public void twoDaysAfterSaturdayIsMonday() {
        assertEquals(Calendar.MONDAY, WeekdayUtils.shiftDay(Calendar.SATURDAY, 2));
    }
}
