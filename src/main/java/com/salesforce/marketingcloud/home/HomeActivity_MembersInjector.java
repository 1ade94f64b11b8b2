/*
 * Sets HomeActivity's homeViewModelViewModelFactory field through Dagger's MembersInjector
 * interface. create wraps a Provider of the factory, and each injectMembers call takes a factory
 * from that provider and assigns it through the static helper.
 */
package com.salesforce.marketingcloud.home;

import com.salesforce.marketingcloud.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<ViewModelFactory<HomeViewModel>> homeViewModelViewModelFactoryProvider;

  public HomeActivity_MembersInjector(
      Provider<ViewModelFactory<HomeViewModel>> homeViewModelViewModelFactoryProvider) {
    this.homeViewModelViewModelFactoryProvider = homeViewModelViewModelFactoryProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<ViewModelFactory<HomeViewModel>> homeViewModelViewModelFactoryProvider) {
    return new HomeActivity_MembersInjector(homeViewModelViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // get runs on every injection; whether the same factory comes back depends on how the provider
    // is bound.
    injectHomeViewModelViewModelFactory(instance, homeViewModelViewModelFactoryProvider.get());
  }

  public static void injectHomeViewModelViewModelFactory(HomeActivity instance,
      ViewModelFactory<HomeViewModel> homeViewModelViewModelFactory) {
    // The field is written directly, so it must be accessible from this package.
    instance.homeViewModelViewModelFactory = homeViewModelViewModelFactory;
  }
}
