/*
 * Builds the list of recommended smart-home scenes from the product catalogue string kept in
 * shared preferences, and links goods info to the devices those scenes use. getRecommendSceneList
 * fetches the catalogue when the stored string is empty and then runs getRecommendList, which
 * calls every scene builder in turn. Each builder looks up its devices by exact name through
 * findDevice, adds one task per device it finds, and returns null when it finds none, so only
 * scenes with at least one matching device reach the list. addIfNotNull records the distinct
 * device names of the kept scenes in addedDeviceNames, and getSceneDeviceGoods later sends that
 * whole set in one goods query whose parsed result it reuses until a type-107 message clears both
 * lists. getRecommendList must therefore run before the first getSceneDeviceGoods call, or the
 * query is sent with an empty name list.
 */
package com.lanmenix.link.home.discover.recommend

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.lanmenix.R
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.WearGlobal
import com.lanmenix.iot.common.api.commodity.CommodityApiHelper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.mvp.BasePresenter
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.scene.SceneDeviceGoodsBean
import com.lanmenix.iot.common.scene.SceneRecommendBean
import com.lanmenix.iot.common.scene.SceneRecommendTaskBean
import com.lanmenix.iot.common.utils.AIotUtils
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.modles.ProductConfigs
import com.lanmenix.link.devices.modles.ProductList
import io.reactivex.Observable

/**
 * Presenter for ISceneRecommendView. The state below lives as long as the presenter and is shared
 * by the scene-list path and the goods path.
 */
class SceneRecommendPresenter : BasePresenter<ISceneRecommendView>() {
    /**
     * Goods parsed from the last successful query. An empty list means not fetched yet, cleared,
     * or the last result was empty, and any of these sends getSceneDeviceGoods down the network
     * branch. The list is replaced as a whole, never appended to.
     */
    private var goodsList: MutableList<SceneDeviceGoodsBean> = mutableListOf()
    /**
     * Distinct device names across the scenes from the last getRecommendList, in order of first
     * appearance. The watch-sleep scene is built first, so its devices lead the list.
     */
    private val addedDeviceNames: MutableList<String> = mutableListOf()
    /**
     * Loaded on the first hasDomainName call and then kept. handleMessage does not clear it, so it
     * stays fixed for the life of this presenter.
     */
    private var domainCache: List<DeviceDomain>? = null

    /**
     * Sends a single "explore"/"click_recomm" event that carries the scene's statisticsId and a
     * fixed source value. Nothing in the presenter's state changes.
     */
    fun reportRecommendClick(recommendBean: SceneRecommendBean) {
        //上报埋点
        val bundle = Bundle()
        bundle.putString("recomm_ID", recommendBean.statisticsId)
        bundle.putString("scene_sourse", "scene_recommend")
        StatisticsHelper.api.onEvent("explore", "click_recomm", bundle)
    }

    /**
     * The base handling runs first for every message. Only type 107 also drops the goods cache and
     * the collected names, so the next getSceneDeviceGoods call queries again. The next call
     * should come after getRecommendList has refilled the names.
     */
    override fun handleMessage(message: BaseMessage<*>?) {
        super.handleMessage(message)
        if (message != null && message.type == 107) {
            goodsList.clear()
            addedDeviceNames.clear()
        }
    }

    /**
     * Returns a cold Observable. It emits exactly one list and completes, or emits only an error
     * when the catalogue fetch fails. No scheduler is applied here, so the work runs on the thread
     * the subscriber chooses.
     */
    fun getRecommendSceneList(): Observable<List<SceneRecommendBean>> {
        return Observable.create { emitter ->
            val productConfigString = SPUtils.get(LibApp.getAppContext(), "PRODUCT_CONFIG", "")
            if (TextUtils.isEmpty((productConfigString as String))) {
                // An empty catalogue triggers the asynchronous fetch, and emission waits for one
                // of the two callbacks.
                DeviceManager.fetchProductConfigAsync(LibApp.getAppContext(), true, object :
                        DeviceManager.onProductConfigCallback {
                    // The productConfigs argument is not read. getRecommendList reads the
                    // catalogue from preferences again through findDevice.
                    override fun onProductConfigLoaded(productConfigs: ProductConfigs) {
                        emitter.onNext(getRecommendList())
                        emitter.onComplete()
                    }

                    override fun onProductConfigError(exception: Exception) {
                        // On failure no list is emitted, and the subscriber receives only the
                        // exception.
                        emitter.onError(exception)
                    }
                })
            } else {
                // With a cached catalogue the list is built and emitted synchronously during
                // subscription.
                emitter.onNext(getRecommendList())
                emitter.onComplete()
            }
        }
    }

    /**
     * Fills goods into each task of the given scene in place and emits that same instance. It
     * reads from goodsList, or from a network query when the cache is empty. If the query fails,
     * the scene is still emitted, unchanged.
     */
    fun getSceneDeviceGoods(recommendBean: SceneRecommendBean): Observable<SceneRecommendBean> {
        // 填充商品信息
        fun addGoodsInfoToRecommendBean() {
            // Each task takes the first goods entry whose deviceName equals its device name, and
            // the break stops the search there. A task with no match keeps its previous goodsBean.
            // Example: with tasks for a bulb and a plug and goods only for the plug, only the plug
            // task gets a goodsBean.
            for (recommendTaskBean in recommendBean.tasks) {
                for (goodsBean in goodsList) {
                    if (TextUtils.equals(recommendTaskBean.device.name, goodsBean.deviceName)) {
                        recommendTaskBean.goodsBean = goodsBean
                        break
                    }
                }
            }
        }

        // This branch is also taken after a failed or empty query, so each later call retries the
        // network.
        if (goodsList.isEmpty()) {
            // The view is told synchronously, before the request is made. A detached view is
            // skipped.
            view?.showSceneRecommend()
            // The query sends the names from every scene collected by the last getRecommendList,
            // not only this scene's. One response can therefore serve later calls for other scenes
            // through the cached branch.
            return CommodityApiHelper.queryDeviceGoods(addedDeviceNames).map { result: NetResult<String> ->
                if (result.isSuccess) {
                    // goodsList is replaced only on success. On failure it stays empty and the
                    // scene passes through without goods. An empty parsed array also leaves the
                    // cache empty, so the next call queries again.
                    goodsList = GsonUtil.jsonToList(result.data, Array<SceneDeviceGoodsBean>::class.java)
                    //填充设备商品信息
                    addGoodsInfoToRecommendBean()
                }
                //返回推荐场景
                recommendBean
            }
        } else {
            // Only this cached branch applies ioToMainConverter here. The network branch returns
            // the mapped stream from CommodityApiHelper as is.
            return Observable.create<SceneRecommendBean> { emitter ->
                addGoodsInfoToRecommendBean()
                // The emitted object is the caller's own scene, now carrying goods links.
                emitter.onNext(recommendBean)
                emitter.onComplete()
            }.`as`(ObservableUtils.ioToMainConverter())
        }
    }

    //获取推荐场景列表
    private fun getRecommendList(): MutableList<SceneRecommendBean> {
        // The order of the builder calls below sets the display order of the returned list.
        val list: MutableList<SceneRecommendBean> = ArrayList()
        // The list is cleared first so that repeated builds replace the names and do not pile up
        // entries from earlier calls.
        addedDeviceNames.clear()
        // Each builder calls findDevice once per candidate device, and every call parses the
        // catalogue JSON again.
        addIfNotNull(buildWatchSleepScene(LibApp.getAppContext()), list)
        addIfNotNull(buildWatchWakeupScene(LibApp.getAppContext()), list)
        addIfNotNull(buildSleepScene(LibApp.getAppContext()), list)
        addIfNotNull(buildWakeupScene(LibApp.getAppContext()), list)
        addIfNotNull(buildMovieScene(LibApp.getAppContext()), list)
        addIfNotNull(buildLeaveHomeScene(LibApp.getAppContext()), list)
        addIfNotNull(buildArriveHomeScene(LibApp.getAppContext()), list)
        addIfNotNull(buildPoorAirScene(LibApp.getAppContext()), list)
        return list
    }

    /**
     * A null scene adds nothing, so its devices are never included in the goods query. The
     * contains check removes duplicates: scenes that share a bulb and a plug leave those two names
     * in the list only once.
     */
    private fun addIfNotNull(bean: SceneRecommendBean?, list: MutableList<SceneRecommendBean>) {
        if (bean != null) {
            list.add(bean)
            for (task in bean.tasks) {
                if (!addedDeviceNames.contains(task.device.name)) {
                    addedDeviceNames.add(task.device.name)
                }
            }
        }
    }

    /**
     * Returns the first device, across all product lists, whose name equals type exactly. Returns
     * null when the stored catalogue is empty or nothing matches. A missing key gives the ""
     * default, which also returns null.
     */
    private fun findDevice(type: String): Device? {
        val productConfigString = SPUtils.get(LibApp.getAppContext(), "PRODUCT_CONFIG", "")
        if (TextUtils.isEmpty((productConfigString as String))) {
            return null
        }
        // The JSON is parsed on every call, so each lookup returns a new Device instance, and
        // setting fields on one does not affect another.
        val mProductList: List<ProductList> = GsonUtil.jsonToList(productConfigString, Array<ProductList>::class.java)
        for (productList in mProductList) {
            for (device in productList.deviceList) {
                if (TextUtils.equals(type, device.name)) {
                    // deviceType is set from IotVendorManager by name before the device is
                    // returned. Every Device attached to a task therefore carries a type.
                    device.deviceType = IotVendorManager.getDeviceType(device.name)
                    return device
                }
            }
        }
        return null
    }

    /**
     * The single place where builders add a task. It appends without checking for duplicates.
     */
    private fun addTask(tasks: MutableList<SceneRecommendTaskBean>, task: SceneRecommendTaskBean) {
        tasks.add(task)
    }

    /**
     * Manual scene with up to three tasks (bulb on, plug on, purifier in auto mode), added in that
     * order. Example: if only the plug is in the catalogue, the scene has one task with ID RPG1.
     * If none of the three is found, the scene is dropped.
     */
    private fun buildWakeupScene(context: Context): SceneRecommendBean? {
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.link_scene_recommend_wakeup)
        recommendBean.desc = context.getString(R.string.link_scene_recommend_wakeup_desc)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_wakeup
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_wakeup_thum
        // Manual scenes set no condition. Only the automatic builders below attach a condition
        // task.
        recommendBean.isManual = true
        recommendBean.statisticsId = "getup"
        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        // 开智能灯泡
        var recommendTaskBean: SceneRecommendTaskBean
        val device_light = findDevice("realme LED Smart Bulb")
        if (device_light != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_light
            recommendTaskBean.statisticsId = "RBB1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }

        // 开智能插座
        val device_plug = findDevice("realme Smart Plug")
        if (device_plug != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_plug
            recommendTaskBean.statisticsId = "RPG1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }
        // 开空气净化器自动模式
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP3"
            recommendTaskBean.desc = context.getString(R.string.aiot_airPurifier_switch_on_mode_auto)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            // Returning null leaves the scene out of the list and its devices out of
            // addedDeviceNames.
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * Follows the wake-up builder's pattern with opposite actions: bulb and plug off, purifier in
     * sleep mode. It uses the off-side IDs RBB2, RPG2 and RAP4.
     */
    private fun buildSleepScene(context: Context): SceneRecommendBean? {
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.link_scene_recommend_sleep)
        recommendBean.desc = context.getString(R.string.link_scene_recommend_sleep_desc)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_sleep
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_sleep_thum
        recommendBean.isManual = true
        recommendBean.statisticsId = "beforesleep"
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        // 构建任务列表
        var recommendTaskBean: SceneRecommendTaskBean
        // 关智能灯泡
        val device_light = findDevice("realme LED Smart Bulb")
        if (device_light != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_light
            recommendTaskBean.statisticsId = "RBB2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }

        // 关智能插座
        val device_plug = findDevice("realme Smart Plug")
        if (device_plug != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_plug
            recommendTaskBean.statisticsId = "RPG2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 开空气净化器睡眠模式
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP4"
            recommendTaskBean.desc = context.getString(R.string.aiot_airPurifier_switch_on_mode_sleep)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * Same as the sleep builder but without the plug, so it has at most two tasks.
     */
    private fun buildMovieScene(context: Context): SceneRecommendBean? {
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.link_scene_recommend_movie)
        recommendBean.desc = context.getString(R.string.link_scene_recommend_movie_desc)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_movie
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_movie_thum
        recommendBean.isManual = true
        recommendBean.statisticsId = "viewing"
        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        var recommendTaskBean: SceneRecommendTaskBean
        // 关智能灯泡
        val device_light = findDevice("realme LED Smart Bulb")
        if (device_light != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_light
            recommendTaskBean.statisticsId = "RBB2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 开空气净化器睡眠模式
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP4"
            recommendTaskBean.desc = context.getString(R.string.aiot_airPurifier_switch_on_mode_sleep)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * Automatic scene that is triggered by a weather condition. The condition has no device.
     */
    private fun buildPoorAirScene(context: Context): SceneRecommendBean? {
        val sceneRecommendBean = SceneRecommendBean()
        sceneRecommendBean.name = context.getString(R.string.link_scene_recommend_air_quality_poor)
        sceneRecommendBean.desc = context.getString(R.string.link_scene_recommend_air_quality_poor_desc)
        sceneRecommendBean.iconRes = R.mipmap.link_scene_recommend_air_quality
        sceneRecommendBean.thumbRes = R.mipmap.link_scene_recommend_air_quality_thum
        sceneRecommendBean.isManual = false
        sceneRecommendBean.statisticsId = "poorair"
        // 构建条件
        val condition = SceneRecommendTaskBean()
        condition.statisticsId = "TWT9"
        condition.desc = context.getString(R.string.realme_common_scene_weather_high_75)
        condition.conditionName = context.getString(R.string.realme_common_scene_outside_pm)
        // The condition is attached before the tasks are checked. If no purifier is found, the
        // whole scene, condition included, is still discarded.
        sceneRecommendBean.condition = condition

        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        // 开空气净化器
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open)
            addTask(tasks, recommendTaskBean)
        }

        // 如果任务为空则返回null
        if (tasks.size == 0) {
            return null
        }
        // 设置任务列表
        sceneRecommendBean.tasks = tasks
        return sceneRecommendBean
    }

    /**
     * Automatic scene triggered on arriving home. Its condition is a location trigger with no
     * device, and its tasks turn the purifier on and the cameras off.
     */
    private fun buildArriveHomeScene(context: Context): SceneRecommendBean? {
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.link_scene_recommend_arrive_home)
        recommendBean.desc = context.getString(R.string.link_scene_recommend_arrive_home_desc)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_arrive
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_arrive_thum
        recommendBean.isManual = false
        recommendBean.statisticsId = "cominghome"
        // 构建条件
        val condition = SceneRecommendTaskBean()
        condition.statisticsId = "TGF2"
        condition.conditionName = context.getString(R.string.realme_common_get_destination)
        condition.desc = context.getString(R.string.link_home)
        recommendBean.condition = condition

        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        // 开空气净化器
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open)
            addTask(tasks, recommendTaskBean)
        }
        // 关智能摄像头
        // 先检查摄像头是360°还是普通类型
        val devicecm360 = findDevice("realme Smart Cam 360\u00b0")
        // The two camera variants are checked independently. If the catalogue holds both, the
        // scene gets two camera tasks that share the ID RCM2.
        if (devicecm360 != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm360
            recommendTaskBean.statisticsId = "RCM2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        val devicecm = findDevice(AIotUtils.CAMERA.CAM_2K)
        if (devicecm != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm
            recommendTaskBean.statisticsId = "RCM2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * Automatic scene triggered on leaving home, with up to six tasks. The vacuum comes first,
     * then the bulb, plug and purifier off, then both camera variants on with ID RCM1.
     */
    private fun buildLeaveHomeScene(context: Context): SceneRecommendBean? {
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.link_scene_recommend_leave_home)
        recommendBean.desc = context.getString(R.string.link_scene_recommend_leave_home_desc)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_leave_home
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_leave_home_thum
        recommendBean.isManual = false
        recommendBean.statisticsId = "leaveroom"
        // 构建条件
        val condition = SceneRecommendTaskBean()
        condition.statisticsId = "TGF1"
        condition.conditionName = context.getString(R.string.realme_common_leave_destination)
        condition.desc = context.getString(R.string.link_home)
        recommendBean.condition = condition

        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        // 扫一下地
        val device_robot = findDevice("realme TechLife Robot Vacuum")
        if (device_robot != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_robot
            recommendTaskBean.statisticsId = "RRV1"
            recommendTaskBean.desc = context.getString(R.string.aiot_cleanRobot_vacuum_on)
            addTask(tasks, recommendTaskBean)
        }
        // 关智能灯泡
        val device_light = findDevice("realme LED Smart Bulb")
        if (device_light != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_light
            recommendTaskBean.statisticsId = "RBB2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 关智能插座
        val device_plug = findDevice("realme Smart Plug")
        if (device_plug != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_plug
            recommendTaskBean.statisticsId = "RPG2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 关空气净化器
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 启动camera
        // 先检查摄像头是360°还是普通类型
        val devicecm360 = findDevice("realme Smart Cam 360\u00b0")
        if (devicecm360 != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm360
            recommendTaskBean.statisticsId = "RCM1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }
        val devicecm = findDevice(AIotUtils.CAMERA.CAM_2K)
        if (devicecm != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm
            recommendTaskBean.statisticsId = "RCM1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * Automatic scene triggered by a watch sleep event. It looks up two watch models, chooses one
     * as the condition device and lists every model found in the condition tips. The tasks turn
     * the bulb and plug off, put the purifier in sleep mode and turn the cameras on.
     */
    private fun buildWatchSleepScene(context: Context): SceneRecommendBean? {
        var watchDevice = findDevice(WearGlobal.WATCH_OWEN)
        val idoWatchDevice = findDevice(WearGlobal.WATCH_TORRES)
        // The scene is dropped before any task lookup when neither watch is in the catalogue.
        if (watchDevice == null && idoWatchDevice == null) {
            return null
        }
        val supportedNames = StringBuffer()
        var hasSetPro = false
        if (watchDevice != null) {
            // hasSetPro is true when a stored DeviceDomain carries the first watch's name.
            hasSetPro = hasDomainName(watchDevice.name)
            // showName is what the user sees. The internal name is used only for the domain check.
            supportedNames.append(watchDevice.showName)
        }
        if (idoWatchDevice != null) {
            if (watchDevice != null) {
                supportedNames.append(",")
            }
            supportedNames.append(idoWatchDevice.showName)
        }
        //Check which watch device has been set before
        val hasSetIdo = idoWatchDevice?.name?.let { hasDomainName(it) } == true
        // Use the second watch unless the first one has been set, or when only the second one has been set or exists
        if (!hasSetPro && (hasSetIdo || watchDevice == null)) {
            watchDevice = idoWatchDevice
        }
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.realme_common_scene_recommend_watch_sleep)
        recommendBean.desc = context.getString(R.string.realme_common_scene_recommend_watch_sleep_desc)
        recommendBean.tips = context.getString(R.string.realme_common_scene_recommend_need_wear)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_watch_sleep
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_watch_sleep_thum
        recommendBean.isManual = false
        recommendBean.statisticsId = "sleep"
        recommendBean.isNew = true
        val condition = SceneRecommendTaskBean()
        condition.statisticsId = "TWC1"
        // watchDevice is non-null here: the early return ensures at least one lookup succeeded,
        // and the selection above puts the second watch in place of a null first one.
        condition.conditionName = watchDevice!!.showName
        condition.desc = context.getString(R.string.realme_common_scene_recommend_watch_sleep)
        condition.device = watchDevice
        // The tips name every watch found, joined with a comma, for example "A,B" when both exist.
        // The condition itself uses only the chosen watch.
        condition.tips =
                context.getString(R.string.realme_common_only_support, supportedNames.toString())
        recommendBean.condition = condition

        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        val device_light = findDevice("realme LED Smart Bulb")
        if (device_light != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_light
            recommendTaskBean.statisticsId = "RBB2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }

        // 关智能插座
        val device_plug = findDevice("realme Smart Plug")
        if (device_plug != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_plug
            recommendTaskBean.statisticsId = "RPG2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 开空气净化器睡眠模式
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP4"
            recommendTaskBean.desc =
                    context.getString(R.string.aiot_airPurifier_switch_on_mode_sleep)
            addTask(tasks, recommendTaskBean)
        }
        // 开监控摄像头
        // 先检查摄像头是360°还是普通类型
        val devicecm360 = findDevice("realme Smart Cam 360\u00b0")
        if (devicecm360 != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm360
            recommendTaskBean.statisticsId = "RCM1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }
        val devicecm = findDevice(AIotUtils.CAMERA.CAM_2K)
        if (devicecm != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm
            recommendTaskBean.statisticsId = "RCM1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            // A watch condition alone does not keep the scene. With no task devices it is dropped
            // like the others.
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * Only the first watch model triggers this scene, so the tips name that single model. The
     * tasks mirror the wake-up scene and also turn the cameras off (RCM2).
     */
    private fun buildWatchWakeupScene(context: Context): SceneRecommendBean? {
        val watchDevice = findDevice(WearGlobal.WATCH_OWEN) ?: return null
        val recommendBean = SceneRecommendBean()
        recommendBean.name = context.getString(R.string.realme_common_scene_recommend_watch_wakeup)
        recommendBean.desc =
                context.getString(R.string.realme_common_scene_recommend_watch_wakeup_desc)
        recommendBean.tips = context.getString(R.string.realme_common_scene_recommend_need_wear)
        recommendBean.iconRes = R.mipmap.link_scene_recommend_watch_wakeup
        recommendBean.thumbRes = R.mipmap.link_scene_recommend_watch_wakeup_thum
        recommendBean.isManual = false
        recommendBean.statisticsId = "awake"
        recommendBean.isNew = true
        val condition = SceneRecommendTaskBean()
        condition.statisticsId = "TWC2"
        condition.conditionName = watchDevice.showName
        condition.desc = context.getString(R.string.realme_common_scene_recommend_watch_wakeup)
        condition.device = watchDevice
        condition.tips = context.getString(R.string.realme_common_only_support, watchDevice.showName)
        recommendBean.condition = condition

        // 构建任务列表
        val tasks: MutableList<SceneRecommendTaskBean> = ArrayList()
        // 开智能灯泡
        val device_light = findDevice("realme LED Smart Bulb")
        if (device_light != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_light
            recommendTaskBean.statisticsId = "RBB1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }

        // 开智能插座
        val device_plug = findDevice("realme Smart Plug")
        if (device_plug != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_plug
            recommendTaskBean.statisticsId = "RPG1"
            recommendTaskBean.desc = context.getString(R.string.realme_common_open_up)
            addTask(tasks, recommendTaskBean)
        }
        // 开空气净化器自动模式
        val device_airPurifier = findDevice("realme TechLife Air Purifier Pro")
        if (device_airPurifier != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = device_airPurifier
            recommendTaskBean.statisticsId = "RAP3"
            recommendTaskBean.desc =
                    context.getString(R.string.aiot_airPurifier_switch_on_mode_auto)
            addTask(tasks, recommendTaskBean)
        }
        // 关监控摄像头
        // 先检查摄像头是360°还是普通类型
        val devicecm360 = findDevice("realme Smart Cam 360\u00b0")
        if (devicecm360 != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm360
            recommendTaskBean.statisticsId = "RCM2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        val devicecm = findDevice(AIotUtils.CAMERA.CAM_2K)
        if (devicecm != null) {
            val recommendTaskBean = SceneRecommendTaskBean()
            recommendTaskBean.device = devicecm
            recommendTaskBean.statisticsId = "RCM2"
            recommendTaskBean.desc = context.getString(R.string.realme_common_close)
            addTask(tasks, recommendTaskBean)
        }
        // 如果任务为空则返回null
        if (tasks.size == 0) {
            return null
        }
        // 设置任务列表
        recommendBean.tasks = tasks
        return recommendBean
    }

    /**
     * The first call loads every stored DeviceDomain and keeps the list in domainCache. Later
     * calls compare against that snapshot, so domains stored afterwards are not seen by this
     * presenter. The match is by exact name, and the method returns true on the first match.
     */
    private fun hasDomainName(productName: String): Boolean {
        if (domainCache == null) {
            domainCache = DeviceDomainDataSourceHelper.getInstance().allDevices
        }
        for (domain in domainCache!!) {
            if (TextUtils.equals(domain.name, productName)) {
                return true
            }
        }
        return false
    }
}
