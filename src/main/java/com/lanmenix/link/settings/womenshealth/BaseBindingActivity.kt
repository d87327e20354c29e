/*
 * Gives activities a ViewBinding created by reflection: getLayoutResID reads the second type
 * argument of the direct generic superclass, calls that class's static inflate(LayoutInflater),
 * keeps the result in binding and makes its root the content view.
 */
package com.lanmenix.link.settings.womenshealth

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lanmenix.iot.common.mvp.BaseActivity
import com.lanmenix.iot.common.mvp.BasePresenter
import com.lanmenix.iot.common.mvp.IBaseView
import com.lanmenix.iot.common.mvp.ICommonView
import java.lang.reflect.ParameterizedType

abstract class BaseBindingActivity<P : BasePresenter<*>, VB : ViewBinding, V : IBaseView>
    : BaseActivity<P>(), IBaseView, ICommonView {

    private var _binding: VB? = null
    val binding get() = _binding

    override fun getLayoutResID(): Int {
        // The superclass is only parameterized when a concrete subclass extends this class
        // directly; otherwise _binding stays null and binding returns null.
        this.javaClass.genericSuperclass?.let { type ->
            if (type is ParameterizedType) {
                // 获取泛型VB对应的ViewBinding实现类的inflate方法
                val method = (type.actualTypeArguments[1] as Class<*>)
                    .getMethod("inflate", LayoutInflater::class.java)
                // 执行inflate方法，即ViewBinding.inflate(layoutInflater)
                _binding = method.invoke(null, layoutInflater) as VB
                //设置Content
                setContentView(_binding!!.root)
            }
        }
        // Zero is returned in every case, so the layout comes only from the binding set above.
        return 0
    }
}
