/*
 * Carries a single mutable Int named postion.
 */
package com.miritix.skdy.android.base.ver

class VideoPlayerEvent(var postion: Int)
