/*
 * Base view model whose onCleared cancels viewModelScope and swallows any exception the cancel
 * throws.
 */
package com.lanmenix.iot.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel

open class BaseViewModel : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        //取消并内部的所有子协程 与整个viewModel生命周期一致
        try {
            viewModelScope.cancel()
        }catch (e:Exception){}
    }
}
