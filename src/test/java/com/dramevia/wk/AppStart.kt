package com.dramevia.wk

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import cn.jpush.android.api.JPushInterface
import com.amap.api.location.AMapLocationClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Locale

/**
 * The start command (README): starts the backend stand-in on this machine, lets Robolectric create the Application
 * and launch the manifest's MAIN/LAUNCHER activity as a device would (a phone-sized screen), then performs the steps
 * of the script file named by -Dscript (one a line: `tap @id`, `tap text`, `swipe @id`, `type @id text`, `back`,
 * `wait ms`, `allow`, `locate lat lng province`, `shot name`) and prints the visible texts of the top window (and the
 * newest toast) after each step. It does the device's part and no more: it launches the activities the app starts,
 * finishes them, delivers results, runs the services it starts, draws frames, scrolls to what is tapped and lets
 * time pass.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val requestCodes = HashMap<Activity, Int>()
    private val services = HashMap<String, ServiceController<out Service>>()
    private val top get() = stack.lastOrNull()?.get()
    private var position: Location? = null
    private var toastsShown = 0

    @Test
    fun run() {
        // The backend listens on the port of the app's configured base URL, so the app's own
        // requests reach it unchanged.
        val server = BackendServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
        try {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            // The first activity answering MAIN/LAUNCHER in this package, as the launcher icon
            // would start.
            val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo.name
            launch(main.setClassName(app, launcher), null)
            settle()
            report("start")
            // Without a script the run ends after the start report. The finally block still stops
            // the server.
            val script = System.getProperty("script")?.takeIf { it.isNotEmpty() } ?: return
            // Blank lines and lines starting with # are skipped. Each step is followed by settling
            // and a report.
            for (line in File(script).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                step(line)
                settle()
                report(line)
            }
        } finally {
            server.stop()
        }
    }

    private fun step(line: String) {
        val verb = line.substringBefore(' ')
        // Everything after the first space is the argument, spaces included. type and locate split
        // it further.
        val arg = line.substringAfter(' ', "")
        when (verb) {
            "tap" -> touch(reach(find(arg) ?: error("nothing to tap: $arg")))
            "swipe" -> swipe(reach(find(arg) ?: error("nothing to swipe: $arg")))
            "type" -> (find(arg.substringBefore(' ')) as? EditText ?: error("no input: $arg")).setText(arg.substringAfter(' ', ""))
            "back" -> topWindow()?.let { root ->
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                // Both key events go to the topmost window, so an open dialog gets the back key
                // before the activity does.
                root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> pass(arg.toLong())
            "allow" -> allowPermissions()
            "locate" -> locate(arg.split(' ', limit = 3))
            "shot" -> shot(arg)
            "push" -> JPushInterface.deliverCustomMessage(app, arg)
            "install" -> shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = arg })
            else -> error("unknown step: $line")
        }
    }

    /** A view of the top window by `@id` or by its visible text, one on screen first. */
    private fun find(target: String): View? {
        val root = topWindow() ?: return null
        // 0 means no id. An unknown @name also gives 0 and then only matches a text equal to it.
        val id = if (target.startsWith("@")) app.resources.getIdentifier(target.substring(1), "id", app.packageName) else 0
        val found = views(root).filter {
            // The whole text must match, and only TextViews and their subclasses, such as buttons,
            // are compared.
            it.isShown && if (id != 0) it.id == id else it is TextView && it.text.toString() == target
        }
        // A match inside the window wins over one out of sight, such as on a pager's neighbouring
        // page.
        return found.firstOrNull { onScreen(it) } ?: found.firstOrNull()
    }

    /** A finger drawn from right to left across the view (a pager's next page). */
    private fun swipe(view: View) {
        val seen = Rect()
        view.getGlobalVisibleRect(seen)
        // From 90% to 10% of the visible width. A view seen from x 0 to 1080 is swiped from 972 to
        // 108.
        val from = seen.left + seen.width() * 0.9f
        val to = seen.left + seen.width() * 0.1f
        val down = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, seen.exactCenterY(), 0))
        // Ten moves 16 ms apart, 160 ms in all, so the drag has both distance and timing.
        for (i in 1..10) view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 16L * i, MotionEvent.ACTION_MOVE,
            from + (to - from) * i / 10, seen.exactCenterY(), 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 160, MotionEvent.ACTION_UP, to, seen.exactCenterY(), 0))
    }

    /** The user scrolls a view that is out of sight, or half of it, into sight. */
    private fun reach(view: View): View {
        val seen = Rect()
        // Scrolled when not seen at all, or when cut off and what shows is under half the window
        // height. A partly seen view filling half the window is left alone.
        if (!view.getGlobalVisibleRect(seen) || seen.height() < view.height && seen.height() < view.rootView.height / 2) {
            // Scrolls without animation, and settle then lets the layout catch up.
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            settle()
        }
        return view
    }

    /** Shown and within the window (not a pager's page beside the one on screen, not scrolled out of sight). */
    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /** A finger's touch on the middle of what is seen of the view, given to its window as the device would. */
    private fun touch(view: View) {
        val seen = Rect()
        view.getGlobalVisibleRect(seen)
        val t = SystemClock.uptimeMillis()
        // Down and up 80 ms apart at one point, which is a tap and well short of a long press.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0))
    }

    private fun views(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf(v)

    /** The topmost visible window: a dialog or popup of the top activity, else its own window. */
    private fun topWindow(): View? {
        val wm = WindowManagerGlobal.getInstance()
        // A window of any other activity on the stack never counts, even when still attached and
        // visible.
        val decors = stack.map { it.get().window.decorView }.toSet()
        // The last registered root is taken as topmost, so a dialog opened after its activity
        // wins.
        return wm.viewRootNames.map { wm.getRootView(it) }.lastOrNull {
            it.isAttachedToWindow && it.visibility == View.VISIBLE && (it !in decors || it === top?.window?.decorView)
        }
    }

    /** Lets the app run: the main looper's work, time passing (50 ms a round), the activities it starts and ends. */
    private fun settle() {
        var quiet = 0
        // At most 15 s of real time, for an app that never goes quiet.
        val until = SystemClock.uptimeMillis() + 15_000
        // Quiet means 20 rounds in a row with no activity or service change, which is 1 s of
        // looper time (20 × 50 ms).
        while (quiet < 20 && SystemClock.uptimeMillis() < until) {
            // Gives background threads real time to post their results.
            Thread.sleep(20)
            // The fix is sent again every round, as a GPS keeps reporting, and as a fresh copy
            // each time.
            position?.let { shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(it)) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            frame()
            quiet = if (followActivities()) 0 else quiet + 1
        }
    }

    private var frameBitmap: Bitmap? = null

    /** The screen draws a frame (what runs scrolling pagers and lists on). */
    private fun frame() {
        val root = topWindow() ?: return
        // A window not yet laid out cannot be drawn, since createBitmap throws on a zero size.
        if (root.width == 0 || root.height == 0) return
        // The bitmap is reused while the window keeps its size. Only the drawing matters, never
        // its pixels.
        if (frameBitmap?.width != root.width || frameBitmap?.height != root.height)
            frameBitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(frameBitmap!!))
    }

    private fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            Thread.sleep(10)
            // Runs in slices of up to 100 ms, so wait 250 gives 100, 100 and then 50 ms of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(left, 100)))
            frame()
            // The result is ignored: started activities are launched, but waiting never stops
            // early.
            followActivities()
            left -= 100
        }
    }

    private fun followActivities(): Boolean {
        var changed = false
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            // The request code, when the top activity started it for a result.
            val forResult = top?.let { shadowOf(it).nextStartedActivityForResult }
            changed = true
            val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            // An intent that resolves outside the app, or to nothing, is only printed, and the app
            // stays where it was.
            if (info == null || info.packageName != app.packageName) {
                println("  (outside the app: ${intent.action ?: ""} ${intent.data ?: intent.component ?: ""})")
                continue
            }
            // Setting the class pins the resolved activity, so an implicit intent launches its
            // target.
            launch(intent.setClassName(app, info.name), forResult?.requestCode)
        }
        // Goes from the top down over a copy, since entries are removed while looping.
        for (c in stack.toList().asReversed()) {
            val a = c.get()
            if (!a.isFinishing && !a.isDestroyed) continue
            changed = true
            val wasTop = c === stack.last()
            stack.remove(c)
            // An activity that is finishing but not yet destroyed is taken through the rest of its
            // lifecycle.
            if (!a.isDestroyed) c.pause().stop().destroy()
            val code = requestCodes.remove(a)
            val below = stack.lastOrNull()
            if (wasTop && below != null) {
                // A result goes back only when a non-negative request code was recorded, as with
                // startActivityForResult.
                if (code != null && code >= 0) shadowOf(below.get()).receiveResult(
                    Intent(a.intent), shadowOf(a).resultCode, shadowOf(a).resultIntent)
                // The activity below comes back to the front.
                below.restart().start().resume()
            }
        }
        // With the last activity gone there is nothing left to drive, so the run fails.
        if (stack.isEmpty()) error("the app has no activity left")
        // followServices is called first, so the || never skips it.
        return followServices() || changed
    }

    /** Runs the services the app starts (a start command each time) and ends those stopped or stopping themselves. */
    private fun followServices(): Boolean {
        var changed = false
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            changed = true
            // An intent that no service of the app resolves is dropped.
            val name = app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: continue
            // One controller per service class. It is created once and later starts reuse it.
            val controller = services.getOrPut(name) {
                Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create()
            }
            // Each start delivers onStartCommand with its own intent, as a repeated startService
            // does.
            controller.withIntent(intent).startCommand(0, services.size)
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            changed = true
            services.remove(app.packageManager.resolveService(intent, 0)?.serviceInfo?.name)?.destroy()
        }
        // Services that stopped themselves are destroyed too. The loop runs over a copy because
        // entries are removed.
        for ((name, c) in services.entries.toList()) if (shadowOf(c.get()).isStoppedBySelf) {
            changed = true
            services.remove(name)
            c.destroy()
        }
        return changed
    }

    private fun launch(intent: Intent, requestCode: Int?) {
        // The previous top is paused and stopped unless it is already finishing, in which case
        // followActivities ends it.
        top?.let { if (!it.isFinishing) stack.last().pause().stop() }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() runs create, start, post-create, resume and visible, so the window is attached
        // before the next step.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(controller)
        // Keyed by the activity instance, so the code is found again when that activity finishes.
        if (requestCode != null) requestCodes[controller.get()] = requestCode
    }

    /** The user allows what the app asked for (runtime permissions). */
    private fun allowPermissions() {
        // The newest activity on the stack that asked for permissions. If there is none, the step
        // does nothing.
        val activity = stack.map { it.get() }.lastOrNull { shadowOf(it).lastRequestedPermission != null } ?: return
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An array of zeros reports every permission as PERMISSION_GRANTED, which is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
    }

    /** The device's position (its GPS fix and what the geocoder says of it): `locate <lat> <lng> <province>`. */
    private fun locate(arg: List<String>) {
        position = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = arg[0].toDouble()
            longitude = arg[1].toDouble()
            accuracy = 10f
            time = System.currentTimeMillis()
        }
        // The province is given both as the admin area and as the first address line.
        val address = Address(Locale.CHINA).apply { adminArea = arg[2]; setAddressLine(0, arg[2]) }
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(listOf(address))
    }

    private fun report(step: String) {
        val root = topWindow()
        // (dialog) marks a top window other than the activity's own.
        println("[$step] ${top?.javaClass?.simpleName}${if (root !== top?.window?.decorView) " (dialog)" else ""}")
        val texts = root?.let { views(it) }.orEmpty().filter { onScreen(it) }.mapNotNull {
            when (it) {
                is EditText -> if (it.text.isNullOrEmpty()) it.hint?.let { h -> "<$h>" } else "<${it.text}>"
                is TextView -> it.text?.toString()?.trim()?.takeIf { t -> t.isNotEmpty() }
                is WebView -> "web: ${shadowOf(it).lastLoadedUrl}"
                else -> null
            }
        }
        println("  " + texts.joinToString(" | "))
        val toasts = ShadowToast.shownToastCount()
        // Only a toast shown since the last report is printed. The count carries over between
        // steps.
        if (toasts > toastsShown) println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        toastsShown = toasts
    }

    private fun shot(name: String) {
        val decor = top!!.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White underneath, so a window with a transparent background saves as it looks.
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        val wm = WindowManagerGlobal.getInstance()
        for (root in wm.viewRootNames.map { wm.getRootView(it) }) {
            if (root === decor || !root.isAttachedToWindow || root.visibility != View.VISIBLE) continue
            // Activity windows are skipped, so only dialogs and popups are drawn over the top
            // activity.
            if (stack.any { it.get().window.decorView === root }) continue
            val lp = root.layoutParams as? WindowManager.LayoutParams
            // Windows with CENTER or no gravity are centred. Others go to their x and y offsets.
            val centered = lp == null || (lp.gravity and Gravity.CENTER) == Gravity.CENTER || lp.gravity == 0
            canvas.save()
            // A 900 × 600 dialog on the 1080 × 2280 screen is drawn at 90, 840.
            canvas.translate(if (centered) (decor.width - root.width) / 2f else lp!!.x.toFloat(),
                if (centered) (decor.height - root.height) / 2f else lp!!.y.toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the test run's working directory. A file of the same name is
        // overwritten.
        val file = File("target/appstart/$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screen saved: ${file.path})")
    }
}
