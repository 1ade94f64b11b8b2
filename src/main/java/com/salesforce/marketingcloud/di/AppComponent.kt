/*
 * Root singleton-scoped Dagger component that builds the app's object graph and injects the
 * application. Its installed modules supply Android injectors for activities and fragments.
 * AppModule's includes supply the data, navigation and repository bindings.
 */
package com.salesforce.marketingcloud.di

import com.salesforce.marketingcloud.MarketingCloudApplication
import com.salesforce.marketingcloud.di.module.AndroidInjectorsModule
import com.salesforce.marketingcloud.di.module.AppModule
import com.salesforce.marketingcloud.di.module.DataModule
import com.salesforce.marketingcloud.di.module.RepositoryModule

import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(modules = [
        AndroidSupportInjectionModule::class,
        AndroidInjectorsModule::class,
        AppModule::class
        ])
interface AppComponent {

    fun inject(app: MarketingCloudApplication)


    /**
     * The builder binds the application instance directly. The module setters accept configured
     * module instances, and DataModule and RepositoryModule are reachable through AppModule's
     * includes. Call build() after the setters.
     */
    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(app: MarketingCloudApplication): Builder
        fun appModule(appModule: AppModule): Builder
        fun repositoryModule(repositoryModule: RepositoryModule): Builder
        fun dataModule(dataModule: DataModule): Builder

        fun build(): AppComponent
    }
}
