/*
 * Activity base whose initData fetches the view model from this activity's ViewModelProvider, then
 * runs initView and createObserver, which can therefore already use viewModel.
 */
package com.lanmenix.iot.common.base

import androidx.lifecycle.ViewModelProvider
import com.lanmenix.iot.common.ext.viewmodel.getVmClazz
import com.lanmenix.iot.common.mvp.BaseAbstractActivity

 abstract class BaseVmActivity<VM : BaseViewModel> : BaseAbstractActivity() {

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

    /**
     * Lets callers check whether initData has assigned viewModel, since reading the lateinit
     * earlier throws.
     */
    fun isViewModelInitialized()  = ::viewModel.isInitialized

}
