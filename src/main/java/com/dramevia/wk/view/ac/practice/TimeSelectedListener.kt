package com.dramevia.wk.view.ac.practice

import android.widget.TextView
import com.dramevia.wk.R
import com.dramevia.wk.view.popup.SelTimePop

/** Shows the chosen year and reloads the papers of that year. */
class TimeSelectedListener(private val owner: SelTimeClickListener) : SelTimePop.OnClickListener {
    override fun onClick(time: String) {
        // The text is set first because reload reads the year back from time_tv.
        owner.activity.findViewById<TextView>(R.id.time_tv).text = time
        owner.activity.reload()
    }
}
