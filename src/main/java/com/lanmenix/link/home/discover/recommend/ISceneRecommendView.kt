/*
 * Declares the view callback for showing scene recommendations.
 */
package com.lanmenix.link.home.discover.recommend

import com.lanmenix.iot.common.mvp.IBaseView

interface ISceneRecommendView : IBaseView {

    fun showSceneRecommend()
}
