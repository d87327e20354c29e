package com.heytap.okhttp.extension.hubble

import android.content.Context
import com.heytap.common.Logger
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig

/**
 * Dao Check Strategy For business
 */
internal interface IDaoCheckStrategy {

    /**
     * 判定是否需要上传上报数据。
     *  - [context] Android的上下文。
     *  - [center] HeyCenter 对象。
     *  - [httpStatConfig] Http监控的配置实现对象。
     *  - [logger] 日志打印对象。
     */
    fun checkIfNeedPushData(context: Context?, center: HeyCenter?, httpStatConfig: HttpStatConfig?, logger: Logger)
}
