/*
 * Registers PushDetailFragment for injection. The subcomponent listed on the module is the
 * per-fragment injector, and the abstract binding exposes its factory in Dagger's map of injector
 * factories, keyed by class.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.push.detail.ui.PushDetailFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the key-value pair for {@link PushDetailFragment} and the subcomponent builder
 * class of it.
 */
@dagger.Module(subcomponents = AndroidInjectorsModule_ContributePushDetailFragment.PushDetailFragmentSubcomponent.class)
public abstract class AndroidInjectorsModule_ContributePushDetailFragment {
    private AndroidInjectorsModule_ContributePushDetailFragment() {

    }

    /**
     * The parameter type fixes which factory is aliased into the map; Dagger supplies the instance
     * from the declared subcomponent.
     */
    @Binds
    @IntoMap
    @ClassKey(PushDetailFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PushDetailFragmentSubcomponent.Factory builderFactory);

    @Subcomponent
    public interface PushDetailFragmentSubcomponent extends AndroidInjector<PushDetailFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PushDetailFragment> {

        }
    }
}
