/*
 * Requests only the permissions not yet granted, through a headless fragment that is added to the
 * activity once and found by tag after that; the fragment's subject delivers one Boolean per
 * request.
 */
package com.evdelia.utils.rx.rxPermissions

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Asks for run-time permissions; emits once whether all of them are granted. */
class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // With nothing missing, including an empty argument list, it emits true without asking.
        if (missing.isEmpty()) return Observable.just(true)
        val fm = activity.supportFragmentManager
        // commitNow attaches the fragment before requestPermissions is called on it.
        val fragment = fm.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
        return fragment.request(missing.toTypedArray())
    }

    /** Headless fragment that receives the permission result. */
    class RequestFragment : Fragment() {
        private val results = PublishSubject.create<Boolean>()

        fun request(permissions: Array<String>): Observable<Boolean> {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, CODE)
            // A PublishSubject keeps no value, so the caller must subscribe before the result
            // comes back; take(1) completes after the first result.
            return results.take(1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(code: Int, permissions: Array<out String>, grants: IntArray) {
            // An empty grants array, as when the request is interrupted, counts as denied.
            if (code == CODE) results.onNext(grants.isNotEmpty() && grants.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val CODE = 42
    }
}
