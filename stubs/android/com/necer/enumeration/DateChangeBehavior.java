// Stand-in for the necer calendar (com.necer.enumeration): what made the calendar's checked date change.
package com.necer.enumeration;

public enum DateChangeBehavior {
    /** The calendar was first shown. */
    INITIALIZE,
    /** The month page was swiped. */
    PAGE,
    /** A date of the shown month was clicked. */
    CLICK,
    /** A date of another month was clicked or jumped to, which turned the page. */
    CLICK_PAGE
}
