/*
 * Lets HomeActivity be injected through its own subcomponent, whose factory the abstract binding
 * adds to Dagger's class-keyed map of injector factories.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.home.HomeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the key-value pair for {@link HomeActivity} and the subcomponent builder class
 * of it.
 */
@dagger.Module(subcomponents = AndroidInjectorsModule_ContributeHomeActivity.HomeActivitySubcomponent.class)
public abstract class AndroidInjectorsModule_ContributeHomeActivity {
    private AndroidInjectorsModule_ContributeHomeActivity() {

    }

    /**
     * A binds method writes no factory code; Dagger aliases the declared subcomponent's factory
     * into the map under HomeActivity.class.
     */
    @Binds
    @IntoMap
    @ClassKey(HomeActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeActivitySubcomponent.Factory builderFactory);

    @Subcomponent
    public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<HomeActivity> {

        }
    }
}
