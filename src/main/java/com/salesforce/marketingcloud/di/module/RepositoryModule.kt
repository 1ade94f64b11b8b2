/*
 * Provides singleton threading helpers and builds PushRepository from them and the push service.
 * The repository therefore receives the same RxJava schedulers and coroutine context provider as
 * every other consumer in the graph.
 */
package com.salesforce.marketingcloud.di.module

import com.salesforce.marketingcloud.OpenForTesting
import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider
import com.salesforce.marketingcloud.data.repository.PushRepository
import com.salesforce.marketingcloud.data.repository.RxSchedulers
import com.salesforce.marketingcloud.data.service.FuelPushService

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@OpenForTesting
@Module
class RepositoryModule {


    @Provides
    @Singleton
    fun provideCoroutineContext(): CoroutineContextProvider{
        return CoroutineContextProvider()
    }

    @Provides
    @Singleton
    fun provideRxScheduler(): RxSchedulers {
        // main is the Android main thread for results, io is for blocking network work, and
        // computation is for CPU-bound work. Overriding this open method swaps in other
        // schedulers.
        return RxSchedulers(
                main = AndroidSchedulers.mainThread(),
                io = Schedulers.io(),
                computation = Schedulers.computation()
        )
    }

    @Provides
    @Singleton
    fun providePushRepository(fuelPushService: FuelPushService,
                              rxSchedulers: RxSchedulers,
                              coroutineContextProvider: CoroutineContextProvider): PushRepository {
        // The service comes from DataModule's Retrofit binding, so repository calls use the Fuel
        // client with its interceptor and authenticator.
        return PushRepository(fuelPushService = fuelPushService,
                rxSchedulers = rxSchedulers,
                coroutineContextProvider = coroutineContextProvider)
    }

}
