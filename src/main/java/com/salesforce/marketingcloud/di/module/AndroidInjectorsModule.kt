/*
 * Generates Dagger subcomponents so the listed activities and fragments can receive injection
 * through the Android injection support. Each method's return type names the screen it serves.
 */
package com.salesforce.marketingcloud.di.module

import com.salesforce.marketingcloud.businessunit.BusinessUnitActivity
import com.salesforce.marketingcloud.home.HomeActivity
import com.salesforce.marketingcloud.login.LoginFragment
import com.salesforce.marketingcloud.push.detail.ui.PushDetailFragment
import com.salesforce.marketingcloud.push.list.ui.PushListFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class AndroidInjectorsModule {

    @ContributesAndroidInjector
    abstract fun contributeLoginFragment(): LoginFragment

    @ContributesAndroidInjector
    abstract fun contributeHomeActivity(): HomeActivity

    @ContributesAndroidInjector
    abstract fun contributeBusinessUnitActivity(): BusinessUnitActivity

    /**
     * Only this subcomponent installs IntentModule. Its String binding therefore exists solely
     * inside the push list fragment's graph, where that fragment instance is bound.
     */
    @ContributesAndroidInjector(modules = [IntentModule::class])
    abstract fun contributePushListFragment(): PushListFragment

    @ContributesAndroidInjector
    abstract fun contributePushDetailFragment(): PushDetailFragment
}
