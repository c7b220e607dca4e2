/*
 * Covers live classes: the list with its buy and booking flow, the live room's player and
 * questions, pushed end-of-class messages, locked and bought replays, and push registration. buy
 * pays for a class outside the UI, so tests that need a bought class skip the purchase screens.
 * Push messages are fed with JPushInterface.deliverCustomMessage, and the effects are checked
 * through the shown dialogs, the jpush preferences and the plib log tag.
 */
package com.dramevia.wk.course

import cn.jpush.android.api.JPushInterface
import com.dramevia.wk.WkHelper
import com.dramevia.wk.view.ac.live.LiveActivity
import com.dramevia.wk.view.ac.live.LiveReViewActivity
import com.dramevia.wk.view.ac.live.LiveRoomActivity
import com.dramevia.wk.view.ac.main.OrderPayActivity
import com.dramevia.wk.view.ac.user.FeedbackActivity
import com.dramevia.wk.view.cus.VideoView
import com.dramevia.wk.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer.CURRENT_STATE_PLAYING
import kotlinx.android.synthetic.main.activity_live_room.*
import kotlinx.android.synthetic.main.activity_live.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Issue 7: live classes, the live room, replays and push. */
class LiveJobsTest : CourseTestBase() {

    /**
     * Grants the coins, then creates an order and pays it by the order_id taken from createOrder's
     * data.
     */
    private fun buy(liveId: String, coins: Int) {
        server.grantCoins(phone, coins)
        post("payOrder", "order_id" to post("createOrder", "order_type" to "2", "goods_id" to liveId).getJSONObject("data").getString("order_id"))
    }

    @Test
    fun liveListBuyBookEnterAndLinks() {
        val list = start(LiveActivity::class.java).get()
        // Counts the price views shown in the list; a bought class shows none.
        fun prices() = views(list.live_ll).count { it.id == R.id.cur_price_ptv && it.isShown }
        tap("立即预约") // not bought yet: the buy dialog
        // The count before purchase, compared after the list reloads.
        val unbought = prices()
        tap("直接购买")
        tap("确认购买")
        val pay = open(OrderPayActivity::class.java, next()).get()
        idle { text("一建管理直播：进度控制") != null }
        // 29 coins are granted after the pay screen loads, just before the purchase.
        server.grantCoins(phone, 29)
        tap("立即购买")
        idle { pay.isFinishing }
        assertEquals("您已成功购买该在线课堂视频", toast())
        idle { prices() < unbought } // the list reloaded: the bought class shows no price
        // The same button now books the class instead of offering to buy it.
        tap("立即预约") // bought now: books it
        idle { text("已预约") != null }
        assertEquals("成功预约！", toast())
        // Tapping a class opens its detail with liveId 1.
        tap("一建经济直播：资金时间价值精讲")
        assertEquals("1", next()!!.getStringExtra("liveId"))
        tap("往期回放")
        assertEquals(LiveReViewActivity::class.java.name, next()!!.component!!.className)
        tap("定制在线课堂")
        // The custom class entry starts its screen with live set to true.
        assertTrue(next()!!.getBooleanExtra("live", false))
    }

    @Test
    fun liveRoomPlaysBoughtClassAndTakesQuestions() {
        // The class is bought first so the room plays instead of asking to unlock.
        buy("1", 29)
        val ac = start(LiveRoomActivity::class.java, "liveId" to "1").get()
        idle { ac.video_player.currentState == CURRENT_STATE_PLAYING }
        tap("在线提问")
        // The class starts with two questions.
        idle { text("在线课堂提问（2）") != null }
        tap("1") // likes the newest question
        idle { text("2") != null }
        tap("我要提问")
        // Confirming an empty question is refused with a toast.
        tap("确认")
        idle()
        assertEquals("请输入您的问题", toast())
        tap("我要提问")
        // The empty question field is found by its hint.
        idle { text("请输入您的问题") != null }
        text("请输入您的问题")!!.text = "第三章什么时候讲？"
        tap("确认")
        // The posted question appears, and the count rises from 2 to 3.
        idle { text("在线课堂提问（3）") != null && text("第三章什么时候讲？") != null }
    }

    @Test
    fun pushedClassEndClosesTheRoom() {
        val ac = start(LiveRoomActivity::class.java, "liveId" to "1").get()
        // A message for another class is ignored by this room.
        JPushInterface.deliverCustomMessage(app, """{"type":"直播结束","live_id":"2"}""")
        idle()
        assertNull(text("本堂在线课堂已结束"))
        JPushInterface.deliverCustomMessage(app, """{"type":"直播结束","live_id":"1"}""")
        // The end message for this room's class shows a dialog whose confirm closes the room.
        tap("确定")
        assertTrue(ac.isFinishing)
    }

    @Test
    fun replaysLockedAsksToUnlockBoughtPlaysFullScreen() {
        start(LiveReViewActivity::class.java)
        // A replay that is not yet bought asks to unlock; confirming opens the pay screen.
        tap("一建经济直播：财务分析")
        tap("确认")
        // The pay screen receives the replay as a serialized LiveBean with live_id 4.
        assertEquals("4", open(OrderPayActivity::class.java, next()).get().intent.let { (it.getSerializableExtra("liveBean") as com.dramevia.wk.model.bean.live.LiveBean).live_id })
        buy("4", 29)
        // A fresh list is opened so it reloads with the purchase.
        val ac = start(LiveReViewActivity::class.java).get()
        tap("一建经济直播：财务分析")
        val player = ac.findViewById<VideoView>(R.id.video_player)
        idle { player.currentState == CURRENT_STATE_PLAYING }
        player.fullscreenButton.performClick()
        assertTrue(player.isIfCurrentIsFullscreen)
        // Back first leaves full screen without closing the activity.
        ac.onBackPressed()
        assertFalse(player.isIfCurrentIsFullscreen || ac.isFinishing)
    }

    @Test
    fun pushRegistrationHandledAndAliasRemovedAtSignOut() {
        // Idling lets the push registration callbacks run and log under the plib tag.
        idle()
        val logs = ShadowLog.getLogsForTag("plib").map { it.msg }
        assertTrue(logs.any { it.startsWith("用户注册成功") } && logs.any { it.endsWith("connected state change to true") })
        JPushInterface.setAlias(app, 1, phone) // as sign-in does
        // Clearing the login data also removes the push alias from the jpush preferences.
        WkHelper.clearLoginData()
        assertFalse(app.getSharedPreferences("jpush", 0).contains("alias"))
    }
}
