/*
 * Fragment base that inflates its ViewBinding type argument reflectively and stores the root in
 * mRootView.
 */
package com.lanmenix.iot.common.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVmVbFragment<VM : BaseViewModel, VB : ViewBinding> : BaseVmFragment<VM>() {

    lateinit var binding: VB

    override fun getLayoutResID(): Int = 0

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?) {
        // Hard cast: if the direct superclass has no type arguments, this throws
        // ClassCastException.
        val type = javaClass.genericSuperclass as ParameterizedType
        type.apply  {
            val type = actualTypeArguments[1]
            // The static three-argument inflate is called with attachToParent false, so the view
            // is not added to container here.
            val viewBinding = (type as Class<VB>).getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
                .invoke(null, layoutInflater, container, false) as VB
            binding = viewBinding
            mRootView = binding.root
        }
    }
}
