package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.lanmenix.link.cache.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * Stands for the module that Glide's annotation processor (glide compiler) writes for the app:
 * Glide loads it by this name at start and builds every request manager as GlideRequests, which
 * GlideApp (com.lanmenix.link.cache) casts to. The indexed library module GlobalGlideConfig
 * registers nothing, so there is nothing to hand on to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
