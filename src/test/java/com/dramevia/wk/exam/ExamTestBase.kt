package com.dramevia.wk.exam

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.dramevia.wk.BackendTest
import com.dramevia.wk.model.bean.main.SelectCourseBean
import org.junit.After
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import win.zwping.plib.frame.utils.HawkUtil
import java.time.Duration

/** The exam tab tests' base: a user signed in through the stand-in's endpoints, and taps on the visible windows. */
abstract class ExamTestBase : BackendTest() {
    companion object {
        /**
         * n is shared across all tests in the process, so every signIn registers a new phone. For
         * example, n=1 gives "13900000001". From 10000 on, the number is longer than 11 digits.
         */
        private var n = 0
    }

    val token: String get() = HawkUtil.getString("TOKEN")

    /**
     * Newest first, and controllers a test has already destroyed are skipped.
     */
    @After
    fun finishAll() = launched.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /** Registers a new phone, signs in and picks major 1 (一级建造师) with its subjects, as the login and course screens store them. */
    fun signIn(): String {
        // The phone is returned so callers can refer to the registered user.
        val phone = "1390000%04d".format(++n)
        signIn(phone)
        val major = post("profession", "region_id" to 1).getJSONArray("data").getJSONObject(0).toJavaObject(SelectCourseBean.DataBean::class.java)
        HawkUtil.put("HAS_SELECT_COURSE_DE", major)
        HawkUtil.put("HAS_SELECT_COURSE_ID", major.profession_id)
        return phone
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(app, cls)
        // Booleans and Ints keep their type so getBooleanExtra and getIntExtra find them. Every
        // other value becomes a String, even when copied from another intent's extras.
        extras.forEach { (k, v) -> if (v is Boolean) intent.putExtra(k, v) else if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        return launch(cls, intent)
    }

    /**
     * Pause then resume makes the screen run onResume again, which the tests use to force a
     * reload.
     */
    fun pause(a: Activity) = launched.first { it.get() === a }.pause().resume()

    fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets a request made now answer (a cached answer may come first). */
    fun settle() = repeat(15) {
        // The real sleep lets network threads finish, and idle then runs their posted callbacks.
        // 15 rounds give about 300 ms of wall time and 750 ms of looper time.
        Thread.sleep(20)
        idle()
    }

    fun waitFor(what: String, ok: () -> Boolean) {
        // The check runs once before polling, and a failure lists every shown text.
        if (!ok() && !until(ok)) fail("not reached: $what; shown: " + shown().mapNotNull { (it as? TextView)?.text }.joinToString("|"))
    }

    /** The shown views of every window, the topmost window first. */
    fun shown(): List<View> {
        val wm = WindowManagerGlobal.getInstance()
        // Roots are reversed so a dialog's window, added last, is searched before the activity
        // under it.
        return wm.viewRootNames.map { wm.getRootView(it) }.filter { it.isAttachedToWindow && it.isShown }.asReversed().flatMap { views(it) }.filter { it.isShown }
    }

    fun text(t: String) = shown().firstOrNull { it is TextView && it.text.toString() == t }

    /**
     * has matches a substring, while text needs the whole text.
     */
    fun has(t: String) = shown().any { it is TextView && it.text.toString().contains(t) }

    fun view(id: Int): View? = shown().firstOrNull { it.id == id }

    /** Taps the topmost shown view with that text or id, waiting for it to show. */
    fun tap(t: Any) {
        var v: View? = null
        waitFor("$t shown") { v = if (t is Int) view(t) else text(t.toString()); v != null }
        // Labels often sit inside a clickable layout, so this climbs to the nearest clickable
        // ancestor. If none is found, it taps the root view.
        while (!v!!.isClickable && v!!.parent is View) v = v!!.parent as View
        v!!.performClick()
        idle()
    }

    /** The list row showing that text, once shown. */
    fun row(t: String): View {
        waitFor(t) { text(t) != null }
        var v: View = text(t)!!
        // If the text has no RecyclerView ancestor, the cast of the view root fails with a
        // ClassCastException.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    fun tapIn(row: View, id: Int) {
        row.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Each call consumes one started intent, so two calls return two different launches.
     */
    fun started(): Intent = shadowOf(app).nextStartedActivity ?: error("nothing started")
}
