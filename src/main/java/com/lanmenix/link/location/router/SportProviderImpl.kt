/*
 * Serves the sport status to router callers by reading the "SPORT_STATUS" extra from the
 * SportDetailPresenterCard singleton; init does nothing.
 */
package com.lanmenix.link.location.router

import android.content.Context
import com.lanmenix.iot.common.router.sport.ISportProvider
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard

class SportProviderImpl : ISportProvider {

    override fun init(context: Context?) {

    }

    override fun getSportData(): Any? {
        return SportDetailPresenterCard.getInstance()?.getExtra("SPORT_STATUS")
    }

}
