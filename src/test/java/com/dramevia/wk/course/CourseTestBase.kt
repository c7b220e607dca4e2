package com.dramevia.wk.course

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dramevia.wk.BackendTest
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.EnUtil
import java.time.Duration

/** The course and live class tests' base: a user signed in through the stand-in's endpoints, and the device's part. */
abstract class CourseTestBase : BackendTest() {
    lateinit var phone: String

    /** A new user signed in with profession 1 chosen, stored as the sign-in and course selection screens store them. */
    @Before
    fun signIn() {
        // Each test gets a random 139 phone: 10 000 000 to 99 999 998 makes eight more digits, 11
        // in total.
        phone = "139" + (10_000_000 + (Math.random() * 89_999_999).toInt())
        signIn(phone)
        HawkUtil.put("HAS_SELECT_COURSE_ID", "1")
        HawkUtil.put("HAS_SELECT_PROVINCE_ID", "1")
    }

    /** Lets the main looper run (answers arrive from OkHttp's threads) until [done] holds, or a while without one. */
    fun idle(done: (() -> Boolean)? = null) {
        // A failed wait throws AssertionError rather than returning false.
        if (done != null) {
            if (!until(done)) throw AssertionError("not reached")
        } else repeat(10) {
            pass(20)
            Thread.sleep(20)
        }
    }

    /** Time passes on the device. */
    fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, Any?>): ActivityController<T> =
            open(cls, Intent(app, cls).putExtras(EnUtil.covBundle(*extras.map { Bean(it.first, it.second) }.toTypedArray())))

    /** The activity the app asked for, as the device launches it. */
    fun <T : Activity> open(cls: Class<T>, i: Intent?): ActivityController<T> {
        // This fails unless the intent targets cls, so a test opens only the screen the app asked
        // for. A null intent fails too.
        if (i?.component?.className != cls.name) throw AssertionError("started ${i?.component}")
        return Robolectric.buildActivity(cls, i).setup()
    }

    /** The shown views with this text (or this hint while empty), newest window first (dialogs included). */
    fun texts(t: String): List<TextView> {
        val wm = android.view.WindowManagerGlobal.getInstance()
        // Roots are searched in reverse so the newest window, such as a dialog, comes first.
        // Detached roots are skipped.
        return wm.viewRootNames.map { wm.getRootView(it) }.filter { it.isAttachedToWindow }.reversed().flatMap { views(it) }
                .filterIsInstance<TextView>().filter { it.isShown && (it.text.toString() == t || it.text.isEmpty() && it.hint?.toString() == t) }
    }

    fun text(t: String): TextView? = texts(t).firstOrNull()

    /** Taps the first shown view with this text that can be tapped (itself or a parent), once it shows. */
    fun tap(t: String) {
        idle { clickable(t) != null }
        clickable(t)!!.performClick()
    }

    /**
     * Each match is climbed to its nearest clickable ancestor, and matches without one are
     * dropped.
     */
    private fun clickable(t: String): View? = texts(t).mapNotNull {
        var v: View? = it
        while (v != null && !v.isClickable) v = v.parent as? View
        v
    }.firstOrNull()

    fun next(): Intent? = shadowOf(app).nextStartedActivity
}
