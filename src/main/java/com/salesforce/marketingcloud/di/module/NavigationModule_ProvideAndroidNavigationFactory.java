/*
 * Supplies the AndroidNavigationInterface implementation chosen by NavigationModule. Injection
 * sites depend only on the interface type, so the module can change the concrete class without any
 * change at those sites.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationModule_ProvideAndroidNavigationFactory implements Factory<AndroidNavigationInterface> {
    private final NavigationModule module;

    public NavigationModule_ProvideAndroidNavigationFactory(NavigationModule module) {
        this.module = module;
    }

    @Override
    public AndroidNavigationInterface get() {
        return provideAndroidNavigation(module);
    }

    public static NavigationModule_ProvideAndroidNavigationFactory create(NavigationModule module) {
        return new NavigationModule_ProvideAndroidNavigationFactory(module);
    }

    /**
     * Resolves no dependencies; the module call is wrapped only in the non-null check.
     */
    public static AndroidNavigationInterface provideAndroidNavigation(NavigationModule instance) {
        return Preconditions.checkNotNull(instance.provideAndroidNavigation(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
