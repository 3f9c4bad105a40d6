package com.miritix.skdy.android.teacher

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.miritix.skdy.android.base.core.AppManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** Shared set-up: the server replacement, granted permissions, and helpers to drive screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server: BackendServer = BackendServer.start()
    val app: AppManager get() = RuntimeEnvironment.getApplication() as AppManager

    @Before
    fun setUpApp() {
        RxJavaPlugins.setIoSchedulerHandler { countedIo }
        server.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET
        )
    }

    /** Lets no reply of this test land in the next one: its calls end and their results are handled. */
    @After
    fun awaitAppCalls() = until("the app's calls to end") { callsOut.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (replies arrive from an IO thread). */
    fun until(what: String = "condition", timeoutMs: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Waits for the server's reply on path, then runs the main looper a while so the app handles it. */
    fun awaitReply(path: String) {
        assertTrue("no request $path", server.awaitHit(path, 5000) != null)
        repeat(15) { Thread.sleep(20); idle() }
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun click(activity: Activity, id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /** Logs in through the seeded account as the login screen would. */
    fun loginSaved() {
        val user = server.state().getAsJsonObject("teacher")
        val info = com.miritix.skdy.android.base.model.BackUserInfo().apply {
            token = server.tokenOf(user.get("userId").asString)
            teacher = com.miritix.skdy.android.base.model.UserInfo().apply { userId = user.get("userId").asString }
        }
        app.userContract!!.loginSuccess(info)
    }

    companion object {
        /** Calls the app has handed to the io scheduler (RxHandler.start) and that have not ended yet. */
        val callsOut = AtomicInteger()
        private val ioPool = Executors.newCachedThreadPool { r -> Thread(r, "app-io").apply { isDaemon = true } }
        val countedIo = Schedulers.from { task ->
            callsOut.incrementAndGet()
            ioPool.execute { try { task.run() } finally { callsOut.decrementAndGet() } }
        }
    }
}
