package com.dramevia.wk

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.robolectric.Shadows.shadowOf

/** Issue 5's test base: users signed up through the stand-in's endpoints, the app's screens driven and awaited. */
abstract class SignInTestBase : BackendTest() {
    /** The activity the app started last, launched as the device would. */
    fun launchStarted(): Activity {
        // This consumes the queued intent. With none queued, i is null and the call throws.
        val i = shadowOf(app).nextStartedActivity
        return launch(Class.forName(i.component!!.className).asSubclass(Activity::class.java), i)
    }

    fun textView(root: View, text: String) = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps the view showing that text (or its clickable parent), once it shows. */
    fun tap(root: View, text: String) {
        // If the text never shows, this throws IllegalStateException naming the text.
        check(until { textView(root, text) != null }) { "not shown: $text" }
        var v: View? = textView(root, text)
        // The text often sits inside a clickable row, so the loop climbs to the nearest clickable
        // ancestor.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<TextView>(id).setText(text)

    fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
}
