/*
 * Injects a ViewModelFactory for PushListViewModel into a PushListFragment's
 * pushListViewModelFactory field, as a Dagger MembersInjector whose provider is fixed at
 * construction and queried on each injectMembers call.
 */
package com.salesforce.marketingcloud.push.list.ui;

import com.salesforce.marketingcloud.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushListFragment_MembersInjector implements MembersInjector<PushListFragment> {
  private final Provider<ViewModelFactory<PushListViewModel>> pushListViewModelFactoryProvider;

  public PushListFragment_MembersInjector(
      Provider<ViewModelFactory<PushListViewModel>> pushListViewModelFactoryProvider) {
    this.pushListViewModelFactoryProvider = pushListViewModelFactoryProvider;
  }

  public static MembersInjector<PushListFragment> create(
      Provider<ViewModelFactory<PushListViewModel>> pushListViewModelFactoryProvider) {
    return new PushListFragment_MembersInjector(pushListViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PushListFragment instance) {
    // get() runs on every injection, so whether fragments share one factory depends on how the
    // provider is scoped.
    injectPushListViewModelFactory(instance, pushListViewModelFactoryProvider.get());
  }

  public static void injectPushListViewModelFactory(PushListFragment instance,
      ViewModelFactory<PushListViewModel> pushListViewModelFactory) {
    // The field is written directly from this class, so it must not be private.
    instance.pushListViewModelFactory = pushListViewModelFactory;
  }
}
