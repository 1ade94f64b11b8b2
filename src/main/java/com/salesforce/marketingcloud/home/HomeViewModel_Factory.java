/*
 * Builds HomeViewModel instances for Dagger from three providers: a push repository, Rx schedulers
 * and navigation. Instances can be made per request through get(), or directly from ready values
 * through newInstance.
 */
package com.salesforce.marketingcloud.home;

import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface;
import com.salesforce.marketingcloud.data.repository.PushRepository;
import com.salesforce.marketingcloud.data.repository.RxSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  private final Provider<AndroidNavigationInterface> androidNavigationProvider;

  public HomeViewModel_Factory(Provider<PushRepository> pushRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider, Provider<AndroidNavigationInterface> androidNavigationProvider) {
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.androidNavigationProvider = androidNavigationProvider;
  }

  /**
   * Each call asks every provider again and builds a new HomeViewModel, so whether dependencies
   * are shared depends on how the providers are scoped.
   */
  @Override
  public HomeViewModel get() {
    return new HomeViewModel(pushRepositoryProvider.get(), rxSchedulersProvider.get(), androidNavigationProvider.get());
  }

  /**
   * Only wraps the providers; no dependency is resolved until get() is called.
   */
  public static HomeViewModel_Factory create(Provider<PushRepository> pushRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider, Provider<AndroidNavigationInterface> androidNavigationProvider) {
    return new HomeViewModel_Factory(pushRepositoryProvider, rxSchedulersProvider, androidNavigationProvider);
  }

  /**
   * Skips the providers and builds the view model from values already in hand.
   */
  public static HomeViewModel newInstance(PushRepository pushRepository, RxSchedulers rxSchedulers,
      AndroidNavigationInterface androidNavigation) {
    return new HomeViewModel(pushRepository, rxSchedulers, androidNavigation);
  }
}
