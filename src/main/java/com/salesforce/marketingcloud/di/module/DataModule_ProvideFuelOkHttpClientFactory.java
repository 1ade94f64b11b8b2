/*
 * Produces the OkHttpClient for Fuel requests by passing a FuelServiceInterceptor and an
 * HttpLoggingInterceptor, each pulled from its own provider, to
 * DataModule.provideFuelOkHttpClient. Both providers are stored at construction and read only when
 * get() runs, so the client and its interceptors are resolved at request time. This class caches
 * nothing, and a null client fails the non-null check with NullPointerException.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.http.FuelServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class DataModule_ProvideFuelOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  private final Provider<FuelServiceInterceptor> fuelServiceInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public DataModule_ProvideFuelOkHttpClientFactory(DataModule module,
      Provider<FuelServiceInterceptor> fuelServiceInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.fuelServiceInterceptorProvider = fuelServiceInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the Fuel interceptor is obtained before the
    // logging interceptor; each is requested anew on every get().
    return provideFuelOkHttpClient(module, fuelServiceInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static DataModule_ProvideFuelOkHttpClientFactory create(DataModule module,
      Provider<FuelServiceInterceptor> fuelServiceInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new DataModule_ProvideFuelOkHttpClientFactory(module, fuelServiceInterceptorProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideFuelOkHttpClient(DataModule instance, FuelServiceInterceptor fuelServiceInterceptor,
      HttpLoggingInterceptor loggingInterceptor) {
    return Preconditions.checkNotNull(instance.provideFuelOkHttpClient(fuelServiceInterceptor, loggingInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
