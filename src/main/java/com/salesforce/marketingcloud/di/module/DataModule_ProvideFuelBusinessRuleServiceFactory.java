/*
 * Builds the FuelBusinessRuleService from DataModule, using a Retrofit pulled from its provider on
 * each get(). The static method makes the module call and the null check, so it can also be used
 * directly.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataModule_ProvideFuelBusinessRuleServiceFactory implements Factory<FuelBusinessRuleService> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public DataModule_ProvideFuelBusinessRuleServiceFactory(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FuelBusinessRuleService get() {
    // A Retrofit is requested from the provider on every call; whether it is shared depends on how
    // that provider behaves, not on this class.
    return provideFuelBusinessRuleService(module, retrofitProvider.get());
  }

  public static DataModule_ProvideFuelBusinessRuleServiceFactory create(DataModule module,
      Provider<Retrofit> retrofitProvider) {
    return new DataModule_ProvideFuelBusinessRuleServiceFactory(module, retrofitProvider);
  }

  public static FuelBusinessRuleService provideFuelBusinessRuleService(DataModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideFuelBusinessRuleService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
