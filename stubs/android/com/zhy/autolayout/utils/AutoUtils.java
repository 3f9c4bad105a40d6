// Stand-in for autolayout (com.zhy.autolayout), not served: sizes stay as the layouts give them.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {
    public static void autoSize(View view) {
    }
}
