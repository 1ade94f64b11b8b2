/*
 * Builds the networking stack as singletons. It creates an OkHttp client with the Fuel
 * interceptor, session authenticator and logging. A Retrofit instance on the default REST URL uses
 * that client with Moshi and RxJava adapters, and both service interfaces are created from it. The
 * named qualifiers tie the client to that Retrofit and the Retrofit to the services, so other
 * OkHttpClient or Retrofit bindings are not mixed in.
 */
package com.salesforce.marketingcloud.di.module

import com.salesforce.marketingcloud.OpenForTesting
import com.salesforce.marketingcloud.api.EndpointHelper
import com.salesforce.marketingcloud.authentication.AuthenticationManager
import com.salesforce.marketingcloud.authentication.SessionAuthenticator
import com.salesforce.marketingcloud.data.http.FuelServiceInterceptor
import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService
import com.salesforce.marketingcloud.data.service.FuelPushService

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@OpenForTesting
@Module
class DataModule {

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BASIC logs only the request and response lines, not headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    @Provides
    @Singleton
    fun provideCallAdapter(): RxJavaCallAdapterFactory {
        return RxJavaCallAdapterFactory.create()
    }

    @Provides
    @Singleton
    fun provideMoshiConverterFactory(): MoshiConverterFactory {
        return MoshiConverterFactory.create()
    }

    @Provides
    @Singleton
    fun provideFuelServiceInterceptor(): FuelServiceInterceptor {
        // Receives the AuthenticationManager object and the same default REST URL that Retrofit
        // uses as its base URL.
        return FuelServiceInterceptor(AuthenticationManager, EndpointHelper.DEFAULT_REST_URL)
    }

    @Provides
    @Singleton
    @Named("FuelOkHttpClient")
    fun provideFuelOkHttpClient(fuelServiceInterceptor: FuelServiceInterceptor, httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // The Fuel interceptor is an application interceptor, so it runs once per call before
        // redirects and retries. Logging is a network interceptor, so it sees each request
        // actually sent. SessionAuthenticator is consulted when a response is 401.
        // Connection-failure retries are turned off, and only the read timeout is raised, to 60
        // seconds.
        return OkHttpClient()
                .newBuilder()
                .addInterceptor(fuelServiceInterceptor)
                .authenticator(SessionAuthenticator)
                .addNetworkInterceptor(httpLoggingInterceptor)
                .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build()
    }

    @Provides
    @Singleton
    @Named("FuelRestClient")
    fun provideFuelRestClient(@Named("FuelOkHttpClient") okHttpClient: OkHttpClient,
            moshiConverterFactory: MoshiConverterFactory,
            rxJavaCallAdapterFactory: RxJavaCallAdapterFactory): Retrofit {

        // Retrofit rejects a base URL that does not end in '/'. The relative paths in the service
        // annotations resolve against this URL.
        return Retrofit.Builder()
                .baseUrl(EndpointHelper.DEFAULT_REST_URL)
                .client(okHttpClient)
                .addConverterFactory(moshiConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build()
    }

    @Provides
    @Singleton
    fun provideFuelPushService(@Named("FuelRestClient") retrofit: Retrofit): FuelPushService {
        // Retrofit generates the implementation, so every service call goes through the named Fuel
        // client above.
        return retrofit.create<FuelPushService>(FuelPushService::class.java)
    }

    @Provides
    @Singleton
    fun provideFuelBusinessRuleService(@Named("FuelRestClient") retrofit: Retrofit): FuelBusinessRuleService {
        return retrofit.create<FuelBusinessRuleService>(FuelBusinessRuleService::class.java)
    }

    companion object {
        /**
         * Used only as the read timeout, in seconds.
         */
        const val DEFAULT_TIMEOUT_SECONDS = 60L
    }
}
