// Stand-in for the points centre SDK (the maker's rewards service, not in the tree and served by
// no registry), routed at /points/provider for PointsManager. Reports are kept in memory and no
// points are awarded, so the balance stays 0.
package com.lanmenix.link.arouter

import android.content.Context
import androidx.core.util.Consumer
import com.alibaba.android.arouter.facade.template.IProvider
import com.lanmenix.iot.common.router.points.IPointsProvider

class PointsProvider : IPointsProvider, IProvider {

    private val reported = mutableListOf<String>()

    override fun init(application: Context) {}

    override fun getPoints(): Int = 0

    override fun fetchPoints(consumer: Consumer<String>) {
        consumer.accept(getPoints().toString())
    }

    override fun reportPoints(event: String, throughZone: Boolean, extra: Any?) {
        synchronized(reported) { reported.add(event) }
    }

    override fun refreshPoints() {}
}
