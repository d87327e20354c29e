package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;

import dagger.Module;
import dagger.Provides;

/** Supplies the ProtocolHelper that keeps one request per key in flight for the view models. */
@Module
public class HelperModule {

    @Provides
    ProtocolHelper provideProtocolHelper() {
        return new ProtocolHelper();
    }
}
