/*
 * Wires the app's object graph. The builder collects the data module, the repository module and
 * the required application, creates a navigation module itself, and passes them to the component.
 * The component's initialize step chains memoized providers: the HTTP interceptors feed the OkHttp
 * client, which feeds Retrofit, then the push service, and finally the push repository. The
 * application receives two dispatching injectors built from one map that links each screen class
 * to a provider of its subcomponent factory. Injecting a screen builds a subcomponent that hands
 * it either the shared business-rule service or a ViewModel factory backed by a lazily created
 * view model.
 */
package com.salesforce.marketingcloud.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.MarketingCloudApplication_MembersInjector;
import com.salesforce.marketingcloud.businessunit.BusinessUnitActivity;
import com.salesforce.marketingcloud.businessunit.BusinessUnitActivity_MembersInjector;
import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface;
import com.salesforce.marketingcloud.data.http.FuelServiceInterceptor;
import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider;
import com.salesforce.marketingcloud.data.repository.PushRepository;
import com.salesforce.marketingcloud.data.repository.RxSchedulers;
import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService;
import com.salesforce.marketingcloud.data.service.FuelPushService;
import com.salesforce.marketingcloud.di.module.AndroidInjectorsModule_ContributeBusinessUnitActivity;
import com.salesforce.marketingcloud.di.module.AndroidInjectorsModule_ContributeHomeActivity;
import com.salesforce.marketingcloud.di.module.AndroidInjectorsModule_ContributeLoginFragment;
import com.salesforce.marketingcloud.di.module.AndroidInjectorsModule_ContributePushDetailFragment;
import com.salesforce.marketingcloud.di.module.AndroidInjectorsModule_ContributePushListFragment;
import com.salesforce.marketingcloud.di.module.AppModule;
import com.salesforce.marketingcloud.di.module.DataModule;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideCallAdapterFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideFuelBusinessRuleServiceFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideFuelOkHttpClientFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideFuelPushServiceFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideFuelRestClientFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideFuelServiceInterceptorFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideHttpLoggingInterceptorFactory;
import com.salesforce.marketingcloud.di.module.DataModule_ProvideMoshiConverterFactoryFactory;
import com.salesforce.marketingcloud.di.module.IntentModule;
import com.salesforce.marketingcloud.di.module.IntentModule_ProvidePushListArgumentsFactory;
import com.salesforce.marketingcloud.di.module.NavigationModule;
import com.salesforce.marketingcloud.di.module.NavigationModule_ProvideAndroidNavigationFactory;
import com.salesforce.marketingcloud.di.module.RepositoryModule;
import com.salesforce.marketingcloud.di.module.RepositoryModule_ProvideCoroutineContextFactory;
import com.salesforce.marketingcloud.di.module.RepositoryModule_ProvidePushRepositoryFactory;
import com.salesforce.marketingcloud.di.module.RepositoryModule_ProvideRxSchedulerFactory;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.home.HomeActivity_MembersInjector;
import com.salesforce.marketingcloud.home.HomeViewModel;
import com.salesforce.marketingcloud.home.HomeViewModel_Factory;
import com.salesforce.marketingcloud.login.LoginFragment;
import com.salesforce.marketingcloud.login.LoginFragment_MembersInjector;
import com.salesforce.marketingcloud.push.detail.ui.PushDetailFragment;
import com.salesforce.marketingcloud.push.detail.ui.PushDetailFragment_MembersInjector;
import com.salesforce.marketingcloud.push.detail.ui.PushDetailViewModel;
import com.salesforce.marketingcloud.push.detail.ui.PushDetailViewModel_Factory;
import com.salesforce.marketingcloud.push.list.ui.PushListFragment;
import com.salesforce.marketingcloud.push.list.ui.PushListFragment_MembersInjector;
import com.salesforce.marketingcloud.push.list.ui.PushListViewModel;
import com.salesforce.marketingcloud.push.list.ui.PushListViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Like the other four factory providers below, it hands out a new stateless factory on every
  // get; in the injector map it is keyed by its screen's class.
  private Provider<AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory> homeActivitySubcomponentFactoryProvider;

  private Provider<AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent.Factory> businessUnitActivitySubcomponentFactoryProvider;

  private Provider<AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent.Factory> pushListFragmentSubcomponentFactoryProvider;

  private Provider<AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent.Factory> pushDetailFragmentSubcomponentFactoryProvider;

  private Provider<AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;

  // This and the remaining providers are assigned once in initialize and wrapped so that each
  // yields a single shared instance for the life of this component.
  private Provider<FuelServiceInterceptor> provideFuelServiceInterceptorProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  // The client is built from the two interceptor providers above, so its first get also creates
  // both interceptors, once.
  private Provider<OkHttpClient> provideFuelOkHttpClientProvider;

  private Provider<MoshiConverterFactory> provideMoshiConverterFactoryProvider;

  private Provider<RxJavaCallAdapterFactory> provideCallAdapterProvider;

  // One Retrofit instance backs both the push service and the business-rule service, so both use
  // the same client, converter and call adapter.
  private Provider<Retrofit> provideFuelRestClientProvider;

  private Provider<FuelPushService> provideFuelPushServiceProvider;

  private Provider<RxSchedulers> provideRxSchedulerProvider;

  private Provider<CoroutineContextProvider> provideCoroutineContextProvider;

  // Shared by the home, push list and push detail view models, so all three screens see one
  // repository instance.
  private Provider<PushRepository> providePushRepositoryProvider;

  private Provider<AndroidNavigationInterface> provideAndroidNavigationProvider;

  private Provider<FuelBusinessRuleService> provideFuelBusinessRuleServiceProvider;

  // Private: only Builder.build calls it, after defaults are filled in, so the module arguments
  // arrive non-null.
  private DaggerAppComponent(DataModule dataModuleParam,
      NavigationModule navigationModuleParam, RepositoryModule repositoryModuleParam,
      MarketingCloudApplication marketingCloudApplicationParam) {

    initialize(dataModuleParam, navigationModuleParam, repositoryModuleParam, marketingCloudApplicationParam);

  }

  // Each call returns a fresh builder; the application must be set on it before build or build
  // throws.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // A new five-entry map is built on every call. Each typed factory provider is cast through a raw
  // Provider so that it fits the generic AndroidInjector.Factory value type. Activity and fragment
  // classes sit in the same map.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5).put(HomeActivity.class, ((Provider) (Provider<?>) homeActivitySubcomponentFactoryProvider)).put(BusinessUnitActivity.class, ((Provider) (Provider<?>) businessUnitActivitySubcomponentFactoryProvider)).put(PushListFragment.class, ((Provider) (Provider<?>) pushListFragmentSubcomponentFactoryProvider)).put(PushDetailFragment.class, ((Provider) (Provider<?>) pushDetailFragmentSubcomponentFactoryProvider)).put(LoginFragment.class, ((Provider) (Provider<?>) loginFragmentSubcomponentFactoryProvider)).build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The second map, keyed by string, is empty, so dispatch depends only on the class keys above.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment(
      ) {
    // Uses the same map as the activity injector. A lookup by a fragment's exact class finds only
    // its fragment entry, so the activity entries are never selected here.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Order matters because each factory captures the provider fields it depends on at creation
  // time. OkHttp comes after both interceptors, Retrofit after the client, converter and adapter,
  // and the repository after the push service, schedulers and coroutine context. Moving a line
  // above its dependencies would pass a still-null field into a factory.
  @SuppressWarnings("unchecked")
  private void initialize(final DataModule dataModuleParam,
      final NavigationModule navigationModuleParam, final RepositoryModule repositoryModuleParam,
      final MarketingCloudApplication marketingCloudApplicationParam) {
    // The anonymous provider is not memoized, so every injection of a home screen gets a new
    // factory. The factory is an inner class and so reaches this component's singleton providers.
    this.homeActivitySubcomponentFactoryProvider = new Provider<AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory>() {
      @Override
      public AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory get() {
        return new HomeActivitySubcomponentFactory();
      }
    };
    this.businessUnitActivitySubcomponentFactoryProvider = new Provider<AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent.Factory>() {
      @Override
      public AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent.Factory get(
          ) {
        return new BusinessUnitActivitySubcomponentFactory();
      }
    };
    this.pushListFragmentSubcomponentFactoryProvider = new Provider<AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent.Factory>() {
      @Override
      public AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent.Factory get(
          ) {
        return new PushListFragmentSubcomponentFactory();
      }
    };
    this.pushDetailFragmentSubcomponentFactoryProvider = new Provider<AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent.Factory>() {
      @Override
      public AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent.Factory get(
          ) {
        return new PushDetailFragmentSubcomponentFactory();
      }
    };
    this.loginFragmentSubcomponentFactoryProvider = new Provider<AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory>() {
      @Override
      public AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory get() {
        return new LoginFragmentSubcomponentFactory();
      }
    };
    // DoubleCheck.provider makes the first get compute the value and every later get return that
    // same instance, even when called from several threads.
    this.provideFuelServiceInterceptorProvider = DoubleCheck.provider(DataModule_ProvideFuelServiceInterceptorFactory.create(dataModuleParam));
    this.provideHttpLoggingInterceptorProvider = DoubleCheck.provider(DataModule_ProvideHttpLoggingInterceptorFactory.create(dataModuleParam));
    // Both interceptors have to be assigned before this line, because the factory receives the
    // provider objects themselves rather than their values.
    this.provideFuelOkHttpClientProvider = DoubleCheck.provider(DataModule_ProvideFuelOkHttpClientFactory.create(dataModuleParam, provideFuelServiceInterceptorProvider, provideHttpLoggingInterceptorProvider));
    this.provideMoshiConverterFactoryProvider = DoubleCheck.provider(DataModule_ProvideMoshiConverterFactoryFactory.create(dataModuleParam));
    this.provideCallAdapterProvider = DoubleCheck.provider(DataModule_ProvideCallAdapterFactory.create(dataModuleParam));
    // For example, the first push-service request runs this chain once: interceptors, client,
    // converter, adapter, Retrofit. Later requests reuse every cached link.
    this.provideFuelRestClientProvider = DoubleCheck.provider(DataModule_ProvideFuelRestClientFactory.create(dataModuleParam, provideFuelOkHttpClientProvider, provideMoshiConverterFactoryProvider, provideCallAdapterProvider));
    this.provideFuelPushServiceProvider = DoubleCheck.provider(DataModule_ProvideFuelPushServiceFactory.create(dataModuleParam, provideFuelRestClientProvider));
    this.provideRxSchedulerProvider = DoubleCheck.provider(RepositoryModule_ProvideRxSchedulerFactory.create(repositoryModuleParam));
    this.provideCoroutineContextProvider = DoubleCheck.provider(RepositoryModule_ProvideCoroutineContextFactory.create(repositoryModuleParam));
    // The repository combines the push service with the schedulers and the coroutine context, all
    // of them singletons, so the repository is also built only once.
    this.providePushRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePushRepositoryFactory.create(repositoryModuleParam, provideFuelPushServiceProvider, provideRxSchedulerProvider, provideCoroutineContextProvider));
    this.provideAndroidNavigationProvider = DoubleCheck.provider(NavigationModule_ProvideAndroidNavigationFactory.create(navigationModuleParam));
    // Reuses the Retrofit provider from above instead of building a second client, so both
    // services share its connection setup.
    this.provideFuelBusinessRuleServiceProvider = DoubleCheck.provider(DataModule_ProvideFuelBusinessRuleServiceFactory.create(dataModuleParam, provideFuelRestClientProvider));
  }

  @Override
  public void inject(MarketingCloudApplication marketingCloudApplication) {
    injectMarketingCloudApplication(marketingCloudApplication);
  }

  private MarketingCloudApplication injectMarketingCloudApplication(
      MarketingCloudApplication instance) {
    // Each getter builds its own injector and map, so the two fields hold separate objects with
    // the same five entries.
    MarketingCloudApplication_MembersInjector.injectDispatchingAndroidActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    MarketingCloudApplication_MembersInjector.injectDispatchingAndroidFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    return instance;
  }

  // Fields stay null until their setters run. There is no navigation-module field, because build
  // always creates that module itself.
  private static final class Builder implements AppComponent.Builder {
    private DataModule dataModule;

    private RepositoryModule repositoryModule;

    private MarketingCloudApplication marketingCloudApplication;

    @Override
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // Preconditions.checkNotNull throws NullPointerException here on null, at the call site
      // rather than later in build.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    @Override
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    @Override
    public Builder application(MarketingCloudApplication application) {
      this.marketingCloudApplication = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      Preconditions.checkBuilderRequirement(marketingCloudApplication, MarketingCloudApplication.class);
      // Every component gets its own new NavigationModule, so the navigation singleton is per
      // component.
      return new DaggerAppComponent(dataModule, new NavigationModule(), repositoryModule, marketingCloudApplication);
    }
  }

  // Rejects a null activity with NullPointerException and otherwise builds a new subcomponent for
  // each activity instance passed in.
  private final class HomeActivitySubcomponentFactory implements AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent.Factory {
    @Override
    public AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent create(
        HomeActivity instance) {
      Preconditions.checkNotNull(instance);
      return new HomeActivitySubcomponentImpl(instance);
    }
  }

  // The view model provider held here is not memoized. Caching comes only from the Lazy that wraps
  // it in the factory getter below.
  private final class HomeActivitySubcomponentImpl implements AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent {
    private Provider<HomeViewModel> homeViewModelProvider;

    private HomeActivitySubcomponentImpl(HomeActivity homeActivityInstance) {

      initialize(homeActivityInstance);
    }

    /**
     * DoubleCheck.lazy delays building the view model until the factory first asks for it, then
     * returns that same instance from this Lazy. Each call to this getter creates a fresh Lazy.
     */
    private ViewModelFactory<HomeViewModel> getViewModelFactoryOfHomeViewModel(
        ) {
      return ViewModelFactory_Factory.newInstance(DoubleCheck.lazy(homeViewModelProvider));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final HomeActivity homeActivityInstance) {
      // Takes the repository, schedulers and navigation singletons from the enclosing component.
      // The activity instance is not passed to the view model.
      this.homeViewModelProvider = HomeViewModel_Factory.create(providePushRepositoryProvider, provideRxSchedulerProvider, provideAndroidNavigationProvider);
    }

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    private HomeActivity injectHomeActivity(HomeActivity instance) {
      // The activity receives a factory rather than a view model, so creating the view model is
      // left to when the factory is used.
      HomeActivity_MembersInjector.injectHomeViewModelViewModelFactory(instance, getViewModelFactoryOfHomeViewModel());
      return instance;
    }
  }

  // Rejects a null activity with NullPointerException and otherwise returns a new subcomponent
  // that holds no state of its own.
  private final class BusinessUnitActivitySubcomponentFactory implements AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent.Factory {
    @Override
    public AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent create(
        BusinessUnitActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BusinessUnitActivitySubcomponentImpl(instance);
    }
  }

  private final class BusinessUnitActivitySubcomponentImpl implements AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent {
    private BusinessUnitActivitySubcomponentImpl(BusinessUnitActivity businessUnitActivityInstance) {

    }

    @Override
    public void inject(BusinessUnitActivity businessUnitActivity) {
      injectBusinessUnitActivity(businessUnitActivity);
    }

    private BusinessUnitActivity injectBusinessUnitActivity(BusinessUnitActivity instance) {
      // get returns the memoized service. If this is the first use anywhere, it also builds the
      // whole Retrofit chain.
      BusinessUnitActivity_MembersInjector.injectFuelBusinessRuleService(instance, provideFuelBusinessRuleServiceProvider.get());
      return instance;
    }
  }

  // A new IntentModule is created for each fragment, so the arguments binding is tied to this
  // fragment alone.
  private final class PushListFragmentSubcomponentFactory implements AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent.Factory {
    @Override
    public AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent create(
        PushListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PushListFragmentSubcomponentImpl(new IntentModule(), instance);
    }
  }

  private final class PushListFragmentSubcomponentImpl implements AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent {
    /**
     * InstanceFactory always returns the fragment passed to this subcomponent.
     */
    private Provider<PushListFragment> fragmentProvider;

    /**
     * The arguments string is read from the fragment through the IntentModule. It is not memoized,
     * so it is read again each time a view model is created.
     */
    private Provider<String> providePushListArgumentsProvider;

    private Provider<PushListViewModel> pushListViewModelProvider;

    private PushListFragmentSubcomponentImpl(IntentModule intentModuleParam,
        PushListFragment pushListFragmentInstance) {

      initialize(intentModuleParam, pushListFragmentInstance);
    }

    private ViewModelFactory<PushListViewModel> getViewModelFactoryOfPushListViewModel(
        ) {
      return ViewModelFactory_Factory.newInstance(DoubleCheck.lazy(pushListViewModelProvider));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final IntentModule intentModuleParam,
        final PushListFragment pushListFragmentInstance) {
      // This must come first: the arguments provider below takes this provider as input, and the
      // view model provider in turn needs the arguments provider.
      this.fragmentProvider = InstanceFactory.create(pushListFragmentInstance);
      this.providePushListArgumentsProvider = IntentModule_ProvidePushListArgumentsFactory.create(intentModuleParam, fragmentProvider);
      // Combines the two shared singletons with the fragment-specific arguments. Each list
      // fragment therefore gets a view model built for its own arguments.
      this.pushListViewModelProvider = PushListViewModel_Factory.create(providePushRepositoryProvider, provideAndroidNavigationProvider, providePushListArgumentsProvider);
    }

    @Override
    public void inject(PushListFragment pushListFragment) {
      injectPushListFragment(pushListFragment);
    }

    private PushListFragment injectPushListFragment(PushListFragment instance) {
      // The fragment receives a factory whose Lazy builds the view model on first use and reuses
      // it after that.
      PushListFragment_MembersInjector.injectPushListViewModelFactory(instance, getViewModelFactoryOfPushListViewModel());
      return instance;
    }
  }

  // Rejects a null fragment with NullPointerException and otherwise builds a new detail
  // subcomponent.
  private final class PushDetailFragmentSubcomponentFactory implements AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent.Factory {
    @Override
    public AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent create(
        PushDetailFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PushDetailFragmentSubcomponentImpl(instance);
    }
  }

  private final class PushDetailFragmentSubcomponentImpl implements AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent {
    private Provider<PushDetailViewModel> pushDetailViewModelProvider;

    private PushDetailFragmentSubcomponentImpl(PushDetailFragment pushDetailFragmentInstance) {

      initialize(pushDetailFragmentInstance);
    }

    private ViewModelFactory<PushDetailViewModel> getViewModelFactoryOfPushDetailViewModel(
        ) {
      return ViewModelFactory_Factory.newInstance(DoubleCheck.lazy(pushDetailViewModelProvider));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PushDetailFragment pushDetailFragmentInstance) {
      // Unlike the list view model, this one gets no fragment arguments, only the shared
      // repository and navigation.
      this.pushDetailViewModelProvider = PushDetailViewModel_Factory.create(providePushRepositoryProvider, provideAndroidNavigationProvider);
    }

    @Override
    public void inject(PushDetailFragment pushDetailFragment) {
      injectPushDetailFragment(pushDetailFragment);
    }

    private PushDetailFragment injectPushDetailFragment(PushDetailFragment instance) {
      // Same pattern as the list fragment: the fragment receives a lazily backed factory, not a
      // view model.
      PushDetailFragment_MembersInjector.injectPushDetailViewModelFactory(instance, getViewModelFactoryOfPushDetailViewModel());
      return instance;
    }
  }

  // Rejects a null fragment with NullPointerException and otherwise returns a stateless
  // subcomponent.
  private final class LoginFragmentSubcomponentFactory implements AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent.Factory {
    @Override
    public AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent create(
        LoginFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LoginFragmentSubcomponentImpl(instance);
    }
  }

  private final class LoginFragmentSubcomponentImpl implements AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent {
    private LoginFragmentSubcomponentImpl(LoginFragment loginFragmentInstance) {

    }

    @Override
    public void inject(LoginFragment loginFragment) {
      injectLoginFragment(loginFragment);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      // The login fragment gets the same business-rule service instance as the business unit
      // activity, because both read the one memoized provider.
      LoginFragment_MembersInjector.injectFuelBusinessRuleService(instance, provideFuelBusinessRuleServiceProvider.get());
      return instance;
    }
  }
}
