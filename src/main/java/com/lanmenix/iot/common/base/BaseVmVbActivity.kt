/*
 * Activity base that pairs a view model with a reflectively inflated ViewBinding.
 */
package com.lanmenix.iot.common.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseVmVbActivity <VM : BaseViewModel, VB : ViewBinding>: BaseVmActivity<VM>() {

    lateinit var binding: VB

    override fun getLayoutResID(): Int = 0

    override fun initContentView() {
        (javaClass.genericSuperclass as? ParameterizedType)?.apply  {
            // VM occupies index 0, so the binding class is at index 1; if the direct superclass
            // has no type arguments, nothing is inflated or shown.
            val type = actualTypeArguments[1]
            val viewBinding = (type as Class<VB>).getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as VB
            binding = viewBinding

            setContentView(binding.root)
        }
    }
}
