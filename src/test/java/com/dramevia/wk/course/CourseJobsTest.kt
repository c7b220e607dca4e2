/*
 * Exercises the course tab, the course page, reviews, purchase, orders and the recently played
 * list against the backend. Before each test, CourseTestBase signs in a new randomly numbered
 * user. Screens are driven by their shown text through tap and text, which search every attached
 * window including dialogs; idle polls the main looper until a condition holds. Hand-offs are
 * checked by popping the next started intent with next and launching it with open, which asserts
 * that the intent targets the expected class. Playback is checked through the player's state,
 * CacheManager's progress and records, and LitePal's OffLineBean table.
 */
package com.dramevia.wk.course

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dramevia.wk.HostAc
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.cache.CacheManager
import com.dramevia.wk.model.bean.cus.PlayRecordBean
import com.dramevia.wk.model.bean.main.MainConfigBean
import com.dramevia.wk.model.litepal.OffLineBean
import com.dramevia.wk.view.ac.course.CourseDeActivity
import com.dramevia.wk.view.ac.course.CourseListActivity
import com.dramevia.wk.view.ac.course.OpenCourseActivity
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.ac.user.MyCoinActivity
import com.dramevia.wk.view.ac.user.MyOrderActivity
import com.dramevia.wk.view.ac.video.LatelyPayerActivity
import com.dramevia.wk.view.fm.de.EvaluateFm
import com.dramevia.wk.view.fm.main.CourseFm
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_PLAYING
import kotlinx.android.synthetic.main.activity_course_de.*
import kotlinx.android.synthetic.main.activity_open_course.*
import kotlinx.android.synthetic.main.fm_course.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.litepal.LitePal
import win.zwping.plib.frame.utils.HawkUtil

/** Issue 6: courses, the course page, video and orders. */
class CourseJobsTest : CourseTestBase() {

    @Test
    fun courseTabBannerGroupsAndCourseList() {
        // A minimal config is stored because the fragment is added directly, without the splash
        // that would normally store one.
        HawkUtil.put("MAIN_CONFIG", MainConfigBean().apply { data = MainConfigBean.DataBean().apply { logo = "" } })
        val fm = CourseFm()
        // commitNow creates the fragment's views before getBanner is called on the next line.
        start(HostAc::class.java).get().supportFragmentManager.beginTransaction().add(android.R.id.content, fm).commitNow()
        fm.getBanner() // what the header's pull to refresh does
        idle { text("建设工程项目管理") != null && text("冲刺班") != null }
        val pager = views(fm.banner).first { it is ViewPager } as ViewPager
        pager.currentItem = 1 // the first banner's page, where auto play starts
        // The ImageView whose left edge equals the pager's scroll offset is the page now on
        // screen.
        views(pager).first { it is ImageView && it.left == pager.scrollX }.performClick()
        assertEquals("3", next()!!.getStringExtra("goodId"))
        // A group's 更多 starts the list screen with the group's title, direction and type as
        // extras.
        tap("更多")
        val more = next()
        assertEquals(listOf("精讲班", "101", "1"), listOf("title", "direction_id", "ctype_id").map { more!!.getStringExtra(it) })
        val list = open(CourseListActivity::class.java, more).get()
        // A course in the list opens its course page by goodId.
        tap("一建经济精讲班")
        assertEquals("1", next()!!.getStringExtra("goodId"))
        assertTrue(views(list.window.decorView).none { (it as? TextView)?.text == "一建经济冲刺班" }) // a course of the group's other type
    }

    @Test
    fun coursePagePlaysTrialVideoAndRecordsIt() {
        val c = start(CourseDeActivity::class.java, "goodId" to "1", "thumb_url" to "", "title" to "一建经济精讲班")
        val ac = c.get()
        // The price text appearing means the course details have loaded.
        idle { text("199币") != null }
        tap("课程目录")
        idle { text("1.1 利息的计算") != null }
        // A locked lesson shows an unlock prompt instead of playing.
        tap("1.2 资金等值计算")
        idle { text("暂未解锁！请解锁相关课程~") != null }
        // Confirming the prompt starts the unlock flow for course 1.
        tap("确认")
        assertEquals("1", next()!!.getStringExtra("goodId"))
        tap("1.1 利息的计算")
        idle { ac.video_player.currentState == CURRENT_STATE_PLAYING }
        // Device time is advanced, not real time, so the player's timers fire without waiting.
        pass(61_000)
        // 61 s of play counts as one whole minute in the offline record.
        assertEquals(1, LitePal.where("vid = ?", "v1").findFirst(OffLineBean::class.java).min)
        // Pausing the activity saves the playback progress and the play record.
        c.pause()
        assertTrue(CacheManager.getVideoProgress("1") >= 60_000)
        assertEquals("1", CacheManager.getPlayRecords()!![0].goodId)
        WkHelper.uploadOfflineRecords(app)
        // After upload the offline records are deleted locally.
        idle { LitePal.findAll(OffLineBean::class.java).isEmpty() }
    }

    @Test
    fun reviewsRefuseEmptyThenPostAndLike() {
        // Nine reviews are added through the endpoint; the expected total of 11 means the course
        // already had two.
        repeat(9) { post("addComment", "goods_id" to "1", "content" to "评价$it") }
        val ac = start(CourseDeActivity::class.java, "goodId" to "1", "title" to "一建经济精讲班").get()
        tap("课程评价")
        idle { text("共11条评价") != null }
        // ten a page: a finger drawn up the list loads the eleventh
        val fm = ac.supportFragmentManager.fragments.filterIsInstance<EvaluateFm>().first().view!!
        val list = fm.findViewById<RecyclerView>(R.id.prv)
        // The first page holds ten reviews.
        assertEquals(10, list.adapter!!.itemCount)
        val srl = fm.findViewById<View>(R.id.refresh_layout)
        // The drag starts 5 px above the bottom and moves up 40 px at a time, 40 times, 1600 px in
        // all, enough to trigger load-more.
        var y = srl.height - 5f
        fun touch(action: Int) = srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, srl.width / 2f, y, 0))
        touch(MotionEvent.ACTION_DOWN)
        repeat(40) { y -= 40; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        idle { list.adapter!!.itemCount == 12 } // and the footer: all loaded
        // Sending with an empty field is refused with a toast.
        tap("发送")
        idle()
        assertEquals("说说你对课程的评价", toast())
        // While the field is empty, text finds it by its hint, so this sets the review body.
        text("说说你对课程的评价")!!.text = "讲得透彻"
        tap("发送")
        idle { text("共12条评价") != null && text("讲得透彻") != null }
        // The like count shows 0 and rises to 1 after the tap.
        tap("0")
        idle { text("1") != null }
    }

    @Test
    fun unlockPackageThenPayWithCoinsAfterShortfall() {
        // The course page is kept so that its reload after purchase can be checked at the end.
        val de = start(CourseDeActivity::class.java, "goodId" to "1", "title" to "一建经济精讲班").get()
        val ocC = start(OpenCourseActivity::class.java)
        val oc = ocC.get()
        idle { text("一建经济精讲班  199币") != null }
        // Buying is disabled until a course is selected.
        assertFalse(oc.buy_btn.isEnabled)
        tap("一建经济精讲班  199币")
        tap("开通课程")
        val pay = open(OrderPayActivity::class.java, next()).get()
        idle { text("建筑币支付\n您有0建筑币可支付") != null }
        tap("立即购买")
        // With 0 coins against a 199-coin price, the shortfall shown is 199.
        idle { text("差 199 建筑币，立刻前往充值") != null }
        tap("确认")
        // The shortfall is passed to the coin screen as its extra.
        assertEquals("199", open(MyCoinActivity::class.java, next()).get().intent.getStringExtra("coin"))
        // Exactly the shortfall is granted, so the second purchase attempt succeeds.
        server.grantCoins(phone, 199)
        tap("立即购买")
        idle { pay.isFinishing }
        assertEquals("您已成功购买该课程", toast())
        // back on the unlock screen the course shows opened and can't be paid for again
        ocC.pause().resume()
        idle { text("一建经济精讲班  199币（已开通）") != null }
        assertFalse(oc.buy_btn.isEnabled)
        // the course page reloads as bought: a video that was locked now plays
        de.view_pager.currentItem = 1
        idle { text("1.2 资金等值计算") != null }
        tap("1.2 资金等值计算")
        idle { de.video_player.currentState == CURRENT_STATE_PLAYING }
    }

    @Test
    fun myOrdersPayAnUnpaidOrderAndOpenItsCourse() {
        post("createOrder", "order_type" to "1", "goods_id" to "2") // too few coins: the order stays unpaid
        post("createOrder", "order_type" to "2", "goods_id" to "1") // a live class's order: not a course to open here
        // 99 coins are enough to pay the unpaid course order listed below.
        server.grantCoins(phone, 99)
        start(MyOrderActivity::class.java)
        idle { text("立即支付") != null }
        // The live class order is left out of the course order list.
        assertNull(text("一建经济直播：资金时间价值精讲"))
        tap("立即支付")
        tap("确认")
        idle { text("已支付") != null }
        // A paid order opens its course page with goodId 2.
        tap("一建经济冲刺班")
        assertEquals("2", next()!!.getStringExtra("goodId"))
    }

    @Test
    fun recentlyPlayedResumesAtSavedPositionAndDeletes() {
        // The record's phone is the test user's, so the list shows it for this user.
        CacheManager.savePlayRecord(PlayRecordBean().apply { phone = this@CourseJobsTest.phone; goodId = "1"; title = "一建经济精讲班"; videoId = "1" })
        // Progress is stored in milliseconds and shown rounded to seconds: 30000 ms appears as 30
        // seconds.
        CacheManager.updateProgress(30_000, "1")
        start(LatelyPayerActivity::class.java)
        idle { text("已观看30秒") != null }
        tap("一建经济精讲班")
        val i = next()
        // The saved progress is passed to the course page, which resumes playback from it.
        assertEquals(30_000L, i!!.getLongExtra("lateLyProgress", 0))
        val de = open(CourseDeActivity::class.java, i).get()
        idle { de.video_player.currentState == CURRENT_STATE_PLAYING }
        assertTrue(de.video_player.currentPositionWhenPlaying >= 30_000)
        tap("编辑")
        tap("全选")
        tap("删除")
        // Deleting every record empties the cache, and the list then shows its empty state.
        assertTrue(CacheManager.getPlayRecords()!!.isEmpty())
        idle { text("数据为空") != null }
    }
}
