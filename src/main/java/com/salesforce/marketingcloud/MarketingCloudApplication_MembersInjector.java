/*
 * Fills the Activity and Fragment dispatching-injector fields of a MarketingCloudApplication from
 * two providers. The constructor or create stores the providers. injectMembers reads each provider
 * and passes the value to a static setter, which writes the application's field directly. The
 * static setters can also be called on their own with injectors that are already built, skipping
 * the providers.
 */
package com.salesforce.marketingcloud;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MarketingCloudApplication_MembersInjector implements MembersInjector<MarketingCloudApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidActivityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidFragmentInjectorProvider;

  public MarketingCloudApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidFragmentInjectorProvider) {
    this.dispatchingAndroidActivityInjectorProvider = dispatchingAndroidActivityInjectorProvider;
    this.dispatchingAndroidFragmentInjectorProvider = dispatchingAndroidFragmentInjectorProvider;
  }

  public static MembersInjector<MarketingCloudApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidActivityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidFragmentInjectorProvider) {
    return new MarketingCloudApplication_MembersInjector(dispatchingAndroidActivityInjectorProvider, dispatchingAndroidFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(MarketingCloudApplication instance) {
    // The Activity injector is set before the Fragment one. Each provider is read only when
    // injectMembers runs, not at construction, so every call takes whatever the provider returns
    // at that moment.
    injectDispatchingAndroidActivityInjector(instance, dispatchingAndroidActivityInjectorProvider.get());
    injectDispatchingAndroidFragmentInjector(instance, dispatchingAndroidFragmentInjectorProvider.get());
  }

  public static void injectDispatchingAndroidActivityInjector(MarketingCloudApplication instance,
      DispatchingAndroidInjector<Activity> dispatchingAndroidActivityInjector) {
    // This is a plain field write with no null check, so a null argument leaves the field null.
    instance.dispatchingAndroidActivityInjector = dispatchingAndroidActivityInjector;
  }

  public static void injectDispatchingAndroidFragmentInjector(MarketingCloudApplication instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidFragmentInjector) {
    instance.dispatchingAndroidFragmentInjector = dispatchingAndroidFragmentInjector;
  }
}
