// Stand-in for the necer calendar (com.necer.entity): a date in the Chinese lunar calendar.
package com.necer.entity;

public class Lunar {
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeap;
    /** What a calendar cell shows: the month name on its first day ("正月", "闰四月"), else the day ("初二", "廿三"). */
    public String lunarOnDrawStr;
}
