package com.dramevia.wk

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dramevia.wk.view.ac.MainActivity
import com.dramevia.wk.view.ac.SplashActivity
import com.dramevia.wk.view.fm.main.MainFm
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import win.zwping.plib.frame.utils.HawkUtil

/** Issue 4's test base: users signed in through the stand-in's endpoints, the start through the launcher, screens driven and awaited. */
abstract class LauncherTestBase : BackendTest() {
    /** Located where the course was chosen, so no location prompt unless a test asks for one. */
    @Before fun located() { HawkUtil.put("AMAP_PROVINCE", "江西省") }

    /** The next activity the app started (awaited). */
    fun started(): Intent {
        var i: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept the moment it appears;
        // a second call would give the next one.
        check(until { shadowOf(app).nextStartedActivity?.also { i = it } != null }) { "nothing started" }
        return i!!
    }

    /** From the launcher with course 1 of 江西省 chosen: the splash leads to the main screen, shown once the home config fills it. */
    fun startMain(): MainActivity {
        HawkUtil.put("HAS_SELECT_COURSE_ID", "1")
        HawkUtil.put("HAS_SELECT_PROVINCE_ID", "1")
        HawkUtil.put("HAS_SELECT_PROVINCE_NAME", "江西省")
        launch(SplashActivity::class.java)
        // Robolectric only records the splash's start, so MainActivity is launched here with that
        // intent.
        val main = launch(MainActivity::class.java, started())
        // Home counts as shown once its 课程学习 text is on screen.
        check(until { home(main)?.view?.let { texts(it).contains("课程学习") } == true }) { "home not shown" }
        return main
    }

    fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFm>().firstOrNull()

    /** A view of the dialog on screen, once it shows. */
    fun inDialog(id: Int): View {
        var v: View? = null
        // Only the latest dialog counts, and only while showing, so an earlier dismissed one is
        // never matched.
        check(until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id)?.also { v = it } != null }) { "no dialog" }
        return v!!
    }

    fun dialogShown() = ShadowDialog.getShownDialogs().any { it.isShowing }

    fun texts(v: View) = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Taps the shown view with that text (or its clickable parent). */
    fun tap(root: View, text: String) {
        // Throws when no shown view has exactly this text.
        var v: View? = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs to the nearest clickable ancestor; when none is clickable v ends null and the
        // next line throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /**
     * Only the down event is sent, straight to the activity.
     */
    fun back(a: Activity) = a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
}
