// Stand-in for the Aliyun player UI (com.aliyun.vodplayerview.widget): small (in the layout) or full screen.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
