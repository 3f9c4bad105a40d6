// Stand-in for the Aliyun player UI (com.aliyun.vodplayerview.view.more): playback speeds.
package com.aliyun.vodplayerview.view.more;

public enum SpeedValue {
    /** 1.25 times. */
    OneQuartern(1.25f);

    public final float speed;

    SpeedValue(float speed) {
        this.speed = speed;
    }
}
