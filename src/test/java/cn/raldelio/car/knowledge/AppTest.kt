/*
 * Starts the API server once per test class and hands its address to the app through a system
 * property. The server's data is reset before each test. Every activity the base launches is
 * recorded and torn down after its test.
 */
package cn.raldelio.car.knowledge

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import app.host.HostProvider
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubApiServer
import java.time.Duration

/**
 * Runs the app against the stand-in server; the main looper has a thread of its own
 * (INSTRUMENTATION_TEST looper mode), so UI work goes through onMain and waits through waitUntil.
 */
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Set before any test in the class builds an activity.
            System.setProperty(HostProvider.KEY_BASE_URL, StubApiServer.start())
        }
    }

    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun resetServer() = StubApiServer.reset()

    // Screens end with their test, so their pending work (popups, requests) ends too.
    @After
    fun closeScreens() = onMain { screens.forEach { runCatching { it.pause().stop().destroy() } } }

    fun <T> onMain(block: () -> T): T {
        var result: T? = null
        // Blocks until the block has run on the main thread, then returns the value it produced.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { result = block() }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        onMain { Robolectric.buildActivity(cls, intent).setup().also { screens += it } }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T = launch(cls, intent).get()

    // Lets the main looper (and its clock) run in small steps until the check holds on the main thread.
    fun waitUntil(what: String = "condition", check: () -> Boolean) {
        // Up to 300 rounds, each giving 20 ms of looper time plus a 20 ms sleep: six seconds of
        // looper clock, or about twelve seconds of real time, before the wait fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (onMain(check)) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", false)
    }
}
