/*
 * Hosts the sport home tab: it starts workouts, opens records and ranking settings, and manages a
 * city-based leaderboard split into three ViewPager2 pages. The leaderboard's state lives in
 * SPUtils under "RANKING_OPEN_OR_CLOSE", "RANKING_CLICK_OPEN", "RANKING_CITY_ID",
 * "RANKING_CITY_SHOW" and "RANKING_TYPE". checkLeaderBoard reads those flags to pick a layout.
 * checkCity and upCity resolve the device's city, upload its id and switch to the leaderboard when
 * the upload succeeds. Every action first requires a logged-in account, and setup in initData is
 * deferred until the fragment becomes visible with a user logged in.
 */
package com.lanmenix.link.location.sport.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.base.BaseVmVbFragment
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.PermissionHelper
import com.lanmenix.iot.common.utils.PermissionInformUtils
import com.lanmenix.iot.common.utils.PermissionUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.link.location.GetThirdPartyData
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.FragmentMainSportBinding
import com.lanmenix.link.location.sport.GoSportHelper
import com.lanmenix.link.location.sport.sportleaderboard.RankingSettingActivity
import com.lanmenix.link.location.sport.sportleaderboard.SimpleLeaderBoardFragment
import com.lanmenix.link.location.sport.viewmodel.MainSportViewModel
import com.lanmenix.link.location.weather.vo.CityVO
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The show*State methods each toggle the same group of layouts (viewEmpty, openLeaderBoardLayout,
 * leaderBoardLayout, noPermisstionLayout and others), so only one panel state is visible at a
 * time.
 */
class MainSportFragment : BaseVmVbFragment<MainSportViewModel, FragmentMainSportBinding>() {

    /**
     * Set once initData has run with a logged-in user; onVisible uses it to choose between full
     * setup and a plain leaderboard refresh.
     */
    private var initialized = false
    /**
     * In-memory copy of "RANKING_OPEN_OR_CLOSE", refreshed by initData and checkLeaderBoard and
     * read by the locale receiver.
     */
    private var leaderBoardOpen = false
    /**
     * Last city passed to upCity, kept so the network-error view can retry the upload without
     * resolving the location again.
     */
    private var cityInfoLS: CityVO? = null
    private val mTabArray = HashMap<Int, SimpleLeaderBoardFragment>()
    private lateinit var launcher: ActivityResultLauncher<Intent>

    /**
     * Display name for the header, filled by checkCity and cached under "RANKING_CITY_SHOW"; empty
     * until a city is known.
     */
    var cityShow = ""

    /**
     * Resolved through ARouter at the end of initData and queried in checkLeaderBoard for a
     * connection state.
     */
    private lateinit var getThirdPartyDataProxy: GetThirdPartyData

    /**
     * The launcher is registered in onAttach so it exists before the fragment is started, which
     * registerForActivityResult requires.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    // RankingSettingActivity returns the page to show under "INTENT_EXTRA1"; when
                    // the extra is missing, the first (distance) page is used.
                    binding.viewPager.currentItem = IntentUtils.getIntExtra(it, "INTENT_EXTRA1", 0)
                }
            }
        }
    }

    /**
     * Prefers the in-memory name and falls back to the cached one, so the header shows the last
     * known city even before a new lookup finishes.
     */
    private fun updateHeaderView() {
        if (cityShow.isEmpty()) {
            cityShow = SPUtils.get(mActivity, "RANKING_CITY_SHOW", "")
        }
        binding.rankingAddress.text = cityShow
        // The date line always shows the current date, formatted when the header is refreshed.
        binding.addressDateTv.text = DateUtil.formatDateMedium(Date())
    }

    /**
     * Each click handler below follows the same guard: without a login it opens the login flow and
     * does nothing else.
     */
    override fun initViews() {
        updateHeaderView()
        // TextView marquee scrolling only runs while the view is selected.
        binding.horseRaceLampText.isSelected = true
        binding.rankingSetting.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            // Started through the launcher so the chosen tab index comes back in the result
            // callback registered in onAttach.
            launcher.launch(Intent(context, RankingSettingActivity::class.java))
        }
        binding.sportRecord.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            ARouter.getInstance().build("/lbs/SPORT_HISTORY2")
                .navigation(mActivity)
        }
        binding.rankingOpen.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            // Opening the leaderboard starts with the location permission flow in showTipDialog.
            showTipDialog()
        }
        binding.horseRaceLampWarning.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            // Clearing the click flag means the next checkLeaderBoard pass shows the disabled
            // state instead of the permission warning.
            SPUtils.put(mActivity, "RANKING_CLICK_OPEN", false)
            binding.noPermisstionLayout.setVisibility(View.GONE)
            binding.rankingOpen.setVisibility(View.VISIBLE)
        }

        binding.outdoorRun.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            GoSportHelper.startSport(0, this, "sport")
        }
        binding.outdoorsRiding.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            GoSportHelper.startSport(1, this, "sport")
        }
        binding.indoorRun.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            GoSportHelper.startSport(4, this, "sport")
        }
        binding.outdoorsWalk.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            GoSportHelper.startSport(2, this, "sport")
        }
        binding.viewEmpty.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            // Retry after a failed upload: it reuses the last city from upCity and does nothing if
            // no upload has been attempted yet.
            viewModel.viewModelScope.launch {
                cityInfoLS?.let {
                    showLoadingDialog()
                    upCity(it)
                    dismissLoadingDialog()
                }
            }
        }
        binding.rankingTv.setOnClickListener {
            if (!isLoggedIn()) {
                accountHelper.login(mActivity)
                return@setOnClickListener
            }
            // Looks up the page fragment by its ViewPager position; if that page has not been
            // created yet, the lookup is null and the tap is ignored.
            mTabArray[binding.viewPager.currentItem]?.openLeaderboard()
        }
    }

    /**
     * Asks for fine location before enabling the leaderboard, either through an app dialog
     * followed by the request or through the helper's built-in notice, depending on
     * BusImpl.firmwareCheckEnabled.
     */
    private fun showTipDialog() {
        if (BusImpl.firmwareCheckEnabled) {
            val dialog = CommonDialog.Builder(mActivity)
                .setTitle(getString(R.string.sport_open_leaderboard))
                .setMessage(getString(R.string.sport_open_leaderboard_tip))
                .setPositiveButton(getString(com.lanmenix.iot.common.R.string.realme_common_sure)) { dialog, _ ->
                    SPUtils.put(mActivity, "RANKING_CLICK_OPEN", true)
                    // "RANKING_CLICK_OPEN" is saved before the result is known, so
                    // checkLeaderBoard later treats the user as having started the opening steps
                    // even if permission is refused.
                    mPermissionHelper.requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        false, false, null,
                        object : PermissionHelper.PermissionCallBack {
                            override fun onGranted() {
                                checkCity("点击弹框确认按钮发起的权限请求onGranted回调")
                            }

                            override fun onDenied(
                                grantedPermissions: List<String?>?,
                                denyPermissions: List<String?>?,
                            ) {
                                LogUtil.saveVerbose(
                                    "grantedPermissions$grantedPermissions denyPermissions$denyPermissions"
                                )
                                // A non-empty granted list leads to checkCity, which checks fine
                                // location again itself; an empty list shows the go-to-settings
                                // warning, and a null list changes nothing.
                                if (grantedPermissions != null) {
                                    if (grantedPermissions.size > 0) {
                                        checkCity("点击弹框确认按钮发起的权限请求onDeny回调")
                                    } else {
                                        showLocationPermission()
                                    }
                                }
                            }
                        }
                    )
                }
                .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                    dialog.dismiss()
                }.create()
            dialog.show()
        } else {
            val inform = PermissionInformUtils.Inform(
                getString(R.string.sport_open_leaderboard),
                getString(R.string.sport_open_leaderboard_tip)
            )
            // In this path the click flag is not written, and the explanatory text is passed as an
            // Inform object for the helper to show.
            mPermissionHelper.requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                true, false, inform, object : PermissionHelper.PermissionCallBack {
                    override fun onGranted() {
                        checkCity("点击弹框确认按钮发起的权限请求onGranted回调")
                    }

                    override fun onDenied(
                        grantedPermissions: List<String?>?,
                        denyPermissions: List<String?>?,
                    ) {
                        LogUtil.saveVerbose(
                            "grantedPermissions$grantedPermissions denyPermissions$denyPermissions"
                        )
                        if (grantedPermissions != null) {
                            if (grantedPermissions.size > 0) {
                                checkCity("点击弹框确认按钮发起的权限请求onDeny回调")
                            } else {
                                showLocationPermission()
                            }
                        }
                    }
                }
            )
        }
    }

    override fun initView() {
    }

    /**
     * Returns early for logged-out users and leaves initialized false, so onVisible retries the
     * setup after a later login.
     */
    override fun initData() {
        super.initData()
        // 只有登录状态下才初始化
        if (!isLoggedIn()) {
            return
        }
        initialized = true
        // If the leaderboard was already opened in an earlier session, the city is checked again
        // here so a change of location is uploaded.
        leaderBoardOpen = SPUtils.get(mActivity, "RANKING_OPEN_OR_CLOSE", false)
        if (leaderBoardOpen) {
            checkCity("初始化时")
        }

        // The ViewPager is set up before checkLeaderBoard so showLeaderBoardState can reach the
        // page fragments that the adapter records.
        setupViewPager()
        checkLeaderBoard()
        getThirdPartyDataProxy =
            ARouter.getInstance().build("/link/THIRD_PART_DATA_PROXY").navigation(activity)
                as GetThirdPartyData
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debug("DBFF", "onResume")
    }

    /**
     * Runs on every visit to the tab: logged-out users see the disabled panel, the first logged-in
     * visit runs initData, and later visits only re-evaluate the leaderboard state.
     */
    override fun onVisible() {
        super.onVisible()
        LogUtil.debug("DBFF", "onVisible")
        // 检查登录状态
        if (!isLoggedIn()) {
            showDisabledState()
            return
        }

        if (!initialized) {
            initData()
        } else {
            checkLeaderBoard()
        }
    }

    /**
     * Shows the "open leaderboard" entry with its button visible and hides the settings and the
     * board; also used for logged-out users.
     */
    private fun showDisabledState() {
        binding.apply {
            viewEmpty.visibility = View.GONE
            openLeaderBoardLayout.visibility = View.VISIBLE
            rankingSetting.visibility = View.GONE
            leaderBoardLayout.visibility = View.GONE
            noPermisstionLayout.visibility = View.GONE
            rankingOpen.visibility = View.VISIBLE
        }

    }

    /**
     * Besides switching layouts, it asks every page fragment created so far to reload its ranking
     * data.
     */
    private fun showLeaderBoardState() {
        binding.apply {
            viewEmpty.visibility = View.GONE
            openLeaderBoardLayout.visibility = View.GONE
            rankingSetting.visibility = View.VISIBLE
            leaderBoardLayout.visibility = View.VISIBLE
        }

        mTabArray.values.forEach { it.loadLeaderboardData() }
    }

    /**
     * Shows the permission warning banner; its listener is set again on each call and re-runs
     * checkCity once the permission request in the listener returns.
     */
    private fun showLocationPermission() {
        binding.apply {
            viewEmpty.visibility = View.GONE
            leaderBoardLayout.visibility = View.GONE

            openLeaderBoardLayout.visibility = View.VISIBLE
            rankingOpen.visibility = View.GONE
            noPermisstionLayout.visibility = View.VISIBLE
            horseRaceLampWarning.visibility = View.VISIBLE
            horseRaceLampWarning.setBackgroundResource(R.drawable.ic_sport_close_warning)
            horseRaceLampText.setText(R.string.sport_location_permission_fail_go_setting)
            binding.noPermisstionLayout.setOnClickListener {
                if (!isLoggedIn()) {
                    accountHelper.login(mActivity)
                    return@setOnClickListener
                }
                // The callback passed to request re-runs checkCity, so the ranking data is fetched
                // again after returning from the permission flow.
                mPermissionHelper.request(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    viewModel.viewModelScope.launch {
                        checkCity("用户拒绝权限再设置页授权回调") //用户拒绝权限打开系统设置页打开定位权限，回来后自动拉一次排行榜数据
                    }
                }
            }
        }

    }

    /**
     * Shows viewEmpty with a network error background; tapping it retries upCity with cityInfoLS.
     */
    private fun showNetworkErrorState() {
        binding.apply {
            leaderBoardLayout.visibility = View.GONE
            openLeaderBoardLayout.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.setSportNoDataBg(getString(R.string.realme_common_net_error))
        }
    }

    /**
     * Picks the panel from the saved flags. Example: open=false, click=true and fine location
     * granted leads to checkCity; with no grant, the warning shows only if shouldShowRationale is
     * true, otherwise the layout is left unchanged.
     */
    private fun checkLeaderBoard() {
        viewModel.viewModelScope.launch {
            leaderBoardOpen = SPUtils.get(mActivity, "RANKING_OPEN_OR_CLOSE", false)
            val isClick =
                SPUtils.get(mActivity, "RANKING_CLICK_OPEN", false)
            // When isNoDevice returns true, the branch also requires the third-party proxy to
            // report a connection; if it does not, no state method runs.
            val isHasDevice: Boolean = viewModel.isNoDevice()
            LogUtil.saveLog("isHasDevice=$isHasDevice", LogPath.sportDir)
            if (isHasDevice) {
                if (getThirdPartyDataProxy.isConnected()) {
                    if (leaderBoardOpen) {
                        showLeaderBoardState()
                    } else {
                        if (isClick) {
                            if (PermissionUtil.allPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                checkCity("使用第三方数据开启操作步骤已完成并有精确定位权限")
                            } else if (PermissionUtil.shouldShowRationale(
                                    context,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                            ) {
                                showLocationPermission()
                            }
                        } else {
                            showDisabledState()
                        }
                    }
                }
            } else {
                if (leaderBoardOpen) {
                    showLeaderBoardState()
                } else {
                    if (isClick) {
                        if (PermissionUtil.allPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            checkCity("使用手表数据开启操作步骤已完成并有精确定位权限")
                        } else if (PermissionUtil.shouldShowRationale(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        ) {
                            showLocationPermission()
                        }
                    } else {
                        showDisabledState()
                    }
                }
            }
        }
    }

    /**
     * Tab titles and the adapter's page types are mapped separately: position 0 is the distance
     * tab with leaderboard type 2, position 1 is the step tab with type 1, and position 2 is the
     * calorie tab with type 3.
     */
    private fun setupViewPager() {
        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = LeaderBoardFragmentAdapter(this@MainSportFragment)
        }
        TabLayoutMediator(binding.viewTabLayout, binding.viewPager) { tab, position ->
            val title = when (position) {
                0 -> R.string.sport_distance
                1 -> com.lanmenix.iot.common.R.string.realme_common_step
                2 -> com.lanmenix.iot.common.R.string.realme_common_cal
                else -> R.string.sport_distance
            }
            tab.setText(title)
        }.attach()

        // The saved "RANKING_TYPE" selects the starting page: "one" gives 0, "three" gives 2, and
        // anything else, including the empty default, gives 1; passing false skips the scroll
        // animation.
        binding.viewPager.setCurrentItem(
            when (SPUtils.get(mActivity, "RANKING_TYPE", "")) {
                "one" -> {
                    0
                }

                "three" -> {
                    2
                }

                else -> 1
            }, false
        )
    }

    /**
     * Resolves the current city, refreshes the header and uploads only when the city id changed;
     * the from string only labels the log entry.
     */
    private fun checkCity(from: String) {

        LogUtil.saveLog("from=$from", LogPath.sportDir)
        // Without fine location it returns before the loading dialog, so no state change happens.
        if (!PermissionUtil.allPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.saveLog("没有精确位置权限", LogPath.sportDir)
            return
        }
        viewModel.viewModelScope.launch {
            showCanclableLoadingDialog()
            // If the fragment has already been detached, the dialog is closed and the lookup is
            // skipped.
            val ctx = context ?: run {
                dismissLoadingDialog()
                return@launch
            }
            val city = viewModel.getCity(ctx, null)
            if (city != null) {
                // The id has the form "countryID-secondaryEnName-name", where the last part is
                // tertiaryEnName if present and enName otherwise; upCity builds the same string,
                // so the comparison and the stored value match.
                val sb = StringBuilder()
                sb.append(city.countryID).append('-')
                    .append(city.secondaryEnName).append('-')
                    .append(city.tertiaryEnName ?: city.enName)
                val cityStr: String = sb.toString()
                val old = SPUtils.get(mActivity, "RANKING_CITY_ID", "")
                // The display name prefers the tertiary name and falls back to cityName, the same
                // choice the id makes between tertiaryEnName and enName.
                cityShow = city.tertiaryName ?: city.cityName
                LogUtil.saveLog("cityStr=$cityStr oldStr=$old cityShow=$cityShow", LogPath.logDir)
                SPUtils.put(mActivity, "RANKING_CITY_SHOW", cityShow)
                updateHeaderView()
                // When the id matches the stored one, no upload happens and the panel state is
                // left to checkLeaderBoard.
                if (old != cityStr) {
                    upCity(city)
                }
            } else {
                LogUtil.saveLog("cityVO is null", LogPath.sportDir)
            }
            // The dialog is dismissed here after upCity returns, because upCity suspends inside
            // this coroutine.
            dismissLoadingDialog()
        }
    }

    /**
     * Uploads the city id with today's date; success marks the leaderboard open and saves the id,
     * and failure shows the retry panel.
     */
    private suspend fun upCity(city: CityVO) {
        // Stored before the context check so the error panel's retry can still reach this city.
        cityInfoLS = city
        val cityStr = StringBuilder().apply {
            append(city.countryID).append('-')
            append(city.secondaryEnName).append('-')
            append(city.tertiaryEnName ?: city.enName)
        }.toString()
        if (context == null) {
            return
        }
        val dateStr = DateUtil.toDateString(Date(System.currentTimeMillis()))
        LogUtil.saveLog("cityStr=$cityStr", LogPath.sportDir)

        val success = viewModel.upCity(cityStr, dateStr)
        if (success) {
            // Both keys are written only after the server accepts the upload, so a failed attempt
            // is retried on the next checkCity.
            SPUtils.put(mActivity, "RANKING_OPEN_OR_CLOSE", true)
            SPUtils.put(mActivity, "RANKING_CITY_ID", cityStr)
            showLeaderBoardState()
        } else {
            LogUtil.saveLog("排行榜上传城市id失败", LogPath.sportDir)
            showNetworkErrorState()
        }

    }

    /**
     * A locale change re-resolves the city while the leaderboard is open, which refreshes the
     * localized display name; the upload repeats only if the English-based id also changes.
     */
    private val languageChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                if (leaderBoardOpen) {
                    //语言切换时
                    checkCity("语言变化时")
                }

            }
        }
    }
    /**
     * The receiver is registered against the activity here and unregistered in onDestroy, so the
     * two must stay paired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            AppUtil.registerReceiverCompat(
                it,
                languageChangeReceiver,
                IntentFilter(Intent.ACTION_LOCALE_CHANGED),
                true
            )
        }
    }

    /**
     * 注销广播接收器
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(languageChangeReceiver)
    }
    /**
     * FragmentStateAdapter creates pages lazily, so mTabArray holds only the pages that have
     * actually been built.
     */
    inner class LeaderBoardFragmentAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        /**
         * Three pages, matching the three tab titles mapped in setupViewPager.
         */
        override fun getItemCount() = 3

        override fun createFragment(position: Int): Fragment {
            val type = when (position) {
                0 -> 2
                1 -> 1
                else -> 3
            }
            val fragment = SimpleLeaderBoardFragment.newInstance(type)
            // Recorded so rankingTv and showLeaderBoardState can reach the page fragments.
            mTabArray[position] = fragment
            return fragment
        }
    }

    /**
     * Every click guard and lifecycle check goes through this single login test.
     */
    private fun isLoggedIn(): Boolean {
        return accountHelper.isLoggedIn()
    }
}
