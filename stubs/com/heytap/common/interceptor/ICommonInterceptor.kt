// Stand-in for com.heytap.common.interceptor of the platform's network library (not in the tree,
// served by no registry): the DNS interceptor chain.
package com.heytap.common.interceptor

import com.heytap.common.bean.DnsRequest
import com.heytap.common.bean.DnsResponse

interface ICommonInterceptor {
    interface Chain {
        fun request(): DnsRequest

        fun proceed(request: DnsRequest): DnsResponse
    }
}

interface IDnsInterceptor {
    fun intercept(chain: ICommonInterceptor.Chain): DnsResponse
}
