/*
 * Receives clicks of the camera view's back button.
 */
package com.dorvevia.camera.listener

interface OnBackClickListener {
    fun onBackClick()
}
