/*
 * Binds AndroidNavigationInterface to one AndroidNavigation instance shared across the component,
 * so every injection point gets the same navigator.
 */
package com.salesforce.marketingcloud.di.module

import com.salesforce.marketingcloud.core.utilities.AndroidNavigation
import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class NavigationModule {

    @Provides
    @Singleton
    fun provideAndroidNavigation():AndroidNavigationInterface {
        return AndroidNavigation()
    }
}
