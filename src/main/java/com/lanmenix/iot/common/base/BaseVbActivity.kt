/*
 * Activity base that inflates its ViewBinding type argument reflectively and shows its root.
 */
package com.lanmenix.iot.common.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import java.lang.reflect.ParameterizedType

abstract class BaseVbActivity <VB : ViewBinding> : BaseAbstractActivity() {

    lateinit var binding: VB

    override fun getLayoutResID(): Int = 0

     override fun initContentView() {

        (javaClass.genericSuperclass as? ParameterizedType)?.apply  {
            // Index 0 must be the concrete binding class; if the direct superclass has no type
            // arguments, this block is skipped and binding stays uninitialized.
            val type = actualTypeArguments[0]
            val viewBinding = (type as Class<VB>).getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as VB
            binding = viewBinding

            setContentView(binding.root)
        }
    }


}
