/*
 * Builds the FuelPushService from DataModule out of a Retrofit pulled from its provider; get()
 * forwards to the static method, which throws NullPointerException if the module returns null.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.service.FuelPushService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideFuelPushServiceFactory implements Factory<FuelPushService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideFuelPushServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FuelPushService get() {
    return provideFuelPushService(module, retrofitProvider.get());
  }

  public static DataModule_ProvideFuelPushServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideFuelPushServiceFactory(module, retrofitProvider);
  }

  /**
   * Usable without an instance of this class once a Retrofit is at hand, which is what get() does
   * after resolving the provider.
   */
  public static FuelPushService provideFuelPushService(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideFuelPushService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
