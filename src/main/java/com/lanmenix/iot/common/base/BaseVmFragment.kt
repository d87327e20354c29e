/*
 * Fragment base whose initData fetches the view model from a ViewModelProvider scoped to this
 * fragment, not its activity, then runs initView and createObserver in that order.
 */
package com.lanmenix.iot.common.base

import androidx.lifecycle.ViewModelProvider
import com.lanmenix.iot.common.ext.viewmodel.getVmClazz
import com.lanmenix.iot.common.mvp.BaseAbstractFragment

abstract class BaseVmFragment<VM: BaseViewModel> : BaseAbstractFragment() {

    lateinit var viewModel: VM

    override fun initData() {
        viewModel = createViewModel()
        initView()
        createObserver()
    }

    private fun createViewModel(): VM {
        return ViewModelProvider(this)[getVmClazz(this)]
    }

    open fun initView() {}

    /** Subclasses observe the view model's LiveData here, after initView. */
    open fun createObserver() {}
}
