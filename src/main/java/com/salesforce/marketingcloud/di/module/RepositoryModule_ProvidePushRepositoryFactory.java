/*
 * Creates the PushRepository by resolving a FuelPushService, an RxSchedulers and a
 * CoroutineContextProvider from their providers and passing them to
 * RepositoryModule.providePushRepository. The three providers are fixed at construction and read
 * only when get() runs, in argument order, so a provider that throws stops construction before the
 * module is called. The static method can be used once the three values are in hand, and a null
 * from the module raises NullPointerException.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider;
import com.salesforce.marketingcloud.data.repository.PushRepository;
import com.salesforce.marketingcloud.data.repository.RxSchedulers;
import com.salesforce.marketingcloud.data.service.FuelPushService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePushRepositoryFactory implements Factory<PushRepository> {
  private final RepositoryModule module;

  private final Provider<FuelPushService> fuelPushServiceProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<CoroutineContextProvider> coroutineContextProvider;

  public RepositoryModule_ProvidePushRepositoryFactory(RepositoryModule module,
      Provider<FuelPushService> fuelPushServiceProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider) {
    this.module = module;
    this.fuelPushServiceProvider = fuelPushServiceProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  @Override
  public PushRepository get() {
    // This class does not cache, so each get() asks the module for a repository again, with
    // freshly requested dependencies.
    return providePushRepository(module, fuelPushServiceProvider.get(), rxSchedulersProvider.get(), coroutineContextProvider.get());
  }

  public static RepositoryModule_ProvidePushRepositoryFactory create(RepositoryModule module,
      Provider<FuelPushService> fuelPushServiceProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<CoroutineContextProvider> coroutineContextProvider) {
    return new RepositoryModule_ProvidePushRepositoryFactory(module, fuelPushServiceProvider, rxSchedulersProvider, coroutineContextProvider);
  }

  public static PushRepository providePushRepository(RepositoryModule instance,
      FuelPushService fuelPushService, RxSchedulers rxSchedulers,
      CoroutineContextProvider coroutineContextProvider) {
    return Preconditions.checkNotNull(instance.providePushRepository(fuelPushService, rxSchedulers, coroutineContextProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
