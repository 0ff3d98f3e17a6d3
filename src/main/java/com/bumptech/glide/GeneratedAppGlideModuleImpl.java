/*
 * Wraps one GlideModuleWithHeaders built in the constructor and passes Glide's setup calls through
 * to it: options are applied first, then components are registered on the registry. Request
 * managers come from ImageRequestManager's constructor.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import gl.quest.util.GlideModuleWithHeaders;
import gl.quest.util.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's @GlideModule: Glide looks this class up by
 * name and runs the app module's options and components, and hands out the app's request manager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideModuleWithHeaders appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlideModuleWithHeaders();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The app module's answer decides whether Glide also reads modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * An empty set means no library modules are left out of Glide's setup.
     */
    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits RequestManagerFactory's build method, so every request
        // manager Glide creates here is an ImageRequestManager.
        return ImageRequestManager::new;
    }
}
