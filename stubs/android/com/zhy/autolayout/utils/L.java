// Stand-in for autolayout (com.zhy.autolayout), not served: its debug-log switch.
package com.zhy.autolayout.utils;

public class L {
    public static boolean debug;
}
