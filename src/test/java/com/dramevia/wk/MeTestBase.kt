package com.dramevia.wk

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lzy.okserver.OkDownload
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Base of the Me-tab and offline-cache tests: a new user registered and signed in through the stand-in's endpoints. */
abstract class MeTestBase : BackendTest() {
    lateinit var phone: String

    @Before fun signIn() {
        phone = "13" + (100000000 + (Math.random() * 899999999).toLong())
        signIn(phone)
    }

    /** Downloads of an earlier test stay in the one OkDownload of this class loader. */
    @After fun forgetDownloads() = OkDownload.getInstance().taskMap.clear()

    fun await(cond: () -> Boolean) = assertTrue("timed out", until(cond))

    /**
     * Hidden text views count too.
     */
    fun texts(v: View): List<String> = views(v).mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * Null when nothing started; each call removes the intent it returns.
     */
    fun started(): Intent? = shadowOf(app).nextStartedActivity
}
