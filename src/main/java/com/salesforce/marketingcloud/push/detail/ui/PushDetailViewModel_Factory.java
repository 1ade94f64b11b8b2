/*
 * get resolves the repository and navigation providers and passes the results to newInstance,
 * which calls the PushDetailViewModel constructor. create wraps a pair of providers in a new
 * factory.
 */
package com.salesforce.marketingcloud.push.detail.ui;

import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface;
import com.salesforce.marketingcloud.data.repository.PushRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for PushDetailViewModel, built from one provider per constructor argument.
 */
public final class PushDetailViewModel_Factory implements Factory<PushDetailViewModel> {
  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<AndroidNavigationInterface> androidNavigationProvider;

  /**
   * The providers are stored but not resolved, so no repository or navigation object is fetched
   * until get is called.
   */
  public PushDetailViewModel_Factory(Provider<PushRepository> pushRepositoryProvider,
      Provider<AndroidNavigationInterface> androidNavigationProvider) {
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.androidNavigationProvider = androidNavigationProvider;
  }

  /**
   * Each call resolves both providers and builds a new view model.
   */
  @Override
  public PushDetailViewModel get() {
    return newInstance(pushRepositoryProvider.get(), androidNavigationProvider.get());
  }

  public static PushDetailViewModel_Factory create(
      Provider<PushRepository> pushRepositoryProvider,
      Provider<AndroidNavigationInterface> androidNavigationProvider) {
    // Each call returns a new factory; nothing is cached between calls.
    return new PushDetailViewModel_Factory(pushRepositoryProvider, androidNavigationProvider);
  }

  /**
   * Arguments follow the constructor's order: the repository first, then navigation.
   */
  public static PushDetailViewModel newInstance(PushRepository pushRepository,
      AndroidNavigationInterface androidNavigation) {
    return new PushDetailViewModel(pushRepository, androidNavigation);
  }
}
