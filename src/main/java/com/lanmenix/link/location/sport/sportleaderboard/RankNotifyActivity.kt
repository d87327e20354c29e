package com.lanmenix.link.location.sport.sportleaderboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanmenix.iot.common.bean.ControlTabExtra
import com.lanmenix.link.home.MainActivity

/**
 * Opened by the ranking notification: hands MainActivity the same tab extra that the in-app path
 * posts (sport tab, rank dialog) under "OBJECT1", which MainActivity.handleRankIntent reads.
 */
class RankNotifyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = ControlTabExtra().apply {
            tab = "TAB_SPORT"
            action1 = "ACTION_SHOW_RANK_DIALOG"
        }
        startActivity(Intent(this, MainActivity::class.java).putExtra("OBJECT1", extra))
        finish()
    }
}
