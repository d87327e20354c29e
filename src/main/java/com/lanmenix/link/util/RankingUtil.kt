/*
 * Tells an ARouter caller whether the sport view is showing in the main screen. It does this by
 * scanning the application's tracked activities, using the context that init must have stored
 * first.
 */
package com.lanmenix.link.util

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.lanmenix.link.LinkApplication
import com.lanmenix.link.home.MainActivity
import com.lanmenix.link.location.sport.sportleaderboard.RankingUtilInterface

class RankingUtil : IProvider, RankingUtilInterface {
    private var context: Context? = null
    override fun init(context: Context?) {
        this.context = context
    }

    /**
     * Returns the flag of the first entry that resolves to a MainActivity. It returns false if
     * init got no context or no such activity is found.
     */
    override fun isInMainActivity(): Boolean {
        if (null != context) {
            for (sib in (context as LinkApplication).activities) {
                val activity = sib.get()
                if (activity is MainActivity) {
                    return activity.isSportShowing
                }
            }
        }
        return false
    }
}
