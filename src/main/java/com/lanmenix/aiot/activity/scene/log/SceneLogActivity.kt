/*
 * Shows a paged list of scene execution logs with pull-to-refresh, a load-more footer and a radio
 * filter for all, successful or failed runs. requestSceneLogs clears logList and loads the first
 * page, and loadMoreLogs asks for the page after the last loaded entry. Both append raw entries to
 * logList but give the adapter only the subset that passes filterByStatus. Changing the filter
 * rebuilds the adapter contents from logList, so logList must keep every loaded entry whatever the
 * filter. Tapping an entry fetches its scene and opens the scene editor for a result, and
 * statistics are reported for the page view and for each filter choice.
 */
package com.lanmenix.aiot.activity.scene.log

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.aiot.R
import com.lanmenix.aiot.contract.common.scene.RlSceneLogBean
import com.lanmenix.aiot.widgets.CustomLoadMoreView
import com.lanmenix.iot.common.R as CommonR
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.mvp.IBaseView
import com.lanmenix.iot.common.network.BaseObserver
import com.lanmenix.iot.common.rx.AutoDisposeUtils
import com.lanmenix.iot.common.scene.SceneBean
import com.lanmenix.iot.common.statusbar.StatusBarHelper
import com.lanmenix.iot.statistics.StatisticsEvent
import com.lanmenix.iot.statistics.StatisticsHelper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SceneLogActivity : BaseAbstractActivity(), IBaseView {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: SceneLogAdapter
    private lateinit var presenter: SceneLogPresenter
    private lateinit var radioGroup: RadioGroup
    private lateinit var allRadioButton: RadioButton
    private lateinit var successRadioButton: RadioButton
    private lateinit var failRadioButton: RadioButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    /**
     * Passed to the editor navigation; onActivityResult uses its own parameter of the same name
     * and does not compare it with this value.
     */
    private val requestCode = 200

    /**
     * Holds every unfiltered entry loaded since the last refresh; it is the source for
     * re-filtering and its last element is the cursor for the next page.
     */
    private val logList = mutableListOf<RlSceneLogBean>()

    override fun getLayoutResID(): Int {
        return R.layout.aiot_activity_scene_log
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        initRadioGroup()
        initSwipeRefresh()
        initRecyclerView()
    }

    /**
     * The presenter must be attached before requestSceneLogs uses it, and the spinner is set by
     * hand because setting isRefreshing in code does not fire the refresh listener.
     */
    override fun initData() {
        presenter = SceneLogPresenter()
        presenter.attachView(this)
        swipeRefreshLayout.isRefreshing = true
        requestSceneLogs()
        // 进入场景日志页面3秒后上报点击次数
        reportLogViewDelayed()
        // Reports whichever filter is checked when the screen first loads.
        reportFilterEvent()
    }

    fun initTitleBar() {
        setTitle(R.string.aiot_scene_log)

        StatusBarHelper.setStatusBarColor2(this, CommonR.color.lib_common_bg)
        commonTitleBarHelper.setBackgroundColor(ContextCompat.getColor(context,
            CommonR.color.translate))
        commonTitleBarHelper.setLeftClickListener { finish() }
    }

    fun initRadioGroup() {
        radioGroup = findViewById(R.id.radigGroup)
        allRadioButton = findViewById(R.id.rb_all)
        successRadioButton = findViewById(R.id.rb_succ)
        failRadioButton = findViewById(R.id.rb_fail)
        radioGroup.apply {
            // Re-filters the entries already in logList instead of requesting again, so switching
            // filters costs no network call.
            setOnCheckedChangeListener { _, _ ->
                adapter.setList(filterByStatus(logList))

                // A non-zero count that is not a multiple of PAGE_SIZE means the last page came
                // back short, so paging stays ended; e.g. 45 entries gives 45 % 20 = 5 and ends
                // loading, while 40 leaves it as it is.
                if (logList.size != 0 && logList.size % PAGE_SIZE != 0) {
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.loadMoreModule.isEnableLoadMore = false
                }

                adapter.notifyDataSetChanged()
                // 日志成功失败筛选统计
                reportFilterEvent()
            }

        }
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = findViewById(R.id.srlRefresh)
        swipeRefreshLayout.apply {
            setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light
            )
            setOnRefreshListener {
                requestSceneLogs()
            }
        }
    }

    private fun initRecyclerView() {
        emptyTextView = findViewById(R.id.tv_empty)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = SceneLogAdapter(R.layout.aiot_item_scene_log)
        recyclerView.adapter = adapter

        adapter.loadMoreModule.also {
            it.loadMoreView = CustomLoadMoreView()
            // The cursor is the last raw entry, not the last shown one, so the filter never shifts
            // paging; with no entries loaded the footer reports a failure.
            it.setOnLoadMoreListener { logList.lastOrNull()?.let { bean -> loadMoreLogs(bean) } ?: it.loadMoreFail() }
        }
        // adapter.data holds the filtered list, so position indexes that list and not logList.
        adapter.setOnItemClickListener { adapter, _, position ->
            showLoadingDialog()
            fetchSceneDetail(adapter.data[position] as RlSceneLogBean)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestSceneLogs() {
        // Emptied before the request so a refresh rebuilds the list from the first page.
        logList.clear()
        presenter.loadLogs(PAGE_SIZE)
            .map {
                swipeRefreshLayout.isRefreshing = false
                // An empty first page hides the list and the filter and shows only the empty text.
                if (it.size == 0) {
                    emptyTextView.visibility = View.VISIBLE
                    swipeRefreshLayout.visibility = View.GONE
                    radioGroup.visibility = View.GONE
                } else {
                    logList.addAll(it)
                    swipeRefreshLayout.visibility = View.VISIBLE
                    radioGroup.visibility = View.VISIBLE
                    emptyTextView.visibility = View.GONE
                }

                // Each page is handed to uploadLogs unfiltered, before the filter is applied.
                presenter.uploadLogs(it)

                filterByStatus(it)
            }.`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe({
                adapter.setNewInstance(it.toMutableList<Any>())
                // Decided on the raw count, not the filtered one; e.g. 12 entries is below 20 and
                // ends paging, while exactly 20 keeps load-more enabled.
                if (logList.size < PAGE_SIZE) {
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.loadMoreModule.isEnableLoadMore = false
                } else {
                    adapter.loadMoreModule.isEnableLoadMore = true
                }
            }, {
                it.printStackTrace()
                showToast(getString(R.string.realme_common_network_error) + it.message)
                swipeRefreshLayout.isRefreshing = false
            })
    }

    @SuppressLint("CheckResult")
    private fun loadMoreLogs(logBean: RlSceneLogBean) {
        presenter.loadLogsFiltered(logBean, PAGE_SIZE)
            .map {
                // The current load is marked complete first; a page of, say, 7 entries is below
                // 20, so the list is then marked ended.
                adapter.loadMoreModule.loadMoreComplete()
                if (it.size < PAGE_SIZE) {
                    adapter.loadMoreModule.loadMoreEnd()
                    adapter.loadMoreModule.isEnableLoadMore = false
                }

                presenter.uploadLogs(it)

                logList.addAll(it)
                filterByStatus(it)
            }.`as`(AutoDisposeUtils.autoDispose(this))
            .subscribe({ if(it.size > 0) adapter.addData(it) }, {
                it.printStackTrace()
                adapter.loadMoreModule.loadMoreFail()
            })
    }

    /**
     * 筛选成功失败目标
     */
    private fun filterByStatus(data: List<RlSceneLogBean>): List<RlSceneLogBean> {
        // Returns the same list instance unchanged when "all" is checked.
        if (radioGroup.checkedRadioButtonId == R.id.rb_all) return data

        val result = mutableListOf<RlSceneLogBean>()
        // True only for the success button, so any other checked id, including none, keeps entries
        // whose isExecSucc is false.
        val filterValue = radioGroup.checkedRadioButtonId == R.id.rb_succ
        data.forEach {
            if (filterValue == it.isExecSucc) result.add(it)
        }

        return result
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is handed to this screen's caller and the screen closes, whatever request
        // produced it.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchSceneDetail(logBean: RlSceneLogBean) {
        presenter.getSceneByLog(logBean).`as`(AutoDisposeUtils.autoDispose(lifecycleOwner))
            .subscribe(object : BaseObserver<SceneBean>() {
                override fun onSuccess(data: SceneBean?) {
                    handleSceneResult(data as SceneBean?)
                }

                override fun onFailed(code: Int, error: String?) {
                    dismissLoadingDialog()
                    showToast(getString(R.string.realme_common_loading_data_fail) + code)
                }

                // A null scene is reported as deleted; otherwise mergeTask runs before the editor
                // opens, and a type of 10 sets the is_form_manual extra.
                fun handleSceneResult(data: SceneBean?) {
                    dismissLoadingDialog()
                    if (data == null) {
                        showToast(R.string.aiot_scene_already_delete)
                    } else{
                        data.mergeTask()
                        openSceneEditor(data, data.type == 10)
                    }
                }
            })
    }

    /**
     * 传入scene
     *
     * @param sceneBean
     */
    fun openSceneEditor(sceneBean: SceneBean, isFormManual: Boolean) {
        // Navigates with requestCode so that the editor's result comes back through
        // onActivityResult.
        ARouter.getInstance().build("/smartHome/AddSceneActivity")
            .withString("extra_title_name", sceneBean.name)
            .withSerializable("target_device", sceneBean)
            .withBoolean("is_form_manual", isFormManual)
            .navigation(this, requestCode)
    }

    /**
     * Maps the checked button to the statistics label; any other id, including none checked, maps
     * to "all".
     */
    private fun statusFilterValue(resId: Int) = when(resId) {
        R.id.rb_succ -> "success"
        R.id.rb_fail -> "partial_success_or_failure"
        else -> "all"
    }

    /**
     * 进入日志页面后 上报日志查看次数
     */
    @SuppressLint("CheckResult")
    private fun reportLogViewDelayed() {
        // Fires once after three seconds, and the subscription is tied to lifecycleOwner through
        // AutoDisposeUtils.
        Observable.timer(3, TimeUnit.SECONDS)
            .`as`(AutoDisposeUtils.autoDispose(lifecycleOwner))
            .subscribe {
                StatisticsHelper.getInstance().report(
                    "explore", "view_log", StatisticsEvent.createActionBundle("点击次数")
                )
            }
    }

    /**
     * 展示成功、失败日志次数统计
     */
    private fun reportFilterEvent() {
        val bundle = Bundle().apply {
            // The label sent comes from statusFilterValue, read from the button that is checked at
            // the moment of the call.
            putString("filters_log", statusFilterValue(radioGroup.checkedRadioButtonId))
        }

        StatisticsHelper.getInstance().report("explore", "filters_log", bundle)
    }

    companion object {
        /**
         * Used both as the request size and as the threshold in every end-of-list check.
         */
        private const val PAGE_SIZE = 20 //每页数量
    }
}
