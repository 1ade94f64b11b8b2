/*
 * Builds PushListViewModel instances for Dagger from three providers: a PushRepository, an
 * AndroidNavigationInterface and a String status filter. get() pulls one value from each provider
 * and hands them to newInstance, which calls the constructor in that same argument order. create
 * is a static alternative to calling the constructor.
 */
package com.salesforce.marketingcloud.push.list.ui;

import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface;
import com.salesforce.marketingcloud.data.repository.PushRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushListViewModel_Factory implements Factory<PushListViewModel> {
  private final Provider<PushRepository> pushRepositoryProvider;

  private final Provider<AndroidNavigationInterface> androidNavigationProvider;

  private final Provider<String> statusFilterProvider;

  public PushListViewModel_Factory(Provider<PushRepository> pushRepositoryProvider,
      Provider<AndroidNavigationInterface> androidNavigationProvider,
      Provider<String> statusFilterProvider) {
    this.pushRepositoryProvider = pushRepositoryProvider;
    this.androidNavigationProvider = androidNavigationProvider;
    this.statusFilterProvider = statusFilterProvider;
  }

  @Override
  public PushListViewModel get() {
    // Each call queries all three providers again, so a new view model is built every time and
    // unscoped dependencies may differ between calls.
    return newInstance(pushRepositoryProvider.get(), androidNavigationProvider.get(), statusFilterProvider.get());
  }

  public static PushListViewModel_Factory create(
      Provider<PushRepository> pushRepositoryProvider,
      Provider<AndroidNavigationInterface> androidNavigationProvider,
      Provider<String> statusFilterProvider) {
    return new PushListViewModel_Factory(pushRepositoryProvider, androidNavigationProvider, statusFilterProvider);
  }

  /**
   * Static, so a caller that already holds resolved values can build a view model without any
   * providers.
   */
  public static PushListViewModel newInstance(PushRepository pushRepository,
      AndroidNavigationInterface androidNavigation, String statusFilter) {
    return new PushListViewModel(pushRepository, androidNavigation, statusFilter);
  }
}
