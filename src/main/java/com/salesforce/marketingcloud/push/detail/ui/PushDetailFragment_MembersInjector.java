/*
 * Fills PushDetailFragment's view model factory field. injectMembers asks the provider for a
 * factory and passes it to injectPushDetailViewModelFactory, which writes it straight into the
 * fragment.
 */
package com.salesforce.marketingcloud.push.detail.ui;

import com.salesforce.marketingcloud.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the fragment's injected view model factory field after the fragment is created.
 */
public final class PushDetailFragment_MembersInjector implements MembersInjector<PushDetailFragment> {
  private final Provider<ViewModelFactory<PushDetailViewModel>> pushDetailViewModelFactoryProvider;

  public PushDetailFragment_MembersInjector(
      Provider<ViewModelFactory<PushDetailViewModel>> pushDetailViewModelFactoryProvider) {
    this.pushDetailViewModelFactoryProvider = pushDetailViewModelFactoryProvider;
  }

  public static MembersInjector<PushDetailFragment> create(
      Provider<ViewModelFactory<PushDetailViewModel>> pushDetailViewModelFactoryProvider) {
    return new PushDetailFragment_MembersInjector(pushDetailViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PushDetailFragment instance) {
    // The provider is asked again on every injectMembers call, so each injection may set a
    // different factory instance, depending on how the provider is scoped.
    injectPushDetailViewModelFactory(instance, pushDetailViewModelFactoryProvider.get());
  }

  public static void injectPushDetailViewModelFactory(PushDetailFragment instance,
      ViewModelFactory<PushDetailViewModel> pushDetailViewModelFactory) {
    // This is a plain field write, so pushDetailViewModelFactory cannot be private and must be
    // reachable from this package.
    instance.pushDetailViewModelFactory = pushDetailViewModelFactory;
  }
}
