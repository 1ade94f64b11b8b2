/*
 * Empty module whose includes pull the data, navigation and repository bindings into whichever
 * component installs it.
 */
package com.salesforce.marketingcloud.di.module

import com.salesforce.marketingcloud.OpenForTesting

import dagger.Module

@Module(includes = [
        DataModule::class,
        NavigationModule::class,
        RepositoryModule::class
])
@OpenForTesting
class AppModule {

}
