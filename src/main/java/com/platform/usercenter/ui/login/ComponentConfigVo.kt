package com.platform.usercenter.ui.login

/**
 *    description：组件配置对象
 */
data class ComponentConfigVo(
    val logo: Int,
    val name: Int,
    val type: String,
    val showName: Int
)
