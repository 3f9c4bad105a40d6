/*
 * Callback contract reporting, per request code, which requested permissions were granted and
 * which were denied.
 */
package com.evdelia.utils.commons.permissions

import androidx.core.app.ActivityCompat

interface PermissionCallbacks : ActivityCompat.OnRequestPermissionsResultCallback {
    fun onPermissionsGranted(requestCode: Int, perms: List<String?>?)

    fun onPermissionsDenied(requestCode: Int, perms: List<String?>?)
}
