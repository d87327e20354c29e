/*
 * Shows one recommended scene passed in the launching intent under "normal_data": its title,
 * description, icon, optional trigger condition and the list of device tasks. initViews reads the
 * bean first, then sets up the status bar, toolbar, setting button and header, and the header
 * fills the condition card and the task list. The home's devices are loaded lazily into
 * deviceDomains on first use and shared by the availability, per-task and shareable checks. The
 * setting button opens the add-scene screen for a result, and an OK reply closes this screen as
 * well.
 */
package com.lanmenix.link.home.discover.recommend

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.heytap.nearx.uikit.widget.NearButton
import com.lanmenix.R
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.ShopInterface
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.scene.SceneRecommendBean
import com.lanmenix.iot.common.scene.SceneRecommendTaskBean
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ImagePic
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.Util
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.scan.SearchDeviceActivity
import com.lanmenix.link.home.MainActivity

class SceneRecommendDetailActivity : BaseAbstractActivity() {

    /**
     * Passed to navigation when opening the add-scene screen and matched again in
     * onActivityResult.
     */
    private val addSceneRequestCode = 201
    private lateinit var toolbar: Toolbar
    /**
     * Set in initViews before any other init step reads it; the cast throws if the extra is
     * missing or of another type.
     */
    private lateinit var sceneBean: SceneRecommendBean
    /**
     * Snapshot of MainActivity.mallTabEnabled taken once in initViews; together with a task's
     * goodsBean it decides between buy and bind.
     */
    private var shopEnabled = false
    private lateinit var descView: TextView
    /**
     * Last collapsed state seen by the offset listener, so icon and status bar colours change only
     * when the state flips rather than on every scroll step.
     */
    private var collapsed = false
    private lateinit var recyclerView: RecyclerView
    /**
     * Null until the first check, then cached for the life of the screen, so devices added later
     * are not seen here.
     */
    private var deviceDomains: List<DeviceDomain>? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_scene_recommend_detail
    }

    override fun initViews() {
        super.initViews()
        // Must run before initSettingButton and initHeader, which both read sceneBean.
        sceneBean = IntentUtils.getSerializableExtra(
            intent, "normal_data"
        ) as SceneRecommendBean
        shopEnabled = MainActivity.mallTabEnabled
        setTransparentStatusBar()
        initToolbar()
        initSettingButton()
        initHeader()
    }

    override fun initData() {
    }

    private fun initToolbar() {
        val blockColor = ContextCompat.getColor(this, R.color.black)
        val whiteColor = ContextCompat.getColor(this, R.color.white)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        val collapsingToolbarLayout =
            findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        collapsingToolbarLayout.setCollapsedTitleTextColor(blockColor)
        collapsingToolbarLayout.setExpandedTitleColor(whiteColor)
        // Fade the description while collapsing and switch icon/status bar colours once mostly collapsed
        findViewById<AppBarLayout>(R.id.appBar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val seekPosition = appBarLayout.totalScrollRange + verticalOffset
                val alpha = seekPosition * 1.0f / appBarLayout.totalScrollRange
                descView.alpha = alpha
                // Below 0.3 the header is treated as collapsed, before the bar is fully closed.
                val newCollapsed = alpha < 0.3
                if (newCollapsed != collapsed) {
                    collapsed = newCollapsed
                    val navigationIcon = toolbar.navigationIcon
                    // White icon over the expanded header, black over the collapsed toolbar,
                    // matching the title colours set above.
                    navigationIcon?.setTint(if (!collapsed) whiteColor else blockColor)
                    // Called only on a state change, with the new collapsed value.
                    changeStatusTextColor(collapsed)
                }
            })
    }


    private fun initSettingButton() {
        val btnSetting = findViewById<NearButton>(R.id.btn_setting)
        btnSetting.setOnClickListener {
            // Availability is checked again on every tap; an unavailable scene shows a toast and
            // never navigates.
            if (!isSceneAvailable(sceneBean)) {
                showToast(R.string.link_scene_none_device)
                return@setOnClickListener
            }
            // The add-scene screen's title depends on whether the scene is manual or automatic.
            val name = getString(
                if (sceneBean.isManual)
                    R.string.link_add_manual_scene
                else
                    R.string.link_add_automatic_scene
            )
            trackSetClick(sceneBean)
            // The whole bean is handed to the add-scene route, and its result comes back through
            // onActivityResult with addSceneRequestCode.
            ARouter.getInstance().build("/smartHome/AddSceneActivity")
                .withString("extra_title_name", name)
                .withSerializable("normal_data", sceneBean)
                .navigation(this, addSceneRequestCode)
        }
        // An unavailable scene keeps its click listener; the button is only recoloured to look
        // disabled.
        if (!isSceneAvailable(sceneBean)) {
            btnSetting.setButtonDrawableColor(ContextCompat.getColor(this, R.color.color_E5E5E5))
            btnSetting.setTextColor(ContextCompat.getColor(this, R.color.divider_color))
        }
    }

    private fun initHeader() {
        toolbar.title = sceneBean.name
        descView = findViewById(R.id.tv_desc)
        descView.text = sceneBean.desc
        val iv = findViewById<ImageView>(R.id.iv)
        iv.setBackgroundResource(sceneBean.iconRes)
        initConditionView()
        initTaskList()
    }

    private fun initConditionView() {
        // Without a condition the condition card is left untouched and the rest of this method is
        // skipped.
        if (sceneBean.condition == null) return
        val cl = findViewById<ConstraintLayout>(R.id.cl_condition)
        cl.visibility = View.VISIBLE
        val iv = findViewById<ImageView>(R.id.iv_condition_icon)
        // The condition's statisticsId picks the icon: two ids map to fixed drawables, "TWC1" and
        // "TWC2" load the condition device's image URL, "TWT9" uses the weather drawable, and any
        // other id leaves the image view as it is.
        when (sceneBean.condition.statisticsId) {
            "TGF1" -> iv.setImageResource(R.drawable.realme_common_leave_home)
            "TGF2" -> iv.setImageResource(R.drawable.realme_common_arrive_home)
            "TWC1", "TWC2" -> GlideHelper.loadImage(
                this,
                sceneBean.condition.device.imageUrl,
                iv
            )

            "TWT9" -> iv.setImageResource(R.drawable.realme_common_weather_change)
        }
        val tvName = findViewById<TextView>(R.id.tv_condition_name)
        tvName.text = sceneBean.condition.conditionName
        val tvDesc = findViewById<TextView>(R.id.tv_condition_desc)
        tvDesc.text = sceneBean.condition.desc
        val tips = findViewById<TextView>(R.id.tv_tips)
        tips.text = sceneBean.condition.tips
        // Null or empty tips hide the tips view entirely.
        tips.visibility = if (TextUtils.isEmpty(sceneBean.condition.tips)) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }


    private fun initTaskList() {
        // Scenes with a condition swap the task header for the auto-execute wording.
        if (sceneBean.condition != null) {
            val textSceneTask = findViewById<TextView>(R.id.text_task)
            textSceneTask.text = getString(R.string.link_scene_execute_task_auto)
        }
        recyclerView = findViewById(R.id.taskRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val sceneDeviceAdapter =
            object : BaseQuickAdapter<SceneRecommendTaskBean, BaseViewHolder>(R.layout.item_scene_recommend_task) {
                override fun convert(holder: BaseViewHolder, item: SceneRecommendTaskBean) {
                    // The placeholder is chosen from the device name while the real image loads
                    // from its URL.
                    GlideHelper.loadImageWithPlaceholder(
                        context,
                        ImagePic.getImageByName(item.device.name),
                        item.device.imageUrl,
                        holder.getView(R.id.deviceImg)
                    )
                    // Only devices not found in the home get the action label; it reads buy when
                    // the shop is on and the task has goods, otherwise bind, the same test the
                    // click handler uses so label and action agree.
                    if (!isDeviceInHome(item)) {
                        holder.setVisible(R.id.tv_buy, true)
                        if (shopEnabled &&
                            item.goodsBean != null
                        ) {
                            holder.setText(
                                R.id.tv_buy,
                                this@SceneRecommendDetailActivity.getString(R.string.link_go_buy)
                            )
                        } else {
                            holder.setText(
                                R.id.tv_buy,
                                this@SceneRecommendDetailActivity.getString(R.string.link_go_bind)
                            )
                        }
                    } else {
                        holder.setVisible(R.id.tv_buy, false)
                    }
                    // A non-empty transferName wins over showName.
                    if (TextUtils.isEmpty(item.device.transferName)) {
                        holder.setText(R.id.deviceShowName, item.device.showName)
                    } else {
                        holder.setText(R.id.deviceShowName, item.device.transferName)
                    }
                    holder.setText(R.id.sceneDeviceTaskName, item.desc)
                }
            }
        // Registering tv_buy is what lets the child click listener below receive taps on it.
        sceneDeviceAdapter.addChildClickViewIds(R.id.tv_buy)
        sceneDeviceAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val bean = adapter.data[position] as SceneRecommendTaskBean
            LogUtil.e(
                "clickSceneRecommendTaks : " + GsonUtil.toJson(
                    bean.goodsBean
                ),
                LogPath.logDir
            )
            // With the shop on and goods present, the product page opens and the buy click is
            // tracked; otherwise the user goes to device search through
            // startActivityAndSelfFinish.
            if (shopEnabled && bean.goodsBean != null) {
                val shopInterface = ARouter.getInstance()
                    .build("/store/SHOW_PRODUCT_DETAIL")
                    .navigation() as ShopInterface
                shopInterface.openProduct(this, bean.goodsBean.spuId, bean.goodsBean.skuId, bean.goodsBean.url)
                trackBuyClick(sceneBean, bean)
            } else {
                startActivityAndSelfFinish(SearchDeviceActivity::class.java)
            }
        }
        recyclerView.adapter = sceneDeviceAdapter
        // Checks every device in the home, not only this scene's tasks; the tip is skipped when
        // none of them is shared.
        if (hasShareableDevice()) {
            showSharedDeviceTipIfNeeded()
        }
        // Tasks are supplied after the adapter is attached; convert calls isDeviceInHome, which
        // loads deviceDomains if needed.
        sceneDeviceAdapter.setNewInstance(sceneBean.tasks)
    }


    private fun setTransparentStatusBar() {
        // On Lollipop and later the layout is drawn under a transparent status bar so the header
        // shows behind it; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; only an OK reply to the add-scene request
        // closes this screen.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == addSceneRequestCode) {
            finish()
        }
    }


    /**
     * Records a buy tap with the scene's statisticsId, a fixed source value and the task device's
     * name.
     */
    private fun trackBuyClick(sceneRecommendBean: SceneRecommendBean, taskBean: SceneRecommendTaskBean) {
        val trackingBundle = Bundle()
        trackingBundle.putString("recomm_ID", sceneRecommendBean.statisticsId)
        trackingBundle.putString(
            "scene_sourse", "scene_recommend")
        trackingBundle.putString("device_ID", taskBean.device.name)
        StatisticsHelper.api.onEvent("explore",
            "scene_click_buy", trackingBundle)
    }

    /**
     * Same event payload as the buy tracker but without a device id, sent when the setting button
     * passes the availability check.
     */
    private fun trackSetClick(sceneRecommendBean: SceneRecommendBean) {
        val trackingBundle = Bundle()
        trackingBundle.putString("recomm_ID", sceneRecommendBean.statisticsId)
        trackingBundle.putString(
            "scene_sourse", "scene_recommend")
        StatisticsHelper.api.onEvent("explore",
            "scene_click_set", trackingBundle)
    }

    /**
     * Loads the home device list if not yet cached, then returns true on the first shareable
     * device; an empty list gives false.
     */
    private fun hasShareableDevice(): Boolean {
        if (deviceDomains == null) {
            deviceDomains = DeviceDomainDataSourceHelper.getInstance().allDevices
        }
        for (deviceDomain in deviceDomains!!) {
            if (isDomainShareable(deviceDomain)) {
                return true
            }
        }
        return false
    }

    private fun isDomainShareable(domain: DeviceDomain?): Boolean {
        if (domain == null) {
            return false
        }
        val device = Util.toDevice(domain)
        // An unknown type is filled in from IotVendorManager by device name before the device
        // manager is looked up.
        if (device.deviceType == DeviceType.UNKNOWN) {
            device.deviceType = IotVendorManager.getDeviceType(device.name)
        }
        val iDeviceManager = DeviceManager.getDeviceManagerFor(this, device)
        // A device whose manager has no share manager counts as not shared.
        val iDeviceShareManager = iDeviceManager.getShareManager(device) ?: return false
        return iDeviceShareManager.isShared(device)
    }

    private fun showSharedDeviceTipIfNeeded() {
        // The flag defaults to false, so the tip keeps appearing on each visit until the user
        // confirms it once.
        val showedTip = SPUtils.get(
            this,
            "show_scene_shared_device_tips",
            false
        )
        if (!showedTip) {
            showSharedDeviceTipDialog()
        }
    }

    private fun showSharedDeviceTipDialog() {
        // Not cancelable, so the flag is stored only when the user presses the positive button.
        CommonDialog.Builder(this)
            .setVertical(false)
            .setCancelable(false)
            .setMessage(R.string.realme_common_shared_device_not_support_scene)
            .setPositiveButton(R.string.realme_lamp_iknow) { dialog, which ->
                SPUtils.put(
                    this@SceneRecommendDetailActivity,
                    "show_scene_shared_device_tips",
                    true
                )
            }
            .create()
            .show()
    }

    /**
     * A scene is usable when at least one task device is in the home; "sleep" and "awake" scenes
     * also need the condition's device. For tasks [lamp, fan] with only the fan at home, the
     * result is true.
     */
    private fun isSceneAvailable(sceneBean: SceneRecommendBean): Boolean {
        // Sleep and wake-up scenes also need the condition's device in the home
        if (TextUtils.equals(sceneBean.statisticsId, "sleep") ||
            TextUtils.equals(sceneBean.statisticsId, "awake")
        ) {
            if (!isDeviceInHome(sceneBean.condition)) {
                return false
            }
        }
        // An empty task list always makes the scene unavailable.
        for (task in sceneBean.tasks) {
            if (isDeviceInHome(task)) {
                return true
            }
        }
        return false
    }

    /**
     * Matches by device name only, using the same lazily cached device list as hasShareableDevice.
     */
    private fun isDeviceInHome(taskBean: SceneRecommendTaskBean): Boolean {
        if (deviceDomains == null) {
            deviceDomains = DeviceDomainDataSourceHelper.getInstance().allDevices
        }
        for (deviceDomain in deviceDomains!!) {
            if (TextUtils.equals(deviceDomain.name, taskBean.device.name)) {
                return true
            }
        }
        return false
    }
}
