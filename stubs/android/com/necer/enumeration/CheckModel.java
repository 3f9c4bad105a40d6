// Stand-in for the necer calendar (com.necer.enumeration): how a month calendar keeps its checked date.
package com.necer.enumeration;

public enum CheckModel {
    /** One date is always checked; turning the page checks the same day of the new month. */
    SINGLE_DEFAULT_CHECKED
}
