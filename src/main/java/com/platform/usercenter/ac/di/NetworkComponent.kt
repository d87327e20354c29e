/*
 * A Dagger component in network scope that exposes the Retrofit instance to callers.
 */
package com.platform.usercenter.ac.di

import dagger.Component
import retrofit2.Retrofit

@NetworkScope
@Component()
interface NetworkComponent {
    val retrofit: Retrofit
}
