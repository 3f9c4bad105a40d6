// Stand-in for the necer calendar (com.necer.entity): a solar date with its lunar date, festivals and solar term.
package com.necer.entity;

import org.joda.time.LocalDate;

public class CalendarDate {
    public LocalDate localDate;
    public Lunar lunar;
    /** Empty when the date has none. */
    public String lunarHoliday = "";
    public String solarHoliday = "";
    public String solarTerm = "";
}
